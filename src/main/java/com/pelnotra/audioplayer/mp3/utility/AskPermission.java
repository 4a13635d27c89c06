package com.pelnotra.audioplayer.mp3.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Setting a ringtone writes system settings, which from API 23 needs the user's "modify system
 * settings" grant. dialogWarning explains that and offers the system screen for it.
 */
public class AskPermission {

    public static void dialogWarning(final Activity activity) {
        // A dialog needs a live activity window, so nothing is shown for an absent or finishing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Permission required");
        builder.setMessage("To set a song as ringtone, allow this app to modify system settings.");
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens this app's own page of the setting instead of the list of
                // all apps.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No settings screen for it on this device; nothing else to offer.
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // AlertDialog buttons also close the dialog after their onClick runs, so Open Settings
        // needs no dismiss of its own.
        builder.show();
    }
}
