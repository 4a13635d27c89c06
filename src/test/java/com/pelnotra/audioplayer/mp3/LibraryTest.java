/*
 * Drives Home's library screens through Robolectric over music folders written before each test,
 * with a media store that can be scanned, queried and edited. Tests act through tabs, toolbar menu
 * items, row popups, dialogs and long presses. They check folder grouping and filters, song order,
 * queue edits, deletes, playlists, search, and the move to the next folder at a folder's end.
 * Results are read from list rows, MediaController, MusicPreferance's playlist, the app database,
 * the media store and files on disk. Main looper time is moved by hand, so song lengths decide
 * when the next song starts.
 */
package com.pelnotra.audioplayer.mp3;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnotra.audioplayer.mp3.childfragment.ChildFragmentMp3;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistSongsPlayTableHelper;
import com.pelnotra.audioplayer.mp3.fragments.FragmentAllFolders;
import com.pelnotra.audioplayer.mp3.fragments.FtagmentSongByFolder;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hoststandin.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library: folders, all songs, song actions, search, the folder screen and the next folder. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * All five written songs in title order: Jazz holds Bebop and Blue Night, and Rock holds the
     * other three.
     */
    private static final List<String> AZ = Arrays.asList("Anthem", "Bebop", "Blue Night", "Highway", "Thunder");
    /**
     * Rock's three songs in title order.
     */
    private static final List<String> ROCK = Arrays.asList("Anthem", "Highway", "Thunder");
    /**
     * Root of the written folders; new folders, files and expected paths are built under it.
     */
    private File root;
    private Home home;

    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        root = StartApp.writeSongs();
        StartApp.host(root);
    }

    /**
     * home is still null when a test failed before launching.
     */
    @After
    public void tearDown() {
        if (home != null) {
            home.removeObserver();
        }
    }

    @Test
    public void foldersGroupRefreshOpenAndPlayFirst() throws IOException {
        home = StartApp.launch();
        tab(0);
        // Bebop (12 s) is shorter than the default 30 s: no folder music.
        assertEquals(Arrays.asList("Jazz", "Rock"), texts(R.id.recyclerview_list, R.id.txtFolderTitle));
        // Jazz counts only Blue Night.
        assertEquals(Arrays.asList("1 Songs", "3 Songs"), texts(R.id.recyclerview_list, R.id.txtFolderPath));

        // Pop's 60 s song is over the 30 s minimum, so after the scan and a refresh, Pop sorts
        // between Jazz and Rock.
        File pop = new File(root, "Pop");
        pop.mkdirs();
        StartApp.writeWav(new File(pop, "Dance.wav"), 60);
        MediaStoreProvider.scan(home.getContentResolver(), pop);
        ((ChildFragmentMp3) library()).onRefresh();
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), texts(R.id.recyclerview_list, R.id.txtFolderTitle));

        // Tapping Rock's row body opens its song list, titled Rock, without starting playback.
        click(row(R.id.recyclerview_list, 2).findViewById(R.id.LLmain));
        assertEquals("Rock", home.getTitle().toString());
        assertEquals(ROCK, titles());
        assertNull(MediaController.getInstance().getPlayingSongDetail());

        // After back, Jazz's folder icon plays its first song, Blue Night, at once.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(row(R.id.recyclerview_list, 0).findViewById(R.id.imgfolder));
        assertEquals("Blue Night", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());

        // Pop's song is deleted elsewhere while the list shows Pop: its play button plays nothing.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // No refresh follows the delete, so row 1 still shows Pop.
        home.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{new File(pop, "Dance.wav").getPath()});
        click(row(R.id.recyclerview_list, 1).findViewById(R.id.imgfolder));
        assertEquals("Blue Night", playing());
    }

    @Test
    public void folderLongPressMakesPlaylistAndDeletesFolder() {
        home = StartApp.launch();
        tab(0);
        // Item 0 of Rock's long-press dialog makes a playlist named Rock holding its three songs
        // in order.
        longPressFolder(1, 0);
        assertEquals(ROCK, playlistSongs("Rock"));

        // Item 1 asks for confirmation; confirming removes every file in Rock and its media rows,
        // leaving Jazz's two songs.
        longPressFolder(1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to delete this Folder?", message(confirm));
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, new File(root, "Rock").list().length);
        assertEquals(Arrays.asList("Bebop", "Blue Night"), mediaTitles());
    }

    @Test
    public void allSongsSortAndTapPlaysThenPauses() {
        home = StartApp.launch();
        tab(1);
        List<String> za = Arrays.asList("Thunder", "Highway", "Blue Night", "Bebop", "Anthem");
        // Newest first: the scan added Jazz (Bebop, Blue Night) and then Rock (Anthem, Highway, Thunder).
        List<String> newest = Arrays.asList("Thunder", "Highway", "Anthem", "Blue Night", "Bebop");
        assertEquals(AZ, titles());
        // The floating menu's three sort buttons and the toolbar's three sort items give the same
        // three orders.
        click(home.findViewById(R.id.menu_main));
        click(home.findViewById(R.id.fabsortztoa));
        assertEquals(za, titles());
        click(home.findViewById(R.id.fabsortnewset));
        assertEquals(newest, titles());
        click(home.findViewById(R.id.fabsortatoz));
        assertEquals(AZ, titles());
        menu(R.id.ztoa);
        assertEquals(za, titles());
        menu(R.id.newest);
        assertEquals(newest, titles());
        menu(R.id.actionatoz);
        assertEquals(AZ, titles());

        // Row 3 in A to Z order is Highway: one tap plays it, and a second tap on the playing song
        // pauses it.
        click(row(R.id.recycler_allSongs, 3));
        assertEquals("Highway", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        click(row(R.id.recycler_allSongs, 3));
        assertEquals("Highway", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void songActions() {
        home = StartApp.launch();
        tab(1);
        // Row 3 is Highway; its details show the name and 200 s as 3:20.
        Dialog details = songAction(3, R.id.songdetails);
        assertEquals("Highway", ((TextView) details.findViewById(R.id.txtfilename)).getText().toString());
        assertEquals("3:20", ((TextView) details.findViewById(R.id.txtfileduration)).getText().toString());

        // Sharing Thunder wraps a SEND intent whose stream Uri resolves, through the media store,
        // to Thunder's file path.
        songAction(4, R.id.sharesong);
        Intent share = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(new File(root, "Rock/Thunder.wav").getPath()), read(home.getContentResolver().query(
                (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM), new String[]{"_data"}, null, null, null)));

        songAction(0, R.id.addtofavourite);
        songAction(0, R.id.addtofavourite); // adds again: still a favourite
        // There is a single Favorite row for Anthem, and the heart on its list row is selected.
        assertEquals(Arrays.asList("Anthem"), column("SELECT title FROM Favorite"));
        assertTrue(row(R.id.recycler_allSongs, 0).findViewById(R.id.img_favourite_single_song).isSelected());

        // Playing Highway from all songs makes the five-song queue; adding Anthem to the queue
        // leaves it there once, at the end.
        click(row(R.id.recycler_allSongs, 3));
        songAction(0, R.id.addtoqueue);
        assertEquals(Arrays.asList("Bebop", "Blue Night", "Highway", "Thunder", "Anthem"), queue());
        // Play next on Bebop moves it to just after the playing Highway.
        songAction(1, R.id.plnext);
        assertEquals(Arrays.asList("Blue Night", "Highway", "Bebop", "Thunder", "Anthem"), queue());

        // Item 0 of the playlist chooser opens the name dialog; OK with an empty name keeps the
        // dialog open and saves no playlist.
        AlertDialog name = chooseFromDialog(songAction(2, R.id.addtoplaylist), 0);
        click(name.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(name.isShowing());
        assertEquals(0, PlaylistFolderPlayTableHelper.getInstance(home).getPlayList().size());
        ((EditText) name.findViewById(R.id.input)).setText("Mix");
        click(name.getButton(AlertDialog.BUTTON_POSITIVE));
        // Item 1 is then Mix, so Thunder follows Blue Night in it.
        chooseFromDialog(songAction(4, R.id.addtoplaylist), 1);
        assertEquals(Arrays.asList("Blue Night", "Thunder"), playlistSongs("Mix"));

        // Deleting the playing Highway is refused with a toast; deleting Bebop removes its file,
        // media row, list row and queue entry.
        chooseFromDialog(songAction(3, R.id.deletesong), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Song is not delete because song is now playing.", ShadowToast.getTextOfLatestToast());
        chooseFromDialog(songAction(1, R.id.deletesong), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "Jazz/Bebop.wav").exists());
        assertEquals(Arrays.asList("Anthem", "Blue Night", "Highway", "Thunder"), mediaTitles());
        assertEquals(Arrays.asList("Anthem", "Blue Night", "Highway", "Thunder"), titles());
        assertEquals(Arrays.asList("Blue Night", "Highway", "Thunder", "Anthem"), queue());

        // The ringtone is the copy in Ringtones (the code's fixed device path is this machine's).
        songAction(0, R.id.setringtone);
        assertEquals(Arrays.asList("/storage/emulated/0/Ringtones/Anthem.wav"), read(home.getContentResolver().query(
                RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE), new String[]{"_data"}, null, null, null)));
        // The copy is removed so it does not stay at that path for later runs.
        new File("/storage/emulated/0/Ringtones/Anthem.wav").delete();

        // Without the write-settings permission (Robolectric grants it): the warning.
        shadowOf((AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        // With the permission denied, the same action shows this warning dialog instead.
        assertEquals("To set a song as ringtone, allow this app to modify system settings.",
                message((AlertDialog) songAction(0, R.id.setringtone)));
    }

    @Test
    public void searchOpensTheSongsFolderPlayingIt() {
        home = StartApp.launch();
        // The search item starts SearchActivity, which is then built from that intent.
        menu(R.id.menu_search);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        ((EditText) search.findViewById(R.id.editSearch)).setText("NIGH");
        ListView results = (ListView) search.findViewById(R.id.listSearch);
        // NIGH, in capitals, matches only Blue Night.
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);

        // Home is rebuilt from the result's intent; the old Home's observer is removed first, as
        // tearDown does for the last one.
        home.removeObserver();
        home = Robolectric.buildActivity(Home.class, shadowOf(search).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Jazz", home.getTitle().toString());
        assertEquals(Arrays.asList("Bebop", "Blue Night"), titles());
        assertEquals("Blue Night", playing());
        assertEquals(Arrays.asList("Bebop", "Blue Night"), queue());
        // The next folder follows only the folder lists: a search's queue ends with its folder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("Blue Night", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void drawerFolderSongsOfAnEmptyFolder() {
        home = StartApp.launch();
        // Drawer row 10, after the 300 ms swap, shows a folder song screen with an empty list, and
        // nothing starts playing.
        click(row(R.id.recyclerViewDrawer, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FtagmentSongByFolder);
        assertEquals(0, titles().size());
        assertNull(MediaController.getInstance().getPlayingSongDetail());
    }

    @Test
    public void endOfFolderGoesOnWithTheNextFolder() {
        home = StartApp.launch();
        tab(0);
        // Jazz's list holds only Blue Night, since Bebop is under 30 s, and its row 0 is tapped.
        click(row(R.id.recyclerview_list, 0).findViewById(R.id.LLmain));
        click(row(R.id.recycler_allSongs, 0));
        assertEquals("Blue Night", playing());
        // After 181 s, past Blue Night's 180 s, playback moves to Rock, and the queue, title and
        // list all switch with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("Anthem", playing());
        assertEquals(ROCK, queue());
        assertEquals("Rock", home.getTitle().toString());
        assertEquals(ROCK, titles());
        // Rock is the last folder: its end stops playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(341));
        assertEquals("Thunder", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void endOfFolderStopsWhenTheNextFolderHasNoSongLeft() {
        home = StartApp.launch();
        tab(0);
        click(row(R.id.recyclerview_list, 0).findViewById(R.id.LLmain));
        click(row(R.id.recycler_allSongs, 0));
        // WAV files are then left out in Settings, so Rock, the next folder, has no song to play.
        click(row(R.id.recyclerViewDrawer, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        home.findViewById(R.id.RRfileformat).performClick();
        android.app.AlertDialog formats = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        shadowOf(formats).clickOnItem(1);
        formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 181 s ends Blue Night, and with Rock empty, playback stays paused on Blue Night.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("Blue Night", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void folderFiltersGroupingAndInternalStorage() {
        // Preferences are written before launch: a 45 s minimum length, and one file format turned
        // off.
        RuntimeEnvironment.getApplication().getSharedPreferences("VALUES", 0).edit()
                .putInt("RINGTONE_DURATION", 45).putBoolean("FileFormats3", false).commit();
        // Media rows with no file behind them: one at the storage root, one in the lower-case
        // blues folder and one OGG.
        addMediaRow("/storage/emulated/0/Top.mp3", 100);
        addMediaRow(new File(root, "blues/Slow.mp3").getPath(), 100);
        addMediaRow(new File(root, "Zed/Skip.ogg").getPath(), 100);
        home = StartApp.launch();
        tab(0);
        // Anthem (45 s) is not longer than 45 s; OGG is off; "blues" is capitalised; the storage
        // root is "Internal Storage", swapped to the end when it does not sort first.
        assertEquals(Arrays.asList("Blues", "Rock", "Jazz", "Internal Storage"), texts(R.id.recyclerview_list, R.id.txtFolderTitle));
        assertEquals(Arrays.asList("1 Songs", "2 Songs", "1 Songs", "1 Songs"), texts(R.id.recyclerview_list, R.id.txtFolderPath));
        // Rock, row 1, lists only Highway and Thunder, since Anthem is exactly 45 s.
        click(row(R.id.recyclerview_list, 1).findViewById(R.id.LLmain));
        assertEquals(Arrays.asList("Highway", "Thunder"), titles());

        // Mini tracks: the songs of a folder shorter than the minimum length.
        MusicPreferance.activeLastScreen = "MiniTracks";
        // The folder screen is built directly for Jazz; with the 45 s minimum, only Bebop, at 12
        // s, is shorter.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
                FtagmentSongByFolder.newInstance(null, new FolderDetail("Jazz", new File(root, "Jazz").getPath(), 1), home)).commit();
        assertEquals(Arrays.asList("Bebop"), titles());
    }

    @Test
    public void folderQueueEditsKeepThePlayingSong() {
        home = StartApp.launch();
        tab(0);
        // With Rock's Highway playing, play next on row 0, Anthem, moves it right after Highway.
        click(row(R.id.recyclerview_list, 1).findViewById(R.id.LLmain));
        click(row(R.id.recycler_allSongs, 1));
        songAction(0, R.id.plnext);
        assertEquals(Arrays.asList("Highway", "Anthem", "Thunder"), queue());
        click(home.findViewById(R.id.btn_forward));
        assertEquals("Anthem", playing());
        // Adding row 1, Highway, to the queue moves it to the end.
        songAction(1, R.id.addtoqueue);
        assertEquals(Arrays.asList("Anthem", "Thunder", "Highway"), queue());

        // Deleting the playing Anthem is refused and its file stays; deleting Highway drops it
        // from disk, the list and the queue.
        chooseFromDialog(songAction(0, R.id.deletesong), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Song is not delete because song is now playing.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Rock/Anthem.wav").exists());
        chooseFromDialog(songAction(1, R.id.deletesong), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(root, "Rock/Highway.wav").exists());
        assertEquals(Arrays.asList("Anthem", "Thunder"), titles());
        assertEquals(Arrays.asList("Anthem", "Thunder"), queue());
        click(home.findViewById(R.id.btn_forward));
        assertEquals("Thunder", playing());

        // The shared stream is the content Uri built from the media id of the queue's first song,
        // Anthem.
        songAction(0, R.id.sharesong);
        Intent share = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicPreferance.playlist.get(0).getId()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The ringtone's media row names the copy: the song's own row stays.
        songAction(0, R.id.setringtone);
        new File("/storage/emulated/0/Ringtones/Anthem.wav").delete();
        // The ringtone copy adds a second media row titled Anthem, and the deleted Highway is
        // gone.
        assertEquals(Arrays.asList("Anthem", "Anthem", "Bebop", "Blue Night", "Thunder"), mediaTitles());
    }

    // ------------------------------------------------------------------ helpers

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails when no click listener handled the click.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Idles before, so pending layout or fragment work is done, and after, so the selected tab's
     * content is in place.
     */
    private void tab(int position) {
        idle();
        ((TabLayout) home.findViewById(R.id.tabsLibrary)).getTabAt(position).select();
        idle();
    }

    private void menu(int id) {
        idle();
        // performIdentifierAction returns false when no item with that id was run, which fails the
        // assertion.
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /**
     * The fragment in FragmentAllFolders' library container, such as ChildFragmentMp3 on the
     * Folders tab.
     */
    private Fragment library() {
        FragmentAllFolders all = (FragmentAllFolders) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return all.getChildFragmentManager().findFragmentById(R.id.libraryContainer);
    }

    /** The row at pos of Home's list listId, laid out. */
    private View row(int listId, int pos) {
        // The whole window is measured and laid out at 1080 by 1920 so the scrolled-to row gets a
        // holder; a row that is not laid out has none, and the call would throw.
        idle();
        RecyclerView list = (RecyclerView) home.findViewById(listId);
        list.scrollToPosition(pos);
        View window = home.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private List<String> texts(int listId, int textId) {
        idle();
        List<String> texts = new ArrayList<String>();
        // The item count is read on each pass and each row is laid out in turn, so rows far down
        // the list are read as well.
        for (int i = 0; i < ((RecyclerView) home.findViewById(listId)).getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(listId, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The song titles of the list on screen (all songs or a folder's songs). */
    private List<String> titles() {
        return texts(R.id.recycler_allSongs, R.id.inflate_allsong_textsongname);
    }

    private static String playing() {
        SongDetail song = MediaController.getInstance().getPlayingSongDetail();
        return song == null ? null : song.getTitle();
    }

    private static List<String> queue() {
        List<String> titles = new ArrayList<String>();
        for (SongDetail song : MusicPreferance.playlist) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** Chooses item of the row's popup menu; returns the dialog it opened, if any. */
    private Dialog songAction(int pos, int item) {
        // The dialog shown before the action is kept so a newly opened one can be told apart from
        // it; the menu item's listener is then called directly.
        Dialog before = ShadowDialog.getLatestDialog();
        click(row(R.id.recycler_allSongs, pos).findViewById(R.id.img_play_song));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    /** which >= 0 picks a list item, a negative one presses that button; returns the next dialog. */
    private static AlertDialog chooseFromDialog(Dialog dialog, int which) {
        AlertDialog alert = (AlertDialog) dialog;
        // AlertDialog button constants are negative (BUTTON_POSITIVE is -1), so the sign of which
        // tells a list item from a button.
        if (which >= 0) {
            alert.getListView().performItemClick(null, which, which);
            idle();
        } else {
            click(alert.getButton(which));
        }
        // If nothing new opened, this is the same dialog again.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A held touch: its release must not open the folder too. */
    private void longPressFolder(int pos, int item) {
        View folder = row(R.id.recyclerview_list, pos).findViewById(R.id.LLmain);
        // Down, then one second of looper time, longer than the long-press timeout, then up at
        // 1000 ms.
        folder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        folder.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // The release must leave the library on screen.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentAllFolders);
        chooseFromDialog(ShadowDialog.getLatestDialog(), item);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private List<String> playlistSongs(String name) {
        for (PlayListDetail playlist : PlaylistFolderPlayTableHelper.getInstance(home).getPlayList()) {
            if (playlist.getTitle().equals(name)) {
                // The named playlist's song titles in songorder; the method returns null when no
                // playlist has that name.
                return column("SELECT title FROM PlaylistSongs WHERE playlistid=" + playlist.getId() + " ORDER BY songorder");
            }
        }
        return null;
    }

    private List<String> column(String sql) {
        return read(((ApplicationMYPlayer) home.getApplication()).DB_HELPER.getDB().rawQuery(sql, null));
    }

    private List<String> mediaTitles() {
        return read(home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, null, null, "title"));
    }

    /**
     * Collects the first column of each row, then closes the cursor.
     */
    private static List<String> read(Cursor c) {
        List<String> values = new ArrayList<String>();
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    /**
     * Inserts a media row for a file that need not exist: the duration is in ms, and the title is
     * the file name with its extension, such as Top.mp3.
     */
    private static void addMediaRow(String path, int seconds) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", new File(path).getName());
        values.put("duration", seconds * 1000);
        values.put("_size", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
