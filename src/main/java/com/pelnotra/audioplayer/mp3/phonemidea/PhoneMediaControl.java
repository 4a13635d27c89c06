package com.pelnotra.audioplayer.mp3.phonemidea;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.pelnotra.audioplayer.mp3.ApplicationMYPlayer;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistSongsPlayTableHelper;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads song lists from the device's media store, the PlaylistSongs table or the Favorite table,
 * and hands them to the listener in the matching static slot on a later turn of the main looper.
 * Durations are turned from milliseconds into whole seconds; files smaller than the Settings size
 * limit are left out.
 */
public class PhoneMediaControl {

    /**
     * Which list getList builds. All and any value without its own case read every media-store
     * song, highest id first.
     */
    public enum SonLoadFor {
        All, AllMusic, SongSByFolder, SongByPlayList, Favorite
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public interface PhoneMediaControlINterfaceMP3 {
        void loadSongsCompleteMP3(ArrayList<SongDetail> songsList);
    }

    private static final String TAG = "PhoneMediaControl";
    private static PhoneMediaControl mInstance;
    /**
     * Each slot holds one listener, and setting it replaces the previous one.
     */
    private static PhoneMediaControlINterface phonemediacontrolinterface;
    private static PhoneMediaControlINterfaceMP3 phonemediacontrolinterfaceMP3;

    /** Playlist id of the last SongByPlayList load: the playlist on screen, used to reorder its rows. */
    public static int lastLoadedPlayListId = -1;

    /**
     * DURATION is in milliseconds. SIZE is read only to apply the size limit.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};

    public static synchronized PhoneMediaControl getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneMediaControl();
        }
        return mInstance;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface listener) {
        phonemediacontrolinterface = listener;
    }

    public static void setPhonemediacontrolinterfaceMP3(PhoneMediaControlINterfaceMP3 listener) {
        phonemediacontrolinterfaceMP3 = listener;
    }

    /**
     * The list reaches the listener set before this call on a later turn of the main looper, as the
     * callers expect (they read their arguments and set their flags after starting the load).
     */
    public void loadMusicList(Context context, int id, SonLoadFor loadFor, String arg) {
        // The query runs on the calling thread; only the callback is posted.
        final ArrayList<SongDetail> list = getList(context, loadFor, arg);
        // The listener is read now, so one set after this call does not get this list.
        final PhoneMediaControlINterface listener = phonemediacontrolinterface;
        if (listener != null) {
            // The callback is posted even from the main thread, so it never runs before this
            // method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.loadSongsComplete(list);
                }
            });
        }
    }

    /**
     * The string is passed to getList as its arg. It is read as milliseconds only for AllMusic.
     */
    public void loadMusicListMP3(Context context, int id, SonLoadFor loadFor, String minDurationMs) {
        final ArrayList<SongDetail> list = getList(context, loadFor, minDurationMs);
        final PhoneMediaControlINterfaceMP3 listener = phonemediacontrolinterfaceMP3;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.loadSongsCompleteMP3(list);
                }
            });
        }
    }

    private ArrayList<SongDetail> getList(Context context, SonLoadFor loadFor, String arg) {
        ArrayList<SongDetail> list = new ArrayList<SongDetail>();
        // A null context or load type gives an empty list, which the listener still receives.
        if (context == null || loadFor == null) {
            return list;
        }
        // Any failure, a non-numeric playlist id included, is logged, and the rows read up to that
        // point are returned.
        try {
            switch (loadFor) {
                case SongByPlayList:
                    // Set before the query, so it changes even when reading the playlist then
                    // fails.
                    lastLoadedPlayListId = Integer.parseInt(arg.trim());
                    Cursor pc = PlaylistSongsPlayTableHelper.getInstance(context).getPLFolderSongList(arg.trim());
                    readTable(pc, list, arg.trim());
                    break;
                case Favorite:
                    Cursor fc = ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.getDB()
                            .rawQuery("SELECT * FROM Favorite", null);
                    readTable(fc, list, null);
                    break;
                case SongSByFolder:
                    String folder = arg == null ? "" : arg;
                    // LIKE matches the folder and everything below it, and readMediaStore then
                    // drops files in subfolders. Example: "/sdcard/Music" keeps
                    // "/sdcard/Music/a.mp3" but not "/sdcard/Music/x/b.mp3".
                    readMediaStore(context, list, MediaStore.Audio.Media.DATA + " LIKE ?",
                            new String[]{folder + File.separator + "%"}, MediaStore.Audio.Media.TITLE + " ASC", folder, 0);
                    break;
                case AllMusic:
                    long minMs = 0;
                    // A null or non-numeric limit means no duration limit (0 ms).
                    try {
                        minMs = Long.parseLong(arg.trim());
                    } catch (Exception e) {
                        minMs = 0;
                    }
                    // Newest media-store rows first.
                    readMediaStore(context, list, null, null, MediaStore.Audio.Media._ID + " DESC", null, minMs);
                    break;
                default:
                    readMediaStore(context, list, null, null, MediaStore.Audio.Media._ID + " DESC", null, 0);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + loadFor + " failed: " + e);
        }
        return list;
    }

    /** Media-store rows; folder (when not null) keeps only files directly in it, minMs drops shorter ones. */
    private void readMediaStore(Context context, ArrayList<SongDetail> list, String selection, String[] args,
                                String order, String folder, long minMs) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection, args, order);
            // Settings stores the limit in units of 1000 bytes (it shows formatFileSize(limit * 1000)).
            long minSize = MusicPreferance.sizeLimit * 1000L;
            // A null cursor leaves the list empty.
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (path == null) {
                    continue;
                }
                // The parent must equal the folder exactly, so the folder has to be given without
                // a trailing separator.
                if (folder != null && !folder.equals(new File(path).getParent())) {
                    continue;
                }
                long durationMs = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
                long size = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.SIZE));
                // Example: sizeLimit 500 drops files under 500000 bytes, and minMs 30000 drops
                // songs under 30 s.
                if (durationMs < minMs || size < minSize) {
                    continue;
                }
                // Text columns may be null; the playlist table binds them as strings, so defaults are used.
                String fileName = new File(path).getName();
                // The duration is stored as whole seconds, rounded down: 215999 ms becomes "215".
                list.add(new SongDetail(c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID)),
                        c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)),
                        text(c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST)), MediaStore.UNKNOWN_STRING),
                        text(c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)), fileName),
                        path,
                        text(c.getString(c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)), fileName),
                        "" + (durationMs / 1000)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Only null is replaced by the fallback.
     */
    private static String text(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Rows of PlaylistSongs or Favorite (same song columns). A PlaylistSongs _id holds the media id
     * in its last ten digits (PlaylistSongsPlayTableHelper.ROW_ID_BASE).
     */
    private void readTable(Cursor c, ArrayList<SongDetail> list, String playlistId) {
        try {
            while (c != null && c.moveToNext()) {
                long rowId = c.getLong(c.getColumnIndex("_id"));
                // A Favorite row's _id is the media id itself. A playlist row keeps only the
                // remainder by ROW_ID_BASE.
                int songId = (int) (playlistId != null ? rowId % PlaylistSongsPlayTableHelper.ROW_ID_BASE : rowId);
                // Values are taken as stored, nulls included. No defaults, size limit or duration
                // filter apply here, and the duration is already text.
                list.add(new SongDetail(songId, c.getLong(c.getColumnIndex("album_id")),
                        c.getString(c.getColumnIndex("artist")), c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("path")), c.getString(c.getColumnIndex("display_name")),
                        c.getString(c.getColumnIndex("duration"))));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
