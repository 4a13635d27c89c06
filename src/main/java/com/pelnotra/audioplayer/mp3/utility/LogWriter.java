package com.pelnotra.audioplayer.mp3.utility;

import android.util.Log;

/**
 * Writes info lines to the log.
 */
public class LogWriter {

    public static void info(String tag, String message) {
        // Logs at Android's info level with the tag exactly as given.
        Log.i(tag, message);
    }
}
