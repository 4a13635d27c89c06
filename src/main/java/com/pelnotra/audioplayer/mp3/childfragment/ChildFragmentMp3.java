/*
 * Turns the device's music into a list of folders, each with its song count, and shows it in a
 * RecyclerView. Song details come either from the shared allMusic cache or from an asynchronous
 * PhoneMediaControl load whose callback feeds the same displayData routine. That routine filters
 * songs by extension and by the duration threshold, groups them by parent directory, sorts the
 * groups and publishes them to both the adapter and the shared Mp3folderlist. Tapping a row saves
 * the scroll state into lastMp3PlayParcelable and opens the folder's songs; onViewStateRestored
 * later uses that state to restore the position. A long press offers adding the folder as a
 * playlist or deleting its songs, and both go through a folder-scoped PhoneMediaControl load.
 */
package com.pelnotra.audioplayer.mp3.childfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.fragments.FragmentFevorite;
import com.pelnotra.audioplayer.mp3.fragments.FragmentSettings;
import com.pelnotra.audioplayer.mp3.fragments.FtagmentSongByFolder;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static com.pelnotra.audioplayer.mp3.manager.MediaController.lastMp3PlayParcelable;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.Mp3folderlist;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.activeLastScreen;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.activeSongsListName;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.allMusic;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.allRingtone;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.duration;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.fileextensionlist;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.isMusicRefresh;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.isRingtoneRefresh;
import static com.pelnotra.audioplayer.mp3.manager.MusicPreferance.playingFolderDetail;

/**
 * Implements OnRefreshListener so a swipe-down on the list calls onRefresh, which rebuilds the
 * folder list from a fresh media load.
 */
public class ChildFragmentMp3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChildFragmentMp3";

    /**
     * True when displayData is fed the allMusic cache itself, so that songs are not appended to
     * allMusic while the loop walks that same list, which would make it grow during iteration.
     */
    boolean loadDataFromPrefrence = false;
    private RecyclerView recyclerView;
    RelativeLayout relNoDataFound;
    /**
     * Parent paths already grouped in the current displayData pass, kept index-aligned with
     * arrayListFolderDetail until the sort; it is cleared at the start of each pass and only used
     * for lookups during grouping.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so displayData must change it in place and
     * then notify, not replace the reference.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail;
    private ChildFragmentMp3Adapter childFragmentMp3Adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The theme's colorPrimary, resolved once in setupView and used for the refresh spinner,
     * folder icons and the highlighted playing row.
     */
    int colorDrawerItemSelected;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restores the scroll position saved when a folder was opened from this list; recyclerView
        // and its layout manager exist because onCreateView runs setupView before this callback.
        if (MediaController.lastMp3PlayParcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastMp3PlayParcelable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragmentchild_mp3, container, false);
        // Builds all views and starts loading data before the view is returned, so recyclerView is
        // ready for onViewStateRestored.
        setupView(rootView, savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        return rootView;
    }

    private void setupView(View rootView, Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) rootView.findViewById(R.id.relNoDataFound);
        ImageView imgSmiley = (ImageView) rootView.findViewById(R.id.imgsmiley);


        // The refresh listener must be wired before any data load so a swipe at any time reaches
        // onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        arrayListFolderDetail = new ArrayList<>();

        // The adapter gets the fragment's own list reference, so later clear and add calls in
        // displayData show up after notifyDataSetChanged.
        childFragmentMp3Adapter = new ChildFragmentMp3Adapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(childFragmentMp3Adapter);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(colorDrawerItemSelected);
        // Posted to the view's queue so the spinner is turned off after the layout pass instead of
        // during view setup.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // isMusicRefresh is raised by the delete path; clearing allMusic here forces the load
        // branch below instead of showing songs that were removed.
        if (isMusicRefresh) {
            allMusic.clear();
            isMusicRefresh = false;
        }
        // A non-empty cache is shown directly without a media query; an empty one triggers the
        // asynchronous load, whose results are both displayed and appended to allMusic.
        if (allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating only while visible keeps a hidden instance from adding a second copy of the
        // search menu.
        if (isVisible()) {
            inflater.inflate(R.menu.menu_search, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Replaces whatever occupies the activity's R.id.fragment container with the settings
            // screen.
            case R.id.action_settings: {

                FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
                FragmentSettings fragment = new FragmentSettings();
                tr.replace(R.id.fragment, fragment);
                tr.commit();
                return true;
            }
            // Opens the system share chooser with a plain-text message built from the app's
            // package name.
            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Music Hearing Experience Redefined with Music Player app: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                return true;
            }
            default:
                // Unhandled items fall back to the default handling, which returns false so other
                // fragments or the activity can process them.
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Registers the MP3 completion callback before starting the load, so the result reaches
     * displayData; allMusic is empty here, so displayData appends each accepted song to it. The
     * threshold is multiplied by 1000 and passed as a string, for example a duration of 30 is sent
     * as "30000".
     */
    private void loadAllSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterfaceMP3(new PhoneMediaControl.PhoneMediaControlINterfaceMP3() {
            @Override
            public void loadSongsCompleteMP3(ArrayList<SongDetail> songDetailArralist) {
                displayData(songDetailArralist);
            }
        });
        phoneMediaControl.loadMusicListMP3(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllMusic, "" + (duration * 1000));
    }

    /**
     * Rebuilds the folder list from scratch on each call: filters songs, counts them per parent
     * directory, sorts by title, moves the Internal Storage entry and publishes the result.
     */
    private void displayData(ArrayList<SongDetail> songDetailArralist) {
        // The empty-state panel depends only on the input size, so a non-empty input whose songs
        // are all filtered out still hides it while the list stays empty.
        if (songDetailArralist.size() <= 0) {
            relNoDataFound.setVisibility(View.VISIBLE);
        } else {
            relNoDataFound.setVisibility(View.GONE);
        }
        arrayListPath.clear();

        arrayListFolderDetail.clear();

        if (songDetailArralist != null && songDetailArralist.size() > 0) {
            for (int i = 0; i < songDetailArralist.size(); i++) {
                File file = new File(songDetailArralist.get(i).getPath());
                // Takes the last path segment of the parent directory, e.g.
                // "/storage/emulated/0/Music/a.mp3" gives parent "/storage/emulated/0/Music" and
                // folder name "Music".
                String parentfoldername = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);
                // A song counts only if its extension is in fileextensionlist and its duration
                // string parses to a value strictly greater than duration; a non-numeric duration
                // string throws NumberFormatException out of this method.
                if (fileextensionlist.contains(songDetailArralist.get(i).getExtension())) {
                    if ((duration < Integer.parseInt(songDetailArralist.get(i).getDuration()))) {
                        // Only songs from a fresh media load are cached; when the input is
                        // allMusic itself, adding would duplicate entries and keep extending the
                        // loop.
                        if (!loadDataFromPrefrence) {
                            allMusic.add(songDetailArralist.get(i));
                        }
                        // The first song seen in a directory creates its entry with a count of 1;
                        // each later one increments it, so three songs in one folder end with a
                        // count of 3.
                        if (!arrayListPath.contains(file.getParent())) {
                            FolderDetail folderDetail = new FolderDetail(parentfoldername, file.getParent(), 1);
                            // The folder whose parent path equals this fixed path gets the display
                            // title "Internal Storage" instead of its last path segment.
                            if (file.getParent().equals("/storage/emulated/0")) {
                                folderDetail.setTitle("Internal Storage");
                            }
                            // Titles are capitalised before sorting, so the sort below compares
                            // names that start with an upper-case letter where one exists.
                            folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                            arrayListFolderDetail.add(folderDetail);
                            arrayListPath.add(file.getParent());
                        } else {
                            int index = arrayListPath.indexOf(file.getParent());
                            FolderDetail folderDetail = arrayListFolderDetail.get(index);
                            int numberofsong = folderDetail.getNumberOfSongs();
                            numberofsong++;
                            folderDetail.setNumberOfSongs(numberofsong);
                            arrayListFolderDetail.set(index, folderDetail);
                        }

                    }

                }
            }
            // String.compareTo orders by character code, not locale, so for example "Álbum" sorts
            // after "Zed".
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                @Override
                public int compare(FolderDetail lhs, FolderDetail rhs) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
            });
            // Finds the first Internal Storage entry so it can be pushed to the bottom of the
            // list.
            int internalStorageIndex = -1;
            for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage")) {
                    internalStorageIndex = i;
                    break;
                }
            }
            // The entry is swapped with the last one, e.g. [Alarms, Internal Storage, Music]
            // becomes [Alarms, Music, Internal Storage]; the former last folder takes its old
            // slot, and an entry already at index 0 is not moved.
            if (internalStorageIndex > 0) {
                try {
                    FolderDetail lastFolder = arrayListFolderDetail.get(arrayListFolderDetail.size() - 1);
                    arrayListFolderDetail.set(arrayListFolderDetail.size() - 1, arrayListFolderDetail.get(internalStorageIndex));
                    arrayListFolderDetail.set(internalStorageIndex, lastFolder);
                } catch (Exception e) {

                }
            }

        }
        // Mp3folderlist is a shared copy of the final ordering, refreshed on every pass including
        // an empty one.
        Mp3folderlist.clear();
        Mp3folderlist.addAll(arrayListFolderDetail);
        // Runs after the shared list and the static copy are both updated, so any rebind reads the
        // finished ordering.
        childFragmentMp3Adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls back to the first row without reloading any data.
     */
    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        allMusic.clear();
        loadDataFromPrefrence = true;
        // The spinner is stopped at once; the load runs asynchronously and updates the list when
        // its callback fires.
        swipeRefreshLayout.setRefreshing(false);
        // Removes any header row so positions map straight onto the folder list while it is
        // rebuilt.
        childFragmentMp3Adapter.resetHeaderFolder();
        if (allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    /**
     * Adapter positions start with an optional header row at 0, counted by fixedHeadersize,
     * followed by the folders, so folder row p reads folderList at p minus fixedHeadersize.
     */
    public class ChildFragmentMp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;

        private static final int TYPE_FOLDER = 0;
        private static final int TYPE_FAVOURITE = 1;

        /**
         * When true, row 0 uses the favourite layout instead of a folder row.
         */
        private Boolean isFavouriteHeader = false;

        private ArrayList<FolderDetail> folderList;

        /**
         * 1 while a header is installed, otherwise 0; it is both the row-count offset and the
         * index shift for folder rows.
         */
        private int fixedHeadersize = 0;

        private FolderDetail headerDetail = null;

        /**
         * Installs a favourite header and shifts all folder rows down by one; it does not notify
         * the adapter, so the caller must refresh for the new count to appear.
         */
        public void setHeaderFolder(FolderDetail headerDetailSet) {
            headerDetail = headerDetailSet;
            fixedHeadersize = 1;
            isFavouriteHeader = true;
        }

        /**
         * Undoes setHeaderFolder, making row 0 a normal folder row again.
         */
        public void resetHeaderFolder() {
            headerDetail = null;
            fixedHeadersize = 0;
            isFavouriteHeader = false;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so changes made by the fragment
         * are seen on the next bind.
         */
        public ChildFragmentMp3Adapter(Context context, ArrayList<FolderDetail> folderList) {
            this.context = context;
            this.folderList = folderList;
        }

        public class FolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FolderViewHeader(View view) {
                super(view);
                this.txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                this.txtFolderPath = view.findViewById(R.id.txtFolderPath);
                this.LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                this.imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                this.imgplay = view.findViewById(R.id.imgplay);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same row layout and differ only in their holder class
            // and binding; any other type gets a null holder.
            switch (viewType) {
                case TYPE_FOLDER: {
                    View view = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                    return new FolderViewHeader(view);
                }
                case TYPE_FAVOURITE: {
                    View view = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                    return new FavouriteFolderViewHeader(view);
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Header binding uses headerDetail for its text and always opens the favourites screen
            // when tapped.
            if (holder instanceof FavouriteFolderViewHeader) {
                FavouriteFolderViewHeader favouriteFolderViewHeader = (FavouriteFolderViewHeader) holder;
                if (headerDetail != null) {
                    favouriteFolderViewHeader.txtFolderTitle.setText(headerDetail.getTitle());
                    favouriteFolderViewHeader.txtFolderPath.setText(headerDetail.getNumberOfSongs() + " Songs");
                }
                favouriteFolderViewHeader.imgfolder.setColorFilter(colorDrawerItemSelected);
                // setImageAlpha is used on newer API levels and the older setAlpha otherwise,
                // keeping the icon fully opaque.
                if (Build.VERSION.SDK_INT > 15) {
                    favouriteFolderViewHeader.imgfolder.setImageAlpha(255);
                } else
                    favouriteFolderViewHeader.imgfolder.setAlpha(255);

                favouriteFolderViewHeader.imgplay.setColorFilter(colorDrawerItemSelected);
                if (Build.VERSION.SDK_INT > 15) {
                    favouriteFolderViewHeader.imgplay.setImageAlpha(255);
                } else
                    favouriteFolderViewHeader.imgplay.setAlpha(255);

                // commit only schedules the transaction, so the arguments set after it still reach
                // the fragment before it is added.
                favouriteFolderViewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which screen was opened last in the shared MusicPreferance
                        // state.
                        activeLastScreen = "MiniTracks";
                        FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentFevorite fragment = new FragmentFevorite();
                        tr.replace(R.id.fragment, fragment);
                        tr.commit();
                        getActivity().setTitle("My Favorite");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 0);
                        fragment.setArguments(bundle);
                    }
                });
            } else if (holder instanceof FolderViewHeader) {
                // Subtracts the header offset, e.g. with a header installed adapter row 1 shows
                // folderList index 0.
                final FolderDetail folderDetail = folderList.get(position - fixedHeadersize);

                ((FolderViewHeader) holder).txtFolderPath.setText(folderDetail.getNumberOfSongs() + " Songs");
                ((FolderViewHeader) holder).txtFolderTitle.setText(folderDetail.getTitle());

                ((FolderViewHeader) holder).imgfolder.setColorFilter(colorDrawerItemSelected);
                if (Build.VERSION.SDK_INT > 15) {
                    ((FolderViewHeader) holder).imgfolder.setImageAlpha(255);
                } else
                    ((FolderViewHeader) holder).imgfolder.setAlpha(255);


                ((FolderViewHeader) holder).imgplay.setColorFilter(colorDrawerItemSelected);
                if (Build.VERSION.SDK_INT > 15) {
                    ((FolderViewHeader) holder).imgplay.setImageAlpha(255);
                } else
                    ((FolderViewHeader) holder).imgplay.setAlpha(255);


                // A row is highlighted and shows its play icon only when its path matches the
                // playing folder and the active list is the folder list; when no folder is
                // playing, the colors and icon are left as they are.
                if (folderDetail != null && playingFolderDetail != null) {
                    if (playingFolderDetail.getPath().equals(folderDetail.getPath()) && activeSongsListName.equals("FolderMusic")) {
                        ((FolderViewHeader) holder).txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        ((FolderViewHeader) holder).txtFolderPath.setTextColor(colorDrawerItemSelected);
                        ImageView imgplay = ((FolderViewHeader) holder).imgplay;
                        imgplay.setVisibility(View.VISIBLE);
                    } else {
                        ((FolderViewHeader) holder).txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        ((FolderViewHeader) holder).txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        ImageView imgplay = ((FolderViewHeader) holder).imgplay;
                        imgplay.setVisibility(View.GONE);
                    }
                }
                ((FolderViewHeader) holder).LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the folder screen as the last one shown before replacing this
                        // fragment with that folder's songs.
                        activeLastScreen = "FolderMusic";
                        FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
                        tr.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, folderDetail, getActivity()));
                        tr.commit();

                        // Saves the scroll state so onViewStateRestored can return to this
                        // position when the user comes back.
                        lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();

                    }
                });

                ((FolderViewHeader) holder).LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Resolved again at click time so the dialog buttons match the current
                        // theme.
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        // The order of these entries sets the indices handled in the switch below:
                        // 0 adds a playlist, 1 deletes.
                        final CharSequence[] items = {"Add to playlist","Delete Folder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle("Make your selection");

                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // The callback is registered before the folder load
                                        // starts; on completion a playlist named after the folder
                                        // title is created and filled with the loaded songs.
                                        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> songDetailArralist) {
                                                if (songDetailArralist == null || songDetailArralist.size() < 0) {
                                                    return;
                                                }
                                                MediaController.getInstance().insertPlayListFolder(getActivity(), convertFolderToPlaylist(arrayListFolderDetail.get(position)), songDetailArralist);
                                            }
                                        });

                                        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, arrayListFolderDetail.get(position).getPath());
                                        // The toast appears as soon as the load is started, before
                                        // the callback has inserted anything.
                                        new ToastMessage(context).message("Playlist crated and song add");
                                        break;
                                    case 1:
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                        alertDialogBuilder.setMessage("Do you really want to delete this Folder?");
                                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Loads the folder's songs and, in the callback,
                                                // deletes those files through MediaController.
                                                PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                                PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songDetailArralist) {
                                                        if (songDetailArralist == null || songDetailArralist.size() < 0) {
                                                            return;
                                                        }
                                                        MediaController.getInstance().deleteFile(getActivity(), songDetailArralist);
                                                        // Both refresh flags are raised and both caches
                                                        // cleared, so the next setupView here and the
                                                        // equivalent ringtone screen reload from the media
                                                        // store; the visible list is not rebuilt at this
                                                        // point.
                                                        isMusicRefresh = true;
                                                        isRingtoneRefresh = true;
                                                        allMusic.clear();
                                                        allRingtone.clear();
                                                    }
                                                });


                                                phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, arrayListFolderDetail.get(position).getPath());
                                            }
                                        });


                                        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The dialog must be shown before getButton returns its
                                        // buttons, which is why the colors are applied after show.
                                        AlertDialog alertDialog =alertDialogBuilder.create();
                                        alertDialog.show();
                                        final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                        if(negativeButton != null) {
                                            negativeButton.setTextColor(color);
                                        }
                                        final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        if(positiveButton != null) {
                                            positiveButton.setTextColor(color);
                                        }
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        // The long click is consumed, so the release does not also open the folder.
                        return true;
                    }
                });
                ((FolderViewHeader) holder).imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activeLastScreen = "FolderMusic";
                        FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder fragment = FtagmentSongByFolder.newInstance(null, folderDetail, getActivity());
                        tr.replace(R.id.fragment, fragment);
                        tr.commit();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        fragment.setArguments(bundle);

                        // Saves scroll state the same way as a row tap so the return trip restores
                        // the position.
                        lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position)) {
                if (isFavouriteHeader) {
                    return TYPE_FAVOURITE;
                } else {
                    return TYPE_FOLDER;
                }
            }
            return TYPE_FOLDER;
        }

        @Override
        public int getItemCount() {
            // Folder count plus 0 or 1 for the header, matching the position offset used in
            // onBindViewHolder.
            return folderList.size() + fixedHeadersize;
        }

        /**
         * Builds the playlist descriptor from the folder title only; the two other constructor
         * arguments are passed as 0.
         */
        PlayListDetail convertFolderToPlaylist(FolderDetail folderDetail) {
            return new PlayListDetail(folderDetail.getTitle(), 0, 0);
        }

        /**
         * Row 0 is the header position whether or not a header is installed; getItemViewType
         * decides what that row actually shows.
         */
        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Holds the same views as FolderViewHeader, so the same row layout serves both types.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder;
            ImageView imgplay;

            public FavouriteFolderViewHeader(View view) {
                super(view);
                this.txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                this.txtFolderPath = view.findViewById(R.id.txtFolderPath);
                this.LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                this.imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                this.imgplay = view.findViewById(R.id.imgplay);
            }
        }
    }

    /**
     * Upper-cases only the first character using the default locale, e.g. "music" becomes "Music";
     * null and empty strings are returned unchanged.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Deletes a directory tree depth-first, returning true for a path that does not exist and
     * false for null or a plain file. It stops at the first entry that cannot be deleted and
     * returns false, leaving any entries not yet reached in place.
     */
    public static boolean removeDirectory(File directory) {
        if (directory == null)
            return false;
        if (!directory.exists())
            return true;
        if (!directory.isDirectory())
            return false;

        String[] list = directory.list();

        // list() can return null when the directory cannot be read.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);

                if (entry.isDirectory()) {
                    if (!removeDirectory(entry))
                        return false;
                } else {
                    if (!entry.delete())
                        return false;
                }
            }
        }

        // The directory itself can only be removed once every entry inside it has been deleted.
        return directory.delete();
    }

    /**
     * Deletes children before their parent so each directory is empty when its own delete is
     * attempted; the result of each delete is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

}
