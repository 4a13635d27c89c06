/*
 * Keeps the player's shared state in static fields and saves settings, the queue and the last song
 * in one private SharedPreferences file. Settings are plain typed keys with their own defaults,
 * and setIntPreferences copies the stored format filter, ringtone duration, size limit, EQ mode,
 * EQ levels and shake flag into the static fields. The queue and the last song are stored as JSON
 * strings through toJson and fromJson, so both use one field layout. Every write goes through
 * commit, which writes synchronously and blocks the calling thread.
 */
package com.pelnotra.audioplayer.mp3.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.audioplayer.mp3.models.FolderDetail;
import com.pelnotra.audioplayer.mp3.models.SongDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared player state and the preferences (SharedPreferences "VALUES").
 * For the player (MediaController):
 * - saveQueue(ctx) stores playlist with activeSongsListName/activeFolderName; getPlaylist(ctx)
 *   restores them into an empty playlist at the next start and refills shuffledPlaylist.
 * - saveLastSong(ctx, song) stores the song (with its progress), null forgets it; getLastSong(ctx)
 *   reads it back and sets playingSongDetail when that is null (a fallback while nothing plays).
 * - playingEqualizerValue holds the custom band levels (millibels, index = band) to apply when
 *   isCustumEQPlay. sizeLimit is in KB (Settings shows it times 1000 bytes); duration in seconds.
 */
public class MusicPreferance {
    /**
     * Every accessor opens this one file through prefs, so renaming it would leave all saved
     * values behind in the old file.
     */
    private static final String PREFS = "VALUES";

    /**
     * Default list name, used until getPlaylist replaces it with the interned saved name.
     */
    public static String activeSongsListName = "AllSongs";
    public static String activeFolderName = "";
    public static String activeLastScreen = "FolderMusic";
    public static String activeTemp = "";
    public static RecyclerView.Adapter adapterDrawer;

    /**
     * The queue that saveQueue writes and getPlaylist restores. The one-file overload replaces it
     * with a single song.
     */
    public static ArrayList<SongDetail> playlist = new ArrayList<SongDetail>();
    /**
     * getPlaylist clears this before handing playlist to MediaController.shuffleList. The one-file
     * overload sets it to the same single song object as playlist.
     */
    public static ArrayList<SongDetail> shuffledPlaylist = new ArrayList<SongDetail>();
    public static ArrayList<SongDetail> allMusic = new ArrayList<SongDetail>();
    public static ArrayList<SongDetail> allRingtone = new ArrayList<SongDetail>();
    public static ArrayList<FolderDetail> Mp3folderlist = new ArrayList<FolderDetail>();
    /**
     * getLastSong fills this only while it is null. The one-file getPlaylist overwrites it every
     * time.
     */
    public static SongDetail playingSongDetail;
    public static FolderDetail playingFolderDetail;
    public static boolean isMusicRefresh = false;
    public static boolean isRingtoneRefresh = false;

    /**
     * Index i here, itemsFormatsState[i] and the key "FileFormats" + i all refer to the same
     * format. Reordering or inserting entries would apply saved choices to the wrong formats.
     */
    public static String[] itemsFormatsArray = {"MP3", "WAV", "AAC", "OGG", "FLAC", "M4A", "AMR", "WMA"};
    public static boolean[] itemsFormatsState = new boolean[itemsFormatsArray.length];
    /**
     * Holds the enabled formats in lower case with spaces removed, so "MP3" becomes "mp3".
     */
    public static ArrayList<String> fileextensionlist = new ArrayList<String>();
    /**
     * Starts at the same default, 30, that getRingtoneDuration returns when nothing is stored.
     */
    public static int duration = 30;
    public static int sizeLimit = 0;

    public static boolean isCustumEQPlay = false;
    /**
     * Stays an empty array until setIntPreferences loads the "save" set. Its length is the number
     * of consecutive bands stored from band 0.
     */
    public static float[] playingEqualizerValue = new float[0];

    static {
        // Before any saved settings are loaded, all eight formats are enabled and the list holds
        // all eight extensions.
        for (int i = 0; i < itemsFormatsArray.length; i++) {
            itemsFormatsState[i] = true;
            fileextensionlist.add(itemsFormatsArray[i].toLowerCase().replace(" ", ""));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Called by Home at start: stores the value and loads the saved settings into the static
     * state (formats and extension list, duration, size limit, EQ, shake).
     */
    public static void setIntPreferences(Context context, int value) {
        SharedPreferences sp = prefs(context);
        sp.edit().putInt("INT_PREFERENCES", value).commit();
        // The list is cleared first so that repeated calls do not add extensions twice. A format
        // that was never toggled reads as true and stays enabled.
        fileextensionlist.clear();
        for (int i = 0; i < itemsFormatsArray.length; i++) {
            itemsFormatsState[i] = sp.getBoolean("FileFormats" + i, true);
            if (itemsFormatsState[i]) {
                fileextensionlist.add(itemsFormatsArray[i].toLowerCase().replace(" ", ""));
            }
        }
        // These getters have the same defaults as the field initializers, so values that were
        // never saved keep their startup values.
        duration = getRingtoneDuration(context);
        sizeLimit = getSongSizeLimit(context);
        isCustumEQPlay = getEQType(context);
        // Returns an empty array when no band 0 is stored for "save".
        playingEqualizerValue = getEqualizerSaveData(context, "save");
        MediaController.shakeMusic = getShake(context);
    }

    public static void setShuffel(Context context, boolean value) {
        prefs(context).edit().putBoolean("SHUFFEL", value).commit();
    }

    public static boolean getShuffel(Context context) {
        return prefs(context).getBoolean("SHUFFEL", false);
    }

    /** 0 = shuffle off, 1 = shuffle the playing list; 2 (shuffle the whole library) is not set. */
    public static int getShuffelState(Context context) {
        return getShuffel(context) ? 1 : 0;
    }

    public static void setRepeat(Context context, int value) {
        prefs(context).edit().putInt("REPEAT", value).commit();
    }

    public static int getRepeat(Context context) {
        // Returns 0 when repeat was never set. Callers decide what each number means.
        return prefs(context).getInt("REPEAT", 0);
    }

    public static void saveTimerPosition(Context context, int minutes) {
        prefs(context).edit().putInt("TIMER", minutes).commit();
    }

    public static int getTimerPosition(Context context) {
        // Returns -1 when no timer is saved, which keeps "no timer" apart from a stored 0 minutes.
        return prefs(context).getInt("TIMER", -1);
    }

    public static void setShake(Context context, boolean value) {
        prefs(context).edit().putBoolean("SHAKE", value).commit();
    }

    public static boolean getShake(Context context) {
        return prefs(context).getBoolean("SHAKE", false);
    }

    public static void saveShortingOrder(Context context, int order) {
        prefs(context).edit().putInt("SHORTING_ORDER", order).commit();
    }

    public static int getShortingOrder(Context context) {
        return prefs(context).getInt("SHORTING_ORDER", 0);
    }

    public static void setRingtoneDuration(Context context, int seconds) {
        prefs(context).edit().putInt("RINGTONE_DURATION", seconds).commit();
    }

    public static int getRingtoneDuration(Context context) {
        return prefs(context).getInt("RINGTONE_DURATION", 30);
    }

    public static void saveSongSizeLimit(Context context, int kb) {
        prefs(context).edit().putInt("SIZE_LIMIT", kb).commit();
    }

    public static int getSongSizeLimit(Context context) {
        return prefs(context).getInt("SIZE_LIMIT", 0);
    }

    /** true = the custom equalizer, false = the device's. */
    public static void setEQType(Context context, boolean custom) {
        prefs(context).edit().putBoolean("EQ_TYPE", custom).commit();
    }

    public static boolean getEQType(Context context) {
        return prefs(context).getBoolean("EQ_TYPE", false);
    }

    public static void setEqualizerSelectedPositiom(Context context, int position) {
        prefs(context).edit().putInt("EQ_POSITION", position).commit();
    }

    public static int getEqualizerSelectedPositiom(Context context) {
        return prefs(context).getInt("EQ_POSITION", 0);
    }

    /** Band level (millibels) of a custom preset, e.g. "Custom1"; 0 when never set. */
    public static void setEqualizerValue(Context context, String preset, int band, int level) {
        // Goes through the save-set writer, so presets use the same key layout, "EQ" + name +
        // band, and the int level widens to float. For example, preset "Custom1" with band 2 uses
        // key "EQCustom12".
        setEqualizerSaveValue(context, preset, band, level);
    }

    public static float getEqualizerValue(Context context, String preset, int band) {
        // An unset band reads as 0f, a flat level.
        return prefs(context).getFloat("EQ" + preset + band, 0f);
    }

    /** Band level of a set ("save" = the levels now playing). */
    public static void setEqualizerSaveValue(Context context, String set, int band, float level) {
        prefs(context).edit().putFloat("EQ" + set + band, level).commit();
    }

    /** The levels of a set, index = band, as far as bands 0, 1, 2... are stored. */
    public static float[] getEqualizerSaveData(Context context, String set) {
        SharedPreferences sp = prefs(context);
        int count = 0;
        // Counts only the unbroken run of bands from 0. If bands 0, 1, 2 and 4 are stored, count
        // stops at 3 and band 4 is never returned.
        while (sp.contains("EQ" + set + count)) {
            count++;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = sp.getFloat("EQ" + set + i, 0f);
        }
        return values;
    }

    public static void saveQueue(Context context) {
        // The whole queue becomes one JSON string. If building it throws, nothing is committed and
        // the previously saved queue stays in place.
        try {
            JSONArray songs = new JSONArray();
            for (int i = 0; i < playlist.size(); i++) {
                songs.put(toJson(playlist.get(i)));
            }
            JSONObject queue = new JSONObject();
            queue.put("list", activeSongsListName);
            queue.put("folder", activeFolderName);
            queue.put("songs", songs);
            prefs(context).edit().putString("QUEUE", queue.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLastSong(Context context, SongDetail songDetail) {
        try {
            if (songDetail == null) {
                // The key is removed rather than overwritten, so getLastSong finds no value and
                // returns null.
                prefs(context).edit().remove("LAST_SONG").commit();
            } else {
                prefs(context).edit().putString("LAST_SONG", toJson(songDetail).toString()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SongDetail getLastSong(Context context) {
        try {
            // Returns null both when nothing is saved and when the stored text fails to parse.
            String saved = prefs(context).getString("LAST_SONG", null);
            if (saved == null) {
                return null;
            }
            SongDetail songDetail = fromJson(new JSONObject(saved));
            // A song that is already playing is never replaced by the saved one.
            if (playingSongDetail == null) {
                playingSongDetail = songDetail;
            }
            return songDetail;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Restores the saved queue when none is loaded. */
    public static void getPlaylist(Context context) {
        // Returning early keeps a queue already in memory from being overwritten or doubled by the
        // saved copy.
        if (!playlist.isEmpty()) {
            return;
        }
        try {
            String saved = prefs(context).getString("QUEUE", null);
            if (saved == null) {
                return;
            }
            JSONObject queue = new JSONObject(saved);
            // If "songs" is missing, or an entry is not an object, the catch is reached. Songs
            // added before the failure stay in playlist, and the list and folder names are not
            // restored.
            JSONArray songs = queue.getJSONArray("songs");
            for (int i = 0; i < songs.length(); i++) {
                playlist.add(fromJson(songs.getJSONObject(i)));
            }
            // interned, since the screens compare these names with ==
            activeSongsListName = queue.optString("list", activeSongsListName).intern();
            // Unlike the list name, the folder name is not interned.
            activeFolderName = queue.optString("folder", activeFolderName);
            shuffledPlaylist.clear();
            MediaController.shuffleList(playlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A one-song queue for a file opened from another app; sets playingSongDetail. */
    public static void getPlaylist(Context context, String filePath) {
        SongDetail songDetail = null;
        Cursor c = null;
        try {
            // Finds the media store row whose _data column equals the path. Projection columns 0
            // to 5 match the indices read below.
            c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id", "album_id", "artist", "title", "_display_name", "duration"}, "_data=?", new String[]{filePath}, null);
            if (c != null && c.moveToFirst()) {
                // The stored duration is in milliseconds and is cut to whole seconds as text, so
                // 215900 becomes "215".
                songDetail = new SongDetail(c.getInt(0), c.getLong(1), c.getString(2), c.getString(3), filePath,
                        c.getString(4), "" + (c.getLong(5) / 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // This fallback runs when no row matched or when the query threw.
        if (songDetail == null) {
            String name = new File(filePath).getName();
            // Only the last extension is removed, so "song.live.mp3" gives "song.live". A name
            // whose only dot comes first, such as ".hidden", is kept whole.
            String title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            String artist = "<unknown>";
            String seconds = "0";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // If setDataSource throws, the defaults "0" and "<unknown>" remain.
                seconds = ms == null ? "0" : "" + (Long.parseLong(ms) / 1000);
                String a = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                artist = a == null ? artist : a;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // release has its own try so that a failure while releasing cannot escape the
                    // method.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // not in the media store: a small id from the path, so playlist row ids stay in range
            songDetail = new SongDetail((filePath.hashCode() & 0x7fffffff) % 100000, 0, artist, title, filePath, name, seconds);
        }
        // Any existing queue is discarded, and both lists end up holding this one song.
        playlist.clear();
        playlist.add(songDetail);
        shuffledPlaylist.clear();
        shuffledPlaylist.add(songDetail);
        playingSongDetail = songDetail;
    }

    /**
     * saveQueue and saveLastSong both use these keys. Saving the two progress fields lets a
     * restored song resume where it stopped. JSONObject.put can throw on a NaN or infinite
     * progress value, which is why the method declares Exception.
     */
    private static JSONObject toJson(SongDetail s) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", s.getId());
        o.put("album_id", s.getAlbum_id());
        o.put("artist", s.getArtist());
        o.put("title", s.getTitle());
        o.put("path", s.getPath());
        o.put("display_name", s.getDisplay_name());
        o.put("duration", s.getDuration());
        o.put("progress", s.audioProgress);
        o.put("progressSec", s.audioProgressSec);
        return o;
    }

    /**
     * The opt getters turn missing keys into 0 or an empty string, except duration, which defaults
     * to "0", so a partial entry still yields a SongDetail.
     */
    private static SongDetail fromJson(JSONObject o) {
        SongDetail s = new SongDetail(o.optInt("id"), o.optLong("album_id"), o.optString("artist"), o.optString("title"),
                o.optString("path"), o.optString("display_name"), o.optString("duration", "0"));
        // Progress is stored in JSON as a double and narrowed back to float here.
        s.audioProgress = (float) o.optDouble("progress", 0);
        s.audioProgressSec = o.optInt("progressSec", 0);
        return s;
    }
}
