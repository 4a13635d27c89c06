/*
 * Lists the songs marked as favourite and lets the user play, pause, delete, share, inspect, set
 * as ringtone or unfavourite each one. onCreateView builds the RecyclerView and its adapter first,
 * then loadAllSongs registers a load callback that fills songList and refreshes the adapter, plus
 * playback callbacks that rebind every row. songList is shared by the adapter, deleteSong and
 * removeFavourite, and is also handed to MediaController and kept in line with the static
 * MusicPreferance queue fields. Each row's highlight comes from setSelectedPosition, which checks
 * the playing song and the three MusicPreferance active names. The back key is caught on the root
 * view and swaps in FragmentAllFolders.
 */
package com.pelnotra.audioplayer.mp3.fragments;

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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.audioplayer.mp3.Home;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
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

/**
 * Fragment holding the favourites list; its inner adapter reads songList directly, so every change
 * to that list must be followed by an adapter notify call.
 */
public class FragmentFevorite extends Fragment
{
    /**
     * Backing list for the adapter, filled by the load callback and shrunk by deleteSong and
     * removeFavourite.
     */
    private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    /**
     * The "VALUES" preferences, written only by the back key handler.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created in setupInitialViews before any callback that notifies it can be registered.
     */
    private AllSongsListAdapter mAllSongsListAdapter;
    private RecyclerView recycler_songslist;
    /**
     * Defaults to "mp3" and is replaced only when arguments are present.
     */
    private String activeScreen = "mp3";

    /**
     * Event time of the last back press that did not fall inside the PERIOD window; starts at 0.
     */
    private long lastPressedTime;
    /**
     * Window in milliseconds within which a second back press takes the first branch of the key
     * handler.
     */
    private static final int PERIOD = 2000;
    ToastMessage toastMessage;
    private static final String TAG = FragmentFevorite.class.getSimpleName();

    RelativeLayout relNoDataFound;

    /**
     * Written on creation, on row taps and by both playback callbacks.
     */
    Boolean isSongPlay = false;
    /**
     * Theme primary colour at first; setSelectedPosition later overwrites it with a translucent
     * version of itself, and later binds read that value.
     */
    int colorDrawerItemSelected;
    /**
     * Kept in fields so onDestroy can hand these same instances to
     * MediaController.clearInterfaces.
     */
    MediaController.changeSongsInterface changeSongsListener;
    MediaController.PlayPushInterface playPushListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the list layout; the adapter is wired to its RecyclerView by setupInitialViews.
        View v = inflater.inflate(R.layout.fragmentchild_mostplay, container, false);

            // Resolves colorPrimary from the activity theme; typedValue.data holds the packed ARGB
            // colour used for row highlight and icon tint.
            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            colorDrawerItemSelected = typedValue.data;

        // Must run before loadAllSongs, because the callbacks registered there call
        // mAllSongsListAdapter and relNoDataFound.
        setupInitialViews(v);

        // Playback counts as running whenever MediaController does not report a pause.
        if(!MediaController.getInstance().isAudioPaused())
        {
            isSongPlay = true;
        }

        loadAllSongs();

        // Assigned before onBack, whose key handler writes to these preferences.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        // Installs the back key handler on the fragment's root view.
        onBack(v);

        return v;
    }

    @Override
    public void onDestroy()
    {
        // These interfaces are static on MediaController, so they are cleared here to stop
        // callbacks reaching this destroyed fragment and its adapter, unless the next screen
        // has already set its own.
        MediaController.clearInterfaces(changeSongsListener, playPushListener);

        super.onDestroy();
    }

    /**
     * Reads the screen mode from the arguments and wires the RecyclerView, adapter, toast helper
     * and empty-state panel.
     */
    private void setupInitialViews(View v)
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // A "Favourite" value of 0, or no such key, gives "mp3"; any other value, such as 1,
            // gives "ringtone". Without arguments the field keeps its default.
            int audioFragmentType = bundle.getInt("Favourite", 0);
            if(audioFragmentType == 0)
            {
                activeScreen = "mp3";
            } else
            {
                activeScreen = "ringtone";
            }
        }

        recycler_songslist = (RecyclerView) v.findViewById(R.id.recycler_allSongs);
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(mLinearLayoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(getActivity());
        relNoDataFound = (RelativeLayout) v.findViewById(R.id.relNoDataFound);
        // Hidden at start; the load callback and removeFavourite decide later whether to show it.
        relNoDataFound.setVisibility(View.GONE);

    }

    /**
     * Registers the load callback, starts the favourite load, then registers the song-change and
     * play/pause callbacks on MediaController.
     */
    private void loadAllSongs()
    {
        // The callback is set before loadMusicList is called so the result, whenever it is
        // delivered, reaches this fragment.
        PhoneMediaControl.getInstance().setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface()
        {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> loadedSongs)
            {
                // Keeps only songs whose extension is in MusicPreferance.fileextensionlist,
                // appending them to whatever songList already holds.
                for(int i = 0; i < loadedSongs.size(); i++)
                {
                    SongDetail mSongDetail = loadedSongs.get(i);
                    File f_folder_path = new File(mSongDetail.getPath());
                    String folerpath = f_folder_path.getParent();
                    Boolean isDownloadFolder = false;
                    Boolean isExtensionSupport = MusicPreferance.fileextensionlist
                            .contains(mSongDetail.getExtension());

                    if(isExtensionSupport)
                        songList.add(mSongDetail);
                }

                mAllSongsListAdapter.notifyDataSetChanged();
                // An empty result shows the no-data panel; any kept song hides it.
                if(songList.size() == 0)
                {
                    relNoDataFound.setVisibility(View.VISIBLE);
                    mAllSongsListAdapter.notifyDataSetChanged();
                } else
                {
                    relNoDataFound.setVisibility(View.GONE);
                }

                mAllSongsListAdapter.notifyDataSetChanged();

            }
        });
        // Starts the favourite load with the arguments as given; results come back through
        // loadSongsComplete above.
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.Favorite,"all");

        /* Callback when the playing song changes: refresh the list selection */

        MediaController.getInstance().setChanegSonginterface(changeSongsListener = new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail mSongDetail)
            {
                // Rebinding every row lets setSelectedPosition move the highlight and equalizer to
                // the new song.
                isSongPlay = true;
                mAllSongsListAdapter.notifyDataSetChanged();

            }
        });
        MediaController.getInstance().setPlayPushInterface(playPushListener = new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean isSongPlayPause) {
                // Stores the flag MediaController reports, then rebinds rows so the equalizer
                // starts or stops to match.
                isSongPlay = isSongPlayPause;

                mAllSongsListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Copies a file, or a directory tree by recursion, into dstDir under the source's own name;
     * for example a source of /music/a.mp3 and a dstDir of /x/ give /x/a.mp3. Any exception is
     * printed and swallowed, so callers cannot tell whether the copy happened.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir)
    {

        try
        {
            File src = new File(srcDir);
            // The destination keeps the source's name inside dstDir, which is what the ringtone
            // code relies on when it rebuilds the copied file's path.
            File dst = new File(dstDir, src.getName());

            if(src.isDirectory())
            {

                // File.list returns null for an unreadable directory; the length read then throws
                // and the catch below absorbs it.
                String files[] = src.list();
                int filesLength = files.length;
                for(int i = 0; i < filesLength; i++)
                {
                    String childPath = new File(src, files[i]).getPath();
                    String dstPath = dst.getPath();
                    // Each child is copied into the directory created for its parent, so the
                    // tree's shape is kept.
                    copyFileOrDirectory(childPath, dstPath);

                }
            } else
            {
                copyFile(src, dst);
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies one file's bytes with FileChannel.transferFrom, first creating the parent directories
     * and the destination file if needed.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException
    {

        // A destination built by copyFileOrDirectory always has a parent, namely dstDir.
        if(!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if(!destFile.exists())
        {
            // If opening the source then fails, this empty destination file stays behind.
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try
        {
            source = new FileInputStream(sourceFile).getChannel();
            // FileOutputStream truncates an existing destination, so the copy overwrites rather
            // than appends.
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally
        {
            if(source != null)
            {
                source.close();
            }
            if(destination != null)
            {
                destination.close();
            }

        }
    }

    // Back key returns to the all-folders screen (or lets the activity handle it when the player is expanded)
    void onBack(View v)
    {
        // Focus is needed because a view's OnKeyListener only receives key events while that view
        // has focus.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only back key presses going down are handled; a back key release and every other
                // key fall through to return false.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        {
                            if(event.getAction() == KeyEvent.ACTION_DOWN)
                            {

                                {
                                    // A second press within 2000 ms of the stored time takes this
                                    // branch; for example, presses at 10000 and 11500 ms differ by
                                    // 1500, which is below PERIOD.
                                    if(event.getDownTime() - lastPressedTime < PERIOD)
                                    {
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                                        {
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            // Records 0 under "FRAGMENT" before the list screen
                                            // replaces this fragment.
                                            sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                            transaction.replace(R.id.fragment, new FragmentAllFolders());
                                            transaction.commit();
                                        }

                                    } else
                                    {
                                        // Only presses outside the window update the stored time,
                                        // so a later press is measured from this one.
                                        lastPressedTime = event.getEventTime();

                                        // While Home reports its player view expanded, the key
                                        // goes to the activity's back handling and no fragment is
                                        // replaced.
                                        if (Home.isExpand) {
                                            getActivity().onBackPressed();
                                        } else {
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                            transaction.replace(R.id.fragment, new FragmentAllFolders());
                                            transaction.commit();

                                        }
                                    }

                                    // The drawer adapter, when set, is rebound so its rows redraw
                                    // after the screen change.
                                    if(MusicPreferance.adapterDrawer != null)
                                    {
                                        MusicPreferance.adapterDrawer.notifyDataSetChanged();
                                    }

                                }
                            }
                        }
                        // Consuming the back key down stops the activity from also acting on it.
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Binds each favourite song to a row and wires its tap, overflow menu and favourite icon; item
     * count and content come straight from songList.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MyViewHolder>
    {
        int colorStatusBar;
        private Context context = null;
        private LayoutInflater layoutInflater;

        /**
         * Resolves the theme primary colour once into colorStatusBar, which tints the row icons.
         */
        public AllSongsListAdapter(Context context)
        {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);

            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            colorStatusBar = typedValue.data;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            //set values to song thumb nail and song name text view
            final SongDetail mDetail = songList.get(position);

            // If the stored duration is not numeric, the string stays empty and the row shows the
            // artist alone without the " | " separator.
            String mSongDuration = "";
            try
            {
                mSongDuration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
            } catch(NumberFormatException e)
            {
                e.printStackTrace();
            }

            holder.textViewSongArtisNameAndDuration.setText((mSongDuration.isEmpty() ? "" : (mSongDuration + " | ")) + mDetail.getArtist());
            holder.textViewSongName.setText(mDetail.getTitle());

            // Album art comes from MediaStore's per-song albumart URI built from the song id;
            // Picasso shows the default art while loading or on error.
            String albumArtURI = "content://media/external/audio/media/" +
                    mDetail.getId() + "/albumart";

            // Called on every bind because recycled rows keep whatever background, equalizer state
            // and thumbnail they last showed.
            setSelectedPosition(mDetail, holder.song_row, holder.equalizer, holder.imageSongThm, albumArtURI);


            // The listener captures the position given at bind time; rows after a removal are
            // rebound by notifyItemRangeChanged, which refreshes that captured value.
            holder.song_row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Marks this list as the active one; setSelectedPosition, deleteSong and
                    // removeFavourite compare against these names together with activeLastScreen.
                    MusicPreferance.activeSongsListName = "Favourite";
                    MusicPreferance.activeFolderName = "Favourite";

                    // The song is looked up at tap time from the captured position, not taken from
                    // mDetail.
                    SongDetail mSongDetail = songList.get(position);
                    ((Home) getActivity()).loadSongsDetails(mSongDetail);

                    //Song shuffle then add in playlist if suffel on else simple playlist

                    MusicPreferance.shuffledPlaylist.clear();

                    // A shuffle state of 2 shuffles MediaController's own list; any other state
                    // shuffles this screen's songList.
                    if(MusicPreferance.getShuffelState(context) == 2)
                    {
                        MediaController.getInstance().shuffleList(MediaController.getInstance().getAllSuffleList());
                    } else
                    {
                        MediaController.getInstance().shuffleList(songList);
                    }

                    if(mSongDetail != null)
                    {
                        // Tapping the song that is playing and not paused pauses it; any other
                        // song, or the same song while paused, is handed with songList to
                        // setPlaylist.
                        if(MediaController.getInstance().isPlayingAudio(mSongDetail) && !MediaController.getInstance().isAudioPaused())
                        {
                            MediaController.getInstance().pauseAudio(mSongDetail);
                        } else
                        {
                            MediaController.getInstance().setPlaylist(songList, mSongDetail, PhoneMediaControl.SonLoadFor.Favorite.ordinal(),-1,"");
                        }
                    }

                    // Rebinding every row moves the highlight to the tapped song.
                    isSongPlay = true;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });


            // API 16 and later use setImageAlpha; older versions fall back to View.setAlpha. Both
            // reset full opacity on recycled rows.
            if(Build.VERSION.SDK_INT > 15)
                holder.imagemore.setImageAlpha(255);
            else
                holder.imagemore.setAlpha(255);

            if(Build.VERSION.SDK_INT > 15)
                holder.img_favourite_single_song.setImageAlpha(255);
            else
                holder.img_favourite_single_song.setAlpha(255);


            // Each setColorFilter call replaces the previous one, so the icons end up tinted with
            // colorStatusBar.
            holder.imagemore.setColorFilter(colorDrawerItemSelected);
            holder.img_favourite_single_song.setColorFilter(colorDrawerItemSelected);
            holder.imagemore.setColorFilter(colorStatusBar);
            holder.img_favourite_single_song.setColorFilter(colorStatusBar);
            if(Build.VERSION.SDK_INT > 15)
                holder.imagemore.setImageAlpha(255);
            else
                holder.imagemore.setAlpha(255);

            // Builds the overflow menu on each tap; every menu action works on mDetail captured at
            // bind time.
            holder.imagemore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        PopupMenu popup = new PopupMenu(context, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.list_item_option, popup.getMenu());
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch(item.getItemId())
                                {
                                    case R.id.setringtone:

                                        // From API 23, changing the default ringtone needs the
                                        // WRITE_SETTINGS grant, checked through
                                        // Settings.System.canWrite; without it a warning dialog is
                                        // shown.
                                        if(Build.VERSION.SDK_INT >= 23)
                                        {
                                            //  runtime permission for android M
                                            boolean canWriteSettings = Settings.System.canWrite(getActivity());
                                            if(canWriteSettings)
                                            {
                                                File ringtoneFolder = new File(Environment.getExternalStorageDirectory(), "Ringtones");


                                                if(!ringtoneFolder.exists())
                                                {
                                                    ringtoneFolder.mkdirs();
                                                }

                                                copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                                                // Rebuilds the path of the copy, matching
                                                // copyFileOrDirectory's rule of keeping the source
                                                // file name inside the target directory.
                                                File ringtoneFile = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());

                                                ContentValues values = new ContentValues();
                                                // The entry points at the copy placed in Ringtones, not
                                                // at the song's original path.
                                                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                                values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                                values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                                // getContentUriForPath picks the internal or
                                                // external audio table from the path, and the delete
                                                // and insert both go to that table.
                                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                                // The delete by DATA path runs before the insert, so
                                                // an existing MediaStore row for the copy is
                                                // replaced rather than duplicated.
                                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                                Uri newUri = getActivity().getContentResolver().insert(uri, values);

                                                // A null insert result means no MediaStore row was
                                                // made, so the default ringtone is left unchanged; a
                                                // failed copy is not detected here.
                                                if(newUri != null)
                                                {
                                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                                    toastMessage.message("Ringtone set Successfully");
                                                } else
                                                {
                                                    toastMessage.message("Ringtone not set");
                                                }

                                            } else
                                            {
                                                AskPermission.dialogWarning(getActivity());
                                            }
                                        } else
                                        {
                                            // Below API 23 the same copy, MediaStore insert and
                                            // ringtone steps run without a permission check.
                                            File ringtoneFolder = new File(Environment.getExternalStorageDirectory(), "Ringtones");


                                            if(!ringtoneFolder.exists())
                                            {
                                                ringtoneFolder.mkdirs();
                                            }
                                            copyFileOrDirectory(mDetail.getPath(), "/storage/emulated/0/Ringtones/");

                                            File ringtoneFile = new File("/storage/emulated/0/Ringtones/", new File(mDetail.getPath()).getName());

                                            // As above, the row points at the copy in the
                                            // Ringtones folder.
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                            values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                            // Clears any existing row for the copy's path before
                                            // inserting, as in the API 23 branch.
                                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                            Uri newUri = getActivity().getContentResolver().insert(uri, values);

                                            if(newUri != null)
                                            {
                                                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                                toastMessage.message("Ringtone set Successfully");
                                            } else
                                            {
                                                toastMessage.message("Ringtone not set");
                                            }

                                        }


                                        return true;

                                    case R.id.deletesong:

                                        // Deletion runs only after confirmation; deleteSong checks
                                        // the captured position against the list size, since the
                                        // list may have shrunk meanwhile.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Confirm delete")
                                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())

                                                .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        deleteSong(position);
                                                    }
                                                })
                                                .setNegativeButton("Cancle", null).show();

                                        return true;
                                    case R.id.sharesong:
                                        // Shares through a MediaStore content URI built from the
                                        // song id rather than the file path.
                                        Uri phoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("audio/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, phoneUri);
                                        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                                        return true;
                                    case R.id.songdetails:

                                        // Fills the details dialog with the title, path and artist
                                        // of the captured song.
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                        LayoutInflater inflater = getActivity().getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.sonf_detail_alert, null);
                                        dialogBuilder.setView(dialogView);

                                        ((TextView) dialogView.findViewById(R.id.txtfilename)).setText(mDetail.getTitle());
                                        ((TextView) dialogView.findViewById(R.id.txtfilelocation)).setText(mDetail.getPath());
                                        ((TextView) dialogView.findViewById(R.id.txtfileartist)).setText(mDetail.getArtist());

                                        TextView fileDuration = (TextView) dialogView.findViewById(R.id.txtfileduration);
                                        // The duration field is filled only when the inflated
                                        // layout contains that view.
                                        if(fileDuration != null)
                                        {
                                            Long lduration = Long.valueOf(mDetail.getDuration());

                                            String sduration;
                                            if(lduration != 0L)
                                            {
                                                // Duration is formatted as minutes:seconds from a
                                                // value taken as seconds, e.g. 185 gives "3:05".
                                                // Zero shows "-:--". A non-numeric value would throw in
                                                // the parse above; no catch encloses this callback.
                                                sduration = String.format("%d:%02d", lduration / 60L, lduration % 60L);
                                            } else
                                            {
                                                sduration = "-:--";
                                            }
                                            fileDuration.setText(sduration);
                                        }

                                        AlertDialog dialog = dialogBuilder.create();
                                        // The dialog closes only through its Ok button or the back
                                        // key, not by tapping outside.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        return true;
                                    default:
                                        return true;
                                }
                            }
                        });
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // The favourite icon takes the song off this list through removeFavourite.
            holder.img_favourite_single_song.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    removeFavourite(position, v);
                }
            });

        }

        @Override
        public int getItemCount()
        {
            // The count is read live from songList, so the adapter has no copy that could drift
            // from it.
            return songList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each row is inflated from the favourite item layout; the holder caches its views.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_allsongsitem_favourite, parent, false);

            return new MyViewHolder(v);
        }

        /**
         * Holds one row's view lookups so binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {

            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView img_favourite_single_song;
            ImageView imageSongThm;
            LinearLayout song_row;
            ImageView imagemore;
            EqualizerView equalizer;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);

                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                // The overflow menu icon is the view with id img_play_song.
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.img_favourite_single_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }
        }

    }

    /**
     * Highlights the row only when its song is the one playing and the active list, folder and
     * last screen are all "Favourite". A playing highlighted row shows the animated equalizer over
     * empty art; a paused one hides the equalizer and loads album art. Other rows get album art, a
     * white background and a stopped equalizer.
     */
    void setSelectedPosition(SongDetail mSongDetail, LinearLayout rowLayout, EqualizerView equalizerView, ImageView imageView, String albumArtURI)
    {
        if(MediaController.getInstance().checkisPlayingSong(mSongDetail) && MusicPreferance.activeSongsListName.equals("Favourite") && MusicPreferance.activeFolderName.equals("Favourite") & MusicPreferance.activeLastScreen.equals("Favourite"))
        {
            // Keeps the colour's RGB and sets its alpha byte to 0x30, storing the result back in
            // the field; for example 0xFF3F51B5 becomes 0x303F51B5. Repeated calls give the same
            // value because the alpha is replaced, not combined.
            rowLayout.setBackgroundColor(colorDrawerItemSelected = (0x30000000) | (0x00ffffff & colorDrawerItemSelected));
            if(!MediaController.getInstance().isAudioPaused())
            {
                equalizerView.setVisibility(View.VISIBLE);
                equalizerView.animateBars();
                imageView.setImageResource(R.mipmap.bg_default_album_art_empity);
            } else
            {
                equalizerView.setVisibility(View.GONE);
                equalizerView.stopBars();
                Picasso.with(getActivity()).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageView);
            }
        } else
        {
            Picasso.with(getActivity()).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(imageView);
            rowLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
            equalizerView.setVisibility(View.GONE);
            equalizerView.stopBars();
        }
    }

    /**
     * Deletes the song at the given position unless it is playing; when the favourites are the
     * active queue it also updates the shared queue, shuffle order and playing index.
     */
    void deleteSong(int position)
    {
        // A position at or past the end, for example 3 in a list of 3, only refreshes the list and
        // returns.
        if(songList.size() <= position)
        {
            mAllSongsListAdapter.notifyDataSetChanged();
            return;
        }

        SongDetail mSongDetail = songList.get(position);

        // The song currently playing is never deleted; only a toast is shown.
        if(MediaController.getInstance().checkisPlayingSong(mSongDetail))
        {
            toastMessage.message("Song is not delete because song is now playing.");
        } else if(MusicPreferance.activeSongsListName.equals("Favourite") && MusicPreferance.activeFolderName.equals("Favourite") & MusicPreferance.activeLastScreen.equals("Favourite"))
        {
            MediaController.getInstance().deleteSongs(getActivity(), mSongDetail);
            songList.remove(position);
            // notifyItemRangeChanged rebinds the rows that shifted up so their click listeners
            // capture new positions; removing position 2 from 5 songs rebinds from 2 with a count
            // of 4.
            mAllSongsListAdapter.notifyItemRemoved(position);
            mAllSongsListAdapter.notifyItemRangeChanged(position, mAllSongsListAdapter.getItemCount());

            // The same song leaves the shared queue, wherever the queue (perhaps edited) holds it.
            // The shuffled list is then rebuilt from the updated songList.
            MusicPreferance.playlist.remove(mSongDetail);
            MusicPreferance.shuffledPlaylist.clear();
            MediaController.getInstance().shuffleList(songList);

            // The playing index is looked up in whichever list is active; indexOf gives -1 when
            // the playing song is in neither.
            ArrayList<SongDetail> currentPlaylist = MediaController.getInstance().shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
            MediaController.currentPlaylistNum = currentPlaylist.indexOf(MediaController.getInstance().getPlayingSongDetail());
        } else
        {
            // When another list is active, only the file and this screen's row are removed; the
            // queue is left as it is.
            MediaController.getInstance().deleteSongs(getActivity(), mSongDetail);
            songList.remove(position);
            mAllSongsListAdapter.notifyItemRemoved(position);
            mAllSongsListAdapter.notifyItemRangeChanged(position, mAllSongsListAdapter.getItemCount());
        }

    }

    /**
     * Takes the song off the favourites and this list, unless it is playing; when the favourites
     * are the active queue, the shared queue, shuffle order and playing index are updated as in
     * deleteSong.
     */
    void removeFavourite(int position, View v)
    {
        SongDetail mSongDetail = songList.get(position);
        if(MediaController.getInstance().checkisPlayingSong(mSongDetail))
        {
            toastMessage.message("Song is not delete because song is now playing.");
        } else if(MusicPreferance.activeSongsListName.equals("Favourite") && MusicPreferance.activeFolderName.equals("Favourite") & MusicPreferance.activeLastScreen.equals("Favourite"))
        {
            // Passes 1 when the icon view is selected and 0 otherwise.
            MediaController.getInstance().storeFavoritePlay(getActivity(), mSongDetail, v.isSelected() ? 1 : 0);
            v.setSelected(v.isSelected());
            songList.remove(position);
            mAllSongsListAdapter.notifyItemRemoved(position);
            mAllSongsListAdapter.notifyItemRangeChanged(position, mAllSongsListAdapter.getItemCount());
            // As in deleteSong, the song leaves the shared queue, and the shuffle order and
            // playing index are then rebuilt.
            MusicPreferance.playlist.remove(mSongDetail);
            MusicPreferance.shuffledPlaylist.clear();
            MediaController.getInstance().shuffleList(songList);
            ArrayList<SongDetail> currentPlaylist = MediaController.getInstance().shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
            MediaController.currentPlaylistNum = currentPlaylist.indexOf(MediaController.getInstance().getPlayingSongDetail());

        } else
        {
            MediaController.getInstance().storeFavoritePlay(getActivity(), mSongDetail, v.isSelected() ? 1 : 0);
            v.setSelected(v.isSelected());
            songList.remove(position);
            mAllSongsListAdapter.notifyItemRemoved(position);
            mAllSongsListAdapter.notifyItemRangeChanged(position, mAllSongsListAdapter.getItemCount());

        }
        // Shows the no-data panel once the last favourite is gone.
        if(songList.size() == 0)
        {
            relNoDataFound.setVisibility(View.VISIBLE);
        } else
        {
            relNoDataFound.setVisibility(View.GONE);
        }
    }
}
