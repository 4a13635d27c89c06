/*
 * An activity that hosts the content fragments, a navigation drawer and a sliding now-playing
 * panel, all driven by the shared MediaController singleton. onCreate applies the stored theme,
 * builds the toolbar, drawer and panel, plays a file passed in the launch intent, and installs a
 * callback that loads, filters and queues a folder's songs when the controller asks for the next
 * folder. onResume checks storage permissions and only then subscribes to player events and starts
 * shake detection; onPause undoes both. Player events come back through didReceivedNotification
 * into updateTitle and updateProgress, while button clicks call the controller directly.
 */
package com.pelnotra.audioplayer.mp3;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pelnotra.audioplayer.mp3.accelerometersensor.ShakeEventListener;
import com.pelnotra.audioplayer.mp3.adapter.DrawerAdapter;
import com.pelnotra.audioplayer.mp3.fragments.FragmentAllFolders;
import com.pelnotra.audioplayer.mp3.fragments.FragmentFevorite;
import com.pelnotra.audioplayer.mp3.fragments.FragmentQueue;
import com.pelnotra.audioplayer.mp3.fragments.FragmentSettings;
import com.pelnotra.audioplayer.mp3.fragments.FtagmentSongByFolder;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.manager.NotificationManagerNew;
import com.pelnotra.audioplayer.mp3.manager.processTimerReceiver;
import com.pelnotra.audioplayer.mp3.models.DrawerItem;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.ItemClickSupport;
import com.pelnotra.audioplayer.mp3.slidinguppanelhelper.SlidingUpPanelLayout;
import com.pelnotra.audioplayer.mp3.slidinguppanelhelper.SlidingUpPanelLayout.PanelState;
import com.pelnotra.audioplayer.mp3.uicomponent.CircleImageView;
import com.pelnotra.audioplayer.mp3.uicomponent.PlayPauseView;
import com.pelnotra.audioplayer.mp3.uicomponent.Slider;
import com.pelnotra.audioplayer.mp3.utility.AppAdvertisement;
import com.pelnotra.audioplayer.mp3.utility.ColorChooserDialog;
import com.pelnotra.audioplayer.mp3.utility.LogWriter;
import com.pelnotra.audioplayer.mp3.utility.SystemBarTintManager;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for the panel buttons that register this activity, as the progress
 * slider's listener and as an observer of player events from NotificationManagerNew, so user input
 * and player feedback for the panel meet in this one class.
 */
public class Home extends AppCompatActivity implements View.OnClickListener, Slider.OnValueChangedListener, NotificationManagerNew.NotificationCenterDelegate {

    private static final String TAG = "ActivityHome";
    private static final int SAVE_REQUEST_CODE = 22;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Fades a loaded image in only the first time its URI is shown; the list behind it is static,
     * so that memory outlasts any one activity instance.
     */
    private ImageLoadingListener animateFirstListener = new Home.AnimateFirstDisplayListener();
    /**
     * Mirrors whether the sliding panel is expanded; the panel listener writes it, and back
     * handling, the drawer and the queue button read it. Being static, it is shared by every
     * instance of this activity.
     */
    public static boolean isExpand = false;
    private Context context;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FrameLayout statusBar;
    private Toolbar toolbar;
    private int theme;
    private SharedPreferences sharedPreferences;
    private RecyclerViewHeader recyclerHeader;
    private RecyclerView recyclerViewDrawer;

    private AdView adView;

    private final static int REQUEST_EQ = 0;
    /**
     * Static, so it is shared across instances; initiSlidingUpPanel and onRestart both point it at
     * this activity's panel view.
     */
    public static SlidingUpPanelLayout mLayout;
    private RelativeLayout slidepanelchildtwo_topviewone, slidepanelchildtwo_topviewtwo;
    private CircleImageView img_bottom_slideone, img_bottom_slidetwo;
    private TextView txt_playesongname, txt_songartistname, txt_timeprogress, txt_timetotal;
    private TextView txt_playesongname_slidetoptwo, txt_songartistname_slidetoptwo;

    private ImageView imgbtn_backward, imgbtn_forward, imgbtn_suffel, img_Favorite;
    private ImageView bottombar_eqilizer;
    private PlayPauseView btn_playpause;
    private Slider audio_progress;
    private PlayPauseView btn_playpausePanel;
    private ImageView btn_next_song_main;
    private ImageView songAlbumbg, image_songAlbumbg_mid_blure;
    /**
     * Replaced on each loadSongsDetails call; holding it in a field keeps the current cover
     * request's target reachable.
     */
    private Target coverTarget;
    /**
     * Folder last handed to the next-folder callback; onResume reopens its song list when a
     * refresh had to be deferred.
     */
    private FolderDetail playingFolder;

    /**
     * Tag returned by MediaController in addObserver; the observers themselves are registered by
     * event id, not by this tag.
     */
    private int TAG_Observer;
    /**
     * While true, updateProgress leaves the slider value alone, though the elapsed time text keeps
     * updating.
     */
    private boolean isDragingStart = false;
    /**
     * True from a permission-granted onResume until the next onPause; the next-folder callback
     * checks it before committing a fragment transaction.
     */
    private boolean active = false;
    /**
     * Set when a new folder was loaded while the activity was not active; onResume clears it and
     * shows that folder's song list.
     */
    private boolean isScreenRefresh = false;
    int prog = 0;
    /**
     * Both colour fields receive the theme's colorAccent in initiSlidingUpPanel.
     */
    int colourPanel = 0;
    int coloraccent = 0;
    /**
     * Armed by a first back press and cleared 2000 ms later; a second press while it is armed
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    ToastMessage toastMessage;
    private ShakeEventListener mSensorListener;
    private SensorManager mSensorManager;
    Typeface titleTypeface;

    private ImageView imgbtn_toggle;
    /**
     * Minutes picked in the sleep timer dialog, 1 to 60, or 0 when nothing was dragged or the
     * timer was switched off; the Ok button schedules only when it is above 0.
     */
    double changedValue = 0;
    /**
     * Four parallel arrays read at the same index, selectedAPP, supply the drawer header's title,
     * store package, subtitle and icon; entry 0 carries the same package name as this class's
     * package.
     */
    private String[] adsAppName = new String[]{"Music Player", "Document Manager (Ad)", "PDF Reader (Ad)", "Duplicate File Fixer (Ad)"};
    private String[] adsAppURL = new String[]{"com.pelnotra.audioplayer.mp3", "com.document.manager.filescanner", "com.avp.filereader.pdfreader.pdfviewer", "duplicatefilefinder.dublicatefilefixer"};
    private String[] adsExtraMesage = new String[]{"(V 6.0)", "Download Now", "Download Now", "Download Now"};
    private int[] adsImage = new int[]{R.mipmap.ic_launcher, R.drawable.ic_document_manager, R.drawable.ic_pdf, R.drawable.ic_fixer};
    private ImageView imgAdsIcon;
    /**
     * Random index from onCreate; entry 0 leaves the header text static, with no blinking and no
     * click handling.
     */
    private int selectedAPP = 0;

    /**
     * theme() runs after context is set, because it uses context, and before super.onCreate and
     * setContentView, so whatever it configures is in place before the layout is inflated.
     * toolbarStatusBar must precede navigationDrawer, which passes the toolbar to the drawer
     * toggle, and initiSlidingUpPanel must precede getIntentData, which writes to panel views and
     * expands the panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.context = Home.this;
        theme();

        // With four header entries nextInt returns 0 to 3; the pick has to happen before
        // navigationDrawer reads selectedAPP.
        Random r = new Random();
        int adIndex = r.nextInt(adsAppName.length);
        selectedAPP = adIndex;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        toolbarStatusBar();
        navigationDrawer();
        initiSlidingUpPanel();
        loadImageLoaderOption();

        getIntentData();

        MusicPreferance.setIntPreferences(Home.this, 1);


        AppAdvertisement adImplement = AppAdvertisement.getInstance(this);
        TextView txtAds = (TextView) findViewById(R.id.txtMessageAds);
        FrameLayout ad_view_container = (FrameLayout) findViewById(R.id.ad_view_container);
        // The lifecycle methods below forward resume, pause and destroy to this banner whenever it
        // is non-null.
        adView = adImplement.AdaptivebannerAds(txtAds, ad_view_container);


        // Installs the handler MediaController calls when it moves on to another folder; an
        // exception while installing it is caught and ignored, so onCreate still continues.
        try {

            MediaController mediacontroller = MediaController.getInstance();
            mediacontroller.setPhonemediacontrolinterface(new MediaController.NextFolderTriggerInterface() {
                @Override
                public void triggerNextSongs(final FolderDetail folderDetail) {

                    // A null folder is ignored, leaving the current playlist and screen as they
                    // are.
                    if (folderDetail == null)
                        return;

                    playingFolder = folderDetail;

                    PhoneMediaControl instance = PhoneMediaControl.getInstance();
                    // The completion listener is set through a static setter before loadMusicList
                    // is called, so it is already in place when the load reports back.
                    PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                        @Override
                        public void loadSongsComplete(ArrayList<SongDetail> songsList) {

                            ArrayList<SongDetail> newList = new ArrayList<SongDetail>();

                            // A null list ends the callback without touching the playlist, the
                            // shared folder fields or the screen.
                            if (songsList == null)
                                return;

                            // Keeps songs whose parent directory equals the folder path and whose
                            // extension is allowed; the FolderMusic list also needs a duration
                            // above MusicPreferance.duration, MiniTracks one below it. With a
                            // threshold of 60, a 200 second song passes FolderMusic, a 30 second
                            // one passes MiniTracks, and one of exactly 60 passes neither. A
                            // duration that is not an integer string makes parseInt throw.
                            for (int a = 0; a < songsList.size(); a++) {
                                SongDetail songDetail = songsList.get(a);
                                File file = new File(songDetail.getPath());
                                String pathNew = file.getParent();
                                Boolean isAdd = false;
                                if (MusicPreferance.activeSongsListName == "FolderMusic") {

                                    isAdd = pathNew.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(songDetail.getExtension()) && MusicPreferance.duration < Integer.parseInt(songDetail.getDuration());
                                }
                                if (MusicPreferance.activeSongsListName == "MiniTracks") {
                                    isAdd = pathNew.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(songDetail.getExtension())
                                            && MusicPreferance.duration > Integer.parseInt(songDetail.getDuration());
                                }

                                if (isAdd)
                                    newList.add(songDetail);
                            }


                            // The folder becomes the playing folder before the queue is rebuilt.
                            // The shuffled playlist is cleared and refilled from the controller's
                            // all-songs shuffle list when the shuffle state is 2, otherwise from
                            // the filtered folder songs.
                            MusicPreferance.playingFolderDetail = folderDetail;
                            MusicPreferance.activeFolderName = folderDetail.getTitle();
                            MusicPreferance.shuffledPlaylist.clear();
                            if (MusicPreferance.getShuffelState(context) == 2) {
                                MediaController mediaController = MediaController.getInstance();
                                mediaController.shuffleList(mediaController.getAllSuffleList());
                            } else {
                                MediaController mediaController = MediaController.getInstance();
                                mediaController.shuffleList(newList);
                            }

                            // A folder with no song left by the filters ends the queue: the song
                            // that has just ended stays, paused.
                            SongDetail playSongDetail = newList.isEmpty() ? null : newList.get(0);

                            // The first filtered song is shown in the panel. If it is already
                            // playing and not paused it is paused rather than restarted; otherwise
                            // the filtered list becomes the controller's playlist starting at that
                            // song, loaded as a by-folder list tagged with the folder path.
                            if (playSongDetail != null) {
                                loadSongsDetails(playSongDetail);
                                if (MediaController.getInstance().isPlayingAudio(playSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                                    MediaController.getInstance().pauseAudio(playSongDetail);
                                } else {
                                    MediaController.getInstance().setPlaylist(newList, playSongDetail, PhoneMediaControl.SonLoadFor.SongSByFolder.ordinal(), -1, "" + folderDetail.getPath());
                                }
                            } else {
                                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                            }

                            // The song list is swapped in only while the activity is active;
                            // otherwise isScreenRefresh hands the job to onResume, which reads
                            // playingFolder.
                            if (active == true) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, folderDetail, Home.this)).commit();
                            } else {
                                isScreenRefresh = true;
                            }

                        }
                    });

                    // Starts loading the folder's songs; filtering and queueing happen in
                    // loadSongsComplete above.
                    instance.loadMusicList(Home.this, -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folderDetail.getPath());

                }
            });


        } catch (Exception e) {

        }

        // A launch from search carries isSearchData: the passed folder's song list is shown with
        // the passed song, or null when that extra is absent, and activeLastScreen records search
        // as the origin. Without the extra, position 0, the folder list, is shown.
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("isSearchData")) {
            FolderDetail folderDetail = (FolderDetail) getIntent().getSerializableExtra("folderDetail");
            SongDetail songDetail;
            if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("songDetail")) {
                songDetail = (SongDetail) getIntent().getSerializableExtra("songDetail");
            } else {
                songDetail = null;
            }

            MusicPreferance.activeLastScreen = "Search";
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(songDetail, folderDetail, this)).commit();
        } else {
            setFragment(0);
        }

        // Only the shake listener is created here; it is registered in onResume once permissions
        // are granted and unregistered in onPause.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        mSensorListener = new ShakeEventListener();
        mSensorListener.setOnShakeListener(new shake());
    }


    /**
     * The storage permission check runs on every resume. Only when both permissions are granted
     * does the screen subscribe to player events, restore the last song, mark itself active, apply
     * a deferred folder refresh and start the accelerometer; if any is refused, none of that
     * happens and active stays false. onSameThread delivers the callbacks on the calling thread.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            toolbar.setTitle(getResources().getString(R.string.app_name));
                            addObserver();
                            loadAlreadyPlayng();

                            active = true;

                            if (isScreenRefresh) {
                                isScreenRefresh = false;
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, playingFolder, Home.this)).commit();
                            }

                            mSensorManager.registerListener(mSensorListener,
                                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                    SensorManager.SENSOR_DELAY_UI);
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions,
                            final PermissionToken token) {

                        // A one-button dialog explains the request; pressing OK lets Dexter
                        // continue the permission request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setTitle("Permission Denied");
                        builder.setMessage("Permission is required to access this app. please allow it");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                token.continuePermissionRequest();
                            }
                        });
                        builder.show();
                    }
                })
                .onSameThread()
                .check();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes what a granted onResume set up: observers are removed and the sensor is unregistered,
     * and active turns false so a folder change arriving now is deferred to the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        removeObserver();
        mSensorManager.unregisterListener(mSensorListener);
        active = false;

        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * The player is torn down only when it is paused, so a song that is still playing continues
     * after this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        removeObserver();

        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().cleanupPlayer(context, true, true);
        }
        active = false;

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

    /**
     * The drawer adapter is refreshed first. Back then closes an open drawer, else collapses an
     * expanded panel, else applies the double press rule: the first press vibrates for 10 ms and
     * arms the flag, and only a second press within 2000 ms reaches super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

        if (MusicPreferance.adapterDrawer != null) {
            MusicPreferance.adapterDrawer.notifyDataSetChanged();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (isExpand) {
            mLayout.setPanelState(PanelState.COLLAPSED);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(10);
            this.doubleBackToExitPressedOnce = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Transport buttons act only when the controller has a current song; shuffle and repeat work
     * without one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_suffel:
                // The view's selected state is the shuffle flag: it is flipped, copied to the
                // controller and to preferences, and the stored playlist is passed to shuffleList
                // so the order follows the new mode.
                v.setSelected(!v.isSelected());

                MediaController.getInstance().shuffleMusic = v.isSelected();
                MusicPreferance.setShuffel(context, v.isSelected());

                MediaController mediaController = MediaController.getInstance();
                mediaController.shuffleList(MusicPreferance.playlist);
                MYPlayerUtility.changeColorSet(context, (ImageView) v, v.isSelected());
                break;

            case R.id.btn_toggle:
                // Repeat is stored as 1 when selected and 0 otherwise, in the controller and in
                // preferences alike.
                v.setSelected(!v.isSelected());
                MediaController.getInstance().repeatMode = v.isSelected() ? 1 : 0;
                MusicPreferance.setRepeat(context, v.isSelected() ? 1 : 0);
                MYPlayerUtility.changeColorSet(context, (ImageView) v, v.isSelected());
                break;

            case R.id.btn_backward:
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().playPreviousSong();
                }
                break;

            case R.id.btn_play:
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    PlayPauseEvent(v);
                }
                break;

            case R.id.btn_forward:
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().playNextSong();
                }
                break;

            // The collapsed panel's next button does the same as the expanded panel's forward
            // button.
            case R.id.btn_next_song_main: {
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().playNextSong();
                }
            }
            break;

            case R.id.bottombar_play: {
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    PlayPauseEvent(v);
                }
            }
            break;

            case R.id.bottombar_img_Favorite: {
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    // The stored value is computed from the selection before it flips: a selected
                    // heart stores 0 and an unselected one stores 1. Afterwards the heart, the
                    // large like icon and their animations follow the new state.
                    MediaController.getInstance().storeFavoritePlay(context, MediaController.getInstance().getPlayingSongDetail(), v.isSelected() ? 0 : 1);

                    v.setSelected(!v.isSelected());
                    MYPlayerUtility.animateHeartButton(v);
                    findViewById(R.id.ivLike).setSelected(v.isSelected());
                    MYPlayerUtility.animatePhotoLike(findViewById(R.id.vBgLike), findViewById(R.id.ivLike));
                }
            }
            break;
        }
    }

    /**
     * A file URI with a non-empty path stops the current player, builds the playlist from that
     * path, redraws the panel, plays the song stored as playingSongDetail and expands the panel.
     * http and content URIs are only logged. Any exception, such as from a URI without a scheme,
     * is printed and ignored.
     */
    private void getIntentData() {
        try {
            Uri data = this.getIntent().getData();
            if (data != null) {
                if (data.getScheme().equalsIgnoreCase("file")) {
                    String path = data.getPath();
                    if (!TextUtils.isEmpty(path)) {

                        MediaController.getInstance().cleanupPlayer(context, true, true);
                        MusicPreferance.getPlaylist(this.context, path);
                        updateTitle(false);
                        MediaController.getInstance().playAudio(MusicPreferance.playingSongDetail);
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }
                if (data.getScheme().equalsIgnoreCase("http")) {
                    LogWriter.info(TAG, data.getPath().toString());
                }
                if (data.getScheme().equalsIgnoreCase("content")) {
                    LogWriter.info(TAG, data.getPath().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Installs the toolbar as the action bar, which getSupportActionBar in navigationDrawer relies
     * on.
     */
    public void toolbarStatusBar() {

        statusBar = (FrameLayout) findViewById(R.id.statusBar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Builds the drawer: header text and icon from the selected entry, a width derived from screen
     * size and orientation, the toggle tied to the toolbar, and a list whose item positions are
     * the ones setFragment handles.
     */
    public void navigationDrawer() {
        // Setup drawer view
        TextView textView = (TextView) findViewById(R.id.txtappname);
        TextView txtversion = (TextView) findViewById(R.id.tvversion);
        imgAdsIcon = (ImageView) findViewById(R.id.imgAdsIcon);

        titleTypeface = Typeface.createFromAsset(getAssets(), "font/BebasNeue-Regular.otf");
        textView.setTypeface(titleTypeface);

        textView.setText(adsAppName[selectedAPP]);
        txtversion.setText(adsExtraMesage[selectedAPP]);
        imgAdsIcon.setImageResource(adsImage[selectedAPP]);

        // Fades the subtitle from transparent to opaque and back without end, started only for
        // header entries other than 0.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        if (selectedAPP != 0) {
            txtversion.startAnimation(anim);

            // Both header texts open the store page for the entry's package: the market scheme is
            // tried first and, when no app handles it, the store's web page opens instead.
            txtversion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packagename = adsAppURL[selectedAPP];

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                    }
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packagename = adsAppURL[selectedAPP];

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                    }
                }
            });

        }

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        View frm = findViewById(R.id.scrimInsetsFrameLayout);
        ViewGroup.LayoutParams parms = frm.getLayoutParams();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Portrait: the screen width minus seven steps of eight times the rounded density. At 1080
        // px and density 2.75, the rounding gives 3, a step is 24, and the drawer becomes 1080 -
        // 168 = 912 px wide.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = metrics.widthPixels;
            float scaleFactor = metrics.density;
            int density = Math.round(scaleFactor) * 8;
            parms.width = width - (7 * density);
        }
        // Landscape: half the width plus 20 times the rounded density. At 1920 px and density 2.75
        // this is 1920 + 60 - 960 = 1020 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = metrics.widthPixels;
            float scaleFactor = metrics.density;
            int density = Math.round(scaleFactor) * 20;

            parms.width = width + density - (width / 2);
        }

        // As the drawer listener, the toggle keeps the toolbar's drawer icon in step with the
        // drawer; syncState matches it to the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle.syncState();

        TypedValue statusBarTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, statusBarTypedValue, true);
        int statusBarColor = statusBarTypedValue.data;

        mDrawerLayout.setStatusBarBackgroundColor(statusBarColor);


        TypedValue drawerTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, drawerTypedValue, true);
        int drawerColor = drawerTypedValue.data;

        recyclerViewDrawer = (RecyclerView) findViewById(R.id.recyclerViewDrawer);
        recyclerViewDrawer.setHasFixedSize(true);
        recyclerViewDrawer.setLayoutManager(new LinearLayoutManager(this));

        recyclerHeader = (RecyclerViewHeader) findViewById(R.id.header);
        recyclerHeader.attachTo(recyclerViewDrawer);

        final ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
        String[] drawerArrays = getResources().getStringArray(R.array.drawer);

        // Icons are read by index, so R.array.drawerIcons needs at least as many entries as
        // R.array.drawer; the TypedArray is recycled once its drawables are taken.
        TypedArray drawerImages = getResources().obtainTypedArray(R.array.drawerIcons);

        for (int i = 0; i < drawerArrays.length; i++) {
            drawerItems.add(new DrawerItem(drawerArrays[i], drawerImages.getDrawable(i)));
        }

        drawerImages.recycle();

        // The adapter is kept in MusicPreferance, which lets onBackPressed and the click handler
        // below refresh it.
        MusicPreferance.adapterDrawer = new DrawerAdapter(drawerItems, context, drawerColor);
        recyclerViewDrawer.setAdapter(MusicPreferance.adapterDrawer);

        ItemClickSupport.addTo(recyclerViewDrawer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, final int position, long id) {
                // closeDrawers runs immediately and the fragment change is posted 250 ms later;
                // after the change an expanded panel collapses and the drawer list is refreshed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        setFragment(position);
                        if (isExpand) {
                            mLayout.setPanelState(PanelState.COLLAPSED);
                        }
                        MusicPreferance.adapterDrawer.notifyDataSetChanged();

                    }
                }, 250);

                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * Binds the now-playing panel: views, accent colours, click listeners, repeat and shuffle
     * restored from preferences, the slide listener that swaps the two header rows, and the queue
     * button.
     */
    private void initiSlidingUpPanel() {

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        songAlbumbg = (ImageView) findViewById(R.id.image_songAlbumbg_mid);
        image_songAlbumbg_mid_blure = (ImageView) findViewById(R.id.image_songAlbumbg_mid_blure);
        img_bottom_slideone = (CircleImageView) findViewById(R.id.img_bottom_slideone);
        img_bottom_slidetwo = (CircleImageView) findViewById(R.id.img_bottom_slidetwo);
        bottombar_eqilizer = (ImageView) findViewById(R.id.bottombar_eqilizer);
        txt_timeprogress = (TextView) findViewById(R.id.slidepanel_time_progress);
        txt_timetotal = (TextView) findViewById(R.id.slidepanel_time_total);
        imgbtn_backward = (ImageView) findViewById(R.id.btn_backward);
        imgbtn_forward = (ImageView) findViewById(R.id.btn_forward);
        imgbtn_toggle = (ImageView) findViewById(R.id.btn_toggle);
        imgbtn_suffel = (ImageView) findViewById(R.id.btn_suffel);
        btn_playpause = (PlayPauseView) findViewById(R.id.btn_play);
        audio_progress = (Slider) findViewById(R.id.audio_progress_control);
        btn_next_song_main = (ImageView) findViewById(R.id.btn_next_song_main);

        bottombar_eqilizer.setColorFilter(Color.WHITE);

        // setImageAlpha exists from API 16, so older releases fall back to setAlpha; both give
        // full opacity.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            bottombar_eqilizer.setImageAlpha(255);
        } else {
            bottombar_eqilizer.setAlpha(255);
        }

        btn_playpausePanel = (PlayPauseView) findViewById(R.id.bottombar_play);
        img_Favorite = (ImageView) findViewById(R.id.bottombar_img_Favorite);


        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int color = typedValue.data;

        coloraccent = color;
        colourPanel = color;
        audio_progress.setBackgroundColor(color);
        audio_progress.setValue(0);

        img_Favorite.setColorFilter(Color.WHITE);
        if (android.os.Build.VERSION.SDK_INT > 15) {
            img_Favorite.setImageAlpha(255);
        } else {
            img_Favorite.setAlpha(255);
        }

        audio_progress.setOnValueChangedListener(this);
        imgbtn_backward.setOnClickListener(this);
        imgbtn_forward.setOnClickListener(this);
        imgbtn_toggle.setOnClickListener(this);
        imgbtn_suffel.setOnClickListener(this);
        img_Favorite.setOnClickListener(this);
        btn_next_song_main.setOnClickListener(this);
        // Both play/pause buttons start in the paused look; updateTitle switches them once the
        // player state is known.
        btn_playpausePanel.Pause();
        btn_playpause.Pause();

        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        txt_playesongname_slidetoptwo = (TextView) findViewById(R.id.txt_playesongname_slidetoptwo);
        txt_songartistname_slidetoptwo = (TextView) findViewById(R.id.txt_songartistname_slidetoptwo);
        slidepanelchildtwo_topviewone = (RelativeLayout) findViewById(R.id.slidepanelchildtwo_topviewone);
        slidepanelchildtwo_topviewtwo = (RelativeLayout) findViewById(R.id.slidepanelchildtwo_topviewtwo);

        // Row one is the collapsed header and row two the expanded one; tapping row one expands
        // the panel and tapping row two collapses it.
        slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
        slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
        toastMessage = new ToastMessage(this);

        slidepanelchildtwo_topviewone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(PanelState.EXPANDED);
            }
        });

        slidepanelchildtwo_topviewtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(PanelState.COLLAPSED);
            }
        });

        PlayPauseView bottombarplay = (PlayPauseView) findViewById(R.id.bottombar_play);
        bottombarplay.setOnClickListener(this);
        PlayPauseView buttomplay = (PlayPauseView) findViewById(R.id.btn_play);
        buttomplay.setOnClickListener(this);

        // Repeat and shuffle are read back from preferences so buttons and controller agree after
        // a restart; shuffle state 2 reshuffles the controller's all-songs list, any other state
        // the stored playlist.
        imgbtn_toggle.setSelected(MusicPreferance.getRepeat(context) == 1 ? true : false);

        MediaController.getInstance().repeatMode = imgbtn_toggle.isSelected() ? 1 : 0;
        MYPlayerUtility.changeColorSet(context, imgbtn_toggle, imgbtn_toggle.isSelected());

        imgbtn_suffel.setSelected(MusicPreferance.getShuffel(context));

        MediaController.getInstance().shuffleMusic = imgbtn_suffel.isSelected();
        MYPlayerUtility.changeColorSet(context, imgbtn_suffel, imgbtn_suffel.isSelected());
        if (MusicPreferance.getShuffelState(context) == 2) {
            MediaController mediaController = MediaController.getInstance();
            mediaController.shuffleList(MediaController.getInstance().getAllSuffleList());
        } else {
            MediaController mediaController = MediaController.getInstance();
            mediaController.shuffleList(MusicPreferance.playlist);
        }


        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                Log.i(TAG, "onPanelSlide, offset " + slideOffset);


                // Only the ends swap the header rows: offset 0 shows the collapsed row, and any
                // offset outside the open range (0, 1), such as 1, shows the expanded one.
                // Intermediate offsets like 0.4 change nothing.
                if (slideOffset == 0.0) {
                    isExpand = false;
                    slidepanelchildtwo_topviewone.setVisibility(View.VISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.INVISIBLE);
                } else if (!(slideOffset > 0 && slideOffset < 1)) {
                    isExpand = true;
                    slidepanelchildtwo_topviewone.setVisibility(View.INVISIBLE);
                    slidepanelchildtwo_topviewtwo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                isExpand = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
                isExpand = false;
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
            }
        });

        // The queue dialog opens only while the panel is expanded; the onBackPressed call after it
        // then collapses the panel, unless the drawer is open.
        bottombar_eqilizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand) {
                    FragmentManager manager = getSupportFragmentManager();


                    FragmentQueue dialog = new FragmentQueue();
                    dialog.setOnItemChoose(new FragmentQueue.OnItemChoose() {
                        @Override
                        public void onClick(int position) {

                        }

                        @Override
                        public void onSaveChange() {

                        }
                    });
                    dialog.show(manager, "fragment_color_chooser");

                    onBackPressed();
                }
            }
        });
    }

    /**
     * Positions 0, 1 and 5 replace the fragment with the folder list, favourites or settings and
     * save the position under FRAGMENT. Position 2 opens the equalizer, 3 the colour chooser, 4
     * the sleep timer, 6 a feedback email, 7 a share chooser, 8 a rating dialog, 9 a web page and
     * 10 a song list; any other position does nothing.
     */
    public void setFragment(int position) {
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction fragment = ft.beginTransaction();
        switch (position) {
            case 0:
                sharedPreferences.edit().putInt("FRAGMENT", position).apply();
                fragment.replace(R.id.fragment, new FragmentAllFolders());
                fragment.commit();
                break;
            case 1:
                MusicPreferance.activeLastScreen = "Favourite";
                sharedPreferences.edit().putInt("FRAGMENT", position).apply();
                fragment.replace(R.id.fragment, new FragmentFevorite());
                fragment.commit();
                toolbar.setTitle("My Favorite");
                break;
            case 2:
                startActivity(new Intent(Home.this, EquilizerActivity.class));
                break;
            case 3:
                // Each colour pick is saved as the THEME value at once; saving restarts this
                // activity without a transition, so onCreate applies the new theme.
                ColorChooserDialog dialog = new ColorChooserDialog();
                dialog.setOnItemChoose(new ColorChooserDialog.OnItemChoose() {
                    @Override
                    public void onClick(int position) {
                        setThemeFragment(position);
                    }

                    @Override
                    public void onSaveChange() {
                        startActivity(new Intent(context, Home.class));
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                dialog.show(ft, "fragment_color_chooser");
                break;
            case 4: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Set Sleep Timer Ratio");
                builder.setMessage("Seek value between 1 min to 60 min.");

                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                final TextView text = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                lp.setMargins(20, 0, 0, 0);
                text.setLayoutParams(lp);
                text.setPadding(20, 20, 20, 20);

                final ToggleButton tgb = new ToggleButton(this);
                tgb.setLayoutParams(lp);
                tgb.setPadding(20, 20, 20, 20);

                final SeekBar seek = new SeekBar(this);

                int seekMax = 100;

                seek.setMax(seekMax);

                linearLayout.addView(seek);
                linearLayout.addView(text);
                linearLayout.addView(tgb);
                builder.setView(linearLayout);

                // Turns the saved minutes back into a seek position: 30 minutes gives (29 * 100) /
                // 59.0 = 49.15, cast to 49. A stored -1 gives -3 and 0 gives -1, and any negative
                // position shows the timer as off.
                final int savedMinutes = MusicPreferance.getTimerPosition(context);
                double maxRatio = 59;// 60 min
                int pos1 = savedMinutes - 1;
                int seekPosition = (int) ((pos1 * 100) / maxRatio);
                seek.setProgress(seekPosition);


                if (seekPosition < 0) {
                    tgb.setChecked(false);
                    tgb.setText("Timer Off");
                } else {
                    tgb.setChecked(true);
                    tgb.setText("Timer On");
                }

                tgb.setTextOff("Timer Off");
                tgb.setTextOn("Timer On");
                // Switching off stores -1, clears the picked minutes, disables the seek bar and
                // cancels the alarm; the PendingIntent uses the same receiver class and request
                // code as the one the Ok button sets, so it matches that alarm. Switching on only
                // re-enables the seek bar.
                tgb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (!tgb.isChecked()) {

                            MusicPreferance.saveTimerPosition(context, -1);
                            changedValue = 0;
                            seek.setEnabled(false);

                            Intent intent = new Intent(context, processTimerReceiver.class);

                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 234324243, intent, 0);

                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);

                            MusicPreferance.saveTimerPosition(context, -1);
                        } else {
                            seek.setEnabled(true);
                        }
                    }
                });

                // An initially off toggle also rewrites the stored value to -1 and locks the seek
                // bar until the toggle is turned on.
                if (!tgb.isChecked()) {

                    MusicPreferance.saveTimerPosition(context, -1);
                    changedValue = 0;
                    seek.setEnabled(false);
                } else {
                    seek.setEnabled(true);
                }

                // A stored value of 0 or less is shown as 0 minutes.
                if (savedMinutes <= 0) {
                    text.setText("Sleep timer is: " + 0 + " min.");
                }else{
                    text.setText("Sleep timer is: " + (savedMinutes) + " min.");
                }

                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags change the value, so the earlier setProgress leaves
                        // changedValue at 0. The division is integer, done before the store into
                        // the double: progress 50 gives 2950 / 100 = 29, plus 1 makes 30 minutes;
                        // progress 0 gives 1 and 100 gives 60.
                        if (fromUser) {
                            // maps the 0..100 seek range to 1..60 minutes
                            changedValue = progress * 59 / 100;
                            changedValue = changedValue + 1;

                            String progressInEng = String.format("%.0f", changedValue);
                            text.setText("Sleep timer is: " + progressInEng +" min");
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                });

                // Ok schedules only when a value was dragged: the alarm fires changedValue minutes
                // later by wall-clock time and wakes the device, so 30 minutes adds 1,800,000 ms.
                // A matching PendingIntent replaces any earlier alarm. The minutes are saved so
                // the dialog reopens at that position, and changedValue is reset.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (changedValue > 0) {
                            Intent intent = new Intent(Home.this, processTimerReceiver.class);

                            PendingIntent pendingIntent = PendingIntent.getBroadcast(Home.this, 234324243, intent, 0);

                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((int) changedValue) * 60 * 1000, pendingIntent);

                            MusicPreferance.saveTimerPosition(context, (int) changedValue);

                            changedValue = 0;
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

                new AlertDialog.Builder(this)
                        .setTitle("Sleep Timer (Turn music off)");
                break;
            }
            case 5:
                sharedPreferences.edit().putInt("FRAGMENT", position).apply();
                fragment.replace(R.id.fragment, new FragmentSettings());
                fragment.commit();
                toolbar.setTitle("Settings");
                break;
            case 6:
                // Opens a mail app addressed to the feedback mailbox with a fixed subject; it
                // starts through context, which is this activity.
                Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@example.com", null));
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Music Player app");
                context.startActivity(sendEmail);

                break;
            case 7:
                // Shares one line of text with the store address for this app's package through
                // the system chooser.
                String shareBody = "Music Hearing Experience Redefined with Music Player app: " + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case 8:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater li = getLayoutInflater();
                View promptsView = li.inflate(R.layout.alert_label_editor, null);
                alertDialogBuilder.setView(promptsView);
                final RatingBar ratingBar = (RatingBar) promptsView.findViewById(R.id.ratingBar);
                alertDialogBuilder
                        .setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The float rating is compared as text: each of 3.0, 3.5, 4.0, 4.5
                                // and 5.0 opens the store page for this package, and any other
                                // value, such as 2.5, opens the feedback email and dismisses the
                                // dialog.
                                String rating = String.valueOf(ratingBar.getRating());
                                if (rating.equals("3.0")) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);
                                } else if (rating.equals("3.5")) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);

                                } else if (rating.equals("4.0")) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);
                                } else if (rating.equals("4.5")) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);

                                } else if (rating.equals("5.0")) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(intent);
                                } else {
                                    Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "feedback@example.com", null));
                                    sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Music Player app");
                                    context.startActivity(sendEmail);
                                    dialog.dismiss();
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;

            case 9: {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/app_privacy/music_player.html"));
                startActivity(browserIntent);
            }
            break;

            case 10:
                // A newly constructed FolderDetail is passed rather than a real folder taken from
                // the list.
                FolderDetail folderDetaildata = new FolderDetail();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, folderDetaildata, this)).commit();
                break;

            default:
                break;
        }
    }

    /**
     * Loads the stored theme index, 6 when none has been saved, and passes it to MYPlayerUtility;
     * it also sets sharedPreferences, which setFragment and setThemeFragment need before their
     * first use.
     */
    public void theme() {

        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        theme = sharedPreferences.getInt("THEME", 6);
        MYPlayerUtility.settingTheme(context, theme);

    }


    /**
     * Restores the saved playlist; the panel is redrawn only when a last song was saved, and then
     * from the controller's current song.
     */
    private void loadAlreadyPlayng() {
        SongDetail savedPlaying = MusicPreferance.getLastSong(context);
        MusicPreferance.getPlaylist(context);

        if (savedPlaying != null) {
            updateTitle(false);
        }
    }

    /**
     * Subscribes to the five player events handled in didReceivedNotification; removeObserver
     * lists the same five ids, so onPause and onDestroy leave no subscription behind.
     */
    public void addObserver() {
        TAG_Observer = MediaController.getInstance().generateObserverTag();
        NotificationManagerNew.getInstance().addObserver(this, NotificationManagerNew.audioDidReset);
        NotificationManagerNew.getInstance().addObserver(this, NotificationManagerNew.audioPlayStateChanged);
        NotificationManagerNew.getInstance().addObserver(this, NotificationManagerNew.audioDidStarted);
        NotificationManagerNew.getInstance().addObserver(this, NotificationManagerNew.audioProgressDidChanged);
        NotificationManagerNew.getInstance().addObserver(this, NotificationManagerNew.newaudioloaded);
    }

    public void removeObserver() {
        NotificationManagerNew.getInstance().removeObserver(this, NotificationManagerNew.audioDidReset);
        NotificationManagerNew.getInstance().removeObserver(this, NotificationManagerNew.audioPlayStateChanged);
        NotificationManagerNew.getInstance().removeObserver(this, NotificationManagerNew.audioDidStarted);
        NotificationManagerNew.getInstance().removeObserver(this, NotificationManagerNew.audioProgressDidChanged);
        NotificationManagerNew.getInstance().removeObserver(this, NotificationManagerNew.newaudioloaded);
    }


    /**
     * The default art is set first so an old cover does not linger during the load; Picasso then
     * fetches the album art from the media store URI built from the song id, and on success the
     * same bitmap goes to all three image views.
     */
    public void loadSongsDetails(SongDetail playSongDetail) {

        String songCoverPath = "content://media/external/audio/media/" + playSongDetail.getId() + "/albumart";

        img_bottom_slidetwo.setImageResource(R.mipmap.bg_default_album_art);
        img_bottom_slideone.setImageResource(R.mipmap.bg_default_album_art);
        songAlbumbg.setImageResource(R.mipmap.bg_default_album_art);

        // Picasso holds its target weakly: the field coverTarget keeps it until the cover has loaded.
        Picasso.with(Home.this).load(songCoverPath)
                .placeholder(R.mipmap.bg_default_album_art)
                .error(R.mipmap.bg_default_album_art)
                .into(coverTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        img_bottom_slidetwo.setImageBitmap(bitmap);
                        img_bottom_slideone.setImageBitmap(bitmap);
                        songAlbumbg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

        txt_playesongname.setText(playSongDetail.getTitle());
        txt_songartistname.setText(playSongDetail.getArtist());
        txt_playesongname_slidetoptwo.setText(playSongDetail.getTitle());
        txt_songartistname_slidetoptwo.setText(playSongDetail.getArtist());

        // The duration string is split as seconds: 245 shows as 4:05, while 0 shows -:--. A string
        // that is not a number makes Long.valueOf throw.
        if (txt_timetotal != null) {
            Long totalSeconds = Long.valueOf(playSongDetail.getDuration());
            long seconds = totalSeconds % 60;
            long minutes = totalSeconds / 60;
            String timeTotal = totalSeconds != 0 ? String.format("%d:%02d", minutes, seconds) : "-:--";
            txt_timetotal.setText(timeTotal);
        }

        updateProgress(playSongDetail);
    }

    /**
     * Uses the weighted brightness 0.299 R + 0.587 G + 0.114 B on a 0 to 1 scale: pure red gives
     * darkness 1 - 0.299 = 0.701, dark, and a grey of 128 gives about 0.498, light.
     */
    public boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }

    /**
     * Start, play-state and reset events redraw the whole panel; only a reset passes a shutdown
     * flag, read from args[1], while the other two pass false. Progress events move only the
     * slider and elapsed time.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationManagerNew.audioDidStarted || id == NotificationManagerNew.audioPlayStateChanged || id == NotificationManagerNew.audioDidReset) {
            updateTitle(id == NotificationManagerNew.audioDidReset && (Boolean) args[1]);
        } else if (id == NotificationManagerNew.audioProgressDidChanged) {
            SongDetail songDetail = MediaController.getInstance().getPlayingSongDetail();

            updateProgress(songDetail);
        }
    }

    /**
     * args[0] must be the newly loaded SongDetail; the controller then sets the favourite heart
     * for it.
     */
    @Override
    public void newSongLoaded(Object... args) {
        SongDetail songDetail = (SongDetail) args[0];
        MediaController.getInstance().checkIsFavorite(context, songDetail, img_Favorite);
    }

    /**
     * A shutdown reset with no current song stops here. Otherwise the progress, the play/pause
     * look of both buttons, cover, titles and total time are all refreshed from the controller's
     * current song.
     */
    private void updateTitle(boolean shutdown) {
        SongDetail songDetail = MediaController.getInstance().getPlayingSongDetail();
        if (songDetail == null && shutdown) {

            return;
        }

        updateProgress(songDetail);

        if (MediaController.getInstance().isAudioPaused()) {
            btn_playpausePanel.Pause();
            btn_playpause.Pause();
        } else {
            btn_playpausePanel.Play();
            btn_playpause.Play();

        }

        SongDetail playSongDetail = MediaController.getInstance().getPlayingSongDetail();
        loadSongsDetails(playSongDetail);

        if (txt_timetotal != null) {
            Long totalSeconds = Long.valueOf(playSongDetail.getDuration());
            long seconds = totalSeconds % 60;
            long minutes = totalSeconds / 60;
            String timeTotal = totalSeconds != 0 ? String.format("%d:%02d", minutes, seconds) : "-:--";
            txt_timetotal.setText(timeTotal);
        }
    }

    /**
     * audioProgress is a fraction scaled to the slider's 0 to 100 range, so 0.42 gives 42;
     * audioProgressSec of 125 prints as 2:05.
     */
    private void updateProgress(SongDetail songDetail) {
        if (audio_progress != null) {

            if (!isDragingStart) {
                audio_progress.setValue((int) (songDetail.audioProgress * 100));
            }
            String timeProgress = String.format("%d:%02d", songDetail.audioProgressSec / 60, songDetail.audioProgressSec % 60);
            txt_timeprogress.setText(timeProgress);
        }
    }

    /**
     * Follows the controller's paused state, not the button's: a paused player resumes the current
     * song, otherwise the song is paused. Only the pressed view changes its icon here;
     * playPushInterface, when set, receives true for play and false for pause.
     */
    private void PlayPauseEvent(View v) {
        MediaController.getInstance().testing();
        if (MediaController.getInstance().isAudioPaused()) {

            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());


            ((PlayPauseView) v).Play();
            if (MediaController.playPushInterface != null) {
                MediaController.playPushInterface.triggerPlayPushSongs(true);
            }
        } else {

            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());

            ((PlayPauseView) v).Pause();
            if (MediaController.playPushInterface != null) {
                MediaController.playPushInterface.triggerPlayPushSongs(false);
            }
        }
    }

    /**
     * The slider works in 0 to 100, so a value of 42 seeks to 0.42 of the current song.
     */
    @Override
    public void onValueChanged(int value) {
        MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) value / 100);
    }

    /**
     * Makes the status bar translucent and lets SystemBarTintManager paint the theme's
     * colorPrimaryDark behind it; an exception is printed rather than thrown.
     */
    private void tintSystemBar() {
        try {

            setTranslucentStatus(true);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            int color = typedValue.data;

            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets or clears only the translucent status bit and keeps the other window flags; the
     * attributes must be written back for the window to apply them.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;

        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }


    //ActionBar Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // The search item is collapsed when the menu is built; selecting it opens SearchActivity
        // instead.
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        MenuItemCompat.collapseActionView(searchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search opens its own activity and the favourite item is consumed without action; all
        // other items go to the default handling.
        if (id == R.id.menu_search) {

            startActivity(new Intent(this, SearchActivity.class));


            return true;
        }

        if (id == R.id.menu_favourite) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Positions 1 to 10 are saved as the THEME index and any other position stores nothing; the
     * value takes effect when theme() reads it on the next onCreate.
     */
    public void setThemeFragment(int position) {

        sharedPreferences.edit();
        switch (position) {
            case 1:
                sharedPreferences.edit().putInt("THEME", 1).apply();
                break;
            case 2:
                sharedPreferences.edit().putInt("THEME", 2).apply();
                break;
            case 3:
                sharedPreferences.edit().putInt("THEME", 3).apply();
                break;
            case 4:
                sharedPreferences.edit().putInt("THEME", 4).apply();
                break;
            case 5:
                sharedPreferences.edit().putInt("THEME", 5).apply();
                break;
            case 6:
                sharedPreferences.edit().putInt("THEME", 6).apply();
                break;
            case 7:
                sharedPreferences.edit().putInt("THEME", 7).apply();
                break;
            case 8:
                sharedPreferences.edit().putInt("THEME", 8).apply();
                break;
            case 9:
                sharedPreferences.edit().putInt("THEME", 9).apply();
                break;
            case 10:
                sharedPreferences.edit().putInt("THEME", 10).apply();
                break;
        }
    }

    /**
     * Points the static panel field back at this activity's panel, since another instance may have
     * reassigned it while this one was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);


    }

    /**
     * Creates an image/jpeg document named try2.jpg in the given directory and closes its stream
     * without writing, leaving an empty file; an IOException is rethrown unchecked with its
     * message.
     */
    public void writeFile(DocumentFile file) {

        try {

            DocumentFile pickedFile = file.createFile("image/jpeg", "try2.jpg");
            android.content.ContentResolver resolver = getContentResolver();
            OutputStream stream = resolver.openOutputStream(pickedFile.getUri());
            stream.close();

        } catch (IOException e) {
            throw new RuntimeException("Something went wrong : " + e.getMessage(), e);
        }
    }

    /**
     * Opens the URI for writing through a file descriptor and writes the bytes of a fixed text in
     * the platform's default charset; errors are printed and not passed on.
     */
    private void writeFileContent(Uri uri) {
        try {
            ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(uri, "w");

            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());

            String textContent = "some text";
            fileOutputStream.write(textContent.getBytes());

            fileOutputStream.close();
            pfd.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds brightness to red, green and blue and keeps alpha: with 40, a pixel (100, 150, 200)
     * becomes (140, 190, 240). Results are clamped to 0..255, and a negative brightness darkens.
     */
    public static ColorMatrixColorFilter brightIt(int brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0 });

        ColorMatrix filterMatrix = new ColorMatrix();
        filterMatrix.set(cm);
        return new ColorMatrixColorFilter(filterMatrix);
    }

    /**
     * Fades a bitmap in over 500 ms the first time its URI finishes loading; the static
     * synchronized list remembers URIs for the whole process, so later loads of the same URI
     * appear without animation. A null bitmap records nothing.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {


        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * A shake skips to the next song only while a song is playing unpaused and the controller's
     * shakeMusic setting is on, followed by a 200 ms vibration.
     */
    private class shake implements ShakeEventListener.OnShakeListener {

        @Override
        public void onShake() {
            if (MediaController.getInstance().getPlayingSongDetail() != null && !MediaController.getInstance().isAudioPaused()) {
                if (MediaController.shakeMusic == true) {
                    MediaController.getInstance().playNextSong();
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(200);
                }

            }
        }
    }

    private void loadImageLoaderOption() {

    }


}
