/*
 * Shows every loaded song as a tickable row and adds the ticked ones to one playlist. onCreateView
 * reads the arguments, wires up the views, and only then calls loadSongs, because the load
 * callback fills songs and labels and refreshes the list and the empty text. songs and labels are
 * parallel, so a row position indexes the same song in both. saveSelection walks the ListView's
 * checked positions, hands each ticked song to MediaController, then notifies and closes.
 */
package com.pelnotra.audioplayer.mp3.utility;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelnotra.audioplayer.mp3.R;
import com.pelnotra.audioplayer.mp3.manager.MediaController;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;

import java.util.ArrayList;

/**
 * Lists every song with a check box. Save adds the ticked songs to the playlist given by the
 * arguments "playlistID" (int) and "playlistName" (String), then calls onSaveChange so the caller
 * reloads its list.
 */
public class PlaylistSongSelectionDialog extends DialogFragment {

    private OnItemChoose onItemChoose;
    private int playlistID;
    /**
     * Starts as "" so the title never reads "null" when no name argument is given.
     */
    private String playlistName = "";
    /**
     * Parallel to labels: the song at index i is shown by the label at index i and by list row i.
     */
    private ArrayList<SongDetail> songs = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView txtEmpty;

    public interface OnItemChoose {
        void onClick(int position);

        void onSaveChange();
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playlist_song_selection, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave the playlist ID at 0 and the name empty.
            playlistID = bundle.getInt("playlistID", 0);
            playlistName = bundle.getString("playlistName", "");
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txtSongSelectionTitle);
        txtTitle.setText("Add songs to " + playlistName);
        txtEmpty = (TextView) view.findViewById(R.id.txtSongSelectionEmpty);

        listView = (ListView) view.findViewById(R.id.listSongSelection);
        // In multiple-choice mode the ListView keeps track of ticks itself; saveSelection reads
        // them back from it.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, labels);
        listView.setAdapter(adapter);
        // The ListView toggles the tick on its own; this listener only reports the tapped
        // position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onItemChoose != null) {
                    onItemChoose.onClick(position);
                }
            }
        });

        Button btnSave = (Button) view.findViewById(R.id.btnSongSelectionSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btnSongSelectionCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs last, because the load callback uses listView, adapter and txtEmpty.
        loadSongs();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sized to fill the screen once the window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Takes over PhoneMediaControl's single listener slot; the playlist screen registers its own
     * listener again when it reloads after Save.
     */
    private void loadSongs() {
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songList) {
                // The result can arrive after the dialog has been removed, and a null list leaves
                // the current rows untouched.
                if (!isAdded() || songList == null) {
                    return;
                }
                songs.clear();
                labels.clear();
                for (int i = 0; i < songList.size(); i++) {
                    SongDetail song = songList.get(i);
                    songs.add(song);
                    // Each row shows the title on one line and the artist beneath it.
                    labels.add(song.getTitle() + "\n" + song.getArtist());
                }
                // Old ticks are cleared so they can't point at rows of the reloaded list.
                listView.clearChoices();
                adapter.notifyDataSetChanged();
                txtEmpty.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Placed after the callback is registered, so the loaded list reaches this dialog.
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");
    }

    private void saveSelection() {
        // A null result or an unticked position adds nothing; for example, ticks at rows 0 and 3
        // lead to two addPlayListSong calls, for songs 0 and 3.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < songs.size(); i++) {
            if (checked != null && checked.get(i)) {
                MediaController.getInstance().addPlayListSong(getActivity(), songs.get(i), playlistID, 0);
            }
        }
        // Called even when nothing was ticked, so the caller reloads either way.
        if (onItemChoose != null) {
            onItemChoose.onSaveChange();
        }
        dismiss();
    }
}
