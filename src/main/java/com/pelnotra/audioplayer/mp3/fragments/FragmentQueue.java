/*
 * Shows the shared play queue in a full-screen dialog. Each row can be tapped to play it, dragged
 * by its handle to reorder, swiped to remove, or starred as a favourite. The adapter keeps no list
 * of its own: it reads and changes the static MusicPreferance.playlist directly. After each move
 * or removal it recomputes MediaController.currentPlaylistNum so the playing song's index matches
 * the new order. The fragment is also the adapter's OnStartDragListener, so a touch on a row's
 * handle comes back here and starts a drag on the ItemTouchHelper. Closing through the toolbar
 * tells the host through OnItemChoose.
 */
package com.pelnotra.audioplayer.mp3.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.ItemTouchHelperAdapter;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.ItemTouchHelperViewHolder;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.OnStartDragListener;
import com.pelnotra.audioplayer.mp3.recyclerviewutils.drag.SimpleItemTouchHelperCallback;
import com.pelnotra.audioplayer.mp3.utility.ToastMessage;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.Collections;

/**
 * dialog fragment showing the current play queue
 */

public class FragmentQueue extends DialogFragment implements View.OnClickListener,OnStartDragListener
{
    private static final String TAG = "FragmentPlaylistSongs";
    private View view;
    private int currentTheme;
    private RecyclerView recycler_songslist;
    private ToastMessage toastMessage;
    private SharedPreferences sharedPreferences;
    /**
     * Set from the theme's colorPrimary in onCreateView. setSelectedPosition later overwrites it
     * with the same colour at a fixed low alpha.
     */
    int colorDrawerItemSelected;
    private SongListAdaper songListAdaper;
    private Button btnAddNewSongs;
    private RelativeLayout relPLNoDataFound;
    /**
     * Created in onCreateView, so onStartDrag depends on the view having been built first.
     */
    private ItemTouchHelper mItemTouchHelper;
    private TextView txtMessageOne, txtMessageSecond;
    private LinearLayout llnavigationbelet,llnavigationbeletone,llnavigationbeletsecond;


    /**
     * Builds a dialog with no title bar, a white background and a window stretched to match its
     * parent in both directions, so the queue fills the screen.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_fragment_queue, container, false);

        // Theme index from the private "VALUES" preferences, with 0 as the default when it was
        // never stored.
        sharedPreferences = getActivity().getSharedPreferences("VALUES",Context.MODE_PRIVATE);
        currentTheme = sharedPreferences.getInt("THEME",0);
        llnavigationbelet = (LinearLayout)view.findViewById(R.id.llnavigationbelet);
        llnavigationbeletone = (LinearLayout) view.findViewById(R.id.llnavigationbeletone);
        llnavigationbeletsecond = (LinearLayout) view.findViewById(R.id.llnavigationbeletsecond);
        txtMessageOne = (TextView)view.findViewById(R.id.txtMessageOne);
        txtMessageSecond = (TextView)view.findViewById(R.id.txtMessageSecond);

        // The header strip naming the source list is shown only while the queue has at least one
        // song.
        if (MusicPreferance.playlist.size() == 0)
        {
            llnavigationbelet.setVisibility(View.GONE);
        }else
        {
            llnavigationbelet.setVisibility(View.VISIBLE);
        }

        // All Songs and Favourite have no sub-name such as a folder or album, so the second header
        // line is hidden for them.
        if (MusicPreferance.activeSongsListName.equals("AllSongs") || MusicPreferance.activeSongsListName.equals("Favourite"))
        {
            llnavigationbeletsecond.setVisibility(View.GONE);
        }else
        {
            llnavigationbeletsecond.setVisibility(View.VISIBLE);
        }

        if (MusicPreferance.activeSongsListName.equals("AllSongs"))
        {
            txtMessageOne.setText("All Songs Tab");
        }else if (MusicPreferance.activeSongsListName.equals("Favourite"))
        {
            txtMessageOne.setText("Favourite Tab");
        }else if (MusicPreferance.activeSongsListName.replace(" ","").equals("FolderMusic"))
        {
            txtMessageOne.setText("Folder Music Tab");
            txtMessageSecond.setText(MusicPreferance.activeFolderName);
        }else if (MusicPreferance.activeSongsListName.equals("MiniTracks"))
        {
            txtMessageOne.setText("Mini Tracks Tab");
            txtMessageSecond.setText(MusicPreferance.activeFolderName);
        }else if (MusicPreferance.activeSongsListName.equals("PlayList"))
        {
            txtMessageOne.setText("Playlist Tab");
            txtMessageSecond.setText(MusicPreferance.activeFolderName+" Playlist");
        }else if (MusicPreferance.activeSongsListName.equals("Albums"))
        {
            txtMessageOne.setText("Album Tab");
            txtMessageSecond.setText(MusicPreferance.activeTemp);
        }else if (MusicPreferance.activeSongsListName.equals("Artist"))
        {
            txtMessageOne.setText("Artist Tab");
            txtMessageSecond.setText(MusicPreferance.activeTemp);
        }else if (MusicPreferance.activeSongsListName.equals("Genres"))
        {
            txtMessageOne.setText("Genres Tab");
            txtMessageSecond.setText(MusicPreferance.activeTemp);
        }else if (MusicPreferance.activeSongsListName.equals("Search"))
        {
            txtMessageOne.setText("Search Tab");
            txtMessageSecond.setText(MusicPreferance.activeFolderName);
        }else{
            // Any list name not matched above hides both header lines instead of showing stale
            // text.
            txtMessageOne.setVisibility(View.GONE);
            txtMessageSecond.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("Queue Playlist");
        toolbar.setNavigationIcon(R.mipmap.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the host gets onSaveChange and then
                // onClick(4), in that order. Each call is null-checked, so closing works with no
                // listener set.
                getDialog().dismiss();
                if(onItemChoose!=null)
                {
                    onItemChoose.onSaveChange();
                }
                if(onItemChoose!=null)
                {
                    onItemChoose.onClick(4);
                }
            }
        });

        final TypedValue value = new TypedValue() ;
        // With resolveRefs true, value.data holds the final colour int even when the attribute
        // points to a colour resource.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        colorDrawerItemSelected = value.data;

        recycler_songslist = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        relPLNoDataFound = (RelativeLayout) view.findViewById(R.id.relPLNoDataFound);
        btnAddNewSongs = (Button) view.findViewById(R.id.btnAddNewSongs);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());

        songListAdaper = new SongListAdaper(getActivity(),this);
        recycler_songslist.setAdapter(songListAdaper);
        toastMessage = new ToastMessage(getActivity());

        // The callback is given the adapter, whose onItemMove and onItemDismiss carry out reorders
        // and swipe removals on the queue.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(songListAdaper);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycler_songslist);

        loadSongs();

        return view;
    }



	/**Refresh the queue list
	 * */
    private void loadSongs()
    {
            // The adapter binds straight from MusicPreferance.playlist, so a full rebind is all a
            // refresh needs; there is no list to copy.
            songListAdaper.notifyDataSetChanged();
	}



    /**
     * Callback for the host. On close it receives onSaveChange and then onClick with the value 4.
     */
    public interface OnItemChoose
    {
        public void onClick(int opration);
        public void onSaveChange();
    }

    /**
     * Public, so a host can assign it directly as well as through the setter.
     */
    public OnItemChoose onItemChoose;



    public OnItemChoose getOnItemChoose() {
        return onItemChoose;
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }



    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder)
    {
        // Reached from a row's handle on ACTION_DOWN, so the drag starts at once without a long
        // press.
        mItemTouchHelper.startDrag(viewHolder);
    }


    /**
     * Every count, bind, move and removal goes through the static MusicPreferance.playlist. Code
     * elsewhere that changes that list must notify this adapter, or the rows will not match the
     * data.
     */
    class SongListAdaper extends RecyclerView.Adapter<SongListAdaper.MainViewHolder> implements ItemTouchHelperAdapter
    {

        private Context context;
        private final OnStartDragListener mDragStartListener;
        /**
         * getItemViewType returns this one type for every position, so onCreateViewHolder always
         * takes the branch that inflates a SongViewHeader.
         */
        private final int VIEW_ITEM = 1;

        final Vibrator vibrator;

        public SongListAdaper(Context context,OnStartDragListener dragStartListener) {
            this.context = context;
            mDragStartListener = dragStartListener;
            vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        }


        @Override
        public void onBindViewHolder(final MainViewHolder baseHolder, final int position)
        {
            if (baseHolder.getItemViewType() == VIEW_ITEM)
            {
                final SongViewHeader holder = (SongViewHeader) baseHolder;
                // Uses the position given at bind time. The click handler below instead reads the
                // holder's live position.
                final SongDetail mDetail = MusicPreferance.playlist.get(position);

                String duration = "";
                // A malformed duration string throws NumberFormatException, which is caught,
                // leaving duration empty. The line then reads just "Artist" rather than
                // "<duration> | Artist".
                try {
                    duration = MYPlayerUtility.getAudioDuration(Long.parseLong(mDetail.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder.textViewSongArtisNameAndDuration.setText((duration.isEmpty() ? "" : duration + " | ") + mDetail.getArtist());
                holder.textViewSongName.setText(mDetail.getTitle());

                // Album-art content URI built from the song id, loaded by Picasso in
                // setSelectedPosition.
                final String albumArtURI = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                holder.song_row.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                       // Read at click time because drags and swipes shift rows without rebinding,
                       // which would leave the bind-time position stale. NO_POSITION appears while
                       // the row is being removed, so that click is ignored.
                       int currentPosition = holder.getAdapterPosition();
                       if (currentPosition != RecyclerView.NO_POSITION)
                       {
                           playSongs(currentPosition);
                       }

                    }
                });

                holder.imagemore.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        // Returning false does not consume the touch, so other handlers still
                        // receive the event after the drag has started.
                        return false;
                    }
                });

                // MediaController sets the star's starting state for this song before the toggle
                // handler is attached.
                MediaController.getInstance().checkIsFavorite(context, mDetail, holder.img_favourite_single_song);

                holder.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored value is 0 if the star is currently selected and 1 otherwise,
                        // and the selection then flips. For example, a selected star stores 0,
                        // becomes unselected and shows the removal toast.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1);
                        v.setSelected(!v.isSelected());
                        if (v.isSelected())
                        {
                            toastMessage.message("Added to Favourite");
                        } else {
                            toastMessage.message("Removed to Favourite");
                        }

                    }
                });

                // Run on every bind so a recycled holder cannot keep the highlight or equalizer of
                // the row it showed before.
                setSelectedPosition(mDetail, holder.song_row, holder.equalizer, holder.imageSongThm, albumArtURI);

            }


        }

        @Override
        public int getItemCount() {

            return MusicPreferance.playlist.size();
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_ITEM) {
                return new SongViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_queue_song_dialgo, parent, false));
            }

            return null;
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class SubcategoryViewHolder extends MainViewHolder {
            public SubcategoryViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition)
        {
            // The two entries are exchanged in the shared list, and notifyItemMoved animates the
            // row without a full rebind.
            Collections.swap(MusicPreferance.playlist, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            // The index is looked up in the shuffled list when shuffle is on, otherwise in the
            // queue. For example, with A,B,C playing C at index 2, moving 2→1 gives A,C,B, so the
            // unshuffled index becomes 1. indexOf gives -1 if the playing song is not found.
            MediaController.currentPlaylistNum = (MediaController.shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist).indexOf(MediaController.getInstance().getPlayingSongDetail());
            return false;
        }


        @Override
        public void onItemDismiss(int position)
        {
            // The playing song cannot be removed. The full refresh redraws the row that was swiped
            // away, so it reappears.
            if (MediaController.getInstance().checkisPlayingSong(MusicPreferance.playlist.get(position)))
            {
                toastMessage.message("Song is not delete because song is now playing.");
                notifyDataSetChanged();
            } else {
                // Remove, notify, then re-index. For example, A,B,C playing C at 2, removing index
                // 0 leaves B,C, so the unshuffled index becomes 1.
                MusicPreferance.playlist.remove(position);
                notifyItemRemoved(position);
                MediaController.currentPlaylistNum = (MediaController.shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist).indexOf(MediaController.getInstance().getPlayingSongDetail());
            }
        }

        public class SongViewHeader extends MainViewHolder implements ItemTouchHelperViewHolder
        {
            LinearLayout song_row;
            TextView textViewSongName, textViewSongArtisNameAndDuration;
            ImageView imageSongThm, imagemore, img_favourite_single_song;
            EqualizerView equalizer;

            public SongViewHeader(View view)
            {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) view.findViewById(R.id.img_play_song);
                img_favourite_single_song = (ImageView) view.findViewById(R.id.img_favourite_single_song);
                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);
            }

            @Override
            public void onItemSelected() {
                // Grey marks the row being dragged, and onItemClear resets it to transparent when
                // the drag ends.
                itemView.setBackgroundColor(Color.LTGRAY);

            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }

        }

        //-- set selected position --//
        void setSelectedPosition(SongDetail songDetail, LinearLayout mainWrapper, final EqualizerView equalizer, ImageView image, String albumArtURI)
        {
            // The playing row is tinted. While audio runs it shows the animated equalizer over the
            // empty-art image; when paused it stops the bars and shows the album art.
            if (MediaController.getInstance().checkisPlayingSong(songDetail))
            {
                // highlight the playing row with a translucent primary color
                colorDrawerItemSelected = colorDrawerItemSelected & 0x00ffffff | 0x30000000;
                mainWrapper.setBackgroundColor(colorDrawerItemSelected);

                if (!MediaController.getInstance().isAudioPaused())
                {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    image.setImageResource(R.mipmap.bg_default_album_art_empity);

                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                    // The default art shows while the image loads, and also if the song has no
                    // album art.
                    Picasso.with(context).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(image);
                }
            } else {
                Picasso.with(context).load(albumArtURI).placeholder(R.mipmap.bg_default_album_art).error(R.mipmap.bg_default_album_art).into(image);
                // Non-playing rows are reset to white with a stopped, hidden equalizer, undoing
                // any highlight left in a recycled holder.
                mainWrapper.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            return VIEW_ITEM;
        }

    }

    /**Play Selected Songs
     * */
    void playSongs(int position)
    {

        // The position must be in range for the queue or get throws. A null entry skips playback
        // but still refreshes.
        SongDetail selectedSongDetail = MusicPreferance.playlist.get(position);
        if (selectedSongDetail != null)
        {
            MediaController.getInstance().playAudio(selectedSongDetail);
        }
        // A full rebind redraws both the previously playing row and the new one, so the highlight
        // moves.
        songListAdaper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {


    }

}
