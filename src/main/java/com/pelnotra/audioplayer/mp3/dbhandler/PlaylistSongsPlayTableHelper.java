/*
 * Stores playlist entries in the PlaylistSongs table, one row per song per playlist, keyed by the
 * id from rowId, so a song can be in many playlists but only once in each. inserSong writes a row
 * and sets its songorder, getPLFolderSongList reads a playlist sorted by songorder, and onItemMove
 * swaps the songorder values of two rows to reorder them. updateOrder depends on the database that
 * an earlier call left in sampleDB.
 */
package com.pelnotra.audioplayer.mp3.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelnotra.audioplayer.mp3.ApplicationMYPlayer;
import com.pelnotra.audioplayer.mp3.models.SongDetail;

/**
 * Reads and writes the PlaylistSongs table; the row id is the playlist id followed by the song id
 * in ten digits, so playlist 12 and song 34 give id 120000000034.
 */
public class PlaylistSongsPlayTableHelper {
	private static PlaylistSongsPlayTableHelper mInstance;
	private SQLiteDatabase sampleDB;
	private static MYPLayerDBHelper dbHelper;

	/**
	 * Define Declaration
	 */

	public static final String ID = "_id";

	public static final String ALBUM_ID = "album_id";

	public static final String ARTIST = "artist";

	public static final String TITLE = "title";

	public static final String DISPLAY_NAME = "display_name";

	public static final String DURATION = "duration";

	public static final String PATH = "path";

	public static final String AUDIOPROGRESS = "audioProgress";

	public static final String AUDIOPROGRESSSEC = "audioProgressSec";

	public static final String LastPlayTime = "lastplaytime";

	public static final String PLAYLISTID = "playlistid";

	public static final String SONGSORDER = "songorder";

	public static final String TABLENAME = "PlaylistSongs";

	/** Row id = playlist id * ROW_ID_BASE + song id; a song id (an int) has at most ten digits. */
	public static final long ROW_ID_BASE = 10000000000L;

	/** The row id of song songId in playlist playlistId. */
	public static long rowId(int playlistId, int songId) {
		return playlistId * ROW_ID_BASE + songId;
	}

	public Context context;

	public synchronized static PlaylistSongsPlayTableHelper getInstance(
			Context context) {
		if (mInstance == null) {
			mInstance = new PlaylistSongsPlayTableHelper(context);
		}
		return mInstance;
	}

	public PlaylistSongsPlayTableHelper(Context c) {
		context = c;
		if (dbHelper == null) {
			dbHelper = ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER;
		}
	}

	/**
	 * Inserts or replaces one row inside a transaction, binding twelve positional values that must
	 * match the table's column order. Adding the same song to the same playlist again replaces the
	 * existing row, because the id is the same.
	 */
	public void inserSong(SongDetail songDetail, int id, int order) {

		try {
			sampleDB = dbHelper.getDB();
			sampleDB.beginTransaction();
			SQLiteStatement stmt = sampleDB.compileStatement("Insert or "
					+ "Replace into " + TABLENAME + " values(?,?,?,?,?,?,?,?,?,"
					+ "?,?,?);");
			if (songDetail != null) {
				try {
					stmt.clearBindings();
					// ID, ID+MUSICID
					stmt.bindLong(1, rowId(id, songDetail.getId()));
					// ALBUM_ID
					stmt.bindLong(2, songDetail.getAlbum_id());
					// ARTIST
					stmt.bindString(3, songDetail.getArtist());
					// TITLE
					stmt.bindString(4, songDetail.getTitle());
					// DISPLAY_NAME
					stmt.bindString(5, songDetail.getDisplay_name());
					// DURATION
					stmt.bindString(6, songDetail.getDuration());
					// PATH
					stmt.bindString(7, songDetail.getPath());
					// AUDIOPROGRESS
					stmt.bindString(8, "" + songDetail.audioProgress);
					// AUDIOPROGRESSSEC
					stmt.bindString(9, "" + songDetail.audioProgressSec);
					// LASTPLAYTIME
					stmt.bindString(10, "" + System.currentTimeMillis());
					// PLAYLISTID
					stmt.bindLong(11, id);
					//SONGSORDER
					stmt.bindLong(12,order);
					long rowId =  stmt.executeInsert();
					
					// This sets songorder to the row id returned by executeInsert, so the stored
					// order equals that id rather than the order argument.
					updateOrder(rowId, rowId);
					
					
					Log.d("ABCDABCD",""+rowId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached even when binding or executing fails, because the inner catch swallows the
			// error, so the transaction is still marked successful.
			stmt.close();

			sampleDB.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("XML:", e.toString());
		}

		finally {
			sampleDB.endTransaction();
		}
	}

	/* Close Curcor */
	private void closeCurcor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/* Get List Details */
	public Cursor getPLFolderSongList(String id) {
		Cursor c = null;
		try {
			String query = "Select * from " + TABLENAME + " where " + PLAYLISTID
					+ "=? ORDER BY songorder ASC";
			sampleDB = dbHelper.getDB();
			c = sampleDB.rawQuery(query, new String[]{String.valueOf(id)});

			// return song list
			return c;

		} catch (Exception e) {
			closeCurcor(null);
			e.printStackTrace();
		}

		return c;
	}
	
	
	/*update order by id*/
	public void   updateOrder(long order, long id){
		try{
			 ContentValues cv = new ContentValues();
			 cv.put(SONGSORDER, order);
			 sampleDB.update(TABLENAME, cv, "_id=?", new String[]{String.valueOf(id)});
					
			 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Swaps the songorder values of the rows with ids fromId and toId.
	 */
	public void onItemMove(long fromId, long toId) {
		try {
		
		
		// Change the order
		// Get order by fromID
		long fromOrder  = getOrderFromID(fromId);
		// Get order by toID
		long toOrder = getOrderFromID(toId);
		// Update order
			// fromID to new Order
		updateOrder(toOrder, fromId);
			// toID to old Order
		updateOrder(fromOrder, toId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*get Song Order from ID*/
	private long getOrderFromID(long id){
		Cursor c = null;
		long order = 0;
		try {
			  String where = "select * from "+TABLENAME+" where "+ID+"="+id;
			  sampleDB = dbHelper.getDB();
			  c = sampleDB.rawQuery(where, null);
		        if(c!=null && c.getCount() >=1){
		         c.moveToNext();
		         order = c.getLong(c.getColumnIndex(SONGSORDER));
		        }
		        closeCurcor(c);
		} catch (Exception e) {
			closeCurcor(c);
		    e.printStackTrace();
		}
		
		return order;
    }
	/* Delete List Details (PlayList) */
	public boolean deleteAllSongsByPLID(int playlistId) {
		try {
			sampleDB = dbHelper.getDB();
			int i = sampleDB.delete(TABLENAME,
					PLAYLISTID + "=" + playlistId, null);

			if (i > 0) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Deletes every row, in any playlist, whose path equals the given string; true if any were
	 * deleted.
	 */
	public boolean deleteAllSongsByPath(String playlistId) {
		try {
			sampleDB = dbHelper.getDB();
			int i = sampleDB.delete(TABLENAME, PATH + "=?", new String[]{String.valueOf(playlistId)});
			if (i > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Delete list item
	public int deleteAllSongsByPLID(int playlistId, int songId) {
		try {
			sampleDB = dbHelper.getDB();
			sampleDB.delete(TABLENAME, PLAYLISTID + "=" + playlistId
					+ " AND " + ID + "=" + songId, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds the row id from the plain song id before deleting; returns 0 whatever is deleted.
	 */
	public int deleteAllSongsByPLIDModifiedID(int playlistId, int songId) {

		long rowId = rowId(playlistId, songId);
		try {

			sampleDB = dbHelper.getDB();
			sampleDB.delete(TABLENAME, PLAYLISTID + "=" + playlistId
					+ " AND " + ID + "=" + rowId, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * True when a row with this playlist id and the built row id exists; false when none matches
	 * or the query fails.
	 */
	public Boolean checkExistIsPlaylist(int playlistId, int songId) {

		Cursor c = null;

		long rowId = rowId(playlistId, songId);
		try {
			String query = "Select * from " + TABLENAME + " where " + PLAYLISTID
					+ "='" + playlistId + "' and " + ID + "=" + rowId;

			sampleDB = dbHelper.getDB();
			c = sampleDB.rawQuery(query, null);

			if (c != null && c.getCount() >= 1) {
				closeCurcor(c);
				return true;
			}
			closeCurcor(c);
		} catch (Exception e) {
			closeCurcor(c);
			e.printStackTrace();
		}
		return false;
	}

}
