/*
 * Handles the sleep-timer broadcast: it pauses the current song if one is loaded and still
 * playing, then clears the stored timer position.
 */
package com.pelnotra.audioplayer.mp3.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.audioplayer.mp3.models.SongDetail;

/**
 * The sleep timer's alarm: pauses the playing song and stores -1 (timer off).
 */
public class processTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaController mediaController = MediaController.getInstance();
        SongDetail songDetail = mediaController.getPlayingSongDetail();
        // With no song loaded, or a song already paused, only the stored timer is cleared.
        if (songDetail != null && !mediaController.isAudioPaused()) {
            mediaController.pauseAudio(songDetail);
        }
        MusicPreferance.saveTimerPosition(context, -1);
    }
}
