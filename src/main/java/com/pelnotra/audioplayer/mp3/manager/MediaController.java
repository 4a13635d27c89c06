package com.pelnotra.audioplayer.mp3.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.pelnotra.audioplayer.mp3.ApplicationMYPlayer;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistFolderPlayTableHelper;
import com.pelnotra.audioplayer.mp3.dbhandler.PlaylistSongsPlayTableHelper;
import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.PlayListDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;
import com.pelnotra.audioplayer.mp3.phonemidea.PhoneMediaControl;
import com.pelnotra.audioplayer.mp3.utility.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The one player of the app. The queue is MusicPreferance.playlist, played in the order of
 * MusicPreferance.shuffledPlaylist while shuffleMusic is on; currentPlaylistNum indexes the list in
 * use and MusicPreferance.playingSongDetail is the current song (kept while paused or stopped).
 * repeatMode 1 plays the current song again when it ends; with 0 the queue stops after its last
 * song, or, for a folder's songs, goes on with the next folder of MusicPreferance.Mp3folderlist.
 * It also stores favourites and playlists through the app's database.
 */
public class MediaController {

    public interface changeSongsInterface {
        void triggerChaneSongs(SongDetail songDetail);
    }

    public interface PlayPushInterface {
        void triggerPlayPushSongs(Boolean isPlaying);
    }

    public interface NextFolderTriggerInterface {
        void triggerNextSongs(FolderDetail folderDetail);
    }

    private static final String TAG = "MediaController";
    private static final String FAVORITE_TABLE = "Favorite";
    /**
     * Progress is sent to listeners twice a second while playing.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private static MediaController Instance;

    public static Equalizer mEqualizer;
    public static boolean shuffleMusic;
    public static boolean shakeMusic;
    public static int repeatMode;
    public static int currentPlaylistNum;
    public static Parcelable lastMp3PlayParcelable;
    public static PlayPushInterface playPushInterface;
    public static changeSongsInterface changeSongsInterface;
    private static NextFolderTriggerInterface nextFolderTriggerInterface;

    private MediaPlayer audioPlayer;
    private boolean isPaused;
    /**
     * -1 means no queue has been set yet. Otherwise it is a SonLoadFor ordinal.
     */
    private int playlistType = -1;
    private String playlistPath = "";
    private int lastTag = 0;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reposts itself only while a player exists and is not paused. removeCallbacks
     * ends the chain.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (audioPlayer != null && !isPaused) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static synchronized MediaController getInstance() {
        if (Instance == null) {
            Instance = new MediaController();
        }
        return Instance;
    }

    public static void setChanegSonginterface(changeSongsInterface listener) {
        changeSongsInterface = listener;
    }

    public static void setPlayPushInterface(PlayPushInterface listener) {
        playPushInterface = listener;
    }

    /** A screen being destroyed lets go of the two listeners, unless a later screen has set its own. */
    public static void clearInterfaces(changeSongsInterface changeSongs, PlayPushInterface playPush) {
        // Compared by identity, so listeners already replaced by a later screen stay.
        if (changeSongsInterface == changeSongs) {
            changeSongsInterface = null;
        }
        if (playPushInterface == playPush) {
            playPushInterface = null;
        }
    }

    public static void setPhonemediacontrolinterface(NextFolderTriggerInterface listener) {
        nextFolderTriggerInterface = listener;
    }

    public int generateObserverTag() {
        // Returns 0, 1, 2 … in call order.
        return lastTag++;
    }

    // ------------------------------------------------------------------ playback

    public SongDetail getPlayingSongDetail() {
        return MusicPreferance.playingSongDetail;
    }

    /** Paused, stopped, or nothing loaded in the player yet. */
    public boolean isAudioPaused() {
        return audioPlayer == null || isPaused;
    }

    public boolean isPlayingAudio(SongDetail songDetail) {
        return checkisPlayingSong(songDetail);
    }

    public boolean checkisPlayingSong(SongDetail songDetail) {
        SongDetail playing = getPlayingSongDetail();
        // SongDetail.equals decides whether two songs are the same.
        return playing != null && songDetail != null && playing.equals(songDetail);
    }

    /** Makes list the queue and plays current from it; type is a SonLoadFor ordinal, path the folder or playlist id. */
    public void setPlaylist(ArrayList<SongDetail> allSongsList, SongDetail current, int type, int id, String path) {
        if (allSongsList == null || current == null) {
            return;
        }
        // The queue is a copy, so later changes to the caller's list do not alter it.
        ArrayList<SongDetail> copy = new ArrayList<SongDetail>(allSongsList);
        playlistType = type;
        playlistPath = path == null ? "" : path;
        MusicPreferance.playlist.clear();
        MusicPreferance.playlist.addAll(copy);
        // A chosen song missing from the list is appended so that it can be played and indexed.
        if (!copy.contains(current)) {
            MusicPreferance.playlist.add(current);
        }
        // Callers shuffle before this call; rebuild only when that order cannot reach current.
        if (!MusicPreferance.shuffledPlaylist.contains(current)) {
            shuffleList(MusicPreferance.playlist);
        }
        // The shuffled order starts at the chosen song, so the rest of it follows.
        MusicPreferance.shuffledPlaylist.remove(current);
        MusicPreferance.shuffledPlaylist.add(0, current);
        // With shuffle on this is 0, because current was just put first.
        currentPlaylistNum = getCurrentList().indexOf(current);
        // startSong saves the queue itself, so this path saves it explicitly.
        if (checkisPlayingSong(current) && audioPlayer != null) {
            // The same song (e.g. paused) goes on instead of restarting.
            Context context = getContext();
            if (context != null) {
                MusicPreferance.saveQueue(context);
            }
            playAudio(current);
        } else {
            startSong(current);
        }
    }

    /** Plays songDetail; resumes it when it is the paused current song. */
    public boolean playAudio(SongDetail songDetail) {
        if (songDetail == null) {
            return false;
        }
        // For the current song this only resumes a pause, and it returns true even when already
        // playing.
        if (audioPlayer != null && checkisPlayingSong(songDetail)) {
            if (isPaused) {
                resumeAudio();
            }
            return true;
        }
        // A song outside the queue leaves currentPlaylistNum unchanged.
        int index = getCurrentList().indexOf(songDetail);
        if (index != -1) {
            currentPlaylistNum = index;
        }
        return startSong(songDetail);
    }

    public boolean pauseAudio(SongDetail songDetail) {
        // Returns false for another song, for a song already paused, or when no player exists.
        if (audioPlayer == null || !checkisPlayingSong(songDetail) || isPaused) {
            return false;
        }
        try {
            audioPlayer.pause();
        } catch (Exception e) {
            Log.e(TAG, "pause: " + e);
        }
        isPaused = true;
        progressHandler.removeCallbacks(progressRunnable);
        postNotification(NotificationManagerNew.audioPlayStateChanged, getPlayingSongDetail());
        firePlayPush(false);
        return true;
    }

    private boolean resumeAudio() {
        try {
            audioPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "resume: " + e);
            return false;
        }
        isPaused = false;
        startProgressTimer();
        postNotification(NotificationManagerNew.audioPlayStateChanged, getPlayingSongDetail());
        firePlayPush(true);
        return true;
    }

    public void playNextSong() {
        playNextSong(false);
    }

    /** byStop: the song ended by itself (repeat and the end of the queue apply). */
    private void playNextSong(boolean byStop) {
        ArrayList<SongDetail> list = getCurrentList();
        // Re-finds the current song first, since the queue may have been edited.
        syncCurrentIndex();
        if (list.isEmpty()) {
            if (byStop) {
                stopAtEnd();
            }
            return;
        }
        // Repeat applies only when the song ended by itself. A user's "next" still advances.
        if (byStop && repeatMode == 1 && currentPlaylistNum >= 0 && currentPlaylistNum < list.size()) {
            startSong(list.get(currentPlaylistNum));
            return;
        }
        // For example, with 3 songs at index 2, next is 3. A folder queue then moves to the next
        // folder, a natural end stops, and a user's "next" wraps to 0.
        int next = currentPlaylistNum + 1;
        if (next >= list.size()) {
            if (playlistType == PhoneMediaControl.SonLoadFor.SongSByFolder.ordinal() && triggerNextFolder()) {
                return;
            }
            if (byStop) {
                stopAtEnd();
                return;
            }
            next = 0;
        }
        currentPlaylistNum = next;
        startSong(list.get(next));
    }

    public void playPreviousSong() {
        ArrayList<SongDetail> list = getCurrentList();
        syncCurrentIndex();
        if (list.isEmpty()) {
            return;
        }
        // Wraps to the last song: at index 0 of 5 it goes to index 4. It also does so when the
        // index is out of range.
        int previous = currentPlaylistNum - 1;
        if (previous < 0 || previous >= list.size()) {
            previous = list.size() - 1;
        }
        currentPlaylistNum = previous;
        startSong(list.get(previous));
    }

    /** Seeks the current song to fraction (0..1) of its length. */
    public boolean seekToProgress(SongDetail songDetail, float progress) {
        if (audioPlayer == null || !checkisPlayingSong(songDetail)) {
            return false;
        }
        try {
            int duration = audioPlayer.getDuration();
            // progress is clamped to 0..1. For example, 200000 ms × 0.25 gives 50000 ms, 50 s.
            int position = (int) (duration * Math.max(0f, Math.min(1f, progress)));
            audioPlayer.seekTo(position);
            // An unknown duration (≤ 0) shows as 0 progress.
            songDetail.audioProgress = duration > 0 ? (float) position / duration : 0;
            songDetail.audioProgressSec = position / 1000;
            postNotification(NotificationManagerNew.audioProgressDidChanged, songDetail);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "seek: " + e);
            return false;
        }
    }

    /** Stops and releases the player and forgets the current song; notify posts audioDidReset(song, stopService). */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        releasePlayer();
        isPaused = false;
        SongDetail lastSong = getPlayingSongDetail();
        // Progress is zeroed so that a later display of this song starts at 0.
        if (lastSong != null) {
            lastSong.audioProgress = 0;
            lastSong.audioProgressSec = 0;
            MusicPreferance.playingSongDetail = null;
            if (notify) {
                postNotification(NotificationManagerNew.audioDidReset, lastSong, stopService);
            }
        }
    }

    /** Called before a play/pause toggle: points currentPlaylistNum at the current song again, as the queue may have been edited. */
    public void testing() {
        syncCurrentIndex();
    }

    public ArrayList<SongDetail> getAllSuffleList() {
        return MusicPreferance.playlist;
    }

    /** Fills MusicPreferance.shuffledPlaylist with a shuffled copy of songs, the current song first. */
    public static void shuffleList(ArrayList<SongDetail> songs) {
        if (songs == null) {
            return;
        }
        ArrayList<SongDetail> copy = new ArrayList<SongDetail>(songs);
        // Random order, with the playing song then moved to the front.
        Collections.shuffle(copy);
        SongDetail playing = MusicPreferance.playingSongDetail;
        if (playing != null && copy.remove(playing)) {
            copy.add(0, playing);
        }
        MusicPreferance.shuffledPlaylist.clear();
        MusicPreferance.shuffledPlaylist.addAll(copy);
        // currentPlaylistNum moves only when the playing song is in the list in use.
        int index = playing == null ? -1 : getCurrentList().indexOf(playing);
        if (index != -1) {
            currentPlaylistNum = index;
        }
    }

    private static ArrayList<SongDetail> getCurrentList() {
        return shuffleMusic ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
    }

    /** Re-finds the current song in the list in use; rebuilds the shuffle order when it lost the song. */
    private void syncCurrentIndex() {
        SongDetail playing = getPlayingSongDetail();
        if (playing == null) {
            return;
        }
        if (shuffleMusic) {
            // Songs taken out of the queue (e.g. swiped away in FragmentQueue) leave the shuffle order too.
            MusicPreferance.shuffledPlaylist.retainAll(new HashSet<SongDetail>(MusicPreferance.playlist));
            // Songs put into the queue (add to queue, play next) join the shuffle order behind the playing song.
            HashSet<SongDetail> shuffled = new HashSet<SongDetail>(MusicPreferance.shuffledPlaylist);
            // at is 0 when the playing song is missing from the shuffle order, and then nothing is
            // inserted. For example, with shuffled [B, A, C], playing A and queue [A, B, C, D, E],
            // the result is [B, A, D, E, C].
            int at = MusicPreferance.shuffledPlaylist.indexOf(playing) + 1;
            for (int i = 0; at > 0 && i < MusicPreferance.playlist.size(); i++) {
                if (shuffled.add(MusicPreferance.playlist.get(i))) {
                    MusicPreferance.shuffledPlaylist.add(at++, MusicPreferance.playlist.get(i));
                }
            }
        }
        // The order is rebuilt only when the playing song is still queued but gone from the
        // shuffle order.
        if (shuffleMusic && !MusicPreferance.shuffledPlaylist.contains(playing) && MusicPreferance.playlist.contains(playing)) {
            shuffleList(MusicPreferance.playlist);
        }
        int index = getCurrentList().indexOf(playing);
        if (index != -1) {
            currentPlaylistNum = index;
        }
    }

    /** Loads songDetail into the player from its start and plays it; on failure it stays current but paused. */
    private boolean startSong(SongDetail songDetail) {
        // Stops progress updates of the previous song before switching.
        progressHandler.removeCallbacks(progressRunnable);
        // Set before the attempt, so a song that fails to load still becomes current.
        MusicPreferance.playingSongDetail = songDetail;
        songDetail.audioProgress = 0;
        songDetail.audioProgressSec = 0;
        boolean started = false;
        try {
            // One MediaPlayer is reused through reset(). After a failure it is released and
            // created anew.
            if (audioPlayer == null) {
                createPlayer();
            } else {
                audioPlayer.reset();
            }
            audioPlayer.setDataSource(songDetail.getPath());
            // prepare() blocks the calling thread until the file is ready.
            audioPlayer.prepare();
            audioPlayer.start();
            started = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + songDetail.getPath() + ": " + e);
            releasePlayer();
        }
        // On failure the song counts as paused, so isAudioPaused() is true.
        isPaused = !started;
        if (started) {
            startProgressTimer();
        }
        // There is no context before the application exists, and then nothing is saved.
        Context context = getContext();
        if (context != null) {
            MusicPreferance.saveQueue(context);
            MusicPreferance.saveLastSong(context, songDetail);
        }
        // Both notifications are posted even when the song failed to start.
        postNotification(NotificationManagerNew.audioDidStarted, songDetail);
        postNotification(NotificationManagerNew.newaudioloaded, songDetail);
        if (changeSongsInterface != null) {
            changeSongsInterface.triggerChaneSongs(songDetail);
        }
        firePlayPush(started);
        return started;
    }

    private void createPlayer() {
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Ignores completion from a player that has since been replaced or released.
                if (mediaPlayer == audioPlayer) {
                    playNextSong(true);
                }
            }
        });
        try {
            // The Equalizer is attached to this player's session at priority 0. Where no equalizer
            // effect exists, the constructor throws and playback goes on without it.
            mEqualizer = new Equalizer(0, audioPlayer.getAudioSessionId());
        } catch (RuntimeException e) {
            Log.e(TAG, "no equalizer: " + e);
            mEqualizer = null;
            return;
        }
        applyEqualizer();
    }

    /** Applies the levels last saved by EquilizerActivity (the "save" set) when the custom EQ is on. */
    private void applyEqualizer() {
        Context context = getContext();
        try {
            if (context != null) {
                // The custom-EQ setting is reread whenever a player is created.
                MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(context);
            }
            if (MusicPreferance.isCustumEQPlay && context != null) {
                short bands = mEqualizer.getNumberOfBands();
                for (short band = 0; band < bands; band++) {
                    // Levels are in millibels, as Equalizer.setBandLevel takes them, and are read
                    // per band from the "save" set.
                    mEqualizer.setBandLevel(band, (short) MusicPreferance.getEqualizerValue(context, "save", band));
                }
            }
            // Turned off when the custom EQ is off.
            mEqualizer.setEnabled(MusicPreferance.isCustumEQPlay);
        } catch (Exception e) {
            Log.e(TAG, "equalizer levels: " + e);
        }
    }

    private void releasePlayer() {
        progressHandler.removeCallbacks(progressRunnable);
        // The equalizer belongs to the player's session, so it is released first.
        if (mEqualizer != null) {
            try {
                mEqualizer.release();
            } catch (Exception e) {
                Log.e(TAG, "equalizer release: " + e);
            }
            mEqualizer = null;
        }
        if (audioPlayer != null) {
            MediaPlayer player = audioPlayer;
            // Cleared before stop and release, so callbacks from this player no longer match
            // audioPlayer.
            audioPlayer = null;
            try {
                player.stop();
            } catch (Exception e) {
                // not started: nothing to stop
            }
            try {
                player.release();
            } catch (Exception e) {
                Log.e(TAG, "release: " + e);
            }
        }
    }

    /** The queue ran out: the last song stays current, stopped at its start. */
    private void stopAtEnd() {
        // Unlike cleanupPlayer, the song stays current so that play can start it again.
        releasePlayer();
        isPaused = true;
        SongDetail playing = getPlayingSongDetail();
        if (playing != null) {
            playing.audioProgress = 0;
            playing.audioProgressSec = 0;
            postNotification(NotificationManagerNew.audioProgressDidChanged, playing);
        }
        // Posted even when no song is current.
        postNotification(NotificationManagerNew.audioPlayStateChanged, playing);
        firePlayPush(false);
    }

    /**
     * Asks Home to go on with the folder after the one playing; false when there is none, or when
     * the queue is not one of the folder lists that Home's callback fills (FolderMusic, MiniTracks).
     */
    private boolean triggerNextFolder() {
        ArrayList<FolderDetail> folders = MusicPreferance.Mp3folderlist;
        String list = MusicPreferance.activeSongsListName;
        // The folder callback only fills the FolderMusic and MiniTracks lists, so other lists stop
        // or wrap.
        if (nextFolderTriggerInterface == null || folders == null || !(list.equals("FolderMusic") || list.equals("MiniTracks"))) {
            return false;
        }
        // The bound stops before the last folder, which has no successor. The queue's folder is
        // matched by playlistPath.
        for (int i = 0; i < folders.size() - 1; i++) {
            if (folders.get(i).getPath().equals(playlistPath)) {
                try {
                    nextFolderTriggerInterface.triggerNextSongs(folders.get(i + 1));
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "next folder: " + e);
                    return false;
                }
            }
        }
        return false;
    }

    private void startProgressTimer() {
        // Removes any pending run first, so only one chain of updates exists.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
    }

    private void updateProgress() {
        SongDetail playing = getPlayingSongDetail();
        if (audioPlayer == null || isPaused || playing == null) {
            return;
        }
        try {
            int position = audioPlayer.getCurrentPosition();
            int duration = audioPlayer.getDuration();
            // Clamped to at most 1. audioProgressSec is whole seconds: 61500 ms gives 61.
            playing.audioProgress = duration > 0 ? Math.min(1f, (float) position / duration) : 0;
            playing.audioProgressSec = position / 1000;
            postNotification(NotificationManagerNew.audioProgressDidChanged, playing);
        } catch (Exception e) {
            Log.e(TAG, "progress: " + e);
        }
    }

    private void firePlayPush(boolean playing) {
        if (playPushInterface != null) {
            playPushInterface.triggerPlayPushSongs(playing);
        }
    }

    private static void postNotification(int id, Object... args) {
        NotificationManagerNew.getInstance().postNotificationName(id, args);
    }

    private static Context getContext() {
        // Null until the application object exists.
        return MyApplication.getInstance();
    }

    // ------------------------------------------------------------------ favourites

    /** flag 1 stores the song in the Favorite table, 0 removes it. */
    public void storeFavoritePlay(Context context, SongDetail songDetail, int flag) {
        if (context == null || songDetail == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDB(context);
            if (flag == 1) {
                // Replaces the row with the same song id, so storing twice keeps one row.
                db.execSQL("INSERT OR REPLACE INTO " + FAVORITE_TABLE
                                + " (_id, album_id, artist, title, display_name, duration, path) VALUES (?,?,?,?,?,?,?)",
                        new Object[]{songDetail.getId(), songDetail.getAlbum_id(), songDetail.getArtist(),
                                songDetail.getTitle(), songDetail.getDisplay_name(), songDetail.getDuration(),
                                songDetail.getPath()});
            } else {
                // Removal matches the path, not the id.
                db.delete(FAVORITE_TABLE, "path=?", new String[]{songDetail.getPath()});
            }
        } catch (Exception e) {
            Log.e(TAG, "favourite: " + e);
        }
    }

    public void checkIsFavorite(Context context, SongDetail songDetail, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        boolean isFavorite = false;
        Cursor c = null;
        try {
            if (context != null && songDetail != null) {
                c = getDB(context).rawQuery("SELECT _id FROM " + FAVORITE_TABLE + " WHERE path=?",
                        new String[]{songDetail.getPath()});
                isFavorite = c.getCount() > 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "favourite check: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The selected state of the view shows whether the song is a favourite.
        imageView.setSelected(isFavorite);
    }

    private static SQLiteDatabase getDB(Context context) {
        // The application context must be an ApplicationMYPlayer whose onCreate has run.
        return ((ApplicationMYPlayer) context.getApplicationContext()).DB_HELPER.getDB();
    }

    // ------------------------------------------------------------------ playlists

    /** Creates the playlist and adds songDetail to it when not null. */
    public void insertPlayList(Context context, PlayListDetail playListDetail, SongDetail songDetail) {
        long id = PlaylistFolderPlayTableHelper.getInstance(context).inserPlayList(playListDetail);
        // Only a positive row id counts as a created playlist.
        if (id > 0 && songDetail != null) {
            addPlayListSong(context, songDetail, (int) id, 0);
        }
    }

    public void insertPlayListFolder(Context context, PlayListDetail playListDetail, ArrayList<SongDetail> songs) {
        long id = PlaylistFolderPlayTableHelper.getInstance(context).inserPlayList(playListDetail);
        if (id > 0 && songs != null) {
            for (int i = 0; i < songs.size(); i++) {
                // Each song's order is its position in the list.
                addPlayListSong(context, songs.get(i), (int) id, i);
            }
        }
    }

    /** Adds the song unless the playlist already holds it. */
    public void addPlayListSong(Context context, SongDetail songDetail, int playlistId, int order) {
        if (songDetail == null) {
            return;
        }
        PlaylistSongsPlayTableHelper helper = PlaylistSongsPlayTableHelper.getInstance(context);
        // Duplicates are detected by song id within the playlist.
        if (!helper.checkExistIsPlaylist(playlistId, songDetail.getId())) {
            helper.inserSong(songDetail, playlistId, order);
        }
    }

    public void renamePlayList(Context context, int playlistId, String name) {
        PlaylistFolderPlayTableHelper.getInstance(context).setNamePlayList(playlistId, name);
    }

    public void deletePlayList(Context context, int playlistId) {
        PlaylistFolderPlayTableHelper.getInstance(context).deletPlayList(playlistId);
        PlaylistSongsPlayTableHelper.getInstance(context).deleteAllSongsByPLID(playlistId);
    }

    /**
     * Swaps the stored order of two songs (media ids) of the playlist on screen; its rows are keyed
     * by playlist id and song id (PlaylistSongsPlayTableHelper.rowId), and the screen loaded that
     * playlist last.
     */
    public void onItemMovePlaylistSongs(Context context, int fromSongId, int toSongId) {
        // The playlist id is the one PhoneMediaControl loaded last, not passed in.
        int playlistId = PhoneMediaControl.lastLoadedPlayListId;
        PlaylistSongsPlayTableHelper.getInstance(context).onItemMove(PlaylistSongsPlayTableHelper.rowId(playlistId, fromSongId),
                PlaylistSongsPlayTableHelper.rowId(playlistId, toSongId));
    }

    public void removePlayListSongModifiedID(Context context, int playlistId, int songId) {
        PlaylistSongsPlayTableHelper.getInstance(context).deleteAllSongsByPLIDModifiedID(playlistId, songId);
    }

    // ------------------------------------------------------------------ deleting songs

    /**
     * Deletes the file, its media-store row, its playlist rows and its favourite row. The queue is
     * left to the callers, which remove the song from MusicPreferance.playlist themselves.
     */
    public void deleteSongs(Context context, SongDetail songDetail) {
        if (context == null || songDetail == null || songDetail.getPath() == null) {
            return;
        }
        String path = songDetail.getPath();
        try {
            File file = new File(path);
            // A file that cannot be deleted is only logged, and its rows are still removed.
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "cannot delete " + path);
            }
        } catch (Exception e) {
            Log.e(TAG, "delete file: " + e);
        }
        try {
            // The media-store row is matched by its DATA path.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            Log.e(TAG, "delete media row: " + e);
        }
        try {
            PlaylistSongsPlayTableHelper.getInstance(context).deleteAllSongsByPath(path);
            getDB(context).delete(FAVORITE_TABLE, "path=?", new String[]{path});
        } catch (Exception e) {
            Log.e(TAG, "delete playlist/favourite rows: " + e);
        }
        MusicPreferance.allMusic.remove(songDetail);
    }

    /** Deletes every song of the list (a folder) and drops them from the queue. */
    public void deleteFile(Context context, ArrayList<SongDetail> songs) {
        if (songs == null) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            SongDetail songDetail = songs.get(i);
            deleteSongs(context, songDetail);
            // The playing song stays in the queue so that the current index and playback remain
            // valid.
            if (!checkisPlayingSong(songDetail)) {
                MusicPreferance.playlist.remove(songDetail);
                MusicPreferance.shuffledPlaylist.remove(songDetail);
            }
        }
        // Re-finds the current song after the removals shifted indices.
        syncCurrentIndex();
        if (context != null) {
            MusicPreferance.saveQueue(context);
        }
    }
}
