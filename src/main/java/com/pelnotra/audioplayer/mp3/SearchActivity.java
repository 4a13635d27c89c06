/*
 * The activity loads the full song list once and keeps only the songs whose format is enabled in
 * allSongs. Each edit of the search box refilters allSongs into results, the list the adapter
 * displays. Choosing a row builds the song's folder from its parent path and counts that folder's
 * songs in allSongs. It then hands both to a new Home.
 */
package com.pelnotra.audioplayer.mp3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelnotra.audioplayer.mp3.manager.MusicPreferance;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.MYPlayerUtility;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds songs whose title or artist contains the typed text (ignoring case). Choosing one starts
 * Home again with "isSearchData", "folderDetail" (the song's folder) and "songDetail"; Home reads
 * them in onCreate, so the Home below is replaced by a new one.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Every loaded song of an enabled format; filtering and folder counts both read from here.
     */
    private ArrayList<SongDetail> allSongs = new ArrayList<>();
    /**
     * The adapter is built on this same list object, so filter changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<SongDetail> results = new ArrayList<>();
    private ArrayAdapter<SongDetail> adapter;
    private EditText editSearch;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored theme applies only if set before super.onCreate.
        SharedPreferences sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        MYPlayerUtility.settingTheme(this, sharedPreferences.getInt("THEME", 6));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSearch);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editSearch = (EditText) findViewById(R.id.editSearch);
        txtEmpty = (TextView) findViewById(R.id.txtSearchEmpty);
        ListView listView = (ListView) findViewById(R.id.listSearch);
        // Passing text1 lets super.getView find its TextView; the override then fills both lines
        // from the song instead of using toString.
        adapter = new ArrayAdapter<SongDetail>(this, android.R.layout.simple_list_item_2, android.R.id.text1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                SongDetail song = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(song.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(song.getArtist());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results, the list the adapter shows.
                openSong(results.get(position));
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The listener is a static setting and replaces any earlier one; a null list or a
        // finishing activity ignores the result.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songList) {
                if (songList == null || isFinishing()) {
                    return;
                }
                allSongs.clear();
                for (int i = 0; i < songList.size(); i++) {
                    SongDetail song = songList.get(i);
                    // The folder screen shows only the enabled file formats, so others are left out.
                    if (MusicPreferance.fileextensionlist.isEmpty() || MusicPreferance.fileextensionlist.contains(song.getExtension())) {
                        allSongs.add(song);
                    }
                }
                // Re-applies whatever was typed before the list arrived.
                filter(editSearch.getText().toString());
            }
        });
        PhoneMediaControl.getInstance().loadMusicList(this, -1, PhoneMediaControl.SonLoadFor.All, "");
    }

    private void filter(String text) {
        // "ROCK " becomes "rock" and matches the title "Rock Anthem" or an artist "rockers". An
        // empty or blank query matches every song, since contains("") is true.
        String query = text.trim().toLowerCase();
        results.clear();
        for (int i = 0; i < allSongs.size(); i++) {
            SongDetail song = allSongs.get(i);
            // A missing title or artist counts as empty text, so it matches only an empty query.
            String title = song.getTitle() == null ? "" : song.getTitle().toLowerCase();
            String artist = song.getArtist() == null ? "" : song.getArtist().toLowerCase();
            if (title.contains(query) || artist.contains(query)) {
                results.add(song);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty notice also shows before the songs have loaded.
        txtEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openSong(SongDetail song) {
        // A path with no parent directory opens nothing.
        String folderPath = new File(song.getPath()).getParent();
        if (folderPath == null) {
            return;
        }
        // Only songs in allSongs are counted. For example, three enabled songs in /music/Rock give
        // FolderDetail("Rock", "/music/Rock", 3).
        int numberOfSongs = 0;
        for (int i = 0; i < allSongs.size(); i++) {
            if (folderPath.equals(new File(allSongs.get(i).getPath()).getParent())) {
                numberOfSongs++;
            }
        }
        FolderDetail folderDetail = new FolderDetail(new File(folderPath).getName(), folderPath, numberOfSongs);
        Intent intent = new Intent(this, Home.class);
        intent.putExtra("isSearchData", true);
        intent.putExtra("folderDetail", folderDetail);
        intent.putExtra("songDetail", song);
        // Home reads the extras only in onCreate (it has no onNewIntent), so the task is cleared
        // and a new Home is created, whatever Home's launch mode.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
