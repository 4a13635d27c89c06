/*
 * Static helpers for the player's views: how toggle buttons look, two heart animations, picking a
 * theme by number, and formatting durations as text.
 */
package com.pelnotra.audioplayer.mp3.phonemidea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.pelnotra.audioplayer.mp3.R;

public class MYPlayerUtility {

    /** Shows a toggle button (shuffle, repeat) as on (full, accent tint) or off (faded). */
    public static void changeColorSet(Context context, ImageView imageView, boolean selected) {
        // The selected flag is set as well, so isSelected matches what the tint shows.
        imageView.setSelected(selected);
        if (selected) {
            imageView.setColorFilter(Color.parseColor("#FF4081"), PorterDuff.Mode.SRC_ATOP);
            imageView.setAlpha(1.0f);
        } else {
            imageView.clearColorFilter();
            imageView.setAlpha(0.4f);
        }
    }

    /** A short shrink-and-grow bounce of the heart. */
    public static void animateHeartButton(final View view) {
        // Cancelling first stops a bounce still running from an earlier tap, so each tap restarts
        // from 0.6 scale.
        view.animate().cancel();
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
    }

    /** A burst: the background and the big heart grow in, then hide again. */
    public static void animatePhotoLike(final View vBgLike, final View ivLike) {
        vBgLike.setVisibility(View.VISIBLE);
        ivLike.setVisibility(View.VISIBLE);
        vBgLike.setScaleX(0.1f);
        vBgLike.setScaleY(0.1f);
        // Alpha is reset to 1 because the previous burst faded the background to 0.
        vBgLike.setAlpha(1f);
        ivLike.setScaleX(0.1f);
        ivLike.setScaleY(0.1f);
        vBgLike.animate().scaleX(1f).scaleY(1f).alpha(0f).setDuration(300).start();
        // The end actions chain the steps: grow over 300 ms, then shrink to nothing over 200 ms,
        // and only then hide both views, about 500 ms in all.
        ivLike.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivLike.animate().scaleX(0f).scaleY(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        vBgLike.setVisibility(View.INVISIBLE);
                        ivLike.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        }).start();
    }

    /** Applies theme 1..10 (AppTheme1..AppTheme10); other values give AppTheme6. */
    public static void settingTheme(Context context, int theme) {
        // The array is indexed by theme - 1, so theme 3 picks AppTheme3, while 0 or 11 falls back
        // to AppTheme6. The context must be an Activity for the cast to succeed.
        int[] themes = {R.style.AppTheme1, R.style.AppTheme2, R.style.AppTheme3, R.style.AppTheme4, R.style.AppTheme5,
                R.style.AppTheme6, R.style.AppTheme7, R.style.AppTheme8, R.style.AppTheme9, R.style.AppTheme10};
        ((Activity) context).setTheme(theme >= 1 && theme <= 10 ? themes[theme - 1] : R.style.AppTheme6);
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour. */
    public static String getAudioDuration(long seconds) {
        // For example, 3725 seconds gives h 1, m 2, s 5, formatted as "1:02:05"; 125 seconds gives
        // "2:05".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%d:%02d", m, s);
    }
}
