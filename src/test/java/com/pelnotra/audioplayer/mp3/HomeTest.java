/*
 * Drives the Home activity through Robolectric the way a user would, over the Jazz and Rock music
 * folders written before each test. Each test resets static state, launches Home, and acts through
 * clicks, touches, key events and drawer rows. The main looper's clock is moved by hand, so
 * playback progress, delayed screen swaps and alarms happen at exact times. Results are read back
 * from views, MediaController, MusicPreferance, the app database and the intents the shadow
 * application recorded. The first group covers user features; the rules group checks queue
 * wrapping, repeat, shuffle and the sleep timer's minute mapping.
 */
package com.pelnotra.audioplayer.mp3;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;
import com.pelnotra.audioplayer.mp3.childfragment.ChildFragmentMp3;
import com.pelnotra.audioplayer.mp3.fragments.FragmentAllFolders;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.slidinguppanelhelper.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home as a user drives it: start, now-playing panel, sleep timer, drawer 6-9, opened file, shake, back, ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    /**
     * Root of the written song folders; the opened-file test builds a file path under it.
     */
    private File music;
    /**
     * Set by each test when it launches Home; null until then.
     */
    private Home home;

    /**
     * Runs before each test: static state is reset before songs are written and hosted, so no
     * player, list or singleton from the previous test is still there.
     */
    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        app = RuntimeEnvironment.getApplication();
        music = StartApp.writeSongs();
        StartApp.host(music);
    }

    // ---------------------------------------------------------------- helpers

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the due main-thread work right after the click, so whatever the click posted is visible
     * to the next assertion.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * There is no null check here, so it is only called once a song has been started.
     */
    private String playing() {
        return MediaController.getInstance().getPlayingSongDetail().getTitle();
    }

    /**
     * Scrolls, then idles so the RecyclerView binds the row; findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, and the caller would then throw.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a drawer row; Home swaps the screen 250 ms later. */
    private void drawer(int position) {
        row((RecyclerView) home.findViewById(R.id.recyclerViewDrawer), position).itemView.performClick();
        // 300 ms lets the 250 ms swap run, with time to spare.
        idle(300);
    }

    /** Library folder (0 Jazz, 1 Rock), then a song of it (Rock: 0 Anthem 45 s, 1 Highway 200 s, 2 Thunder 95 s). */
    private void play(int folder, int song) {
        // The folder row's LLmain child takes the tap, not the row itself; that folder's songs
        // then show in recycler_allSongs.
        row((RecyclerView) home.findViewById(R.id.recyclerview_list), folder).itemView.findViewById(R.id.LLmain).performClick();
        idle(0);
        row((RecyclerView) home.findViewById(R.id.recycler_allSongs), song).itemView.performClick();
        idle(0);
    }

    /**
     * Takes the next intent started through the application, or null when none was started, which
     * the permission test relies on.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first in pre-order: returns view itself if it matches, else the first match among its
     * children in index order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a down and then an up at x, half way down the view; both events carry time 0, so the
     * view sees a tap with no movement.
     */
    private static void touch(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        idle(0);
    }

    /**
     * Drawer row 4 opens the sleep timer; the latest dialog shown is taken to be that dialog.
     */
    private AlertDialog timerDialog() {
        drawer(4);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Shadow of the system AlarmManager, where the timer's scheduled alarms can be read and fired.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void startOpensLibraryAfterPermissionCheck() {
        // With storage permissions denied, launching hands over to Dexter's permission activity
        // instead of showing the library.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartApp.launch();
        assertEquals(DexterActivity.class.getName(), started().getComponent().getClassName());

        // Once the permissions are granted, a second launch starts no other activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = StartApp.launch();
        assertNull(started());
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.recyclerViewDrawer);
        // Eleven drawer rows, positions 0 to 10, which the other tests open by position.
        assertEquals(11, drawer.getAdapter().getItemCount());
        assertEquals("Library", ((TextView) row(drawer, 0).itemView.findViewById(R.id.drawer_row_title)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) row(drawer, 9).itemView.findViewById(R.id.drawer_row_title)).getText().toString());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabsLibrary);
        assertEquals("Folders", tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The Folders tab puts ChildFragmentMp3 inside FragmentAllFolders' own child container.
        FragmentAllFolders library = (FragmentAllFolders) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(library.getChildFragmentManager().findFragmentById(R.id.libraryContainer) instanceof ChildFragmentMp3);
        RecyclerView folders = (RecyclerView) home.findViewById(R.id.recyclerview_list);
        // Two folders: Jazz is row 0, and Rock, row 1, counts its three songs as 3 Songs.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Jazz", ((TextView) row(folders, 0).itemView.findViewById(R.id.txtFolderTitle)).getText().toString());
        assertEquals("3 Songs", ((TextView) row(folders, 1).itemView.findViewById(R.id.txtFolderPath)).getText().toString());
    }

    @Test
    public void nowPlayingPanelControlsTheSong() {
        home = StartApp.launch();
        // Rock's Anthem, 45 s long, shown as 0:45.
        play(1, 0);
        assertEquals("Anthem", text(R.id.txt_playesongname));
        assertEquals("<unknown>", text(R.id.txt_songartistname));
        assertEquals("0:45", text(R.id.slidepanel_time_total));
        // Ten seconds of looper time move playback ten seconds on, so progress reads 0:10.
        idle(10000);
        assertEquals("0:10", text(R.id.slidepanel_time_progress));

        // btn_play pauses, and the five seconds that follow leave progress at 0:10; the bottom
        // bar's play button then resumes.
        click(R.id.btn_play);
        assertTrue(MediaController.getInstance().isAudioPaused());
        idle(5000);
        assertEquals("0:10", text(R.id.slidepanel_time_progress));
        click(R.id.bottombar_play);
        assertFalse(MediaController.getInstance().isAudioPaused());

        View slider = home.findViewById(R.id.audio_progress_control);
        // A tap at half the slider's width seeks to half of 45 s, 22.5 s, which shows as 0:22.
        touch(slider, slider.getWidth() / 2f);
        assertEquals("0:22", text(R.id.slidepanel_time_progress));

        // Forward moves to Highway, 200 s, shown as 3:20; backward returns to Anthem, and the main
        // next button moves on to Highway again.
        click(R.id.btn_forward);
        assertEquals("Highway", text(R.id.txt_playesongname_slidetoptwo));
        assertEquals("3:20", text(R.id.slidepanel_time_total));
        click(R.id.btn_backward);
        assertEquals("Anthem", text(R.id.txt_playesongname));
        click(R.id.btn_next_song_main);
        assertEquals("Highway", playing());

        // Shuffle on sets the button, the saved preference and MediaController's flag together;
        // the shuffled list holds all three Rock songs, with the playing Highway first.
        click(R.id.btn_suffel);
        assertTrue(home.findViewById(R.id.btn_suffel).isSelected() && MusicPreferance.getShuffel(app) && MediaController.shuffleMusic);
        assertEquals("Highway", MusicPreferance.shuffledPlaylist.get(0).getTitle());
        assertEquals(3, MusicPreferance.shuffledPlaylist.size());
        // The first repeat click selects mode 1, both saved and live.
        click(R.id.btn_toggle);
        assertTrue(home.findViewById(R.id.btn_toggle).isSelected());
        assertEquals(1, MusicPreferance.getRepeat(app));
        assertEquals(1, MediaController.repeatMode);

        // The first favourite click adds Highway to the Favorite table and selects the heart; the
        // second click removes it again.
        click(R.id.bottombar_img_Favorite);
        assertEquals("[Highway]", favourites());
        assertTrue(home.findViewById(R.id.bottombar_img_Favorite).isSelected());
        click(R.id.bottombar_img_Favorite);
        assertEquals("[]", favourites());

        // Tapping the collapsed top view expands the panel and shows the second top view; tapping
        // that one collapses the panel again.
        click(R.id.slidepanelchildtwo_topviewone);
        assertEquals(PanelState.EXPANDED, Home.mLayout.getPanelState());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slidepanelchildtwo_topviewtwo).getVisibility());
        click(R.id.slidepanelchildtwo_topviewtwo);
        assertEquals(PanelState.COLLAPSED, Home.mLayout.getPanelState());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slidepanelchildtwo_topviewone).getVisibility());
    }

    /**
     * Titles of the Favorite table in row order, as a list string such as [Highway], or [] when
     * the table is empty.
     */
    private String favourites() {
        Cursor c = ((ApplicationMYPlayer) app).DB_HELPER.getDB().rawQuery("SELECT title FROM Favorite", null);
        ArrayList<String> titles = new ArrayList<String>();
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles.toString();
    }

    @Test
    public void sleepTimerSetsSwitchesOffAndStopsPlayback() {
        // Highway, 200 s long, is playing while the timer is set.
        home = StartApp.launch();
        play(1, 1);
        AlertDialog dialog = timerDialog();
        // The timer starts off: the toggle is unchecked and the seek bar is disabled until the
        // toggle is switched on.
        ToggleButton toggle = find(dialog.getWindow().getDecorView(), ToggleButton.class);
        SeekBar seek = find(dialog.getWindow().getDecorView(), SeekBar.class);
        assertFalse(toggle.isChecked() || seek.isEnabled());
        toggle.performClick();
        // A touch one pixel short of the right edge picks the top of the range, 60 minutes.
        touch(seek, seek.getWidth() - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The alarm is due 60 × 60 × 1000 = 3,600,000 ms from now, give or take 5000 ms for the
        // time the steps took.
        assertEquals(60, MusicPreferance.getTimerPosition(app));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(60 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);

        // On reopening, the toggle is still on; switching it off cancels the alarm and saves -1 as
        // the position.
        dialog = timerDialog();
        toggle = find(dialog.getWindow().getDecorView(), ToggleButton.class);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(-1, MusicPreferance.getTimerPosition(app));
        dialog.dismiss();

        // Half the bar's width picks 30 minutes, 1,800,000 ms; firing that alarm pauses playback
        // on the same song and resets the saved position to -1.
        dialog = timerDialog();
        find(dialog.getWindow().getDecorView(), ToggleButton.class).performClick();
        seek = find(dialog.getWindow().getDecorView(), SeekBar.class);
        touch(seek, seek.getWidth() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        alarm = alarms().peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
        alarms().fireAlarm(alarm);
        idle(0);
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertEquals("Highway", playing());
        assertEquals(-1, MusicPreferance.getTimerPosition(app));
    }

    @Test
    public void drawerFeedbackShareRatePrivacyAndCrossPromotion() {
        home = StartApp.launch();
        // Row 6 starts a SENDTO mail; getSchemeSpecificPart is the address after mailto:.
        drawer(6);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        // Row 7 starts a chooser, and the SEND intent it wraps is its EXTRA_INTENT.
        drawer(7);
        Intent share = (Intent) started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pelnotra.audioplayer.mp3"));
        // A rating of 3 opens the store listing and 2.5 opens a mail; each pass of the loop
        // reopens the rate dialog through row 8.
        String[] ratings = {"3", "2.5"};
        String[] opened = {"market://details?id=com.pelnotra.audioplayer.mp3", "mailto:feedback%40example.com"};
        for (int i = 0; i < ratings.length; i++) {
            drawer(8);
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(Float.parseFloat(ratings[i]));
            rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            // The rating is used as the assertion's message, so a failure names its case.
            assertEquals(ratings[i], opened[i], started().getData().toString());
        }
        // Row 9 opens the privacy policy page in a browser intent.
        drawer(9);
        assertEquals("http://privacy-policy.example/app_privacy/music_player.html", started().getData().toString());

        // The header shows one of four entries at random: this app's own does not link, the others open their listing.
        boolean own = false, other = false;
        // The loop stops early once both kinds of header entry have appeared.
        for (int i = 0; i < 60 && !(own && other); i++) {
            home = StartApp.launch();
            click(R.id.txtappname);
            Intent listing = started();
            if (text(R.id.txtappname).equals("Music Player")) {
                own = true;
                assertNull(listing);
            } else {
                other = true;
                // Entries for other apps show Download Now and open a store listing for another
                // package.
                assertEquals("Download Now", text(R.id.tvversion));
                assertTrue(listing.getData().toString().startsWith("market://details?id="));
                assertFalse(listing.getData().toString().endsWith("com.pelnotra.audioplayer.mp3"));
            }
        }
        assertTrue(own && other);
    }

    @Test
    public void audioFileOpenedFromAnotherAppPlays() {
        // A VIEW intent with a file Uri for Jazz's Blue Night, as another app would send it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(music, "Jazz/Blue Night.wav")));
        home = Robolectric.buildActivity(Home.class, view).setup().get();
        // Three seconds of playback, so progress reads 0:03 of Blue Night's 3:00.
        idle(3000);
        assertEquals("Blue Night", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertEquals("Blue Night", text(R.id.txt_playesongname_slidetoptwo));
        assertEquals("3:00", text(R.id.slidepanel_time_total));
        assertEquals("0:03", text(R.id.slidepanel_time_progress));
        assertEquals(PanelState.EXPANDED, Home.mLayout.getPanelState());
        // The queue holds only the opened file.
        assertEquals(1, MusicPreferance.playlist.size());
    }

    @Test
    public void shakeSkipsToNextSongWhilePlayingWhenOn() {
        // Shake is switched on and an accelerometer is added before launch, so both are in place
        // when Home starts.
        MusicPreferance.setShake(app, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        home = StartApp.launch();
        play(1, 0);
        // A shake while Anthem plays skips to Highway.
        shake(sensors);
        assertEquals("Highway", playing());

        // While paused, a shake leaves Highway playing; after resuming with shakeMusic off, a
        // shake still leaves it.
        click(R.id.bottombar_play);
        shake(sensors);
        assertEquals("Highway", playing());
        click(R.id.bottombar_play);
        MediaController.shakeMusic = false; // what the Settings switch sets
        shake(sensors);
        assertEquals("Highway", playing());
    }

    private static void shake(SensorManager sensors) {
        // Two seconds pass before each burst, then three readings 50 ms apart, each with 25 on x
        // and 9.8 on z, timestamped from the looper clock's elapsed time.
        idle(2000);
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{25f, 0f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            idle(50);
        }
    }

    @Test
    public void backClosesDrawerCollapsesPanelAndExitsOnDoublePress() {
        home = StartApp.launch();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
        // Opened without animation, the drawer counts as open after a short idle.
        drawer.openDrawer(GravityCompat.START, false);
        idle(100);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes the drawer, and the second of idling lets its slide run.
        home.onBackPressed();
        idle(1000);
        drawer.computeScroll(); // the slide's last step, which a drawn frame would run
        idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // With the panel expanded, back collapses it instead of leaving.
        click(R.id.slidepanelchildtwo_topviewone);
        home.onBackPressed();
        assertEquals(PanelState.COLLAPSED, Home.mLayout.getPanelState());
        // Leaving takes two presses close together: the press 2.5 s after the first counts as a
        // first press again, and only the press right after it finishes Home.
        home.onBackPressed();
        idle(2500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // In a fresh Home, a back key down and up returns to the library both from a folder's song
        // list and from the favourites screen, drawer row 1.
        home = StartApp.launch();
        String[] screens = {"folder", "favourites"};
        for (int i = 0; i < screens.length; i++) {
            if (i == 0) {
                row((RecyclerView) home.findViewById(R.id.recyclerview_list), 1).itemView.findViewById(R.id.LLmain).performClick();
            } else {
                drawer(1);
            }
            idle(0);
            // The screen name is the failure message.
            assertFalse(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentAllFolders);
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(0);
            assertTrue(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentAllFolders);
        }
        // Going back from these screens leaves Home running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void bannerSitsInItsContainer() {
        // The banner AdView is the container's first child, and the ads message text is hidden.
        home = StartApp.launch();
        FrameLayout container = (FrameLayout) home.findViewById(R.id.ad_view_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, home.findViewById(R.id.txtMessageAds).getVisibility());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void queueEndsWithRepeatAndShuffle() {
        // Playback starts on Rock's first song, Anthem.
        home = StartApp.launch();
        play(1, 0);
        // Backward from the first song wraps to Thunder, and forward from the last wraps back to
        // Anthem.
        click(R.id.btn_backward);
        assertEquals("previous on the first wraps to the last", "Thunder", playing());
        click(R.id.btn_forward);
        assertEquals("next on the last wraps to the first", "Anthem", playing());

        // With repeat on, 46 s covers Anthem's 45 s, so the song restarts and is 1 s in, shown as
        // 0:01.
        click(R.id.btn_toggle);
        idle(46000);
        assertEquals("repeat plays the song again", "Anthem", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertEquals("0:01", text(R.id.slidepanel_time_progress));

        // With repeat off again and back on Thunder, 95 s long, 96 s runs past its end, and
        // playback stops on it, paused at 0:00.
        click(R.id.btn_toggle);
        click(R.id.btn_backward);
        idle(96000);
        assertEquals("the queue's end stops on its last song", "Thunder", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertEquals("0:00", text(R.id.slidepanel_time_progress));

        // Shuffle from Thunder puts it first; forward then plays order 1, order 2 and, for i = 3,
        // 3 % 3 = 0, Thunder again; backward from there goes to order 2.
        click(R.id.btn_suffel);
        ArrayList<SongDetail> order = new ArrayList<SongDetail>(MusicPreferance.shuffledPlaylist);
        assertEquals("Thunder", order.get(0).getTitle());
        for (int i = 1; i <= 3; i++) {
            click(R.id.btn_forward);
            assertEquals(order.get(i % 3).getTitle(), playing());
        }
        click(R.id.btn_backward);
        assertEquals(order.get(2).getTitle(), playing());
    }

    @Test
    public void sleepTimerMapsSeekPositionToMinutes() {
        home = StartApp.launch();
        AlertDialog dialog = timerDialog();
        SeekBar seek = find(dialog.getWindow().getDecorView(), SeekBar.class);
        // The minutes label is the second child of the seek bar's parent.
        TextView text = (TextView) ((ViewGroup) seek.getParent()).getChildAt(1);
        // Before the timer is enabled, the label reads 0 min. with a full stop.
        assertEquals("Sleep timer is: 0 min.", text.getText().toString());
        find(dialog.getWindow().getDecorView(), ToggleButton.class).performClick();
        float[] at = {1f, 0.5f, 0f};
        String[] minutes = {"60", "30", "1"};
        for (int i = 0; i < at.length; i++) {
            // Positions are taken inside the padding: fraction 1 gives 60 minutes, 0.5 gives 30
            // and 0 gives 1; the live label has no full stop.
            touch(seek, seek.getPaddingLeft() + at[i] * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()));
            assertEquals("Sleep timer is: " + minutes[i] + " min", text.getText().toString());
        }
        // 30 minutes is saved; on reopening, the bar stands at progress 49 and the restored label
        // ends with a full stop.
        touch(seek, seek.getPaddingLeft() + 0.5f * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        dialog = timerDialog();
        seek = find(dialog.getWindow().getDecorView(), SeekBar.class);
        assertEquals(49, seek.getProgress());
        assertEquals("Sleep timer is: 30 min.", ((TextView) ((ViewGroup) seek.getParent()).getChildAt(1)).getText().toString());
    }
}
