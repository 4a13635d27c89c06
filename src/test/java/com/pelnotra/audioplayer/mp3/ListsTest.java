/*
 * Robolectric tests that launch the Home activity and drive it through taps on views, drawer and
 * tab changes, popup-menu items, dialog buttons and direct calls on the drag adapter, then check
 * both the screen and the static player state in MusicPreferance.playlist and MediaController. The
 * last two tests call MediaController and the table helpers directly to check the rules behind
 * playlists and favourites. Every helper works on the shared home field, and most of them idle the
 * paused main looper after acting so that posted work runs before the asserts. Song lists are read
 * back through PhoneMediaControl.loadMusicList, whose callback fills a list.
 */
package com.pelnotra.audioplayer.mp3;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistSongsPlayTableHelper;
import com.pelnotra.audioplayer.mp3.fragments.FragmentPlaylistSongs;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.ItemTouchHelperAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queue, favourites and playlists through Home, then the playlist and favourite rules. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Activity launched in setUp; every helper that finds views, shows dialogs or queries the
     * content resolver goes through it.
     */
    private Home home;

    /**
     * Runs before each test, so each test gets its own Home; FreshProcess.start is called first,
     * and the result of StartApp.writeSongs is passed to StartApp.host before StartApp.launch.
     */
    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        StartApp.host(StartApp.writeSongs());
        home = StartApp.launch();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void queueShowsSourcePlaysReordersAndRemoves() {
        // Tapping row 0 of tab 1 makes the queue the All Songs list, which the header checked
        // below names as its source.
        playAllSongsFirst();
        // While the panel is collapsed, this button opens no queue fragment; openQueue expands the
        // panel first.
        home.findViewById(R.id.bottombar_eqilizer).performClick();
        idle(100);
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("fragment_color_chooser"));
        View queue = openQueue();
        assertFalse(Home.isExpand);
        RecyclerView rv = list(queue);
        // The queue header names where the queue came from, and the second navigation bar stays
        // hidden.
        assertEquals("All Songs Tab", text(queue, R.id.txtMessageOne));
        assertEquals(View.GONE, queue.findViewById(R.id.llnavigationbeletsecond).getVisibility());
        assertEquals(titles(MusicPreferance.playlist), titles(rv));

        // Tapping the third row plays playlist index 2, and the bottom bar shows its title.
        click(row(rv, 2), R.id.inflate_allsong_row);
        SongDetail third = MusicPreferance.playlist.get(2);
        assertEquals(third, MediaController.getInstance().getPlayingSongDetail());
        assertEquals(third.getTitle(), text(home.getWindow().getDecorView(), R.id.txt_playesongname));

        List<String> order = titles(MusicPreferance.playlist);
        ItemTouchHelperAdapter adapter = (ItemTouchHelperAdapter) rv.getAdapter();
        // Moving the playing song from 2 to 1 swaps it in both the adapter and the shared
        // playlist, so with [A,B,C,D,E] playing C the queue becomes [A,C,B,D,E] and
        // currentPlaylistNum follows C to 1.
        adapter.onItemMove(2, 1);
        Collections.swap(order, 2, 1);
        assertEquals(order, titles(rv));
        assertEquals(order, titles(MusicPreferance.playlist));
        assertEquals(1, MediaController.currentPlaylistNum);

        // Index 1 now holds the playing song, so the dismiss is refused with a toast and nothing
        // is removed.
        adapter.onItemDismiss(1);
        assertEquals("Song is not delete because song is now playing.", ShadowToast.getTextOfLatestToast());
        // Removing B from [A,C,B,D,E] gives [A,C,D,E]; the next song after C is then D, which is
        // order.get(2).
        adapter.onItemDismiss(2);
        order.remove(2);
        assertEquals(order, titles(rv));
        assertEquals(order, titles(MusicPreferance.playlist));
        MediaController.getInstance().playNextSong();
        assertEquals(order.get(2), MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void queueEditsInShuffleOrder() {
        // The click on btn_suffel comes before the queue is opened, so the edit below happens
        // while shuffle is on.
        playAllSongsFirst();
        home.findViewById(R.id.btn_suffel).performClick();
        RecyclerView rv = list(openQueue());
        // Picks index 0 unless that song is playing, in which case it picks 1, because dismissing
        // the playing song would be refused.
        int gone = MediaController.getInstance().checkisPlayingSong(MusicPreferance.playlist.get(0)) ? 1 : 0;
        SongDetail song = MusicPreferance.playlist.get(gone);
        String removed = song.getTitle();
        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemDismiss(gone);
        // Eight skips in shuffle order never land on the removed song.
        for (int i = 0; i < 8; i++) {
            MediaController.getInstance().playNextSong();
            assertFalse(removed.equals(MediaController.getInstance().getPlayingSongDetail().getTitle()));
        }
        // Queued again (as "add to queue" does), it joins the shuffle order behind the playing song.
        MusicPreferance.playlist.add(song);
        MediaController.getInstance().playNextSong();
        // After being added back, it is the very next song played.
        assertEquals(removed, MediaController.getInstance().getPlayingSongDetail().getTitle());
    }

    @Test
    public void favouritesListPlayAndUnfavourite() {
        // Stores every song except Bebop as a favourite with flag 1, which leaves four favourites.
        for (SongDetail s : songs()) {
            if (!s.getTitle().equals("Bebop")) {
                MediaController.getInstance().storeFavoritePlay(home, s, 1);
            }
        }
        // Drawer position 1 opens the favourites screen.
        drawer(1);
        assertEquals("My Favorite", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView rv = list(home.findViewById(R.id.fragment));
        List<String> shown = titles(rv);
        assertEquals(4, shown.size());

        // Playing from Favourites replaces the queue with the favourites, in their shown order.
        click(row(rv, 0), R.id.inflate_allsong_row);
        assertEquals(shown.get(0), MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(shown, titles(MusicPreferance.playlist));

        // Unfavouriting the playing song is refused with the same toast the queue uses.
        click(row(rv, 0), R.id.img_favourite_single_song);
        assertEquals("Song is not delete because song is now playing.", ShadowToast.getTextOfLatestToast());
        // The queue was edited meanwhile: the second song is taken out of it.
        ((ItemTouchHelperAdapter) list(openQueue()).getAdapter()).onItemDismiss(1);
        // The queue is now [s0,s2,s3]; unfavouriting s2 drops it from the list, the stored
        // favourites and the queue, leaving [s0,s3].
        click(row(rv, 2), R.id.img_favourite_single_song);
        List<String> left = new ArrayList<String>(shown);
        left.remove(2);
        assertEquals(left, titles(rv));
        assertEquals(left, titles(favourites()));
        assertEquals(Arrays.asList(shown.get(0), shown.get(3)), titles(MusicPreferance.playlist));

        // Back from Favourites to the All Songs tab, its rows follow the player.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        // Tab 1 is selected before Favourites is opened again, so the second back press lands on
        // All Songs.
        tab(1);
        drawer(1);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
        click(row(list(home.findViewById(R.id.fragment)), 0), R.id.inflate_allsong_row);
        // Once forward is pressed, the equalizer mark moves to row 1, which shows that the rows
        // redraw for the song the player moved to.
        home.findViewById(R.id.btn_forward).performClick();
        assertEquals(View.VISIBLE, row(list(home.findViewById(R.id.fragment)), 1).findViewById(R.id.equalizer_view).getVisibility());
    }

    @Test
    public void favouritePopupActions() {
        SongDetail highway = song("Highway");
        MediaController.getInstance().storeFavoritePlay(home, highway, 1);
        MediaController.getInstance().storeFavoritePlay(home, song("Anthem"), 1);
        drawer(1);
        RecyclerView rv = list(home.findViewById(R.id.fragment));
        // Looks up Highway's row by its title, since the test does not assume the favourites
        // order.
        int h = titles(rv).indexOf("Highway");

        // The details dialog shows the file path and the formatted duration.
        popup(rv, h, R.id.songdetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(highway.getPath(), ((TextView) details.findViewById(R.id.txtfilelocation)).getText().toString());
        assertEquals("3:20", ((TextView) details.findViewById(R.id.txtfileduration)).getText().toString());

        // Share starts a chooser; the ACTION_SEND intent inside it carries a stream URI whose
        // media row points at the song's file.
        popup(rv, h, R.id.sharesong);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(highway.getPath(), data(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));

        // With the write-settings app op set to errored, setting a ringtone shows the permission
        // dialog instead.
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE));
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        popup(rv, h, R.id.setringtone);
        assertEquals("Permission required", title(ShadowDialog.getLatestDialog()));
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the op allowed, the default ringtone points at a copy in the Ringtones folder,
        // while the song's own media row keeps its path and duration.
        popup(rv, h, R.id.setringtone);
        assertEquals("Ringtone set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("/storage/emulated/0/Ringtones/Highway.wav", data(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE)));
        assertEquals(highway.getPath(), data(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, highway.getId())));
        assertEquals(highway.getDuration(), song("Highway").getDuration());
        new File("/storage/emulated/0/Ringtones/Highway.wav").delete(); // the code's fixed device path is this machine's

        // Deleting after a confirm removes the row, the file on disk and the favourite entry.
        popup(rv, h, R.id.deletesong);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Anthem"), titles(rv));
        assertFalse(new File(highway.getPath()).exists());
        assertEquals(Arrays.asList("Anthem"), titles(favourites()));
    }

    @Test
    public void playlistsCreateRenameOpenDelete() {
        // Tab 2 lists playlists; with none stored, the no-data view is shown.
        tab(2);
        RecyclerView rv = list(home.findViewById(R.id.fragment));
        assertEquals(View.VISIBLE, home.findViewById(R.id.relPLNoDataFound).getVisibility());

        home.findViewById(R.id.fabplaylistfolder).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // Pressing OK with an empty name keeps the dialog open, sets an error on the input and
        // stores nothing.
        button(create, DialogInterface.BUTTON_POSITIVE);
        assertTrue(create.isShowing());
        assertNotNull(((EditText) create.findViewById(R.id.input)).getError());
        assertEquals(0, PlaylistFolderPlayTableHelper.getInstance(home).getPlayList().size());
        ((EditText) create.findViewById(R.id.input)).setText("Road");
        // Once a name is typed, OK closes the dialog and the new row shows the name and a count of
        // 0.
        button(create, DialogInterface.BUTTON_POSITIVE);
        assertFalse(create.isShowing());
        assertEquals("Playlist crated", ShadowToast.getTextOfLatestToast());
        assertEquals("Road", text(row(rv, 0), R.id.txtFolderTitle));
        assertEquals("0 Songs", text(row(rv, 0), R.id.txtFolderPath));

        // A 1000 ms hold is a long press, which opens an options dialog; its item 0 is rename,
        // prefilled with the current name.
        touch(rv, 0, 1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(100);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = (EditText) rename.findViewById(R.id.input);
        assertEquals("Road", input.getText().toString());
        input.setText("Trip");
        button(rename, DialogInterface.BUTTON_POSITIVE);
        // The rename shows in the row and in the stored playlist table.
        assertEquals("Trip", text(row(rv, 0), R.id.txtFolderTitle));
        assertEquals("Trip", PlaylistFolderPlayTableHelper.getInstance(home).getPlayList().get(0).getTitle());

        // A plain tap opens FragmentPlaylistSongs with the name as its playlistName argument; its
        // empty view is shown.
        touch(rv, 0, 0);
        Fragment open = home.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(open instanceof FragmentPlaylistSongs);
        assertEquals("Trip", open.getArguments().getString("playlistName"));
        assertEquals(View.VISIBLE, open.getView().findViewById(R.id.relPLNoDataFound).getVisibility());

        // Drawer position 0 returns to the library before the list is fetched again.
        drawer(0);
        tab(2);
        rv = list(home.findViewById(R.id.fragment));
        touch(rv, 0, 1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(100);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Playlist was deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, PlaylistFolderPlayTableHelper.getInstance(home).getPlayList().size());
    }

    @Test
    public void playlistSongsAddPlayReorderRemove() {
        // Creates the playlist straight away, with null passed for its songs.
        MediaController.getInstance().insertPlayList(home, new PlayListDetail("Mix", 0, 0), null);
        tab(2);
        touch(list(home.findViewById(R.id.fragment)), 0, 0);
        home.findViewById(R.id.fabplaylistsongs).performClick();
        idle(100);
        // The song chooser is a DialogFragment found by its tag; its title names the playlist.
        View chooser = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("fragment_songs_chooser")).getView();
        assertEquals("Add songs to Mix", text(chooser, R.id.txtSongSelectionTitle));
        ListView choices = (ListView) chooser.findViewById(R.id.listSongSelection);
        // All five written songs are offered; the first three are clicked to select them.
        assertEquals(5, choices.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            choices.performItemClick(null, i, i);
        }
        chooser.findViewById(R.id.btnSongSelectionSave).performClick();
        idle(100);
        RecyclerView rv = list(home.findViewById(R.id.fragment));
        List<String> added = titles(rv);
        assertEquals(3, added.size());
        // Adding to favourites twice still leaves a single favourite entry, and the row's heart is
        // selected.
        popup(rv, 0, R.id.addtofavourite);
        popup(rv, 0, R.id.addtofavourite); // adds again: still a favourite
        assertEquals(Arrays.asList(added.get(0)), titles(favourites()));
        assertTrue(row(rv, 0).findViewById(R.id.img_favourite_single_song).isSelected());
        String first = song(added.get(0)).getPath();
        popup(rv, 0, R.id.sharesong);
        assertEquals(first, data(shadowOf(home).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
        popup(rv, 0, R.id.setringtone);
        // The ringtone copy is named after the song's file name; it is deleted so later runs start
        // without it.
        File copy = new File("/storage/emulated/0/Ringtones", new File(first).getName());
        assertEquals(copy.getPath(), data(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE)));
        copy.delete();

        // Playing from the playlist makes the queue its three songs, in order.
        click(row(rv, 0), R.id.inflate_allsong_row);
        assertEquals(added.get(0), MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals(added, titles(MusicPreferance.playlist));

        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(1, 2);
        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(0, 1);
        // [a0,a1,a2] with 1 moved to 2 gives [a0,a2,a1], and then 0 moved to 1 gives [a2,a0,a1].
        List<String> moved = Arrays.asList(added.get(2), added.get(0), added.get(1));
        assertEquals(moved, titles(rv));
        click(row(rv, 1), R.id.inflate_allsong_row); // the moved row of the playing song pauses it
        assertEquals(added.get(0), MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertTrue(MediaController.getInstance().isAudioPaused());

        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemDismiss(1);
        assertEquals("Song is not delete because song is now playing.", ShadowToast.getTextOfLatestToast());
        // Removing a2 from the playlist also removes it from the queue; the queue keeps its own
        // order and becomes [a0,a1].
        popup(rv, 0, R.id.removetoplaylist);
        assertEquals(moved.subList(1, 3), titles(rv));
        assertEquals(added.subList(0, 2), titles(MusicPreferance.playlist));
        // Reopened, the playlist keeps the new order and the removal.
        drawer(0);
        tab(2);
        touch(list(home.findViewById(R.id.fragment)), 0, 0);
        rv = list(home.findViewById(R.id.fragment));
        assertEquals(moved.subList(1, 3), titles(rv));
        // Moved again, then a song deleted: the same song leaves the queue.
        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(0, 1);
        popup(rv, 0, R.id.deletesong);
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(added.subList(0, 1), titles(MusicPreferance.playlist));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void playlistTablesCountsOrderAndRemoval() {
        ArrayList<SongDetail> all = songs();
        MediaController mc = MediaController.getInstance();
        mc.insertPlayList(home, new PlayListDetail("Empty", 0, 0), null);
        // Playlist 2 gets all five songs; adding song 0 to it again leaves its count at 5, and
        // Five comes before Empty in the list.
        mc.insertPlayListFolder(home, new PlayListDetail("Five", 0, 0), all);
        mc.addPlayListSong(home, all.get(0), 2, 9);
        List<PlayListDetail> lists = PlaylistFolderPlayTableHelper.getInstance(home).getPlayList();
        assertEquals("Five 5, Empty 0", lists.get(0).getTitle() + " " + lists.get(0).getNumberOfSongs()
                + ", " + lists.get(1).getTitle() + " " + lists.get(1).getNumberOfSongs());

        // Playlist 3 is created with songs 3 and 4.
        mc.insertPlayListFolder(home, new PlayListDetail("Two", 0, 0), new ArrayList<SongDetail>(all.subList(3, 5)));
        List<String> five = titles(load(2));
        // Positions 0 and 4 trade places and the song at position 2 is removed, so [0,1,2,3,4]
        // becomes [4,1,3,0].
        mc.onItemMovePlaylistSongs(home, all.get(0).getId(), all.get(4).getId());
        mc.removePlayListSongModifiedID(home, 2, all.get(2).getId());
        assertEquals(Arrays.asList(five.get(4), five.get(1), five.get(3), five.get(0)), titles(load(2)));

        // Deleting playlist 2 empties it but leaves playlist 3, which was inserted as [3,4] and
        // reads back as [4,3].
        mc.deletePlayList(home, 2);
        assertEquals(0, load(2).size());
        assertEquals(Arrays.asList(all.get(4).getTitle(), all.get(3).getTitle()), titles(load(3)));

        // Playlist 1 with song 234 and playlist 12 with song 34 keep a row each; the largest song id fits.
        mc.addPlayListSong(home, withId(all.get(0), 234), 1, 0);
        mc.addPlayListSong(home, withId(all.get(1), 34), 12, 0);
        mc.addPlayListSong(home, withId(all.get(2), Integer.MAX_VALUE), 1, 1);
        assertEquals(Arrays.asList(all.get(0).getTitle(), all.get(2).getTitle()), titles(load(1)));
        assertEquals(Integer.MAX_VALUE, load(1).get(1).getId());
        assertEquals(34, load(12).get(0).getId());
        // Removal goes by song id, and it still matches at Integer.MAX_VALUE.
        mc.removePlayListSongModifiedID(home, 1, Integer.MAX_VALUE);
        assertEquals(1, load(1).size());
    }

    @Test
    public void favouritesAddRemoveByIdOrPath() {
        SongDetail s = song("Thunder");
        MediaController mc = MediaController.getInstance();
        // Storing the same favourite twice keeps a single entry.
        mc.storeFavoritePlay(home, s, 1);
        mc.storeFavoritePlay(home, s, 1);
        assertEquals(1, favourites().size());
        assertTrue(isFavourite(s));
        assertFalse(isFavourite(song("Anthem")));
        // After a rescan the media id changes but the path stays.
        SongDetail rescanned = withId(s, 99);
        assertTrue(isFavourite(rescanned));
        // Flag 0 removes the favourite, and the original song, which shares the path, is no longer
        // a favourite either.
        mc.storeFavoritePlay(home, rescanned, 0);
        assertFalse(isFavourite(s));
        assertEquals(0, favourites().size());
    }

    // ------------------------------------------------------------------ helpers

    private static SongDetail withId(SongDetail s, int id) {
        // Copies every field of s except the id.
        return new SongDetail(id, s.getAlbum_id(), s.getArtist(), s.getTitle(), s.getPath(), s.getDisplay_name(), s.getDuration());
    }

    /** The _data (file path) of a media-store row. */
    private String data(Uri uri) {
        // Reads the single _data column of the first row, and closes the cursor before returning
        // the string.
        Cursor c = home.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        c.moveToFirst();
        String path = c.getString(0);
        c.close();
        return path;
    }

    private boolean isFavourite(SongDetail s) {
        // The heart starts selected, so a false result can only come from checkIsFavorite clearing
        // it; the tests check both outcomes.
        ImageView heart = new ImageView(home);
        heart.setSelected(true);
        MediaController.getInstance().checkIsFavorite(home, s, heart);
        return heart.isSelected();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void drawer(int position) {
        // Position 0 is the library and 1 is Favourites; the 500 ms idle lets the work posted for
        // the screen change run.
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.recyclerViewDrawer);
        row(drawer, position).performClick();
        idle(500);
    }

    private void playAllSongsFirst() {
        // Tab 1 is All Songs; tapping its first row starts playback and fills the queue from that
        // list.
        tab(1);
        click(row(list(home.findViewById(R.id.fragment)), 0), R.id.inflate_allsong_row);
    }

    /** The queue as a user opens it: expand the panel, tap its queue button. */
    private View openQueue() {
        // The queue button acts only once the panel is expanded, so the order of these two clicks
        // matters.
        home.findViewById(R.id.slidepanelchildtwo_topviewone).performClick();
        home.findViewById(R.id.bottombar_eqilizer).performClick();
        idle(100);
        // The queue lives in the fragment with this tag; if the tag is not found, getView is
        // called on null.
        return home.getSupportFragmentManager().findFragmentByTag("fragment_color_chooser").getView();
    }

    private void tab(int index) {
        // Index 1 is All Songs and index 2 is Playlists, as used by the tests.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabsLibrary);
        tabs.getTabAt(index).select();
        idle(100);
    }

    private static RecyclerView list(View view) {
        // Searches depth first and returns the first RecyclerView on screen; the isShown check
        // skips lists in hidden pages, and null means none was found.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int position) {
        // Runs pending posts, then measures and lays out the list at 1080 by 5000 so holders exist
        // for the rows of these short lists; for a row that is not laid out,
        // findViewHolderForAdapterPosition returns null.
        idle(10);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        // The idle after each click lets work posted by the click run before the caller asserts.
        idle(100);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<String>();
        // Reads titles from laid-out rows, so the result reflects what the adapter shows rather
        // than the model.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(text(row(rv, i), R.id.inflate_allsong_textsongname));
        }
        return titles;
    }

    private static List<String> titles(List<SongDetail> songs) {
        List<String> titles = new ArrayList<String>();
        for (SongDetail s : songs) {
            titles.add(s.getTitle());
        }
        return titles;
    }

    /** Taps (holdMs 0) or long-presses a row of a list that takes touches through RecyclerTouchListener. */
    private static void touch(RecyclerView rv, int position, long holdMs) {
        // Touches the centre of the row; the up event keeps the down time of the down event,
        // making both one gesture.
        View child = row(rv, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling between down and up lets any timer posted for the press fire, so holding for 1000
        // ms counts as a long press.
        idle(holdMs);
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static void popup(RecyclerView rv, int position, int item) {
        // Opens the row's menu with its img_play_song button, then calls the menu's listener
        // directly with the chosen item.
        click(row(rv, position), R.id.img_play_song);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle(100);
    }

    private static void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle(100);
    }

    private static String title(Dialog dialog) {
        // Reads the dialog's alertTitle view, which holds its title.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private ArrayList<SongDetail> load(int playlistId) {
        // The playlist id is passed as a string.
        return load(PhoneMediaControl.SonLoadFor.SongByPlayList, "" + playlistId);
    }

    private ArrayList<SongDetail> songs() {
        return load(PhoneMediaControl.SonLoadFor.All, "");
    }

    private ArrayList<SongDetail> favourites() {
        // Favorite is loaded with the argument "all".
        return load(PhoneMediaControl.SonLoadFor.Favorite, "all");
    }

    private SongDetail song(String title) {
        // Returns the first song with the title, or null when none has it.
        for (SongDetail s : songs()) {
            if (s.getTitle().equals(title)) {
                return s;
            }
        }
        return null;
    }

    private ArrayList<SongDetail> load(PhoneMediaControl.SonLoadFor what, String arg) {
        final ArrayList<SongDetail> result = new ArrayList<SongDetail>();
        // Replaces the static callback on PhoneMediaControl, so only the latest caller is notified
        // of loaded songs.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> list) {
                result.addAll(list);
            }
        });
        PhoneMediaControl.getInstance().loadMusicList(home, -1, what, arg);
        // Runs the main looper until it has no tasks left, so the callback has filled result
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
