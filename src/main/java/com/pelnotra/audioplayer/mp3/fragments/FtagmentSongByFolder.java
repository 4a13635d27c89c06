/*
 * Shows the songs of one folder in a RecyclerView and lets the user play them and act on each one
 * through row taps, icons and a popup menu. newInstance stores the folder and an optional song in
 * static fields, which onCreateView reads, so they must be set before the view is created.
 * onCreateView builds the adapter over songList, then loadAllSongs registers a PhoneMediaControl
 * callback. That callback keeps only songs lying directly inside the folder that pass the current
 * screen's extension and duration filter, then plays or pauses a preselected song, plays the first
 * one, or just refreshes the rows. Playback goes through MediaController and the shared
 * MusicPreferance playlist and active-list fields, which playSongs, deleteSong, the queue menu
 * items and setSelectedPosition read or change; MediaController callbacks rebind the rows on song
 * or play-state changes and are cleared in onDestroy.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.pelnotra.audioplayer.mp3.Home;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.slidinguppanelhelper.SlidingUpPanelLayout;
import com.pelnotra.audioplayer.mp3.utility.AskPermission;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * songList is handed to the adapter by reference, so the load callback's appends and deleteSong's
 * removals become visible to the adapter once it is notified.
 */
public class FtagmentSongByFolder extends Fragment {
    private static final int PERIOD = 2000;
    /**
     * Static, so newInstance sets it for every instance of this class at once; a later newInstance
     * call replaces the folder that an older instance will read. Most methods here call getTitle
     * or getPath on it, so it must be non-null before a song is played or a row is bound.
     */
    private static FolderDetail folderDetail;
    /**
     * When non-null together with folderDetail, loadSongsComplete searches the filtered list for a
     * song with the same title and path and starts or pauses it; when that search fails, the
     * global playlists are emptied instead.
     */
    private static SongDetail songDetail;
    private ImageView img_Favorite;
    private Context context;
    ToastMessage toastMessage;
    FloatingActionMenu menu_main;
    private RecyclerView recycler_songslist;
    private SharedPreferences sharedPreferences;
    private AllSongsListAdapter mAllSongsListAdapter;
    /**
     * Filled only by loadSongsComplete and shrunk only by deleteSong. The adapter binds rows from
     * this same list object, so positions captured in row listeners refer to indexes in it.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    /**
     * isFirstSongPlay becomes true when the arguments bundle exists and its "Folder" int is 0 or
     * absent; loadSongsComplete then plays index 0 when no song was preselected. isSongPlay is set
     * by playback paths and the MediaController callbacks.
     */
    Boolean isFirstSongPlay = false, isSongPlay = false;
    /**
     * Copied from Home.isExpand each time back is pressed and chooses between handing back to the
     * activity and returning to the folder list.
     */
    Boolean isExpand;
    /**
     * Both listeners are kept in fields so onDestroy can pass the same objects to
     * MediaController.clearInterfaces.
     */
    MediaController.changeSongsInterface changeSongsListener;
    MediaController.PlayPushInterface playPushListener;
    /**
     * Holds the EditText of whichever playlist-name dialog was inflated most recently;
     * CustomListener reads the name from here rather than from its own dialog.
     */
    EditText input;
    private long lastPressedTime;
    private SlidingUpPanelLayout mLayout;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so one must
     * exist even though it does nothing.
     */
    public FtagmentSongByFolder() {

    }

    /**
     * The song and folder go into static fields, not into the fragment's arguments, so they are
     * not kept in any saved state. No arguments are set here, so isFirstSongPlay stays false
     * unless the caller adds a bundle.
     */
    public static FtagmentSongByFolder newInstance(SongDetail song, FolderDetail folder, Context context) {
        FtagmentSongByFolder f = new FtagmentSongByFolder();
        folderDetail = folder;
        songDetail = song;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is assigned before setupInitialViews because the ToastMessage built there takes
        // it, and the adapter is created before loadAllSongs because the load and playback
        // callbacks call notify methods on it.
        final View rootView = inflater.inflate(R.layout.fragment_allsongs_byfolder, container, false);
        context = getActivity();
        setupInitialViews(rootView);
        // isFirstSongPlay is read inside the load callback, so the value set from the arguments
        // below counts only if that callback runs after this method has returned.
        loadAllSongs();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing "Folder" key gives the default 0 and so also enables first-song play; for
            // example, a bundle with Folder = 1 leaves isFirstSongPlay false.
            int data = bundle.getInt("Folder", 0);
            if (data == 0) {
                isFirstSongPlay = true;
            }
        }
        // The "VALUES" preferences hold the "FRAGMENT" int that the back handler resets to 0 when
        // it goes back to the folder list.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        if (folderDetail != null) {
            getActivity().setTitle(folderDetail.getTitle());
        }
        // The focus request and back-key listener below are installed only when this check passes.
        if (MusicPreferance.activeLastScreen != "Search") {
            // The root view has to be focusable in touch mode and hold focus, otherwise the
            // OnKeyListener receives no key events.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event is handled; the matching up event falls through to
                    // return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // When Home reports the panel expanded, back goes to the
                                    // activity's own handling; otherwise this fragment is replaced
                                    // by the folder list and "FRAGMENT" is stored as 0.
                                    isExpand = Home.isExpand;
                                    if (isExpand) {
                                        getActivity().onBackPressed();
                                        mAllSongsListAdapter.notifyDataSetChanged();
                                    } else {
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                        fragmentTransaction.replace(R.id.fragment, new FragmentAllFolders());
                                        fragmentTransaction.commit();
                                    }
                                }
                                // Returning true consumes the back press, so the activity's
                                // default back handling does not also run for this event.
                                return true;
                        }
                    }
                    // Keys other than back, and all key-up events, are left to other handlers.
                    return false;
                }
            });
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        // MediaController holds these callbacks statically. Clearing them stops it from calling
        // into this fragment's adapter after destruction, unless the next screen has set its own.
        MediaController.clearInterfaces(changeSongsListener, playPushListener);
        super.onDestroy();
    }

    /**
     * The adapter's view type is fixed from MusicPreferance.activeLastScreen as it is at this
     * moment; changing that field later does not change how existing rows are laid out.
     */
    private void setupInitialViews(View rootView) {
        recycler_songslist = (RecyclerView) rootView.findViewById(R.id.recycler_allSongs);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList, MusicPreferance.activeLastScreen);
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(context);
        menu_main = (FloatingActionMenu) rootView.findViewById(R.id.menu_main);
        menu_main.setVisibility(View.GONE);
    }

    /**
     * Registers the song-load callback before requesting the load, so results delivered right away
     * are not missed, and then installs the song-change and play/pause callbacks on
     * MediaController.
     */
    private void loadAllSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songList) {

                // A null list leaves songList and the screen unchanged.
                if (songList == null || songList.size() < 0)
                    return;
                for (int i = 0; i < songList.size(); i++) {
                    SongDetail song = songList.get(i);
                    // Only the song file's direct parent directory is compared, so songs in
                    // subfolders are left out; /music/a/x.mp3 has parent /music/a and matches
                    // folder /music/a, while /music/a/b/y.mp3 does not.
                    String mPath = new File(song.getPath()).getParent();
                    Boolean ischeck = false;
                    // FolderMusic keeps songs longer than MusicPreferance.duration and MiniTracks
                    // keeps shorter ones, both strictly; with a threshold of 30000, a song of
                    // exactly 30000 appears on neither screen. A duration string that is not a
                    // decimal int makes Integer.parseInt throw.
                    if (MusicPreferance.activeLastScreen == "FolderMusic") {
                        ischeck = mPath.equals(folderDetail.getPath()) && (MusicPreferance.fileextensionlist.contains(song.getExtension()) && (MusicPreferance.duration < Integer.parseInt(song.getDuration())));
                    }
                    if (MusicPreferance.activeLastScreen == "MiniTracks") {
                        ischeck = mPath.equals(folderDetail.getPath()) && (MusicPreferance.fileextensionlist.contains(song.getExtension()) && (MusicPreferance.duration > Integer.parseInt(song.getDuration())));
                    }
                    // On the Search screen only folder and extension are checked, with no duration
                    // filter.
                    if (MusicPreferance.activeLastScreen == "Search") {
                        ischeck = mPath.equals(folderDetail.getPath()) && (MusicPreferance.fileextensionlist.contains(song.getExtension()));
                    }
                    // songList is not cleared here; each delivery appends the songs that pass.
                    if (ischeck) {
                        FtagmentSongByFolder.this.songList.add(song);
                    }
                }
                // A preselected song is found by comparing both title and path, and the first
                // matching index is used.
                if (songDetail != null && folderDetail != null) {
                    int songPos = -1;
                    for (int i = 0; i < FtagmentSongByFolder.this.songList.size(); i++) {
                        SongDetail songDetailInList = FtagmentSongByFolder.this.songList.get(i);
                        if (songDetailInList.getTitle().equals(songDetail.getTitle()) && songDetailInList.getPath().equals(songDetail.getPath())) {
                            songPos = i;
                            break;
                        }
                    }
                    // The preselected song did not pass the filter, so both global playlists are
                    // emptied and nothing is started.
                    if (songPos == -1) {
                        MusicPreferance.playlist.clear();
                        MusicPreferance.shuffledPlaylist.clear();
                    } else {
                        // activeSongsListName ends up as "Search" on every screen, because the
                        // assignment two lines below overwrites this one; setSelectedPosition and
                        // deleteSong compare against that value.
                        MusicPreferance.activeSongsListName = MusicPreferance.activeLastScreen;
                        MusicPreferance.activeFolderName = folderDetail.getTitle();
                        MusicPreferance.activeSongsListName = "Search";
                        MusicPreferance.playingFolderDetail = folderDetail;
                        // shuffledPlaylist is emptied before shuffleList runs; the list given to
                        // shuffleList depends on whether getShuffelState returns 2.
                        MusicPreferance.shuffledPlaylist.clear();
                        if (MusicPreferance.getShuffelState(context) == 2) {
                            MediaController.shuffleList(MediaController.getInstance().getAllSuffleList());
                        } else {
                            MediaController.shuffleList(FtagmentSongByFolder.this.songList);
                        }

                        SongDetail current = FtagmentSongByFolder.this.songList.get(songPos);
                        ((Home) getActivity()).loadSongsDetails(current);
                        if (current != null) {
                            // The same steps as playSongs: a song that is already playing and not
                            // paused is paused; otherwise the folder's list becomes the playlist
                            // with this song as current, tagged with the SongSByFolder ordinal and
                            // the folder path.
                            if (MediaController.getInstance().isPlayingAudio(current) && !MediaController.getInstance().isAudioPaused())
                                MediaController.getInstance().pauseAudio(current);
                            else
                                MediaController.getInstance().setPlaylist(FtagmentSongByFolder.this.songList, current, PhoneMediaControl.SonLoadFor.SongSByFolder.ordinal(), -1, folderDetail.getPath() + "");
                        }
                        isSongPlay = true;
                    }
                    // Rebinds every row so the highlight and equalizer move to the selected song.
                    mAllSongsListAdapter.notifyDataSetChanged();
                } else {
                    // With no preselected song, isFirstSongPlay plays index 0 when at least one
                    // song passed the filter.
                    if (isFirstSongPlay && FtagmentSongByFolder.this.songList.size() > 0) {
                        FtagmentSongByFolder.this.playSongs(0);
                    } else {
                        // When nothing is auto-played, isSongPlay is true unless MediaController
                        // reports paused audio.
                        if (!MediaController.getInstance().isAudioPaused()) {
                            isSongPlay = true;
                        }
                        mAllSongsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Without a folder no load is requested, so the callback above is not triggered from here
        // and the list stays empty.
        if (folderDetail != null) {
            phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folderDetail.getPath());
        }

        MediaController.getInstance();
        // On a song change every row is rebound, so the highlight leaves the old row and lands on
        // the new one.
        MediaController.setChanegSonginterface(changeSongsListener = new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail mDetail) {
                isSongPlay = true;
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });
        // On play or pause, isSongPlay follows the reported state and every row is rebound so the
        // playing row switches between equalizer and album art.
        MediaController.setPlayPushInterface(playPushListener = new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean isSong) {
                isSongPlay = isSong;
                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies srcDir into dstDir under its own name, recursing for directories. For a file,
     * /music/a/x.mp3 into /storage/emulated/0/Ringtones/ gives
     * /storage/emulated/0/Ringtones/x.mp3. For a directory, /m/d with child e.mp3 recurses as
     * (/m/d/e.mp3, Ringtones/d) and gives Ringtones/d/e.mp3. Any exception is caught and printed,
     * so the caller gets no sign of failure and goes on with whatever exists at the destination.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                // Each child is copied into dst, the directory named after src, so the source tree
                // is rebuilt level by level under dstDir.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String childPath = new File(src, files[i]).getPath();
                    String dstPath = dst.getPath();
                    copyFileOrDirectory(childPath, dstPath);
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent directories and the destination file, then copies all bytes from
     * position 0 through NIO channels; opening a FileOutputStream truncates an existing
     * destination, so an older copy with the same name is overwritten rather than appended to.
     */
    public static void copyFile(File sourceFile, File destFile)
            throws IOException {
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null)
                source.close();
            if (destination != null)
                destination.close();
        }
    }

    /**
     * Shows the popup and then attaches the item handler; every item, including unknown ones,
     * returns true. position is the index captured when the row was bound, and several items use
     * it with songList while others use mDetail.
     */
    void menuOnClick(PopupMenu popup, final SongDetail mDetail, final View v, final int position) {

        popup.show(); //showing popup menu
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    // Builds a details dialog from the song's title, path and artist, with the
                    // duration shown as minutes and seconds.
                    case R.id.songdetails:
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialoglayout = inflater.inflate(R.layout.sonf_detail_alert, null);

                        TextView txtfilename = (TextView) dialoglayout.findViewById(R.id.txtfilename);
                        txtfilename.setText(mDetail.getTitle());
                        TextView txtfilelocation = (TextView) dialoglayout.findViewById(R.id.txtfilelocation);
                        txtfilelocation.setText(mDetail.getPath());
                        TextView txtartist = (TextView) dialoglayout.findViewById(R.id.txtfileartist);
                        txtartist.setText(mDetail.getArtist());
                        TextView textViewSongFileDuration = (TextView) dialoglayout.findViewById(R.id.txtfileduration);
                        // The duration view is optional in the layout, so it is filled only when
                        // present.
                        if (textViewSongFileDuration != null) {
                            // Long.valueOf throws on a non-numeric duration. The value is split as
                            // songDuration / 60 and songDuration % 60, so 245 becomes "4:05"; 0
                            // shows "-:--".
                            long songDuration = Long.valueOf(mDetail.getDuration());
                            textViewSongFileDuration.setText(songDuration != 0 ? String.format("%d:%02d", songDuration / 60, songDuration % 60) : "-:--");
                        }
                        alertDialogBuilder.setView(dialoglayout);

                        AlertDialog dialog = alertDialogBuilder.create();
                        // Touching outside does not close the dialog; only the Ok button does.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        dialog.show();
                        return true;
                    // Deletion happens only after the user confirms, through deleteSong with the
                    // row's captured position.
                    case R.id.deletesong:
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm delete")
                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        deleteSong(position);

                                    }
                                })
                                .setNegativeButton("Cancle", null)
                                .show();
                        return true;
                    // Moves the song to just after the playing song in MusicPreferance.playlist,
                    // found by indexOf. With [A,B,C] and B playing, choosing D gives [A,B,D,C].
                    case R.id.plnext:
                        int cpos = MusicPreferance.playlist.indexOf(songList.get(position));
                        if (cpos == -1) {
                            int playingPos = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(playingPos + 1, songList.get(position));
                        } else {
                            MusicPreferance.playlist.remove(cpos);
                            int playingPos = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(playingPos + 1, songList.get(position));
                        }
                        return true;
                    // Puts the song at the end of the playlist, removing an earlier copy first so
                    // it appears once; with [A,B,C], queueing A gives [B,C,A].
                    case R.id.addtoqueue:
                        int mPos = MusicPreferance.playlist.indexOf(songList.get(position));
                        if (mPos == -1) {
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                        } else {
                            MusicPreferance.playlist.remove(mPos);
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                        }
                        return true;
                    // Asks for a playlist name and creates a playlist holding the row's song. The
                    // EditText is stored in the input field for CustomListener to read.
                    case R.id.createnewplaylist:
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("");
                        // getView() is passed only as the parent for layout parameters;
                        // attachToRoot is false, so the dialog owns the inflated view.
                        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                        input = (EditText) viewInflated.findViewById(R.id.input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(viewInflated);
                        // This builder listener is replaced once the dialog is shown, because the
                        // button's click listener is set to CustomListener below.
                        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String name = input.getText().toString();
                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist name not valid!");
                                    toastMessage.message("Playlist name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail pinfo = new PlayListDetail(name, 0, 0);
                                    MediaController.getInstance().insertPlayList(context, pinfo, songList.get(position));
                                    new ToastMessage(context).message("Playlist crated and songs add");
                                }
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // The dialog must be shown before getButton returns its buttons, so the
                        // tint and the listener swap come after show.
                        AlertDialog mDialog = builder.create();
                        mDialog.setCanceledOnTouchOutside(true);
                        mDialog.show();


                        // Both buttons take the theme's colorPrimary; the negative one is checked
                        // for null before use.
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        int color = typedValue.data;
                        Button b = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (b != null) {
                            b.setTextColor(color);
                        }
                        Button p = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        // A View.OnClickListener set on the shown button replaces the dialog's
                        // default handler, which would dismiss on every click; CustomListener
                        // dismisses only when the name is non-empty.
                        p.setOnClickListener(new CustomListener(mDialog, position));
                        if (p != null) {
                            p.setTextColor(color);
                        }
                        return true;
                    case R.id.addtofavourite:
                        // Adds the song; the row is rebound so its favourite icon shows it.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, 1);
                        mAllSongsListAdapter.notifyItemChanged(position);
                        toastMessage.message("Added to Favourite");
                        return true;


                    // On API 23 and later, writing the default ringtone needs the write-settings
                    // grant checked by Settings.System.canWrite; without it only the permission
                    // dialog is shown and nothing is copied.
                    case R.id.setringtone:
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.System.canWrite(getActivity())) {
                                AskPermission.dialogWarning(getActivity());
                            } else {


                                // The Ringtones folder on external storage is created when
                                // missing, before the song is copied there.
                                File sdCard = new File(Environment.getExternalStorageDirectory(), "Ringtones");


                                if (!sdCard.exists()) {
                                    sdCard.mkdirs();
                                }


                                // The file is copied into the Ringtones folder, and the MediaStore
                                // row below points at the copy.
                                copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                                // The MediaStore row points at the copy: the fixed Ringtones path
                                // plus the source file's name, so /music/a/song.mp3 gives
                                // /storage/emulated/0/Ringtones/song.mp3.
                                File k = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                                // The new row is flagged as ringtone and music but not
                                // notification or alarm, and carries the song's title and artist.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                // Any existing media row for the copy is deleted before the
                                // insert, so the ringtone URI refers to one fresh row carrying
                                // these flags.
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                // The system ringtone is set to the new row's URI only when the
                                // insert made one.
                                if (newUri != null)
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                toastMessage.message(newUri != null ? "Ringtone Set Succesfully" : "Ringtone not set");

                            }
                        } else {

                            // Below API 23 no write-settings check is made, and the same copy, row
                            // replacement and ringtone steps run directly.
                            File sdCard = new File(Environment.getExternalStorageDirectory(), "Ringtones");


                            if (!sdCard.exists()) {
                                sdCard.mkdirs();
                            }


                            copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                            File k = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(uri, values);
                            if (newUri != null)
                                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                            toastMessage.message(newUri != null ? "Ringtone Set Succesfully" : "Ringtone not set");
                        }

                        return true;
                    // Builds a chooser whose first entry is a placeholder for a new playlist
                    // followed by the stored playlists, so a dialog index maps straight into
                    // folderDetails; with playlists P and Q the items are [Create new playlist, P,
                    // Q] and choosing 2 picks Q.
                    case R.id.addtoplaylist:
                        final ArrayList<PlayListDetail> folderDetails = new ArrayList<>();
                        folderDetails.add(new PlayListDetail("Create new playlist", 0, 0));

                        folderDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());
                        CharSequence itemArray[] = new CharSequence[folderDetails.size()];
                        for (int k = 0; k < folderDetails.size(); k++) {
                            itemArray[k] = folderDetails.get(k).getTitle();
                        }
                        AlertDialog.Builder chooserBuilder = new AlertDialog.Builder(context);
                        chooserBuilder.setTitle("Make your selection");
                        chooserBuilder.setItems(itemArray, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 opens the same name dialog as the create-new-playlist
                                // menu item.
                                if (which == 0) {
                                    AlertDialog.Builder newPlaylistBuilder = new AlertDialog.Builder(getContext());
                                    newPlaylistBuilder.setTitle("");
                                    View viewInflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                    input = (EditText) viewInflate.findViewById(R.id.input);
                                    newPlaylistBuilder.setView(viewInflate);
                                    // As with the other name dialog, this handler is replaced by
                                    // CustomListener once the dialog has been shown.
                                    newPlaylistBuilder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String name = input.getText().toString();
                                            if (input.getText().toString().length() == 0) {
                                                input.setError("Playlist name not valid!");
                                                toastMessage.message("Playlist name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail pinfo = new PlayListDetail(name, 0, 0);
                                                MediaController.getInstance().insertPlayList(context, pinfo, songList.get(position));
                                                new ToastMessage(context).message("Playlist crated and song add");
                                            }

                                        }
                                    });
                                    newPlaylistBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    // Buttons exist only after show, so the tint and the
                                    // CustomListener swap follow it.
                                    AlertDialog mDialog = newPlaylistBuilder.create();
                                    mDialog.setCanceledOnTouchOutside(true);
                                    mDialog.show();
                                    TypedValue typedValue = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                    int color = typedValue.data;
                                    Button b = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    if (b != null) {
                                        b.setTextColor(color);
                                    }
                                    Button p = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    p.setOnClickListener(new CustomListener(mDialog, position));
                                    if (p != null) {
                                        p.setTextColor(color);
                                    }


                                } else {
                                    // Any other index adds the song to the chosen stored playlist
                                    // by its id.
                                    PlayListDetail select = folderDetails.get(which);
                                    MediaController.getInstance().addPlayListSong(context, songList.get(position), select.getId(), 0);
                                    new ToastMessage(context).message("song add");
                                }


                            }
                        });

                        AlertDialog alert = chooserBuilder.create();
                        alert.show();
                        return true;
                    case R.id.sharesong:
                        // The stream extra is the song's media-store content Uri.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                        // createChooser makes the system ask which app receives the shared audio
                        // each time.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("audio/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(sharingIntent, "Share Sound File"));
                        return true;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Click handler for the positive button of both playlist-name dialogs. It reads the fragment's
     * input field, so it uses the EditText of the most recently inflated dialog, and it keeps the
     * dialog open when the name is empty.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        /**
         * The row index to add; it is read from songList when the button is clicked, not when the
         * listener is made.
         */
        private int position;

        public CustomListener(Dialog dialog, int position) {
            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String name = input.getText().toString();
            // Only an empty name is refused; a name of spaces such as "   " has length 3 and
            // creates a playlist.
            if (input.getText().toString().length() == 0) {
                input.setError("Playlist name not valid!");

            } else {
                dialog.dismiss();
                PlayListDetail pinfo = new PlayListDetail(name, 0, 0);
                MediaController.getInstance().insertPlayList(context, pinfo, songList.get(position));
                new ToastMessage(context).message("Playlist crated && song add");
            }


        }
    }

    /**
     * Makes this folder the active source and starts the song at position, or pauses it if it is
     * already playing. folderDetail must be non-null and position must be a valid index into
     * songList.
     */
    void playSongs(int position) {
        MusicPreferance.activeSongsListName = MusicPreferance.activeLastScreen;
        // Highlighting and deleteSong compare against this folder title.
        MusicPreferance.activeFolderName = folderDetail.getTitle();
        MusicPreferance.playingFolderDetail = folderDetail;
        // shuffledPlaylist is emptied before shuffleList runs, and the list passed depends on
        // whether getShuffelState returns 2.
        MusicPreferance.shuffledPlaylist.clear();
        if (MusicPreferance.getShuffelState(context) == 2) {
            MediaController.shuffleList(MediaController.getInstance().getAllSuffleList());
        } else {
            MediaController.shuffleList(songList);
        }

        SongDetail current = songList.get(position);
        ((Home) getActivity()).loadSongsDetails(current);
        if (current != null) {
            // Tapping the playing, unpaused song pauses it; any other case loads the folder list
            // into MediaController with this song as current.
            if (MediaController.getInstance().isPlayingAudio(current) && !MediaController.getInstance().isAudioPaused())
                MediaController.getInstance().pauseAudio(current);
            else
                MediaController.getInstance().setPlaylist(songList, current, PhoneMediaControl.SonLoadFor.SongSByFolder.ordinal(), -1, folderDetail.getPath() + "");
        }

        // The flag is set and all rows are rebound so the highlight follows the chosen song.
        isSongPlay = true;
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Decides how a bound row looks. It is highlighted only when MediaController reports this song
     * as playing, the active folder title equals this folder's title, and activeSongsListName and
     * activeLastScreen name the same screen. Every branch sets background, equalizer and
     * thumbnail, because recycled rows keep the previous song's state otherwise.
     */
    void setSelectedPosition(SongDetail mDetail, LinearLayout song_row, EqualizerView equalizer, ImageView imageSongThm, String filePath, int colorDrawerItemSelected) {

        Boolean ischeck = (MusicPreferance.activeSongsListName.equals("FolderMusic") && MusicPreferance.activeLastScreen.equals("FolderMusic"))
                || (MusicPreferance.activeSongsListName.equals("MiniTracks") && MusicPreferance.activeLastScreen.equals("MiniTracks"))
                || (MusicPreferance.activeSongsListName.equals("Search") && MusicPreferance.activeLastScreen.equals("Search"));
        if (MediaController.getInstance().checkisPlayingSong(mDetail) && MusicPreferance.activeFolderName.equals(folderDetail.getTitle()) && ischeck) {
            // Keeps the theme colour's RGB and forces alpha to 0x30, about 19 percent; for example
            // 0xFF3F51B5 becomes 0x303F51B5.
            song_row.setBackgroundColor(0x30000000 | (0xffffff & colorDrawerItemSelected));
            // While audio runs the equalizer animates over an empty art image; when paused the
            // bars stop and the album art comes back.
            if (!MediaController.getInstance().isAudioPaused()) {
                equalizer.setVisibility(View.VISIBLE);
                equalizer.animateBars();
                imageSongThm.setImageResource(R.mipmap.bg_default_album_art_empity);

            } else {
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
                // Picasso shows the default album art while loading and when the song has no art.
                Picasso.with(context).load(filePath).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageSongThm);
            }
        } else {
            Picasso.with(context).load(filePath).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageSongThm);
            song_row.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
            equalizer.setVisibility(View.GONE);
            equalizer.stopBars();
        }
    }

    /**
     * Removes the song at pos from storage and from this list, refusing when that song is the one
     * playing. pos must be a valid index into songList.
     */
    void deleteSong(int pos) {

        SongDetail song = songList.get(pos);
        if (MediaController.getInstance().checkisPlayingSong(song)) {
            toastMessage.message("Song is not delete because song is now playing.");
            return;
        }
        // When this folder is the one being played from the same screen, the global playlist is
        // also kept in step: the song itself is removed from it, since play next and add to queue
        // reorder the playlist.
        if (MusicPreferance.activeFolderName.equals(folderDetail.getTitle()) && ((MusicPreferance.activeSongsListName.equals("FolderMusic") && MusicPreferance.activeLastScreen.equals("FolderMusic"))
                || (MusicPreferance.activeSongsListName.equals("MiniTracks") && MusicPreferance.activeLastScreen.equals("MiniTracks"))
                || (MusicPreferance.activeSongsListName.equals("Search") && MusicPreferance.activeLastScreen.equals("Search")))) {
            // MediaController deletes the song before it is removed from songList, so
            // songList.get(pos) and the adapter still agree while it runs.
            MediaController.getInstance().deleteSongs(getActivity(), song);
            songList.remove(pos);
            mAllSongsListAdapter.notifyItemRemoved(pos);
            // Rows after pos are rebound so their click listeners capture the new positions;
            // deleting index 2 of 5 rebinds rows 2 to 4 of the remaining 4.
            mAllSongsListAdapter.notifyItemRangeChanged(pos, mAllSongsListAdapter.getItemCount());

            MusicPreferance.playlist.remove(song);
            MusicPreferance.shuffledPlaylist.clear();
            MediaController.shuffleList(songList);
            // The playing song's index is looked up again in whichever list is active; with
            // playlist [A,B,C,D] and C playing, deleting A gives [B,C,D] and currentPlaylistNum 1.
            MediaController.currentPlaylistNum = (MediaController.shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist).indexOf(MediaController.getInstance().getPlayingSongDetail());

        } else {
            MediaController.getInstance().deleteSongs(getActivity(), song);

            songList.remove(pos);
            mAllSongsListAdapter.notifyItemRemoved(pos);
            mAllSongsListAdapter.notifyItemRangeChanged(pos, mAllSongsListAdapter.getItemCount());
        }
    }

    /**
     * Binds songs in one of three row layouts, chosen once from the screen name given at
     * construction. songsList is the fragment's songList, and binding reads the fragment field
     * directly.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> {

        private Context context;
        private ArrayList<SongDetail> songsList;
        private String activeScreen;
        /**
         * getItemViewType returns one of these three for every position.
         */
        private final int VIEW_TYPE_MP3 = 0, VIEW_TYPE_RINGTONE = 1, VIEW_TYPE_SEARCH = 2;
        private LayoutInflater layoutInflater;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        int colorDrawerItemSelected;

        public AllSongsListAdapter(Context context, ArrayList<SongDetail> songsList, String activeLastScreen) {
            this.context = context;
            this.songsList = songsList;
            this.activeScreen = activeLastScreen;
            layoutInflater = LayoutInflater.from(context);
            // Options for the image loader: default art while loading, for empty URIs and on
            // failure, memory and disk caching, EXIF orientation, and RGB_565 bitmaps using 2
            // bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_album_art)
                    .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                    .showImageOnFail(R.mipmap.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The theme's colorPrimary tints the row icons and gives the highlight colour used by
            // setSelectedPosition.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            colorDrawerItemSelected = typedValue.data;

        }

        /**
         * Inflates the layout for the screen's row type; getItemViewType returns only these three
         * values, so the null return is not reached.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_MP3:
                    return new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem, parent, false));
                case VIEW_TYPE_RINGTONE:
                    return new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem, parent, false));
                case VIEW_TYPE_SEARCH:
                    return new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search, parent, false));
            }
            return null;
        }

        /**
         * Fills the row for position and wires its listeners. Each listener keeps the position it
         * was bound with, so rows must be rebound after inserts or removals, as deleteSong does.
         */
        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {
            final String noDurationText = "";
            if (holder.getItemViewType() == VIEW_TYPE_MP3) {
                MP3ViewHeader mp3ViewHeader = (MP3ViewHeader) holder;

                final SongDetail mDetail = songList.get(position);
                String strDuration = "";
                try {
                    // A duration that does not parse leaves strDuration empty, and the row then
                    // shows only the artist instead of duration, " | " and artist.
                    strDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mp3ViewHeader.textViewSongArtisNameAndDuration.setText((strDuration.isEmpty() ? "" : (strDuration + " | ")) + mDetail.getArtist());
                mp3ViewHeader.textViewSongName.setText(mDetail.getTitle());
                final String filePath = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                mp3ViewHeader.imagemore.setColorFilter(colorDrawerItemSelected);
                // setImageAlpha exists from API 16; older versions use the ImageView setAlpha(int)
                // overload for the same full opacity.
                if (android.os.Build.VERSION.SDK_INT > 15)
                    mp3ViewHeader.imagemore.setImageAlpha(255);
                else
                    mp3ViewHeader.imagemore.setAlpha(255);


                mp3ViewHeader.img_favourite_single_song.setColorFilter(colorDrawerItemSelected);
                if (android.os.Build.VERSION.SDK_INT > 15)
                    mp3ViewHeader.img_favourite_single_song.setImageAlpha(255);
                else
                    mp3ViewHeader.img_favourite_single_song.setAlpha(255);
                // checkIsFavorite receives the favourite icon; the click handler below reads the
                // icon's selected state to decide whether to add or remove.
                MediaController.getInstance().checkIsFavorite(context, mDetail, mp3ViewHeader.img_favourite_single_song);
                mp3ViewHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A selected icon stores 0 and an unselected one stores 1; the icon then
                        // flips, and the toast follows the new state.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1);
                        v.setSelected(!v.isSelected());
                        if (v.isSelected())
                            toastMessage.message("Added to Favourite");
                        else
                            toastMessage.message("Removed to Favourite");
                    }
                });


                // Opens the per-song popup menu; any exception while building it is swallowed, so
                // nothing is shown.
                mp3ViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PopupMenu popup = new PopupMenu(AllSongsListAdapter.this.context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_allsongs, popup.getMenu());

                            menuOnClick(popup, mDetail, v, position);

                        } catch (Exception e) {
                        }
                    }
                });

                // Tapping a row plays or pauses that song and rebinds all rows to move the
                // highlight.
                mp3ViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                // Called last so the highlight state overrides the plain row setup above.
                setSelectedPosition(mDetail, mp3ViewHeader.song_row, mp3ViewHeader.equalizer, mp3ViewHeader.imageSongThm, filePath, colorDrawerItemSelected);
            }

            // The short-track layout has the more button and a ringtone icon instead of the
            // favourite icon; the ringtone icon's listener is attached in the later block.
            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader ringtoneViewHeader = (RingtoneViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                String strDuration = "";
                try {
                    strDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ringtoneViewHeader.textViewSongArtisNameAndDuration.setText((strDuration.isEmpty() ? "" : (strDuration + " | ")) + mDetail.getArtist());
                ringtoneViewHeader.textViewSongName.setText(mDetail.getTitle());
                final String filePath = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                ringtoneViewHeader.imagemore.setColorFilter(colorDrawerItemSelected);
                if (android.os.Build.VERSION.SDK_INT > 15)
                    ringtoneViewHeader.imagemore.setImageAlpha(255);
                else
                    ringtoneViewHeader.imagemore.setAlpha(255);


                ringtoneViewHeader.imgringtone.setColorFilter(colorDrawerItemSelected);
                if (android.os.Build.VERSION.SDK_INT > 15)
                    ringtoneViewHeader.imgringtone.setImageAlpha(255);
                else
                    ringtoneViewHeader.imgringtone.setAlpha(255);

                ringtoneViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PopupMenu popup = new PopupMenu(AllSongsListAdapter.this.context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_allsongs, popup.getMenu());

                            menuOnClick(popup, mDetail, v, position);

                        } catch (Exception e) {
                        }
                    }
                });

                ringtoneViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, ringtoneViewHeader.song_row, ringtoneViewHeader.equalizer, ringtoneViewHeader.imageSongThm, filePath, colorDrawerItemSelected);
            }

            // Search rows get only the row tap; no popup menu or favourite handling is wired here.
            if (holder.getItemViewType() == VIEW_TYPE_SEARCH) {
                SearchViewHeader searchViewHeader = (SearchViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                String strDuration = "";
                try {
                    strDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                searchViewHeader.textViewSongArtisNameAndDuration.setText((strDuration.isEmpty() ? noDurationText : (strDuration + " | ")) + mDetail.getArtist());
                searchViewHeader.textViewSongName.setText(mDetail.getTitle());
                final String filePath = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";


                searchViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                setSelectedPosition(mDetail, searchViewHeader.song_row, searchViewHeader.equalizer, searchViewHeader.imageSongThm, filePath, colorDrawerItemSelected);
            }

            // Second pass for short-track rows: reapplies the tints and gives the ringtone icon a
            // dialog that sets the song as phone, notification or alarm sound.
            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                RingtoneViewHeader ringtoneViewHeader = (RingtoneViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                ringtoneViewHeader.imagemore.setColorFilter(colorDrawerItemSelected);
                if (android.os.Build.VERSION.SDK_INT > 15)
                    ringtoneViewHeader.imagemore.setImageAlpha(255);
                else
                    ringtoneViewHeader.imagemore.setAlpha(255);


                ringtoneViewHeader.imgringtone.setColorFilter(colorDrawerItemSelected);
                if (android.os.Build.VERSION.SDK_INT > 15)
                    ringtoneViewHeader.imgringtone.setImageAlpha(255);
                else
                    ringtoneViewHeader.imgringtone.setAlpha(255);
                ringtoneViewHeader.imgringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        File sdCard = new File(Environment.getExternalStorageDirectory(), "Ringtones");


                        if (!sdCard.exists()) {
                            sdCard.mkdirs();
                        }
                        // The list index picks the sound type: 0 phone ringtone, 1 notification, 2
                        // alarm.
                        final String[] arrayForRingtone = {"Phone", "Notification", "Alarm"};
                        AlertDialog.Builder ringtone = new AlertDialog.Builder(getActivity());

                        final LayoutInflater inflater = getActivity().getLayoutInflater();

                        final View dialoglayout = inflater.inflate(R.layout.custom_ringtone, null);
                        ringtone.setView(dialoglayout);
                        ringtone.setTitle("Set Ringtone for");
                        // The only dialog button, labelled Cancel, just dismisses the dialog.
                        ringtone.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        // The shown dialog is kept so an item click can dismiss it before copying.
                        final AlertDialog ringtoneDialog = ringtone.show();

                        ListView lv = (ListView) dialoglayout.findViewById(R.id.listView1);

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                                // Copies the song to the Ringtones folder, replaces the copy's
                                // MediaStore row with ringtone flags and sets it as the phone
                                // ringtone.
                                if (i == 0) {
                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                                    File k = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    // The copy's old row is removed first, so the insert creates
                                    // one row with the new type flags.
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    if (newUri != null)
                                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message(newUri != null ? "Phone Ringtone Set Succesfully" : "Ringtone not set");

                                    // Asks the media scanner to read the copy after its row is
                                    // replaced.
                                    MediaScannerConnection.scanFile(getActivity(), new String[]{k.toString()}, null, null);
                                }
                                // Same steps with only the notification flag set, applied as the
                                // default notification sound.
                                if (i == 1) {

                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
//Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    if (newUri != null)
                                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);

                                    MediaScannerConnection.scanFile(getActivity(), new String[]{k.toString()}, null, null);
                                    toastMessage.message(newUri != null ? "Notification Ringtone Set Succesfully" : "Ringtone not set");

                                }
                                // Same steps with only the alarm flag set, applied as the default
                                // alarm sound.
                                if (i == 2) {

                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File k = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    if (newUri != null)
                                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);
                                    MediaScannerConnection.scanFile(getActivity(), new String[]{k.toString()}, null, null);
                                    toastMessage.message(newUri != null ? "Alarm Ringtone Set Succesfully" : "Ringtone not set");
                                }

                            }
                        });
                        // The adapter is set after the click listener, with one simple text row
                        // per entry of arrayForRingtone.
                        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrayForRingtone));

                    }
                });
            }
        }


        /**
         * Common base so onCreateViewHolder can return any of the three row holders.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Counts the same list object that binding reads, so a size change shows up at the next
         * notify call.
         */
        @Override
        public int getItemCount() {
            return songsList.size();
        }

        /**
         * Every position gets the same type, set by the screen name stored at construction; any
         * other name falls back to the search layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (activeScreen == "FolderMusic") {
                return VIEW_TYPE_MP3;
            }
            if (activeScreen == "MiniTracks") {
                return VIEW_TYPE_RINGTONE;
            }
            if (activeScreen == "Search") {
                return VIEW_TYPE_SEARCH;
            }
            return VIEW_TYPE_SEARCH;
        }

        /**
         * Only the favourite icon is looked up here; imgringtone stays null in this holder.
         */
        public class MP3ViewHeader extends MainViewHolder {

            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm, imagemore, imgringtone, img_favourite_single_song;
            EqualizerView equalizer;

            public MP3ViewHeader(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.img_play_song);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);
                img_favourite_single_song = (ImageView) view.findViewById(R.id.img_favourite_single_song);


            }
        }

        /**
         * Looks up the ringtone icon from R.id.imgplay; img_favourite_single_song stays null in
         * this holder.
         */
        public class RingtoneViewHeader extends MainViewHolder {

            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm, imagemore, imgringtone, img_favourite_single_song;
            EqualizerView equalizer;

            public RingtoneViewHeader(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.img_play_song);
                imgringtone = (ImageView) view.findViewById(R.id.imgplay);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);


            }
        }

        /**
         * Neither the ringtone nor the favourite icon is looked up here, and binding wires only
         * the row tap for this layout.
         */
        public class SearchViewHeader extends MainViewHolder {

            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm, imagemore, imgringtone, img_favourite_single_song;
            EqualizerView equalizer;

            public SearchViewHeader(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.img_play_song);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);


            }
        }
    }
}
