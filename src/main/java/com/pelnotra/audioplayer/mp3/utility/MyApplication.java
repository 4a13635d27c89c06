package com.pelnotra.audioplayer.mp3.utility;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * Base of the running application (ApplicationMYPlayer); getInstance returns it once created.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until this application's onCreate has run.
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Deletes everything in the app's data directory (files, databases, shared_prefs, cache...)
     * except lib/.
     */
    public void clearApplicationData(Context context) {
        File appDir = new File(context.getApplicationInfo().dataDir);
        // Preferences are cached in memory and would be written back, so they are emptied first.
        String[] prefs = new File(appDir, "shared_prefs").list();
        if (prefs != null) {
            for (int i = 0; i < prefs.length; i++) {
                // Preference files are stored as <name>.xml; the suffix is dropped to get the name
                // getSharedPreferences expects.
                String name = prefs[i].endsWith(".xml") ? prefs[i].substring(0, prefs[i].length() - 4) : prefs[i];
                // commit rather than apply, so the emptied file is written synchronously before
                // the directory is deleted below.
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        String[] children = appDir.list();
        // list() returns null when the directory cannot be read; then nothing is deleted.
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            // Only lib/ is skipped; every other entry is deleted, including the preference files
            // just emptied.
            if (!children[i].equals("lib")) {
                deleteDir(new File(appDir, children[i]));
            }
        }
    }

    private static boolean deleteDir(File dir) {
        // Children go first because File.delete removes only empty directories. A failed delete is
        // neither retried nor reported to the caller.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteDir(new File(dir, children[i]));
                }
            }
        }
        return dir.delete();
    }
}
