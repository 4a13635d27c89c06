/*
 * Manages the PlayList table of playlist names and builds playlist summaries by joining it with
 * the PlaylistSongs table. getInstance hands out one shared instance, but every instance,
 * including ones made with new, uses the static DB helper taken from the application object by the
 * first constructor call. Each method fetches the database into sampleDB, then inserts, lists,
 * renames or deletes rows by _id, catching and logging its own exceptions.
 */
package com.pelnotra.audioplayer.mp3.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelnotra.audioplayer.mp3.ApplicationMYPlayer;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;

import java.util.ArrayList;

public class PlaylistFolderPlayTableHelper {
	private static PlaylistFolderPlayTableHelper mInstance;
	private SQLiteDatabase sampleDB;
	/**
	 * Static, so it is set once by the first constructor and shared by every later instance.
	 */
	private static MYPLayerDBHelper dbHelper;
	public static final String ID = "_id";

	public static final String NAME = "name_";

	public static final String TABLENAME = "PlayList";

	public Context context;

	public synchronized static PlaylistFolderPlayTableHelper getInstance(
			Context context) {
		if (mInstance == null) {
			mInstance = new PlaylistFolderPlayTableHelper(context);
		}
		return mInstance;
	}

	public PlaylistFolderPlayTableHelper(Context c) {
		context = c;
		if (dbHelper == null) {
			dbHelper = ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER;
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; 0 comes
	 * back only when an exception is thrown.
	 */
	public long inserPlayList(PlayListDetail mPlayListDetail) {
		try {
			sampleDB = dbHelper.getDB();
			ContentValues cv = new ContentValues();
			cv.put(NAME, mPlayListDetail.getTitle());
			return sampleDB.insert(TABLENAME, null, cv);
		} catch (Exception e) {
			Log.e("XML:", e.toString());
		}
		return 0;
	}

	private void closeCurcor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Lists playlists in two passes: first those with rows in PlaylistSongs, counted by the GROUP
	 * BY, then the rest with a count of 0. With playlists 1, 2 and 3 and songs only in 1 and 3,
	 * the first pass yields 1 and 3, where becomes "_id!=1 and _id!=3", and the second pass adds
	 * 2. On an exception, whatever was collected so far is returned.
	 */
	public ArrayList<PlayListDetail> getPlayList() {
		ArrayList<PlayListDetail> listPLF = new ArrayList<PlayListDetail>();
		Cursor c = null;
		try {
			sampleDB = dbHelper.getDB();

			// The inner join drops playlists without songs; the count is column 2, so it is read
			// by index below.
			String rawQuery = "Select folder." + ID + ", folder." + NAME
					+ ",count(song.playlistid)" + " from " + TABLENAME
					+ " as folder," + PlaylistSongsPlayTableHelper.TABLENAME
					+ " as song where folder." + ID + "=song.playlistid"
					+ " GROUP BY folder." + ID;

			c = sampleDB.rawQuery(rawQuery, null);
			String where = "";

			if (c != null && c.getCount() >= 1) {
				int count = 0;
				while (c.moveToNext()) {
					int playlistId = c.getInt(c.getColumnIndex(ID));
					String playlistName = c.getString(c.getColumnIndex(NAME));
					int count_Songs = c.getInt(2);

					listPLF.add(new PlayListDetail(playlistName, playlistId,
							count_Songs));

					// Exclude playlists already listed from the next query
					String whereTxt = "";
					if (count == 0) {
						whereTxt = where + ID + "!=" + playlistId;
					} else {
						whereTxt = where + " and " + ID + "!=" + playlistId;
					}
					where = whereTxt;
					count = count + 1;
				}

			}
			// Playlists without songs
			if (where.length() >= 2 || listPLF.size() == 0) {
				String query = "";
				if (listPLF.size() == 0) {
					query = "Select * from " + TABLENAME;
				} else {

					query = "Select * from " + TABLENAME + " where " + where;
				}

				// The first cursor is closed before the second query replaces it.
				closeCurcor(c);
				c = sampleDB.rawQuery(query, null);
				if (c != null && c.getCount() >= 1) {
					while (c.moveToNext()) {
						int playlistId = c.getInt(c.getColumnIndex(ID));
						String playlistName = c.getString(c.getColumnIndex(NAME));

						listPLF.add(new PlayListDetail(playlistName, playlistId, 0));
					}

				}
			}
			closeCurcor(c);

		} catch (Exception e) {
			closeCurcor(c);
			e.printStackTrace();
		}
		return listPLF;
	}

	public void setNamePlayList(int id, String title) {
		try {

			ContentValues values = new ContentValues();

			values.put(NAME, title);

			sampleDB = dbHelper.getDB();

			sampleDB.update(TABLENAME, values, ID + "=" + id, null);

		} catch (Exception e) {
			closeCurcor(null);
			e.printStackTrace();
		}
	}

	/**
	 * Deletes from PlayList only; no delete is issued on PlaylistSongs here.
	 */
	public void deletPlayList(int id) {

		try {
			sampleDB = dbHelper.getDB();
			sampleDB.delete(TABLENAME, PlaylistFolderPlayTableHelper.ID + "="
					+ id, null);

		} catch (Exception e) {
			closeCurcor(null);
			e.printStackTrace();
		}
	}

}
