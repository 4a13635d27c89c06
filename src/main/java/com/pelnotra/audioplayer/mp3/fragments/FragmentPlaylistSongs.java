/*
 * Shows the songs of one playlist, whose id and name arrive as fragment arguments, and lets the
 * user play, reorder, remove, share, delete, inspect or set them as the ringtone. Songs are loaded
 * through a PhoneMediaControl callback into songList. The fragment and its adapter hold that list
 * as one shared instance, so every edit is followed by an adapter notify call. MediaController
 * callbacks redraw the rows when the song or the play state changes. Removals also update the
 * shared queue in MusicPreferance when this playlist is the active one. setupView must build the
 * adapter before the ItemTouchHelper is attached and before loadSongs runs.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelnotra.audioplayer.mp3.Home;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.ItemTouchHelperAdapter;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.ItemTouchHelperViewHolder;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.OnStartDragListener;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.SimpleItemTouchHelperCallback;
import com.pelnotra.audioplayer.mp3.utility.AskPermission;
import com.pelnotra.audioplayer.mp3.utility.PlaylistSongSelectionDialog;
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

/**
 * The fragment passes itself to the adapter as its OnStartDragListener, and onStartDrag forwards
 * to the ItemTouchHelper created in onCreateView.
 */
public class FragmentPlaylistSongs extends Fragment implements OnStartDragListener {
    private static final String TAG = "FragmentPlaylistSongs";
    private RecyclerView recycler_songslist;
    private RelativeLayout relPLNoDataFound;
    /**
     * Static, and reassigned from getActivity on every onCreateView. It feeds the ToastMessage and
     * the theme lookup. The adapter keeps its own context field, which hides this one inside the
     * adapter.
     */
    private static Context context;
    private Button btnAddNewSongs;
    private ToastMessage toastMessage;
    private SongListAdaper songListAdaper;

    /**
     * The adapter is built with this same instance as its arrayList, so adds, removes and swaps on
     * either name change what the RecyclerView shows. The code keeps the instance and only clears
     * and refills it, never replacing it.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    /**
     * Stays 0 when no arguments are supplied. It is passed as a string both to the loader and to
     * MediaController.setPlaylist.
     */
    private int playlistID = 0;
    private String playlistName = "";

    FloatingActionButton fabplaylistsongs;
    TextView txtNewPlayList;
    ImageView imgsmiley;

    /**
     * Static, so it is shared by all instances of this fragment. onCreateView sets it to "media"
     * before the check below.
     */
    private static String activeScreen = "";
    private ItemTouchHelper mItemTouchHelper;
    private SharedPreferences sharedPreferences;

    /**
     * Starts as the theme's colorPrimary ARGB value. setSelectedPosition later rewrites its alpha
     * byte in place.
     */
    int colorDrawerItemSelected;
    /**
     * Keeps the exact listener instances registered in setupView, so onDestroy can hand the same
     * objects to MediaController.clearInterfaces.
     */
    MediaController.changeSongsInterface changeSongsListener;
    MediaController.PlayPushInterface playPushListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The static listeners set in setupView are cleared unless a later screen has replaced them.
        MediaController.clearInterfaces(changeSongsListener, playPushListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentview = inflater.inflate(R.layout.fragment_playlist_songs, container, false);
        context = getActivity();
        // setupView runs first because it creates songListAdaper. The touch callback below and
        // loadSongs both use the adapter, and they would receive null if the order were swapped.
        setupView(fragmentview, savedInstanceState);
        activeScreen = "media";
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(songListAdaper);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // The callback receives the adapter as its ItemTouchHelperAdapter, so drags reach
        // onItemMove and swipes reach onItemDismiss.
        mItemTouchHelper.attachToRecyclerView(recycler_songslist);

        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        colorDrawerItemSelected = tv.data;

        // The private "VALUES" preferences file, used only by the back handler below to record
        // which screen is shown.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // The adapter already exists at this point, so the load callback can notify it directly.
        loadSongs();

        // activeScreen was set to "media" just above, so this reference comparison is always
        // true here.
        if (activeScreen != "search") {
            // The root view must be focusable and hold focus, or the key listener set below
            // receives no back key events.
            fragmentview.setFocusableInTouchMode(true);
            fragmentview.requestFocus();
            fragmentview.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are acted on. Key-up and other actions return false and
                    // pass through.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        // Home.isExpand is read afresh on each back press rather
                                        // than cached at creation.
                                        isExpand = Home.isExpand;
                                        if (isExpand) {
                                            // When Home reports the expanded state, the activity
                                            // handles back itself, and the list is redrawn
                                            // afterwards.
                                            getActivity().onBackPressed();
                                            songListAdaper.notifyDataSetChanged();
                                        } else {
                                            FragmentManager fragmentManager = getActivity()
                                                    .getSupportFragmentManager();
                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                            // FRAGMENT is stored as 0 before this screen is
                                            // swapped for the folders screen in the R.id.fragment
                                            // container.
                                            sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                            transaction.replace(R.id.fragment, new FragmentAllFolders());
                                            transaction.commit();
                                        }
                                    }
                                }
                                // Back key-down is always consumed here, whichever branch ran, so
                                // the system's default back handling does not also run.
                                return true;
                            default:
                                return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
        }

        return fragmentview;
    }

    /**
     * Registers the result callback on the PhoneMediaControl singleton before requesting the load,
     * so the result of this request reaches this fragment. It runs on creation and again after the
     * song selection dialog saves changes.
     */
    private void loadSongs() {
        PhoneMediaControl.getInstance().setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetailArrayList) {
                // Clearing and refilling keeps the same list instance the adapter holds, so one
                // notifyDataSetChanged is enough to show the new songs.
                songList.clear();
                songList.addAll(songDetailArrayList);
                songListAdaper.notifyDataSetChanged();
                // An empty result shows the no-data layout. Any other size hides it again, which
                // matters when a reload follows an earlier empty load.
                if (songDetailArrayList.size() == 0) {
                    relPLNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    relPLNoDataFound.setVisibility(View.GONE);
                }
            }
        });
        // The request is for songs by playlist, with the playlist id passed as a string. The
        // result arrives in loadSongsComplete above.
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1,
                PhoneMediaControl.SonLoadFor.SongByPlayList, playlistID + "");
    }

    /**
     * Reads the arguments, builds the list and adapter, tints the empty-state image, registers the
     * MediaController listeners and wires the add button.
     */
    private void setupView(final View fragmentview, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing playlistID or playlistName falls back to 0 or an empty name.
            playlistID = bundle.getInt("playlistID", 0);
            playlistName = bundle.getString("playlistName", "");
        }

        recycler_songslist = (RecyclerView) fragmentview.findViewById(R.id.recyclerview_list);
        relPLNoDataFound = (RelativeLayout) fragmentview.findViewById(R.id.relPLNoDataFound);

        btnAddNewSongs = (Button) fragmentview.findViewById(R.id.btnAddNewSongs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives songList itself and this fragment as drag listener.
        songListAdaper = new SongListAdaper(getActivity(), songList, this);
        recycler_songslist.setAdapter(songListAdaper);

        toastMessage = new ToastMessage(context);

        fabplaylistsongs = (FloatingActionButton) fragmentview.findViewById(R.id.fabplaylistsongs);
        txtNewPlayList = (TextView) fragmentview.findViewById(R.id.txtNewPlayList);
        imgsmiley = (ImageView) fragmentview.findViewById(R.id.imgsmiley);
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        int thameColor = tv.data;
        imgsmiley.setColorFilter(thameColor);
        // SDK 16 and above use setImageAlpha, and older versions fall back to View.setAlpha. Both
        // set the image fully opaque.
        if (Build.VERSION.SDK_INT > 15) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);

        }

        // A song change marks playback as active and rebinds every row, so setSelectedPosition
        // moves the highlight to the new song.
        MediaController.getInstance().setChanegSonginterface(changeSongsListener = new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail songDetail) {
                isSongPlay = true;
                songListAdaper.notifyDataSetChanged();
            }
        });

        // A play or pause change stores the new state and rebinds the rows, so the equalizer on
        // the playing row starts or stops.
        MediaController.getInstance().setPlayPushInterface(playPushListener = new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean isSongplayed) {
                isSongPlay = isSongplayed;
                songListAdaper.notifyDataSetChanged();
            }
        });

        fabplaylistsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                PlaylistSongSelectionDialog songSelectionDialog = new PlaylistSongSelectionDialog();
                Bundle bundle = new Bundle();
                bundle.putString("playlistName", playlistName);
                bundle.putInt("playlistID", playlistID);
                songSelectionDialog.setArguments(bundle);
                songSelectionDialog.setOnItemChoose(new PlaylistSongSelectionDialog.OnItemChoose() {
                    @Override
                    public void onClick(int postion) {

                    }

                    @Override
                    public void onSaveChange() {
                        loadSongs();
                    }
                });
                songSelectionDialog.show(fragmentManager, "fragment_songs_chooser");
            }
        });
    }

    /**
     * isExpand receives Home.isExpand on each back press. isSongPlay is set by playSongs and by
     * both MediaController callbacks.
     */
    Boolean isExpand, isSongPlay = false;

    /**
     * Binds songList rows and implements the drag and swipe hooks. arrayList and the outer
     * songList are the same list object.
     */
    class SongListAdaper extends RecyclerView.Adapter<SongListAdaper.MainViewHolder> implements ItemTouchHelperAdapter {

        private Context context;
        private ArrayList<SongDetail> arrayList;
        final Vibrator vibrator;
        /**
         * The only view type this adapter reports.
         */
        private final int VIEW_ITEM = 1;
        private final OnStartDragListener mDragStartListener;

        public SongListAdaper(Context mContext, ArrayList<SongDetail> arrayLists, OnStartDragListener dragListener) {
            this.context = mContext;
            this.arrayList = arrayLists;
            this.mDragStartListener = dragListener;

            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, final int position) {
            if (holder.getItemViewType() == VIEW_ITEM) {
                final SongViewHeader songViewHeader = (SongViewHeader) holder;
                // Reads the outer songList, which is the same object as arrayList, so the item
                // matches getItemCount.
                final SongDetail songDetail = songList.get(position);
                String duartion = "";
                // A duration that does not parse as a long leaves the text empty. The row then
                // shows just the artist, for example "Artist" instead of "3:05 | Artist".
                try {
                    duartion = MYPlayerUtility.getAudioDuration(Long.parseLong(songDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                songViewHeader.textViewSongArtisNameAndDuration.setText((duartion.isEmpty() ? "" : duartion + " | ") + songDetail.getArtist());
                songViewHeader.textViewSongName.setText(songDetail.getTitle());
                // Album art is requested from the media provider by song id. Picasso shows the
                // default art while loading and when the request fails.
                String uri = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";

                songViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the row is clicked, not the bound position,
                        // because rows shift after moves and removals without necessarily being
                        // rebound.
                        playSongs(holder.getAdapterPosition());
                    }
                });

                TypedValue tv = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
                int thameColor = tv.data;
                songViewHeader.imagemore.setColorFilter(thameColor);
                if (Build.VERSION.SDK_INT > 15) {
                    songViewHeader.imagemore.setImageAlpha(255);
                } else {
                    songViewHeader.imagemore.setAlpha(255);

                }
                // Sets the heart icon's initial state for this song before the toggle listener
                // below reads it.
                MediaController.getInstance().checkIsFavorite(context, songDetail, songViewHeader.img_favourite_single_song);

                songViewHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored value is the opposite of the current state. For example, an
                        // unselected heart stores 1, becomes selected, and shows the "Added"
                        // toast. The toast text is chosen from the state after the flip.
                        MediaController.getInstance().storeFavoritePlay(context, songDetail, (v.isSelected() ? 0 : 1));
                        v.setSelected(!v.isSelected());

                        if (v.isSelected()) {
                            toastMessage.message("Added to Favourite");
                        } else {
                            toastMessage.message("Removed to Favourite");
                        }
                    }
                });

                songViewHeader.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PopupMenu popup = new PopupMenu(context, view);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_allsongs_playlist, popup.getMenu());
                            // The adapter position is taken when the more icon is tapped, and menu
                            // actions act on that index of songList.
                            menuOnClick(popup, songDetail, view, holder.getAdapterPosition());

                        } catch (Exception e) {

                        }
                    }
                });
                // Decides this row's background, equalizer and thumbnail from the current playback
                // state.
                setSelectedPosition(songDetail, songViewHeader.song_row, songViewHeader.equalizer, songViewHeader.imageSongThm, uri);
            }
        }

        @Override
        public void onItemDismiss(int position) {
            removeToPL(position);
            songListAdaper.notifyDataSetChanged();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Both ids are read before the swap, so MediaController is told the ids at the
            // original positions.
            int fromid = arrayList.get(fromPosition).getId();
            int toid = arrayList.get(toPosition).getId();
            MediaController.getInstance().onItemMovePlaylistSongs(getActivity(), fromid, toid);
            // Swapping arrayList also reorders the fragment's songList, which is the list
            // playSongs hands to MediaController.
            Collections.swap(arrayList, fromPosition, toPosition);
            Log.d("ARLIST", "From: " + fromid + " to: " + toid);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_ITEM;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_ITEM:
                    return new SongViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_playlist, parent, false));
                default:
                    return null;
            }
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Row holder that also reacts to drag start and end through ItemTouchHelperViewHolder.
         */
        public class SongViewHeader extends MainViewHolder implements ItemTouchHelperViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;

            public SongViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.img_favourite_single_song);
                equalizer = itemView.findViewById(R.id.equalizer_view);

            }


            @Override
            public void onItemSelected() {

                // Light gray marks the row while it is being dragged.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                // Colour 0 is fully transparent. The row stays that way until it is next bound and
                // setSelectedPosition sets white or the highlight colour.
                itemView.setBackgroundColor(0);
            }
        }

        public class SubcategoryViewHolder extends MainViewHolder {

            public SubcategoryViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Shows the popup and then attaches the listener. position is the index at tap time and is
         * used against songList in several cases below.
         */
        void menuOnClick(PopupMenu popup, final SongDetail songDetail, final View songViewHeader, final int position) {
            popup.show();

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.addtofavourite:
                            // Marks the song as a favourite, then rebinds just this row so
                            // checkIsFavorite updates its heart icon.
                            MediaController.getInstance().storeFavoritePlay(context, songDetail, 1);
                            notifyItemChanged(position);
                            toastMessage.message("Added to Favourite");
                            break;
                        case R.id.plnext:
                            // Moves or inserts the song right after the playing song in the shared
                            // queue. The playing index is looked up after removal because removal
                            // can shift it. With queue [A,B,C,D] and B playing, choosing D removes
                            // it to give [A,B,C], finds B at 1, and inserts at 2, giving
                            // [A,B,D,C].
                            int indexspl = MusicPreferance.playlist.indexOf(songList.get(position));
                            if (indexspl == -1) {
                                // If the playing song is not in the queue, indexOf returns -1 and
                                // the song is inserted at index 0, the front of the queue.
                                int curpnum = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                MusicPreferance.playlist.add(curpnum + 1, songList.get(position));
                            } else {
                                MusicPreferance.playlist.remove(indexspl);
                                int curpnum = MusicPreferance.playlist.indexOf(MediaController.getInstance().getPlayingSongDetail());
                                MusicPreferance.playlist.add(curpnum + 1, songList.get(position));
                            }
                            break;
                        case R.id.addtoqueue:
                            // Moves the song to the end of the queue, or appends it if it is
                            // absent. Adding at index size is the same as appending. With [A,B,C]
                            // and A chosen, the result is [B,C,A].
                            int indexsplallsongs = MusicPreferance.playlist.indexOf(songList.get(position));

                            if (indexsplallsongs == -1) {
                                MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                            } else {
                                MusicPreferance.playlist.remove(indexsplallsongs);
                                MusicPreferance.playlist.add(MusicPreferance.playlist.size(), songList.get(position));
                            }
                            break;
                        case R.id.setringtone:
                            // From API 23, changing the default ringtone needs the write-settings
                            // grant. Without it only the permission dialog is shown and nothing is
                            // copied.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(getActivity())) {
                                    AskPermission.dialogWarning(getActivity());
                                } else {
                                    // Creates the Ringtones folder under external storage if it is
                                    // missing, before the copy writes into it.
                                    File k = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                                    if (!k.exists()) {
                                        k.mkdirs();
                                    }
                                    // The file is copied into the Ringtones folder, and the media
                                    // entry below is built from the copy, not the original path.
                                    copyFileOrDirectory(songDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                    File f = new File("/storage/emulated/0/Ringtones/", new File(songDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    // The new media row points at the copied file and is flagged
                                    // as a ringtone and as music, but not as a notification or
                                    // alarm sound.
                                    values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, songDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.AudioColumns.ARTIST, songDetail.getArtist());
                                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                                    // Chooses the media content table that matches the copy's
                                    // path. The delete and insert below both target that table.
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
                                    // Any existing media row for the copy is deleted first, so
                                    // the insert does not leave two rows for one file.
                                    getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
                                    Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                    if (newUri != null) {
                                        // Only a successful insert gives a URI, which becomes the
                                        // phone's default ringtone.
                                        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                        toastMessage.message("Ringtone Set Successfully");
                                    } else {
                                        toastMessage.message("Ringtone not set");
                                    }
                                }
                            } else {
                                // Below API 23 no runtime check is made, and the same copy,
                                // delete, insert and set steps run.
                                File k = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                                if (!k.exists()) {
                                    k.mkdirs();
                                }
                                copyFileOrDirectory(songDetail.getPath(), "/storage/emulated/0/Ringtones/");
                                File f = new File("/storage/emulated/0/Ringtones/", new File(songDetail.getPath()).getName());
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                                values.put(MediaStore.MediaColumns.TITLE, songDetail.getTitle());
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                values.put(MediaStore.Audio.AudioColumns.ARTIST, songDetail.getArtist());
                                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                                values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                                Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{f.getAbsolutePath()});
                                Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                if (newUri != null) {
                                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message("Ringtone Set Successfully");
                                } else {
                                    toastMessage.message("Ringtone not set");
                                }

                            }
                            break;
                        case R.id.removetoplaylist:
                            removeToPL(position);
                            break;
                        case R.id.sharesong:
                            // Shares the song as a content URI built from its id in the external
                            // audio table, not as a file path, through the system chooser.
                            Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songDetail.getId());
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("audio/*");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, songUri);
                            startActivity(Intent.createChooser(sendIntent, "Share Sound File"));
                            break;
                        case R.id.deletesong:
                            // Deletion waits for confirmation. The negative button has no
                            // listener, so it only closes the dialog.
                            AlertDialog.Builder builderdeleteSong = new AlertDialog.Builder(getActivity())
                                    .setTitle("Confirm delete")
                                    .setMessage("Are you sure you want to delete this file? \n \n " + songDetail.getTitle())
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteSong(position);
                                        }
                                    })
                                    .setNegativeButton("Cancle", null);
                            builderdeleteSong.show();
                            break;
                        case R.id.songdetails:
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.sonf_detail_alert, null);
                            TextView txtfilename = (TextView) dialogLayout.findViewById(R.id.txtfilename);
                            txtfilename.setText(songDetail.getTitle());
                            TextView txtfilelocation = (TextView) dialogLayout.findViewById(R.id.txtfilelocation);
                            txtfilelocation.setText(songDetail.getPath());
                            TextView txtfileartist = (TextView) dialogLayout.findViewById(R.id.txtfileartist);
                            txtfileartist.setText(songDetail.getArtist());
                            TextView txtfileduration = dialogLayout.findViewById(R.id.txtfileduration);
                            // The details layout may lack the duration view, in which case that
                            // line is skipped.
                            if (txtfileduration != null) {
                                // The value is shown as minutes and seconds of its own unit. For
                                // example, 185 gives "3:05", and 0 gives "-:--".
                                long duration = Long.valueOf(songDetail.getDuration());
                                String strDuration = duration != 0 ? String.format("%d:%02d",
                                        duration / 60,
                                        duration % 60) : "-:--";
                                txtfileduration.setText(strDuration);
                            }
                            builder.setView(dialogLayout);
                            AlertDialog alertDialog = builder.create();
                            // Touches outside do not close the dialog, so it closes through the Ok
                            // button or back.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            break;
                        default:
                            break;
                    }

                    // Every menu item counts as handled, including ids that match no case.
                    return true;
                }
            });
        }

        /**
         * The highlight needs four things together: the song is playing, the active list name is
         * "PlayList", the active folder is this playlist's name, and the last screen is
         * "PlayList". The single & evaluates both of its sides but gives the same result as &&
         * here. playSongs does not set activeLastScreen.
         */
        void setSelectedPosition(SongDetail songDetail, LinearLayout songViewHeader, EqualizerView equalizer, ImageView imageSongThm, String uri) {
            if (MediaController.getInstance().checkisPlayingSong(songDetail) && MusicPreferance.activeSongsListName.equals("PlayList") && MusicPreferance.activeFolderName.equals(playlistName) & MusicPreferance.activeLastScreen.equals("PlayList")) {
                // Keeps the RGB bits and forces alpha to 0x30, about 19% opacity. For example,
                // 0xFF3F51B5 becomes 0x303F51B5. Running it again gives the same value, so the
                // repeated binds cause no drift.
                colorDrawerItemSelected = colorDrawerItemSelected & 0x00FFFFFF | 0x30000000;
                songViewHeader.setBackgroundColor(colorDrawerItemSelected);
                // While playing, the thumbnail is swapped for the empty art and the equalizer
                // animates. When paused, the bars stop and the album art returns.
                if (!MediaController.getInstance().isAudioPaused()) {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art_empity);
                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                    // LOAD ONLY IMAGE
                    Picasso.with(context)
                            .load(uri)
                            .placeholder(R.mipmap.bg_default_album_art)
                            .error(R.mipmap.bg_default_album_art)
                            .into(imageSongThm);
                }
            } else {
                // Rows for other songs get album art, a white background and a stopped, hidden
                // equalizer. This also resets recycled views that were highlighted earlier.
                Picasso.with(context)
                        .load(uri)
                        .placeholder(R.mipmap.bg_default_album_art)
                        .error(R.mipmap.bg_default_album_art)
                        .into(imageSongThm);
                songViewHeader.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
            }
        }
    }

    /**
     * Marks this playlist as the active list before playback starts, so setSelectedPosition and
     * the remove paths recognise it.
     */
    void playSongs(int position) {
        MusicPreferance.activeSongsListName = "PlayList";
        MusicPreferance.activeFolderName = playlistName;
        // The shuffled queue is emptied and then rebuilt by MediaController from this playlist's
        // songs.
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);
        SongDetail songDetail = songList.get(position);
        ((Home) getActivity()).loadSongsDetails(songDetail);
        if (songDetail != null) {
            // Tapping the song that is audibly playing pauses it. Any other tap, including tapping
            // the paused current song, hands the whole list to MediaController, starting at the
            // tapped song.
            if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(songDetail);
            } else {
                // The load type's ordinal and the playlist id string let MediaController tell
                // which list it is playing.
                MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.SongByPlayList.ordinal(), -1, playlistID + "");
            }
        }
        isSongPlay = true;
        songListAdaper.notifyDataSetChanged();
    }

    /**
     * Deletes the song itself through MediaController and drops it from the list. Any exception,
     * including a stale position, is logged and the list is left as it was at the point of
     * failure.
     */
    void deleteSong(int position) {
        try {
            SongDetail songDetail = songList.get(position);
            // The song that is currently playing cannot be deleted. A toast explains this and
            // nothing changes.
            if (MediaController.getInstance().checkisPlayingSong(songDetail)) {
                toastMessage.message("Song is not delete because song is now playing.");
            } else {
                if (MusicPreferance.activeSongsListName.equals("PlayList")) {
                    boolean isEqual = MusicPreferance.activeFolderName.equals(playlistName);
                    // Only when this playlist is the active queue are the shared queue, the
                    // shuffled queue and the current index also updated.
                    if (MusicPreferance.activeLastScreen.equals("PlayList") & isEqual) {
                        MediaController.getInstance().deleteSongs(getActivity(), songDetail);
                        songList.remove(position);
                        songListAdaper.notifyItemRemoved(position);
                        // Rows below the removed one are rebound, so their listeners pick up the
                        // SongDetail now at each position.
                        songListAdaper.notifyItemRangeChanged(position, songListAdaper.getItemCount());
                        // The same song leaves the shared queue, whose order may differ from
                        // songList after a reorder here or an edit of the queue.
                        MusicPreferance.playlist.remove(songDetail);
                        MusicPreferance.shuffledPlaylist.clear();
                        MediaController.shuffleList(songList);
                        // The playing song's index is looked up again in whichever queue is in
                        // use, because the removal shifts it. If the playing song was at 5 and the
                        // removed song at 2, the index becomes 4.
                        MediaController.currentPlaylistNum = (MediaController.shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist).indexOf(MediaController.getInstance().getPlayingSongDetail());
                        return;
                    }
                }
                // When this playlist is not the active queue, only the file and this list change.
                MediaController.getInstance().deleteSongs(getActivity(), songDetail);
                songList.remove(position);
                songListAdaper.notifyItemRemoved(position);
                songListAdaper.notifyItemRangeChanged(position, songListAdaper.getItemCount());
            }

        } catch (Exception exc) {
            Log.d("Error Report", "" + exc.getMessage());
        }
    }

    /**
     * Removes the song from this playlist only, not from storage. It refuses for the playing song,
     * and otherwise mirrors deleteSong's queue handling when this playlist is the active one.
     */
    void removeToPL(int position) {
        SongDetail songDetail = songList.get(position);
        if (MediaController.getInstance().checkisPlayingSong(songDetail)) {
            toastMessage.message("Song is not delete because song is now playing.");
        } else {
            if (MusicPreferance.activeSongsListName.equals("PlayList") && MusicPreferance.activeFolderName.equals(playlistName) & MusicPreferance.activeLastScreen.equals("PlayList")) {
                // The song id is read from songList before removal, at the same position as
                // songDetail.
                MediaController.getInstance().removePlayListSongModifiedID(getActivity(), playlistID, songList.get(position).getId());
                songList.remove(position);
                songListAdaper.notifyItemRemoved(position);
                songListAdaper.notifyItemRangeChanged(position, songListAdaper.getItemCount());
                // The same song leaves the queue, which the condition above ties to this
                // playlist being active.
                MusicPreferance.playlist.remove(songDetail);
                MusicPreferance.shuffledPlaylist.clear();
                MediaController.shuffleList(songList);
                MediaController.currentPlaylistNum = (MediaController.shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist).indexOf(MediaController.getInstance().getPlayingSongDetail());
            } else {
                // For an inactive playlist only the stored playlist and this list change, and the
                // queue is left alone.
                MediaController.getInstance().removePlayListSongModifiedID(getActivity(), playlistID, songList.get(position).getId());
                songList.remove(position);
                songListAdaper.notifyItemRemoved(position);
                songListAdaper.notifyItemRangeChanged(position, songListAdaper.getItemCount());
            }
        }

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Copies a file, or a directory tree, into dstDir under the source's own name. Errors are
     * printed and not rethrown, so callers get no signal that the copy failed.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            // For example, a source of /a/song.mp3 and a dstDir of /R/ give /R/song.mp3.
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // Each child is copied into dst, so a directory /a/d becomes dstDir/d with its
                // contents nested below. If listing fails and returns null, the exception is
                // caught below.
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
     * Copies one file whole through file channels, creating missing parent folders. IO errors
     * propagate to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // The empty target file is created first if it is missing. FileOutputStream below also
        // truncates an existing file, so no old bytes remain past the new length.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers source.size() bytes into the destination, starting at position 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in finally, even when the open or the transfer throws, and
            // each only if it was opened.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
}
