/*
 * Shows the saved playlists in a vertical list and lets the user open, rename, delete or create
 * them. The rows live in a static list that load_refeshData fills from
 * PlaylistFolderPlayTableHelper. PlaylistAdapter renders that same list object, so each reload
 * clears and refills it in place before notifying the adapter. Writes go through MediaController
 * and are followed by a reload, except rename, which patches the row locally. setupView must run
 * before the listeners in onCreateView are attached, because it assigns the views and the static
 * adapter they use, while create dialogs share the input field that CustomListener reads.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.ClickListener;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.RecyclerTouchListener;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;

import java.util.ArrayList;

public class FragmentPlaylistFolder extends Fragment {

    private static final String TAG = "FragmentPlaylistFolder";
    /**
     * Static, so it outlives any one fragment instance and is shared by all of them; the adapter
     * holds this same object, so it is cleared and refilled rather than replaced, and click
     * positions index straight into it.
     */
    private static ArrayList<PlayListDetail> playlistList = new ArrayList<PlayListDetail>();
    /**
     * Static so the static load_refeshData can notify it; each setupView call overwrites it with
     * the newest instance's adapter.
     */
    private static PlaylistAdapter playlistAdapter;
    /**
     * Empty-state view, made visible only when a reload returns zero playlists; load_refeshData
     * does nothing while this or the adapter is null.
     */
    private static RelativeLayout relPLNoDataFound;
    private RecyclerView recyclerview_list;
    /**
     * Primary theme color resolved in onCreateView; the row of the playlist now playing uses it
     * for its text.
     */
    int colorDrawerItemSelected;

    Button btnCreateNewPL;
    TextView txtNewPlayList;
    FloatingActionButton fabplaylistfolder;
    ImageView imgsmiley;
    ToastMessage toastMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // The static adapter and view are let go unless a newer instance has set its own.
        if (recyclerview_list != null && recyclerview_list.getAdapter() == playlistAdapter) {
            playlistAdapter = null;
            relPLNoDataFound = null;
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_folder, container, false);
        // Must come first: it assigns recyclerview_list and fabplaylistfolder, which the listeners
        // below dereference, and it runs the first load.
        setupView(rootView, savedInstanceState);
        // Lets onCreateOptionsMenu add the playlist menu items.
        setHasOptionsMenu(true);

        TypedValue value = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        colorDrawerItemSelected = value.data;

        // A single tap opens the playlist's songs, and a long press offers rename or delete; both
        // look up the tapped row in playlistList by its adapter position.
        recyclerview_list.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerview_list, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Records the playlist screen as the last one shown, in the shared preference
                // holder.
                MusicPreferance.activeLastScreen = "PlayList";
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                FragmentPlaylistSongs fragmentPlaylistSongs = new FragmentPlaylistSongs();
                Bundle args = new Bundle();
                // The songs fragment gets the title under playlistName and the numeric id under
                // playlistID; for example, tapping row 2 passes the title and id of
                // playlistList.get(2).
                args.putString("playlistName", playlistList.get(position).getTitle());
                args.putInt("playlistID", playlistList.get(position).getId());
                fragmentPlaylistSongs.setArguments(args);
                // Replaces whatever fills the R.id.fragment container; no back stack entry is
                // added.
                transaction.replace(R.id.fragment, fragmentPlaylistSongs);
                transaction.commit();
            }

            @Override
            public void onLongClick(View view, final int position) {
                TypedValue typedValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                final int color = typedValue.data;
                // Index 0 is rename and index 1 is delete; the switch below relies on this order.
                CharSequence options[] = new CharSequence[]{"Rename playlist", "Delete"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Make your selection");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                                // Inflating against getView with attachToRoot false gives the
                                // layout proper params without adding it to the fragment's view.
                                View promptView = layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                final EditText input = (EditText) promptView.findViewById(R.id.input);
                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                alert.setView(promptView);
                                // Pre-fills the current title so the user edits it instead of
                                // retyping it.
                                input.setText(playlistList.get(position).getTitle());
                                alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String str = input.getText().toString();
                                        // Only a zero-length name is rejected, so a name made only
                                        // of spaces passes; an empty name leaves the playlist
                                        // untouched and shows a toast.
                                        if (str.length() == 0) {
                                            input.setError("Playlist Name not valid!");
                                            toastMessage.message("Playlist Name not valid!");
                                        } else {
                                            dialog.dismiss();
                                            PlayListDetail playListDetail = playlistList.get(position);
                                            // The rename is stored through MediaController by id,
                                            // then the same object in the local list gets the new
                                            // title and the adapter redraws, so no reload from the
                                            // table happens here.
                                            MediaController.getInstance().renamePlayList(getActivity(), playListDetail.getId(), str);
                                            playListDetail.setTitle(str);
                                            playlistList.set(position, playListDetail);
                                            playlistAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });


                                alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();

                                    }
                                });

                                AlertDialog alertDialog = alert.create();
                                // Dialog buttons exist only after show, so getButton is called
                                // after it and its result is null-checked before tinting with the
                                // theme color.
                                alertDialog.show();
                                Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                if (btn != null)
                                    btn.setTextColor(color);
                                Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                if (btn1 != null)
                                    btn1.setTextColor(color);
                                break;

                            case 1:
                                AlertDialog.Builder deleteAlert = new AlertDialog.Builder(getActivity());
                                deleteAlert.setMessage("Do you really want to delete Playlist?");
                                deleteAlert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Deletes by the id of the row at the long-pressed
                                        // position, then reloads the whole list, which also shows
                                        // the empty-state view if that was the last playlist.
                                        MediaController.getInstance().deletePlayList(getActivity(), playlistList.get(position).getId());
                                        //Delete and refresh data
                                        load_refeshData(getActivity());
                                        new ToastMessage(getActivity()).message("Playlist was deleted");
                                    }
                                });
                                deleteAlert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog deleteDialog = deleteAlert.create();
                                deleteDialog.show();
                                Button btn2 = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                if (btn2 != null)
                                    btn2.setTextColor(color);
                                Button btn3 = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                if (btn3 != null)
                                    btn3.setTextColor(color);
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        }));

        // The floating button opens the create-playlist dialog; the add-playlist menu item repeats
        // the same flow.
        fabplaylistfolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setup the alert builder
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setTitle("");

                // Create custom dialog
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                View promptView = layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                // Stored in the field, not a local, so CustomListener can read it; opening another
                // create dialog overwrites it.
                input = (EditText) promptView.findViewById(R.id.input);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                alert.setView(promptView);

                // Setup OK button
                alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        playlistAdapter.notifyDataSetChanged();

                        dialog.dismiss();
                        String str = input.getText().toString();

                        if (str.length() == 0) {
                            input.setError("Playlist name not valid!");
                            toastMessage.message("Playlist name not valid!");
                        } else {
                            dialog.dismiss();
                            // New playlists are built with the typed name and the two numeric
                            // constructor arguments set to 0.
                            PlayListDetail playListDetail = new PlayListDetail(str, 0, 0);
                            MediaController.getInstance().insertPlayList(getActivity(), playListDetail, null);
                            //Show play list crated text
                            new ToastMessage(getActivity()).message("Playlist crated");
                            load_refeshData(getActivity());
                        }
                    }
                });


                // Setup cancel button
                alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alert.create();
                // Tapping outside the dialog cancels it, the same as the cancel button.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                TypedValue typedValue = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                final int color = typedValue.data;

                Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btn != null)
                    btn.setTextColor(color);

                Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // A View listener set on the shown dialog's positive button replaces the dialog's
                // own click handling, so the dialog no longer closes by itself; CustomListener
                // dismisses it only once a non-empty name is given.
                btn1.setOnClickListener(new CustomListener(alertDialog));

                if (btn1 != null)
                    btn1.setTextColor(color);
            }
        });

        return rootView;
    }

    /**
     * Handles the Create button of a shown create dialog. It reads the shared input field at click
     * time and, for a non-empty name, inserts the playlist, closes the dialog and reloads the
     * list; an empty name keeps the dialog open with an error on the field.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private int position;

        public CustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            String str = input.getText().toString();

            if (str.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                dialog.dismiss();
                //Creat new playlist
                PlayListDetail playListDetail = new PlayListDetail(str, 0, 0);
                MediaController.getInstance().insertPlayList(getActivity(), playListDetail, null);
                playlistAdapter.notifyDataSetChanged();
                //Show play list crated text
                new ToastMessage(getActivity()).message("Playlist crated");
                // The reload pulls the new playlist from the table and hides the empty-state view,
                // since the list now has at least one row.
                load_refeshData(getActivity());
            }
        }
    }

    /**
     * Text field of the most recently opened create dialog; it stays null until one is opened.
     */
    EditText input;

    /**
     * Builds a fresh adapter over the static list and makes it the static adapter, then loads data
     * last, because load_refeshData needs both the adapter and relPLNoDataFound set or it returns
     * without loading.
     */
    private void setupView(View rootView, Bundle savedInstanceState) {
        recyclerview_list = (RecyclerView) rootView.findViewById(R.id.recyclerview_list);
        playlistAdapter = new PlaylistAdapter(getActivity(), playlistList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview_list.setLayoutManager(mLayoutManager);

        recyclerview_list.setItemAnimator(new DefaultItemAnimator());
        recyclerview_list.setAdapter(playlistAdapter);
        toastMessage = new ToastMessage(getActivity());
        relPLNoDataFound = (RelativeLayout) rootView.findViewById(R.id.relPLNoDataFound);
        btnCreateNewPL = (Button) rootView.findViewById(R.id.btnCreateNewPL);
        txtNewPlayList = (TextView) rootView.findViewById(R.id.txtNewPlayList);
        imgsmiley = (ImageView) rootView.findViewById(R.id.imgsmiley);
        fabplaylistfolder = (FloatingActionButton) rootView.findViewById(R.id.fabplaylistfolder);


        load_refeshData(getActivity());

    }

    /**
     * Replaces the static list's contents with all playlists from the table helper, notifies the
     * adapter and shows the empty-state view only when the result has no rows. Any caller with a
     * Context can use it, and it does nothing while no fragment has set up its views.
     */
    public static void load_refeshData(Context context) {

        if (playlistList != null && relPLNoDataFound != null && playlistAdapter != null) {

            playlistList.clear();
            // Clearing first keeps repeated reloads from duplicating rows; the helper's result is
            // copied into the existing list object the adapter already holds.
            playlistList.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());

            playlistAdapter.notifyDataSetChanged();

            if (playlistList.size() == 0) {

                relPLNoDataFound.setVisibility(View.VISIBLE);
            } else {
                relPLNoDataFound.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Converting pixel to dp
     */
    public static int convertPixelsToDp(float px, Context mContext) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 is the pixels-per-dp scale; for example, 300 px at 480 dpi is
        // 300 / 3 = 100 dp, and 100 px at 480 dpi truncates from 33.3 to 33.
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // The menu is inflated only while the fragment is visible, so a hidden instance adds no
        // items.
        if (isVisible()) {
            inflater.inflate(R.menu.menu_playlist, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Settings, share and add-playlist are handled here and return true; any other id goes to
        // the superclass.
        if (id == R.id.action_settings) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, new FragmentSettings());
            transaction.commit();
            return true;
        } else if (id == R.id.action_share) {
            // Shares, through a chooser, a plain-text line whose store link is built from this
            // app's package name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Music Hearing Experience Redefined with Music Player app: "
                    + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            Intent openInChooser = Intent.createChooser(shareIntent, "Share via");
            startActivity(openInChooser);
            return true;
        } else if (id == R.id.action_addplaylist) {
            // Same create dialog as the floating button, including the CustomListener that takes
            // over the Create button.
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle("");

            // Create custom dialog
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View promptView = layoutInflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
            input = (EditText) promptView.findViewById(R.id.input);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.setView(promptView);

            // Setup OK button
            alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    //add the code of refresh list
                    playlistAdapter.notifyDataSetChanged();

                    dialog.dismiss();
                    String str = input.getText().toString();

                    if (str.length() == 0) {
                        input.setError("Playlist name not valid!");
                        toastMessage.message("Playlist name not valid!");
                    } else {
                        dialog.dismiss();
                        //Creat new playlist
                        PlayListDetail playListDetail = new PlayListDetail(str, 0, 0);
                        MediaController.getInstance().insertPlayList(getActivity(), playListDetail, null);
                        //Show play list crated text
                        new ToastMessage(getActivity()).message("Playlist crated");
                        load_refeshData(getActivity());
                    }
                }
            });


            // Setup cancel button
            alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            final int color = typedValue.data;

            Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btn != null)
                btn.setTextColor(color);

            Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn1.setOnClickListener(new CustomListener(alertDialog));

            if (btn1 != null)
                btn1.setTextColor(color);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Declared as an inner, not static, class so binding can reach the fragment's activity theme,
     * resources and colorDrawerItemSelected.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        private ArrayList<PlayListDetail> playList;

        /**
         * Constructor of the class
         *
         * @param playList arrayList of object
         */
        public PlaylistAdapter(Context context, ArrayList<PlayListDetail> playList) {
            this.context = context;
            // Keeps the reference, not a copy, so changes made through playlistList show after
            // notifyDataSetChanged.
            this.playList = playList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses one view type and the song row layout, held by PlayListViewHeader.
            View v = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
            return new PlayListViewHeader(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlayListViewHeader) {
                PlayListDetail playList_detail = playList.get(position);
                PlayListViewHeader mHolder = (PlayListViewHeader) holder;

                mHolder.txtFolderTitle.setText(playList_detail.getTitle().toString());
                // The second line shows the song count; for example, 12 songs gives "12 Songs".
                mHolder.txtFolderPath.setText(playList_detail.getNumberOfSongs() + " Songs");

                TypedValue value = new TypedValue();
                // Resolved again for each bound row, and both icons are tinted with it.
                getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
                int colorPrimary = value.data;

                mHolder.imgfolder.setColorFilter(colorPrimary);
                // setImageAlpha exists from API 16 on, so older versions use setAlpha instead;
                // both set full opacity.
                if (Build.VERSION.SDK_INT > 15) {
                    mHolder.imgfolder.setImageAlpha(255);
                } else {
                    mHolder.imgfolder.setAlpha(255);
                }
                mHolder.imgplay.setColorFilter(colorPrimary);
                if (Build.VERSION.SDK_INT > 15) {
                    mHolder.imgplay.setImageAlpha(255);
                } else {
                    mHolder.imgplay.setAlpha(255);
                }
                // When playingFolderDetail is set, a row gets the selected color and a visible
                // play icon if the active list is "PlayList" and the active folder name equals
                // this row's title; any other row then turns grey with the play icon hidden.
                if (MusicPreferance.playingFolderDetail != null) {
                    if (MusicPreferance.activeSongsListName.equals("PlayList")
                            && MusicPreferance.activeFolderName.equals(playList_detail.getTitle())) {
                        mHolder.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        mHolder.txtFolderPath.setTextColor(colorDrawerItemSelected);
                        mHolder.imgplay.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        mHolder.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        mHolder.imgplay.setVisibility(View.GONE);
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list's size at call time.
            return playList.size();
        }


        /**
         * Holds a row's views, looked up once when the row is created so that binding does not
         * search for them again.
         */
        public class PlayListViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public PlayListViewHeader(View itemView) {
                super(itemView);
                txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) itemView.findViewById(R.id.LLmain);
                imgfolder = (ImageView) itemView.findViewById(R.id.imgfolder);
                imgplay = (ImageView) itemView.findViewById(R.id.imgplay);

            }
        }

    }

}
