/*
 * Shows every song on the device in a fast-scrolling list that the user can sort, play from, and
 * act on through a per-row popup menu (ringtone, playlists, delete, details, share, favourite,
 * queue). loadAllSongs registers a callback with PhoneMediaControl and starts a load; the callback
 * refills songList in place and re-sorts it by the saved order. The inner adapter holds that same
 * songList object, so any sort or removal shows after a notify call. onStart registers two static
 * MediaController listeners that redraw the list on song changes and play/pause, so
 * setSelectedPosition can move the highlight; onDestroy clears them. onCreateView must build the
 * adapter before songs load or onStart runs, because the callbacks and the onStart guard rely on
 * it.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.l4digital.fastscroll.FastScroller;
import com.pelnotra.audioplayer.mp3.Home;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.slidinguppanelhelper.SlidingUpPanelLayout;
import com.pelnotra.audioplayer.mp3.utility.AskPermission;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment that owns the song list, the sort buttons, the popup-menu actions and the adapter that
 * draws each row.
 */
public class  FragmentAllSongs extends Fragment {

    /**
     * Starts as the theme's colorPrimary; setSelectedPosition rewrites it in place to the same
     * colour with a fixed low alpha, which it then paints on the playing row.
     */
    int colorDrawerItemSelected;
    /**
     * Backing list for the adapter, which keeps this same object. It is cleared, refilled, sorted
     * and shrunk in place and never reassigned, so the adapter keeps seeing its current contents.
     */
    private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    private FastScrollRecyclerView recycler_songslist;
    private AllSongsListAdapter mAllSongsListAdapter;
    private SlidingUpPanelLayout mLayout;
    private SharedPreferences sharedPreferences;
    /**
     * Name field of the most recently inflated playlist-name dialog; CustomListener and the dialog
     * callbacks read it through this shared field.
     */
    EditText input;
    FloatingActionButton fabsortatoz, fabsortztoa,fabsortnewset;
    FloatingActionMenu menu_main;
    ToastMessage toastMessage;
    Boolean isExpand;
    /**
     * Set to true in onCreateView when the arguments carry a Folder value of 0, or no Folder key,
     * since 0 is the default.
     */
    Boolean isFirstSongPlay =false;
    /**
     * Set to true by playSongs and by a song change, and to the playing state by the play/pause
     * listener.
     */
    Boolean isSongPlay  = false;
    /**
     * Flipped on each click of menu_main while the original click listener is in place.
     */
    boolean floatingsharebutton = false;
    /**
     * Kept so that onDestroy hands the same listener objects it registered back to
     * MediaController.clearInterfaces.
     */
    MediaController.changeSongsInterface changeSongsListener;
    MediaController.PlayPushInterface playPushListener;
    public FragmentAllSongs() {

    }

    /**
     * Builds the list and buttons first, because loadAllSongs' callback and the sort calls use
     * mAllSongsListAdapter, then reads the theme colour and arguments and starts the song load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allsongs_byfolder_new_allsongs, container, false);
        setupInitialViews(view);
        setHasOptionsMenu(true);

        TypedValue typedValue = new TypedValue();
        // Resolves colorPrimary from the current theme so the row highlight follows the active
        // theme.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        Bundle b = getArguments();

        if(b!=null){
            // getInt returns 0 when the key is missing, so a bundle without Folder takes the same
            // path as Folder = 0.
            int folder =b.getInt("Folder",0);
            if(folder ==0) {
                isFirstSongPlay =true;
            }
        }

        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        // Runs after setupInitialViews has reset the saved sort order to 0, so a fresh view first
        // shows titles A to Z.
        loadAllSongs();
        return view;
    }

    @Override
    public void onDestroy() {
        // The static listeners set in onStart are cleared unless a later screen has replaced them.
        MediaController.clearInterfaces(changeSongsListener, playPushListener);
        super.onDestroy();
    }

    /**
     * Registers static listeners each time the fragment starts; new objects replace the fields, so
     * onDestroy clears only the pair from the latest start.
     */
    @Override
    public void onStart() {
        super.onStart();
        MediaController mediaController = MediaController.getInstance();
        // With no MediaController instance or no adapter, nothing is registered and the listener
        // fields keep their earlier values, which are null before the first registration.
        if (mAllSongsListAdapter != null && mediaController != null) {
            // A change of song marks playback as active and redraws every row so the highlight and
            // equalizer move to the new song.
            MediaController.setChanegSonginterface(changeSongsListener = new MediaController.changeSongsInterface() {
                @Override
                public void triggerChaneSongs(SongDetail songDetail) {
                    isSongPlay = true;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
            // Play/pause changes redraw all rows so setSelectedPosition can switch the playing row
            // between the animated equalizer and its album art.
            MediaController.setPlayPushInterface(playPushListener = new MediaController.PlayPushInterface() {
                @Override
                public void triggerPlayPushSongs(Boolean IsPlaying) {
                    isSongPlay = IsPlaying;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Wires the RecyclerView to the adapter and sets up the floating sort menu with its three
     * buttons: newest, Z to A and A to Z.
     */
    private void setupInitialViews(View view) {
        // Resets the saved order to 0 (A to Z) every time the view is built, before loadAllSongs
        // reads it back.
        MusicPreferance.saveShortingOrder(getActivity(),0);
        recycler_songslist = (FastScrollRecyclerView) view.findViewById(R.id.recycler_allSongs);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(mLayoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        // Passing "FolderMusic" makes getItemViewType return VIEW_TYPE_MP3, the only type whose
        // rows are bound with data.
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList, "FolderMusic");
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(getActivity());
        fabsortnewset = (FloatingActionButton) view.findViewById(R.id.fabsortnewset);
        fabsortztoa = (FloatingActionButton) view.findViewById(R.id.fabsortztoa);
        fabsortatoz = (FloatingActionButton) view.findViewById(R.id.fabsortatoz);
        menu_main = (FloatingActionMenu) view.findViewById(R.id.menu_main);
        menu_main.setClosedOnTouchOutside(true);
        menu_main.setClosedOnTouchOutside(true);
        // On open the three sort buttons are shown; on close they are hidden. Both cases redraw
        // the list.
        menu_main.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);
                    // Replaces the menu_main click listener set further down, so after the menu
                    // has opened once, a click closes the menu and turns menu_main unclickable
                    // instead of toggling floatingsharebutton.
                    menu_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu_main.close(true);
                            menu_main.setClickable(false);
                        }
                    });

                } else {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);
                }
            }
        });

        // Starting listener for menu_main, used until the first open replaces it.
        menu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatingsharebutton) {
                    floatingsharebutton = false;
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);

                } else {
                    floatingsharebutton = true;
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);

                }
                // Whichever branch ran above, the three buttons end up visible here, so between
                // clicks only floatingsharebutton changes.
                fabsortnewset.setVisibility(View.VISIBLE);
                fabsortztoa.setVisibility(View.VISIBLE);
                fabsortatoz.setVisibility(View.VISIBLE);

            }
        });


        // Newest order is not sorted here: it saves 3 and reloads, and shortingorder(3) falls to
        // its default case, so the list keeps the order the loader returns.
        fabsortnewset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                MusicPreferance.saveShortingOrder(getActivity(),3);
                loadAllSongs();

            }
        });

        fabsortztoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorts the current list right away, then saves 1 so that a later reload in
                // loadAllSongs applies Z to A again.
                menu_main.close(true);
                shortingorder(1);
                MusicPreferance.saveShortingOrder(getActivity(),1);
            }
        });

        fabsortatoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_main.close(true);
                shortingorder(0);
                MusicPreferance.saveShortingOrder(getActivity(),0);
            }
        });

    }

    /**
     * Registers a static completion callback on PhoneMediaControl, then asks it for all songs
     * (arguments -1, All, ""). The callback is set first so it is in place when loading finishes.
     */
    private void loadAllSongs() {
        final PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songList) {
                // Only a null result is ignored; an empty list passes and clears the displayed
                // songs.
                if (songList == null || songList.size() < 0) {
                    return;
                }
                // Refills the existing list object instead of replacing it, because the adapter
                // holds this same reference.
                FragmentAllSongs.this.songList.clear();

                for (int i = 0; i<songList.size(); i++) {
                    FragmentAllSongs.this.songList.add(songList.get(i));
                }
                mAllSongsListAdapter.notifyDataSetChanged();
                // Reapplies the saved order after each load; shortingorder redraws the list again
                // once it has sorted.
                shortingorder(MusicPreferance.getShortingOrder(getActivity()));
            }
        });

        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");
    }

    /**
     * Copies a file, or a directory tree recursively, into dstDir under the source's own name. For
     * example, /a/song.mp3 with dstDir /x gives /x/song.mp3, and a directory /a/music holding
     * b.mp3 gives /x/music/b.mp3. Any exception is printed and swallowed, so callers cannot tell
     * whether the copy succeeded.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {

            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // File.list can return null on an I/O error; the NullPointerException that follows
                // ends in the catch below.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String childPath = new File(src, files[i]).getPath();
                    String dstPath = dst.getPath();
                    // Each child is copied into dst, the destination counterpart of this
                    // directory, so the tree shape is kept.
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
     * Copies one file's bytes with FileChannel.transferFrom from position 0 for the source's full
     * size, creating missing parent directories and the target first.
     */
    public static void copyFile(File sourceFile, File destFile)
            throws IOException {


        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream truncates an existing target, so an earlier copy of the
            // same name is overwritten instead of appended to.
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in finally, including when opening the destination fails
            // after the source has opened.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Click handler put on a dialog's positive button in place of the dialog's own. Because it
     * replaces the handler that would dismiss automatically, an empty name leaves the dialog open
     * with an error, and only a non-empty name closes it.
     */
    class CustomListener implements View.OnClickListener
    {
        private final Dialog dialog;
        /**
         * Index into songList of the song that goes into the new playlist, taken when the popup
         * was opened.
         */
        private int pos;

        public CustomListener(Dialog dialog,int pos)
        {
            this.dialog = dialog;
            this.pos = pos;
        }
        @Override
        public void onClick(View v)
        {
            String playlistname = input.getText().toString();
            if (playlistname.length() == 0)
            {
                input.setError("Playlist Name not valid!");
            }
            else {
                dialog.dismiss();
                // Creates the playlist with the typed name and its first song in one
                // insertPlayList call; the two zero values are passed as given.
                PlayListDetail detail = new PlayListDetail(playlistname, 0, 0);
                MediaController.getInstance().insertPlayList(getActivity(), detail, songList.get(pos));
                ToastMessage message = new ToastMessage(getActivity());
                message.message("Playlist crated and song add");
            }
        }
    }

    /**
     * Shows the popup for one row and handles its choice. pos is the adapter position captured
     * when that row was bound, and it indexes songList in several branches. Every branch returns
     * true, so the click counts as handled.
     */
    void menuOnClick(PopupMenu popup, final SongDetail mDetail, final View selectedView, final int pos) {
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.setringtone:
                        // From API 23, changing the default ringtone needs the user-granted
                        // write-settings permission; without it a warning dialog is shown and
                        // nothing else happens.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.System.canWrite(getActivity())) {
                                AskPermission.dialogWarning(getActivity());
                                break;
                            }

                            File ringtoneFolder = new File(Environment.getExternalStorageDirectory(), "Ringtones");

                            if (!ringtoneFolder.exists()) {
                                ringtoneFolder.mkdirs();
                            }

                            // Copies the song into the Ringtones folder under its own file name,
                            // which is why the next line can rebuild the copy's path from the name
                            // alone.
                            copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                            final File source = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                            // Picks the MediaStore audio table for the copy's path; the delete and
                            // insert below use that table.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());

                            // Row for the copy: its path, title, artist and a generic audio MIME
                            // type, flagged as a ringtone and as music but not as a notification
                            // or alarm sound.
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());
                            contentValues.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            contentValues.put(MediaStore.Audio.Media.ARTIST,
                                    mDetail.getArtist());
                            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            // Removes any existing media row for the copy before inserting, so
                            // the insert does not add a second entry for the same file.
                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{source.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(uri, contentValues);
                            // Points the ringtone at the new row of the copy in the Ringtones folder.
                            if (newUri != null) {
                                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                toastMessage.message("Ringtone Set Succesfully");
                            } else {
                                toastMessage.message("Ringtone not set");
                            }
                        } else {
                            // Same copy, media row and ringtone steps as the branch above, without
                            // the canWrite check, which exists only from API 23.
                            File ringtoneFolder = new File(Environment.getExternalStorageDirectory(), "Ringtones");

                            if (!ringtoneFolder.exists()) {
                                ringtoneFolder.mkdirs();
                            }

                            copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");
                            /* Create a File object for the copy of the user selection */
                            final File source = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());

                            final ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());
                            contentValues.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            contentValues.put(MediaStore.Audio.Media.ARTIST,
                                    mDetail.getArtist());
                            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
                            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{source.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(uri, contentValues);
                            if (newUri != null) {
                                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                toastMessage.message("Ringtone Set Succesfully");
                            } else {
                                toastMessage.message("Ringtone not set");
                            }
                        }

                        break;
                    case R.id.addtoplaylist :
                        // Entry 0 is a placeholder for "Create new playlist", followed by the
                        // stored playlists, so the dialog's which index points straight into
                        // folderDetails and 0 means create.
                        ArrayList<PlayListDetail> folderDetails = new ArrayList<>();
                        folderDetails.add(new PlayListDetail("Create new playlist", 0, 0));
                        folderDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(getActivity()).getPlayList());
                        CharSequence[] cs = new CharSequence[folderDetails.size()];
                        for (int i=0; i<folderDetails.size(); i++) {
                            cs[i] = folderDetails.get(i).getTitle();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Make your selection");
                        builder.setItems(cs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // A new builder for the name prompt, separate from the list
                                    // dialog being handled here.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("");
                                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                                    View promptView = layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                    // this is set the view from XML inside AlertDialog
                                    input = (EditText) promptView.findViewById(R.id.input);
                                    builder.setView(promptView);

                                    // This handler is superseded once CustomListener is set on the
                                    // positive button after show(), so the Create click is handled
                                    // there.
                                    builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String playlistname = input.getText().toString();
                                            if (playlistname.length() == 0) {
                                                input.setError("Playlist name not valid!");
                                                toastMessage.message("Playlist name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail detail = new PlayListDetail(playlistname, 0, 0);
                                                MediaController.getInstance().insertPlayList(getActivity(), detail, songList.get(pos));
                                                ToastMessage message = new ToastMessage(getActivity());
                                                message.message("Playlist crated and song add.");
                                            }
                                        }
                                    });

                                    builder.setNegativeButton(android.R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                    AlertDialog alert = builder.create();
                                    alert.setCanceledOnTouchOutside(true);
                                    // The dialog is shown before its buttons are fetched, because
                                    // the buttons are created when the dialog is shown.
                                    alert.show();

                                    TypedValue typedValue = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                    int color = typedValue.data;

                                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    if (nbutton != null) {
                                        nbutton.setTextColor(color);
                                    }

                                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    // Overrides the dialog's default positive click so that
                                    // CustomListener can keep the dialog open when the name is
                                    // empty.
                                    pbutton.setOnClickListener(new CustomListener(alert,pos));

                                    if (pbutton != null) {
                                        pbutton.setTextColor(color);
                                    }

                                } else {
                                    // Any index above 0 is a stored playlist; the song goes into
                                    // it by playlist id, with 0 passed as the last argument.
                                    PlayListDetail detail = folderDetails.get(which);
                                    MediaController.getInstance().addPlayListSong(getActivity(),
                                            songList.get(pos),
                                            detail.getId(),0);
                                    ToastMessage message = new ToastMessage(getActivity());
                                    message.message("song add");
                                }
                            }
                        });
                        builder.create().show();
                        break;

                    case R.id.deletesong:
                        // Asks for confirmation first; only Delete calls deleteSong, and the null
                        // negative listener just closes the dialog.
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm delete")
                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        deleteSong(pos);
                                    }
                                })
                                .setNegativeButton("Cancle", null);
                        AlertDialog myQuittingDialogBox = alertDialogBuilder.show();
                        break;
                    case R.id.songdetails:

                        final AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(getActivity());

                        LayoutInflater    inflater =getActivity().getLayoutInflater();
                        View  detailView   =  inflater.inflate(R.layout.sonf_detail_alert, null);

                        TextView txtfilename = (TextView) detailView.findViewById(R.id.txtfilename);
                        txtfilename.setText(mDetail.getTitle());

                        TextView txtfilelocation = (TextView) detailView.findViewById(R.id.txtfilelocation);
                        txtfilelocation.setText(mDetail.getPath());

                        TextView txtfileartist  = (TextView) detailView.findViewById(R.id.txtfileartist);
                        txtfileartist.setText(mDetail.getArtist());

                        // Duration row, filled only when the layout has it.
                        TextView labelDiration = (TextView) detailView.findViewById(R.id.txtfileduration);
                        if (labelDiration != null) {
                            // The stored duration must be numeric here; it is parsed with
                            // Long.valueOf.
                            long duration = Long.valueOf(mDetail.getDuration());

                            String formattedDuration; if (duration != 0) {
                                // Splits the value by 60 into minutes and zero-padded seconds; for
                                // example 245 prints 4:05, and 0 prints -:-- instead.
                                formattedDuration = String.format("%d:%02d", (duration / 60), (duration % 60));
                            } else {
                                formattedDuration = "-:--";
                            }
                            labelDiration.setText(formattedDuration);
                        }
                        detailsBuilder.setView(detailView); final AlertDialog dialog = detailsBuilder.create();
                        // The dialog cannot be closed by touching outside it; the Ok button
                        // dismisses it.
                        dialog.setCanceledOnTouchOutside(false); dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        }); dialog.show();
                        break;

                    case R.id.sharesong:
                        // Shares the song through its MediaStore content URI, built from the
                        // external audio table and the song id, rather than through a file path.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Sound File"));
                        break;

                    case R.id.addtofavourite :
                        // Stores the favourite flag as 1 and redraws only this row, so its heart
                        // icon reads the new state through checkIsFavorite.
                        MediaController.getInstance().storeFavoritePlay(getActivity(),mDetail
                                ,1);
                        mAllSongsListAdapter.notifyItemChanged(pos);
                        toastMessage.message("Added to Favourite");
                        break;

                    case R.id.createnewplaylist :
                        // Same name prompt as "Create new playlist" in the add-to-playlist list,
                        // reached straight from the popup.
                        AlertDialog.Builder newPlaylistBuilder = new AlertDialog.Builder(getContext());
                        newPlaylistBuilder.setTitle("");
                        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                        View promptView = layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                        // this is set the view from XML inside AlertDialog
                        input = (EditText) promptView.findViewById(R.id.input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        newPlaylistBuilder.setView(promptView);

                        // As in the add-to-playlist prompt, CustomListener replaces this handler
                        // on the positive button below, so it does not handle Create.
                        newPlaylistBuilder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String playlistname = input.getText().toString();
                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist name not valid!");
                                    toastMessage.message("Playlist name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail detail = new PlayListDetail(playlistname, 0, 0);
                                    MediaController.getInstance().insertPlayList(getActivity(), detail, songList.get(pos));
                                    ToastMessage message = new ToastMessage(getActivity());
                                    message.message("Playlist crated and songs add");
                                }
                            }
                        });
                        newPlaylistBuilder.setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = newPlaylistBuilder.create();
                        alert.setCanceledOnTouchOutside(true);
                        alert.show();

                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        int color = typedValue.data;

                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(color); }

                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setOnClickListener(new CustomListener(alert,pos));
                        if (pbutton != null) {
                            pbutton.setTextColor(color); }
                        break;
                    case R.id.addtoqueue :
                        // Moves the song to the end of the play queue: an entry that indexOf finds
                        // is removed first, so the song is queued once, at the end.
                        int index = MusicPreferance.playlist.indexOf(songList.get(pos));
                        if (index != -1) {
                            MusicPreferance.playlist.remove(index);
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(pos));
                        } else {
                            MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(pos));
                        }
                        break;

                    case R.id.plnext :
                        // Puts the song right after the playing one. Any existing entry is removed
                        // before the current index is looked up, so the index reflects the shorter
                        // list. For example, [A,B,C] with A playing and C chosen becomes [A,B],
                        // then C goes in at 0+1, giving [A,C,B]. If the playing song is not in the
                        // queue, indexOf gives -1 and the song goes to the front.
                        index = MusicPreferance.playlist.indexOf(songList.get(pos));
                        if (index != -1) {
                            MusicPreferance.playlist.remove(index);
                            int currentIndex = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(currentIndex+1, songList.get(pos));
                        } else {
                            int currentIndex = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                            MusicPreferance.playlist.add(currentIndex+1, songList.get(pos));
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Adapter for the song rows and the source of the fast scroller's section letters. It holds
     * the fragment's songList by reference, so it needs no copy, only notify calls after changes.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> implements FastScroller.SectionIndexer {

        private final int VIEW_TYPE_MP3 = 0;
        private final int VIEW_TYPE_RINGTONE = 1;
        private final int VIEW_TYPE_SEARCH = 2;
        private ArrayList<SongDetail> songsList;
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * Screen key that getItemViewType compares by reference to pick the row layout.
         */
        private String activeScreen;
        int colorStatusBar;

        public AllSongsListAdapter(Context context, ArrayList<SongDetail> songsList, String activeScreen) {
            this.context = context;
            this.songsList = songsList;
            this.activeScreen = activeScreen;
            this.layoutInflater = LayoutInflater.from(context);

            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            // Theme primary colour, used to tint the more-options and favourite icons on each row.
            colorStatusBar = typedValue.data;

        }

        @Override
        public AllSongsListAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AllSongsListAdapter.MainViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_MP3:
                    viewHolder = new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_newww, parent, false));

                    break;
                case VIEW_TYPE_RINGTONE:
                    viewHolder =  new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem, parent, false));

                    break;
                case VIEW_TYPE_SEARCH:
                    viewHolder = new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search, parent, false));
                    break;
            }

            return viewHolder;
        }
        @Override
        public void onBindViewHolder(AllSongsListAdapter.MainViewHolder holder, int position) {

            switch (holder.getItemViewType()) {     // Determine the holders view type and initialize and assign the data to the holder...

                case VIEW_TYPE_MP3:

                    final MP3ViewHeader mp3ViewHeader = (MP3ViewHeader) holder;
                    // Reads from the fragment's songList, the same object as songsList, so
                    // positions match getItemCount.
                    final SongDetail mDetail = songList.get(position);
                    String mDuration = "";
                    try {
                        // If the duration is not a number, the exception is printed and mDuration
                        // stays empty, so the line below shows only the artist instead of "3:25 |
                        // artist".
                        mDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                    mp3ViewHeader.textViewSongArtisNameAndDuration.setText((!mDuration.isEmpty() ? mDuration + " | " : "") + mDetail.getArtist());
                    mp3ViewHeader.textViewSongName.setText(mDetail.getTitle());
                    // Album art URI built from the song's MediaStore id; Picasso loads it in
                    // setSelectedPosition and falls back to the default art if loading fails.
                    final String albumArtURI = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                    mp3ViewHeader.imagemore.setColorFilter(colorStatusBar);
                    mp3ViewHeader.img_favourite_single_song.setColorFilter(colorStatusBar);
                    // setImageAlpha exists only from API 16, so older versions use setAlpha.
                    if (Build.VERSION.SDK_INT > 15) {
                        mp3ViewHeader.imagemore.setImageAlpha(255);
                    } else {
                        mp3ViewHeader.imagemore.setAlpha(255);
                    }


                    // Sets the heart icon's state for this song, which the click handler below
                    // reads through isSelected.
                    MediaController.getInstance().checkIsFavorite(context,mDetail,mp3ViewHeader.img_favourite_single_song);

                    mp3ViewHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Stores 0 when the heart is already selected and 1 when it is not,
                           // then flips the view so the icon and the toast match the stored value.
                           MediaController.getInstance().storeFavoritePlay(context,mDetail
                                    ,(v.isSelected() ? 0 : 1));
                            v.setSelected(!v.isSelected());

                            if (v.isSelected()) {
                                toastMessage.message("Added to Favourite");
                            }else  {
                                toastMessage.message("Removed to Favourite");
                            }
                        }
                    });

                    mp3ViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception while building or showing the popup is swallowed, so a
                            // failure simply shows no menu.
                            try {
                                    PopupMenu popupAlbumMenu = new PopupMenu(context, v);
                                    popupAlbumMenu.getMenuInflater().inflate(R.menu.list_item_option_allsongs, popupAlbumMenu.getMenu());
                                    // The bind-time position is captured here; deleteSong's
                                    // notifyItemRangeChanged rebinds the following rows so their
                                    // captured positions shift down after a removal.
                                    menuOnClick(popupAlbumMenu, mDetail, v, position);

                            } catch (Exception ef) {

                            }
                        }
                    });

                    mp3ViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays, or pauses, the song at this position, then redraws all rows
                            // so the highlight moves.
                            playSongs(position);
                            notifyDataSetChanged();
                        }
                    });

                    // Applies highlight, equalizer and thumbnail state on every bind, because
                    // recycled rows may still carry another song's state.
                    setSelectedPosition(mDetail,mp3ViewHeader.song_row,mp3ViewHeader.equalizer,mp3ViewHeader.imageSongThm,albumArtURI);

                    break;
                case VIEW_TYPE_RINGTONE:


                    break;
                case VIEW_TYPE_SEARCH:

                    break;
            }

        }

        @Override
        public int getItemCount() {
            return (songsList.size());
        }
        @Override
        public int getItemViewType(int position) {
            // Logs the screen key on every call.
            Log.d("ActiveActiveScreen", ""+activeScreen);
            return (activeScreen == "FolderMusic" ? VIEW_TYPE_MP3 : activeScreen == "MiniTracks" ? VIEW_TYPE_RINGTONE : VIEW_TYPE_SEARCH);
        }

        @Override
        public String getSectionText(int position) {
            String c="";
            try {
                if(songsList.size() > position){
                    c=  String.valueOf(songsList.get(position).getTitle().charAt(0));

                }


            } catch (Exception e) {
            }
            return c;
        }

        /**
         * Holder for the MP3 row layout, whose views onBindViewHolder fills for each song.
         */
        public class MP3ViewHeader extends AllSongsListAdapter.MainViewHolder {

            TextView textViewSongArtisNameAndDuration, textViewSongName;
            ImageView imageSongThm, imagemore, imgringtone, img_favourite_single_song;
            EqualizerView equalizer;
            LinearLayout song_row;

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
         * Holder for the ringtone row layout; onBindViewHolder binds no data to it.
         */
        public class RingtoneViewHeader extends AllSongsListAdapter.MainViewHolder {

            TextView textViewSongArtisNameAndDuration, textViewSongName;
            ImageView imageSongThm, imagemore, imgringtone,img_favourite_single_song;
            EqualizerView equalizer;
            LinearLayout song_row;
            public RingtoneViewHeader(View itemView) {
                super(itemView);
                song_row =(LinearLayout)itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName       = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm           = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore =(ImageView) itemView.findViewById(R.id.img_play_song);
                imgringtone =(ImageView) itemView.findViewById(R.id.imgplay);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);

            }
        }

        /**
         * Holder for the search row layout; onBindViewHolder binds no data to it.
         */
        public class SearchViewHeader extends AllSongsListAdapter.MainViewHolder {
            TextView textViewSongArtisNameAndDuration, textViewSongName;
            ImageView imageSongThm, imagemore, imgringtone,img_favourite_single_song;
            LinearLayout song_row;
            EqualizerView equalizer;
            public SearchViewHeader(View itemView) {
                super(itemView);
                song_row =(LinearLayout)itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName       = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm           = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore =(ImageView) itemView.findViewById(R.id.img_play_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);

            }
        }

        /**
         * Common base type, so onCreateViewHolder can return any of the three holders.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Marks the all-songs list as the active source, which setSelectedPosition and deleteSong
     * check, and rebuilds the shuffle order from songList. It then hands the tapped song to the
     * host activity, which must be Home for the cast to succeed. A tapped song that is already
     * playing and not paused is paused; otherwise playback restarts with songList as the playlist,
     * beginning at that song.
     */
    void playSongs(int pos) {
        MusicPreferance.activeSongsListName = "AllSongs";
        MusicPreferance.activeFolderName = "AllSongs";
        MusicPreferance.activeLastScreen="AllSongs";
        // The shuffle list is emptied before shuffleList refills it from the current songList
        // order.
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);
        SongDetail songInfo = songList.get(pos);

        ((Home) getActivity()).loadSongsDetails(songInfo);

        if (songInfo != null) {
            if (MediaController.getInstance().isPlayingAudio(songInfo) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(songInfo);
            } else {
                // Passes the All ordinal as the list type, with -1 and "" as the other arguments,
                // matching the values loadAllSongs gives the loader.
                MediaController.getInstance().setPlaylist(songList, songInfo, PhoneMediaControl.SonLoadFor.All.ordinal(),-1,"");
            }
        }
        isSongPlay=true;
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights a row only when its song is the one playing and the all-songs list is the active
     * source, so the same song playing from another list leaves the row plain.
     */
    void setSelectedPosition(SongDetail mDetial,LinearLayout row_Layout, EqualizerView equalizer, ImageView imageView, String albumArtURI){
        if(MediaController.getInstance().checkisPlayingSong(mDetial) && MusicPreferance.activeSongsListName.equals("AllSongs")){
            // select the selected   item


            colorDrawerItemSelected =colorDrawerItemSelected & 0x00ffffff | 0x30000000;
            row_Layout.setBackgroundColor(colorDrawerItemSelected);

            // While the song plays, the animated equalizer sits over a blank thumbnail; when
            // paused, the equalizer is hidden and the album art is loaded again.
            if (!MediaController.getInstance().isAudioPaused()) {
                equalizer.setVisibility(View.VISIBLE);
                equalizer.animateBars();
                imageView.setImageResource(R.mipmap.bg_default_album_art_empity);
            }else {
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
                Picasso.with(getActivity()).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageView);
            }

        }else{

            // Non-playing rows get their art, a white background and a stopped, hidden equalizer,
            // which resets recycled rows that were highlighted before.
            Picasso.with(getActivity()).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageView);
            // deselect the last deselected
            row_Layout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
            equalizer.setVisibility(View.GONE);
            equalizer.stopBars();
        }
    }


    /**
     * Sorts songList in place by title, ignoring case: 0 for A to Z, 1 for Z to A, and any other
     * value (such as 3, newest) leaves the order unchanged. Each call ends by redraw.
     */
    void shortingorder(int ordertype){

        switch (ordertype){

            case 0:
                // Uppercasing both titles makes "beta" sort between "Alpha" and "Gamma" instead of
                // after every uppercase title. Collections.sort is stable, so equal titles keep
                // their loaded order.
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail obj1, SongDetail obj2) {
                        // ## Ascending order
                        return obj1.getTitle().toUpperCase().compareTo(obj2.getTitle().toUpperCase());
                    }
                });

                break;
            case 1:

                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail obj1, SongDetail obj2) {
                        // ## Descending order
                        return obj2.getTitle().toUpperCase().compareTo(obj1.getTitle().toUpperCase());
                    }
                });
                break;

            default:
                break;

        }

        mAllSongsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the sort menu only while the fragment is visible, so a hidden instance adds no menu
        // items.
        if (isVisible()) inflater.inflate(R.menu.menu_sort, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Swaps this fragment out of the R.id.fragment container for the settings screen,
            // without adding the change to the back stack.
            transaction.replace(R.id.fragment, new FragmentSettings());
            transaction.commit();


            return true;
        }
        else if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares a text message that includes this app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Music Hearing Experience Redefined with Music Player app: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            return true;
        }
        else if (id == R.id.actionatoz) {
            shortingorder(0);
            MusicPreferance.saveShortingOrder(getActivity(),0);
            return true;
        }  else if (id == R.id.ztoa) {
            shortingorder(1);
            MusicPreferance.saveShortingOrder(getActivity(),1);
            return true;
        }
        else if (id == R.id.newest) {
            MusicPreferance.saveShortingOrder(getActivity(),3);
            loadAllSongs();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the song at pos unless it is the one playing, which shows a toast instead. Any
     * exception, such as a pos past the end of the list, is logged and leaves the list as it was.
     */
    void deleteSong(int pos) {
        try {
            SongDetail songDetail = songList.get(pos);
            if (!MediaController.getInstance().checkisPlayingSong(songDetail)) {

                // When this list feeds playback, the song's queue entry is removed too,
                // the shuffle order is rebuilt and the current index is pointed again at the
                // playing song.
                if (MusicPreferance.activeSongsListName.equals("AllSongs")) {

                    // Deletes the song through MediaController first, and only then removes it
                    // from the displayed list.
                    MediaController.getInstance().deleteSongs(getActivity(), songDetail);

                    songList.remove(pos);

                    mAllSongsListAdapter.notifyItemRemoved(pos);
                    // Rebinds every row from pos onward so the positions captured in their click
                    // listeners match the shortened list.
                    mAllSongsListAdapter.notifyItemRangeChanged(pos, mAllSongsListAdapter.getItemCount());

                    int pix = 0;

                    // Removes the first entry equal to the deleted song from the shared play
                    // queue.
                    MusicPreferance.playlist.remove(songDetail);
                    MusicPreferance.shuffledPlaylist.clear();
                    MediaController.shuffleList(songList); // Shuffle the songlist and store the order.

                    if (MediaController.shuffleMusic) {
                        pix = MusicPreferance.shuffledPlaylist.indexOf(MediaController.getInstance().getPlayingSongDetail()); // Set the shuffledPix where the current working song is situated in the shuffledPlaylist.
                    } else {
                        pix = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());  // Set the pix where the current working song is situated in the playlist.
                    }
                    // When the playing song is not found in the list being searched, indexOf
                    // stores -1 here.
                    MediaController.currentPlaylistNum = pix;   // Set the current working song in song list.

                } else {

                    // When another list feeds playback, only the song and its row are removed; the
                    // play queue and current index are left unchanged.
                    MediaController.getInstance().deleteSongs(getActivity(), songDetail);
                    songList.remove(pos);
                    mAllSongsListAdapter.notifyItemRemoved(pos);
                    mAllSongsListAdapter.notifyItemRangeChanged(pos, mAllSongsListAdapter.getItemCount());
                }
            } else {
                toastMessage.message("Song is not delete because song is now playing.");
            }
        }catch (Exception e){
            Log.d("Error Report",""+e.getMessage());
        }
    }
}
