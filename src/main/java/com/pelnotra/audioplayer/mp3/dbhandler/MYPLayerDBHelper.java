/*
 * Creates the PlayList, PlaylistSongs and Favorite tables the first time myplayer.db is opened.
 * getDB hands out the writable database, opening or creating it on first use.
 */
package com.pelnotra.audioplayer.mp3.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: playlists (PlayList), their songs (PlaylistSongs, 12 columns in the order
 * PlaylistSongsPlayTableHelper.inserSong binds them) and favourites (Favorite, _id = song id).
 */
public class MYPLayerDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "myplayer.db";
    private static final int DB_VERSION = 1;

    public MYPLayerDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted playlists from being given out again.
        db.execSQL("CREATE TABLE PlayList (_id integer primary key autoincrement, name_ text)");
        // Here _id has no AUTOINCREMENT, so an explicitly bound value is stored as given.
        db.execSQL("CREATE TABLE PlaylistSongs (_id integer primary key, album_id integer, artist text, title text,"
                + " display_name text, duration text, path text, audioProgress real, audioProgressSec integer,"
                + " lastplaytime integer, playlistid integer, songorder integer)");
        db.execSQL("CREATE TABLE Favorite (_id integer primary key, album_id integer, artist text, title text,"
                + " display_name text, duration text, path text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call goes through getWritableDatabase, which reopens the database after
     * ApplicationMYPlayer closes it.
     */
    public SQLiteDatabase getDB() {
        return getWritableDatabase();
    }
}
