package com.pelnotra.audioplayer.mp3.utility;

import android.app.Activity;

/**
 * Tints the status bar; the work is done by com.readystatesoftware.systembartint.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    /**
     * Passes the activity straight to the library class; this subclass adds no behaviour.
     */
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
