/*
 * Robolectric tests that drive Home through its drawer and Settings screen the way a user would.
 * They check the equalizer, the themes and the Settings rows against three places: the "VALUES"
 * preferences file, the static fields of MusicPreferance and MediaController, and the playlist
 * database. setUp calls FreshProcess.start, writes sample songs and hosts that folder. tearDown
 * cleans up the shared player and clears the stored settings so static state does not carry into
 * the next test. The helpers build on each other: playing() opens Home on a song so
 * MediaController.mEqualizer exists, and openEqualizer() needs that. drawer() lays the window out,
 * taps a row, then advances the main looper past Home's delayed screen swap.
 */
package com.pelnotra.audioplayer.mp3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer, themes and settings, driven from Home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Folder returned by StartApp.writeSongs; playing() resolves "Rock/Highway.wav" inside it, so
     * it must be set before any test calls playing().
     */
    private File music;

    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        music = StartApp.writeSongs();
        StartApp.host(music);
    }

    @After
    public void tearDown() {
        // MediaController is one shared instance across tests, so the player that playing()
        // started is cleaned up here rather than with the activity.
        MediaController.getInstance().cleanupPlayer(RuntimeEnvironment.getApplication(), false, false);
        // The static settings (formats, limits, equalizer, shake) back to their defaults for later tests.
        prefs().edit().clear().commit();
        MusicPreferance.setIntPreferences(RuntimeEnvironment.getApplication(), 1);
    }

    @Test
    public void equalizerFromDrawer() {
        // The equalizer only exists once a song is playing, which is why this test starts from
        // playing() and not StartApp.launch().
        Home home = playing();
        EquilizerActivity eq = openEqualizer(home);
        FrameLayout ads = (FrameLayout) eq.findViewById(R.id.ad_view_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        SwitchCompat device = (SwitchCompat) eq.findViewById(R.id.switchDeviceEQ);
        SwitchCompat custom = (SwitchCompat) eq.findViewById(R.id.switchCustomeEQ);
        // Device EQ is the default. The two switches act as a pair: turning one on turns the other
        // off, flips mEqualizer's enabled state and stores the choice as the EQ type.
        assertTrue(device.isChecked() && !custom.isChecked());
        custom.performClick();
        assertTrue(custom.isChecked() && !device.isChecked());
        assertTrue(MediaController.mEqualizer.getEnabled());
        assertTrue(MusicPreferance.getEQType(eq));
        device.performClick();
        assertTrue(device.isChecked() && !custom.isChecked());
        assertFalse(MediaController.mEqualizer.getEnabled());
        assertFalse(MusicPreferance.getEQType(eq));

        // The device's own panel: a toast without one, the panel where one is installed.
        eq.findViewById(R.id.imgSystemEQ).performClick();
        // Nothing in the package manager answers the control-panel intent yet, so the first click
        // can only show the toast.
        assertEquals("No System Equilizer found..", ShadowToast.getTextOfLatestToast());
        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.musicfx";
        info.activityInfo.name = "com.android.musicfx.ControlPanelPicker";
        // Registering an activity for the control-panel intent makes the same click start that
        // intent instead.
        shadowOf(eq.getPackageManager()).addResolveInfoForIntent(panel, info);
        eq.findViewById(R.id.imgSystemEQ).performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(eq).getNextStartedActivity().getAction());

        // Preset grid position 6; the expected name and band-0 level of 600 both follow from that
        // position.
        preset(eq, 6);
        assertEquals("Active Preset : Bass Booster", text(eq, R.id.txtpreset));
        assertEquals(6, MusicPreferance.getEqualizerSelectedPositiom(eq));
        assertEquals(600, MediaController.mEqualizer.getBandLevel((short) 0));
    }

    @Test
    public void equalizerPresetAndCustomBandValues() {
        Home home = playing();
        EquilizerActivity eq = openEqualizer(home);
        eq.findViewById(R.id.switchCustomeEQ).performClick();
        preset(eq, 1);
        // The range set in openEqualizer (-1500..1500) is consistent with level = progress - 1500.
        // Progress 1200 gives -300, and preset 0's progress of 1500 gives level 0.
        bar(eq, 0).setProgress(1200);
        assertEquals(-300, MediaController.mEqualizer.getBandLevel((short) 0));
        preset(eq, 0);
        assertEquals(1500, bar(eq, 0).getProgress());
        // A fixed preset sets its levels and cannot be dragged.
        preset(eq, 9);
        assertEquals(-600, MediaController.mEqualizer.getBandLevel((short) 0));
        assertFalse(bar(eq, 0).isEnabled());
        preset(eq, 1);
        assertEquals(1200, bar(eq, 0).getProgress());
        assertTrue(bar(eq, 0).isEnabled());

        // The next player applies the custom levels; the screen opens on Custom 2 with them.
        Home again = playing();
        assertEquals(-300, MediaController.mEqualizer.getBandLevel((short) 0));
        assertTrue(MediaController.mEqualizer.getEnabled());
        eq = openEqualizer(again);
        AdapterView grid = (AdapterView) eq.findViewById(R.id.gridView1);
        // The selected preset's grid cell is drawn in white, so white at position 1 shows the
        // screen opened on that slot.
        assertEquals(Color.WHITE, ((TextView) grid.getAdapter().getView(1, null, grid)).getCurrentTextColor());
        assertEquals(1200, bar(eq, 0).getProgress());
    }

    @Test
    public void themeChosenRestartsHomeInIt() {
        Home home = StartApp.launch();
        // Drawer row 3 opens the colour chooser; row 5, used below, opens Settings.
        drawer(home, 3);
        chooseTheme(home, 2);
        // 6 is only the fallback for a missing key, so reading 2 proves the choice was written.
        assertEquals(2, prefs().getInt("THEME", 6));
        Home themed = restarted(home);
        assertEquals(ContextCompat.getColor(themed, R.color.theme2_primary), primaryColor(themed));

        // Settings' theme row does the same.
        drawer(themed, 5);
        themed.findViewById(R.id.LLtheme).performClick();
        idle();
        chooseTheme(themed, 9);
        assertEquals(9, prefs().getInt("THEME", 6));
        Home third = restarted(themed);
        assertEquals(ContextCompat.getColor(third, R.color.theme9_primary), primaryColor(third));
    }

    @Test
    public void settingsRows() {
        Home home = StartApp.launch();
        drawer(home, 5);
        assertEquals("V 7.0", text(home, R.id.tvversionname));

        // Item 1 in the format list is unchecked, so wav is dropped while mp3 stays. The test
        // expects the change in the static list and under the key "FileFormats1".
        home.findViewById(R.id.RRfileformat).performClick();
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        shadowOf(formats).clickOnItem(1);
        formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MusicPreferance.fileextensionlist.contains("wav"));
        assertTrue(MusicPreferance.fileextensionlist.contains("mp3"));
        assertFalse(prefs().getBoolean("FileFormats1", true));

        ((DiscreteSeekBar) home.findViewById(R.id.discrete1)).setProgress(60);
        assertEquals(60, MusicPreferance.duration);
        assertEquals(60, MusicPreferance.getRingtoneDuration(home));
        ((DiscreteSeekBar) home.findViewById(R.id.discretedseekbarsize)).setProgress(5);
        assertEquals(100, MusicPreferance.sizeLimit);
        assertEquals(100, MusicPreferance.getSongSizeLimit(home));

        View shake = home.findViewById(R.id.shakeswitch);
        // The shake switch is driven by real touch events. Each tap must change the stored
        // preference and MediaController.shakeMusic together.
        tap(shake);
        assertTrue(MusicPreferance.getShake(home) && MediaController.shakeMusic);
        tap(shake);
        assertFalse(MusicPreferance.getShake(home) || MediaController.shakeMusic);

        // Rescan empties the cached library, so the next look reads the media store again.
        MusicPreferance.allMusic.add(new SongDetail(9, 0, "x", "Gone", "/gone.mp3", "gone.mp3", "60"));
        home.findViewById(R.id.LLRescene).performClick();
        assertTrue(MusicPreferance.allMusic.isEmpty());
        assertEquals("Scanning All Songs and All Folder Succesfully", ShadowToast.getTextOfLatestToast());

        // Tab order: Playlists moved up one place, saved, and the library follows it.
        home.findViewById(R.id.LLtaborder).performClick();
        idle();
        View order = dialogView(home);
        ((AdapterView) order.findViewById(R.id.listLibraryOrder)).performItemClick(null, 2, 2);
        order.findViewById(R.id.btnLibraryOrderSave).performClick();
        // Back to the library through drawer row 0, so the tabs are rebuilt from the saved order.
        drawer(home, 0);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabsLibrary);
        assertEquals("Folders Playlists Songs", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
    }

    @Test
    public void resetDeletesDataAndRestartsHome() throws Exception {
        Home home = StartApp.launch();
        // A theme, a playlist row and a file in filesDir are seeded so that each can be checked as
        // gone after the reset.
        prefs().edit().putInt("THEME", 3).commit();
        ((ApplicationMYPlayer) home.getApplication()).DB_HELPER.getDB().execSQL("insert into PlayList(name_) values ('Road')");
        File kept = new File(home.getFilesDir(), "note.txt");
        assertTrue(kept.createNewFile());
        drawer(home, 5);
        home.findViewById(R.id.LLReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().contains("THEME"));
        assertFalse(kept.exists());
        Cursor rows = ((ApplicationMYPlayer) home.getApplication()).DB_HELPER.getDB().rawQuery("select * from PlayList", null);
        assertEquals(0, rows.getCount());
        rows.close();
        // Home restarts 3 s later, from the timer's thread.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
        Thread.sleep(3000);
        for (int i = 0; i < 100 && !home.isFinishing(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
        restarted(home);
    }

    @Test
    public void sizeRowShowsTheLimitInOneUnitSystem() {
        Home home = StartApp.launch();
        drawer(home, 5);
        DiscreteSeekBar size = (DiscreteSeekBar) home.findViewById(R.id.discretedseekbarsize);
        int[] steps = {0, 5, 50, 51, 100};
        // The values are consistent with 20,000 bytes per step, shown in 1024-based units. Step 5
        // is 100,000 bytes, or 97.66 KB. Step 50 is 976.56 KB, still under 1024 KB. Step 100 is
        // 2,000,000 bytes, or 1.91 MB. "0.00 Bytes" covers a limit of zero.
        String[] shown = {"0.00 Bytes", "97.66 KB", "976.56 KB", "996.09 KB", "1.91 MB"};
        for (int i = 0; i < steps.length; i++) {
            size.setProgress(steps[i]);
            // The expected text keeps the double space exactly as the screen renders it.
            assertEquals("Hide files smaller then  " + shown[i], text(home, R.id.txtsongsizevalue));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs every task already posted to the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home opened with a song from a file manager, so the player (and its equalizer) runs. */
    private Home playing() {
        // An ACTION_VIEW intent for a file URI, the way a file manager opens a song.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(music, "Rock/Highway.wav")));
        Home home = Robolectric.buildActivity(Home.class, open).setup().get();
        idle();
        assertNotNull(MediaController.mEqualizer);
        return home;
    }

    /** Drawer 2 starts the equalizer; the host's equalizer spans -15..15 dB, as a device's does. */
    private static EquilizerActivity openEqualizer(Home home) {
        // Equalizer parameter 1 is the level range, two shorts in millibels. It is written in
        // native byte order and must be set before the equalizer screen is built, since that
        // screen reads the range as it sets up.
        ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        range.putShort((short) -1500).putShort((short) 1500);
        MediaController.mEqualizer.setParameter(1, range.array());
        drawer(home, 2);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EquilizerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EquilizerActivity.class, started).setup().get();
    }

    private static void preset(EquilizerActivity eq, int position) {
        ((AdapterView) eq.findViewById(R.id.gridView1)).performItemClick(null, position, position);
    }

    private static SeekBar bar(EquilizerActivity eq, int band) {
        // The band bars are looked up inside R.id.sandip because their ids are the band indices
        // (0, 1, …). A search from the root could match another view with the same small id.
        return (SeekBar) eq.findViewById(R.id.sandip).findViewById(band);
    }

    /** Lays the window out and taps the drawer row; Home swaps the screen 250 ms later. */
    private static void drawer(Home home, int position) {
        layout(home);
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recyclerViewDrawer);
        // findViewHolderForAdapterPosition gives null until the RecyclerView has been laid out,
        // hence the layout() call first.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 300 ms of looper time covers Home's 250 ms delay before the new screen appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The swapped-in screen is laid out too, so the tests can find and click its views.
        layout(home);
    }

    private static void layout(android.app.Activity activity) {
        View window = activity.getWindow().getDecorView();
        // A fixed 1080 × 1920 window gives every test the same row positions and visible items.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }

    /** A finger's tap: down and up inside the view. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // (2, 2) lies inside the view's top-left corner; the up event follows 50 ms after the
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        idle();
    }

    private static View dialogView(Home home) {
        // The tab-order dialog is also found under this tag, so one lookup serves both the colour
        // chooser and tab order.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_color_chooser")).getView();
    }

    /** In the colour chooser: taps theme n's swatch, then Save. */
    private static void chooseTheme(Home home, int n) {
        View dialog = dialogView(home);
        ((AdapterView) dialog.findViewById(R.id.gridThemeColors)).performItemClick(null, n - 1, n - 1);
        dialog.findViewById(R.id.btnThemeSave).performClick();
        idle();
    }

    /** home finished and started Home again: the new Home, created from that intent. */
    private static Home restarted(Home home) {
        assertTrue(home.isFinishing());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), again.getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, again).setup().get();
    }

    private static int primaryColor(Home home) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a colour attribute resolves to its ARGB int in data, which can be
        // compared with ContextCompat.getColor.
        home.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
