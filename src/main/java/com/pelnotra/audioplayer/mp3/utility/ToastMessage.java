/*
 * Shows a string as a short toast, using the Context handed to the constructor and kept in a field
 * for every later call.
 */
package com.pelnotra.audioplayer.mp3.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastMessage {

    private Context context;

    public ToastMessage(Context context) {
        this.context = context;
    }

    public void message(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
