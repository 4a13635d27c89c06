package com.pelnotra.audioplayer.mp3;

import android.content.Context;

import com.pelnotra.audioplayer.mp3.dbhandler.MYPLayerDBHelper;
import com.pelnotra.audioplayer.mp3.utility.MyApplication;

/**
 * The application named in the manifest; the table helpers read DB_HELPER from it.
 */
public class ApplicationMYPlayer extends MyApplication {
    public MYPLayerDBHelper DB_HELPER;

    @Override
    public void onCreate() {
        super.onCreate();
        // DB_HELPER is null until this onCreate has run.
        DB_HELPER = new MYPLayerDBHelper(this);
    }

    /** Closes the database before its file is deleted; the next getDB() creates it afresh. */
    @Override
    public void clearApplicationData(Context context) {
        // The helper is closed first so that no open connection refers to the database file being
        // deleted.
        DB_HELPER.close();
        super.clearApplicationData(context);
    }
}
