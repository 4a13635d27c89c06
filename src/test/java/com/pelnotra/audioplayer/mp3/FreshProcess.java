/*
 * Puts the app's static state back to what a new process would find. start first cleans up the
 * player, then resets MediaController's shuffle and repeat modes and MusicPreferance's lists,
 * playing song, folder and screen names. It also nulls singleton and database-helper fields
 * through reflection, so the next use finds them empty. set writes one static field by name,
 * private ones included.
 */
package com.pelnotra.audioplayer.mp3;

import com.karumi.dexter.Dexter;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistSongsPlayTableHelper;
import com.pelnotra.audioplayer.mp3.fragments.FragmentAllFolders;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.manager.NotificationManagerNew;

import java.lang.reflect.Field;

/** Robolectric keeps the app's static state from test to test; a device starts each run in a new process. */
public class FreshProcess {

    public static void start() throws Exception {
        MediaController.getInstance().cleanupPlayer(null, false, false);
        MediaController.shuffleMusic = false;
        MediaController.repeatMode = 0;
        MusicPreferance.playlist.clear();
        MusicPreferance.shuffledPlaylist.clear();
        MusicPreferance.allMusic.clear();
        MusicPreferance.Mp3folderlist.clear();
        MusicPreferance.playingSongDetail = null;
        MusicPreferance.playingFolderDetail = null;
        MusicPreferance.activeSongsListName = "AllSongs";
        MusicPreferance.activeFolderName = "";
        MusicPreferance.activeLastScreen = "FolderMusic";
        Home.isExpand = false;
        set(FragmentAllFolders.class, "lastTabKind", 0);
        set(NotificationManagerNew.class, "mInstance", null);
        set(Dexter.class, "instance", null);
        // Each of the two playlist table helpers holds both an instance field and a
        // database-helper field, and both are nulled for each class.
        for (Class<?> helper : new Class<?>[]{PlaylistFolderPlayTableHelper.class, PlaylistSongsPlayTableHelper.class}) {
            set(helper, "mInstance", null);
            set(helper, "dbHelper", null);
        }
    }

    /**
     * getDeclaredField finds only fields declared on owner itself and throws NoSuchFieldException
     * for a wrong name; setAccessible lets private fields be written, and the null target is what
     * a static field takes.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
