// Stand-in for the device's media store (the "media" authority's audio table). Robolectric's own
// fake media provider throws SecurityException when a delete by a collection URI matches no row,
// which the ringtone actions do before they insert; this plain ContentProvider over an SQLite table
// answers as a device does: query/insert/update/delete with the caller's selection, 0 rows deleted
// is no error. Every volume (external, external_primary, internal) is the same table:
// content://media/<volume>/audio/media and content://media/<volume>/audio/media/<id>.
// The start and the tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class,
// "media") and fill it with scan(resolver, folder). As a device's media store does, an insert that
// gives no length or size reads them from the file that _data names (an MP3's or WAV's own header).
package hoststandin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "audio";
    private static final long COLLECTION = -2;
    private static final long NOT_AUDIO = -1;

    private SQLiteOpenHelper helper;

    public MediaStoreProvider() {
    }

    @Override
    public boolean onCreate() {
        // An in-memory database: each registered provider starts with an empty media store.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The table holds only these columns, so a projection or selection that names any
                // other MediaStore audio column fails here with an SQLite error, where a device's
                // media store has that column.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " artist TEXT, album TEXT, album_id INTEGER, duration INTEGER, _display_name TEXT,"
                        + " mime_type TEXT, _size INTEGER, date_added INTEGER, relative_path TEXT, is_music INTEGER,"
                        + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_podcast INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    // COLLECTION for <volume>/audio/media, the row id for <volume>/audio/media/<id>, else NOT_AUDIO.
    // Only the path is read, so an authority carrying a user id ("0@media") matches too.
    private static long target(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || !"audio".equals(s.get(1)) || !"media".equals(s.get(2))) {
            return NOT_AUDIO;
        }
        if (s.size() == 3) {
            return COLLECTION;
        }
        if (s.size() == 4 && s.get(3).matches("[0-9]+")) {
            return Long.parseLong(s.get(3));
        }
        return NOT_AUDIO;
    }

    private static long checkedTarget(Uri uri) {
        long target = target(uri);
        if (target == NOT_AUDIO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return target;
    }

    private static String where(long target, String selection) {
        if (target == COLLECTION) {
            return selection;
        }
        return selection == null || selection.length() == 0 ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(long target, String[] selectionArgs) {
        if (target == COLLECTION) {
            return selectionArgs;
        }
        ArrayList<String> args = new ArrayList<String>();
        args.add(Long.toString(target));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[args.size()]);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long target = checkedTarget(uri);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(target, selection),
                whereArgs(target, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        long target = target(uri);
        if (target == NOT_AUDIO) {
            return null;
        }
        if (target == COLLECTION) {
            return MediaStore.Audio.Media.CONTENT_TYPE;
        }
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.isNull(0) ? MediaStore.Audio.Media.ENTRY_CONTENT_TYPE : cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (checkedTarget(uri) != COLLECTION) {
            throw new IllegalArgumentException("Insert into a row: " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (row.getAsString("_display_name") == null && row.getAsString("_data") != null) {
            row.put("_display_name", new File(row.getAsString("_data")).getName());
        }
        if (row.getAsString("title") == null && row.getAsString("_display_name") != null) {
            row.put("title", withoutExtension(row.getAsString("_display_name")));
        }
        String data = row.getAsString("_data");
        if (data != null && row.getAsString("duration") == null) {
            row.put("duration", data.toLowerCase().endsWith(".wav") ? wavDurationMs(new File(data)) : mp3DurationMs(new File(data)));
        }
        if (data != null && row.getAsString("_size") == null) {
            row.put("_size", new File(data).length());
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long target = checkedTarget(uri);
        int count = helper.getWritableDatabase().update(TABLE, values, where(target, selection),
                whereArgs(target, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long target = checkedTarget(uri);
        int count = helper.getWritableDatabase().delete(TABLE, where(target, selection), whereArgs(target, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static String withoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Inserts every .mp3 and .wav file under folder (recursively, in name order) that the media store
     * does not hold yet, into MediaStore.Audio.Media.EXTERNAL_CONTENT_URI. Returns how many it inserted.
     */
    public static int scan(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        int inserted = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                inserted += scan(resolver, file);
                continue;
            }
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            // Only .mp3 and .wav files are picked up here, while a device's media scanner also
            // takes other audio formats.
            if (!extension.equals("mp3") && !extension.equals("wav")) {
                continue;
            }
            String path = file.getAbsolutePath();
            Cursor existing = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    "_data=?", new String[]{path}, null);
            boolean known = existing != null && existing.getCount() > 0;
            if (existing != null) {
                existing.close();
            }
            if (known) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", name);
            values.put("title", withoutExtension(name));
            // Every scanned file gets the unknown artist, while a device's scanner reads the
            // artist from the file's own tags.
            values.put("artist", MediaStore.UNKNOWN_STRING);
            // The album is always the folder's name and album_id is the folder path's hash code
            // with its sign bit cleared, so all files in one folder share an album; a device reads
            // the album from the file's tags.
            values.put("album", folder.getName());
            values.put("album_id", folder.getAbsolutePath().hashCode() & 0x7fffffff);
            values.put("mime_type", extension.equals("wav") ? "audio/x-wav" : "audio/mpeg");
            values.put("date_added", System.currentTimeMillis() / 1000);
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String dir = folder.getAbsolutePath() + "/";
            values.put("relative_path", dir.startsWith(root) ? dir.substring(root.length()) : null);
            // Each scanned file is marked as music and never as ringtone, notification, alarm or
            // podcast, whatever folder it sits in; a device's scanner sets these flags from
            // folders such as Ringtones, Notifications or Alarms.
            values.put("is_music", 1);
            values.put("is_ringtone", 0);
            values.put("is_notification", 0);
            values.put("is_alarm", 0);
            values.put("is_podcast", 0);
            if (resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) != null) {
                inserted++;
            }
        }
        return inserted;
    }

    private static int littleEndian(byte[] b, int at, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }

    // RIFF/WAVE: the "data" chunk's size divided by the "fmt " chunk's byte rate; 0 if unreadable.
    private static long wavDurationMs(File file) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] head = new byte[12];
                in.readFully(head);
                if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    return 0;
                }
                long byteRate = 0;
                byte[] chunk = new byte[8];
                while (in.getFilePointer() + 8 <= in.length()) {
                    in.readFully(chunk);
                    String id = new String(chunk, 0, 4, "US-ASCII");
                    long size = littleEndian(chunk, 4, 4) & 0xffffffffL;
                    long next = in.getFilePointer() + size + (size & 1);
                    if (id.equals("fmt ") && size >= 16) {
                        byte[] fmt = new byte[16];
                        in.readFully(fmt);
                        byteRate = littleEndian(fmt, 8, 4) & 0xffffffffL;
                    } else if (id.equals("data")) {
                        long dataSize = Math.min(size, in.length() - in.getFilePointer());
                        return byteRate > 0 ? dataSize * 1000 / byteRate : 0;
                    }
                    in.seek(next);
                }
                return 0;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }

    // Layer III bitrates in kbit/s by index, for MPEG-1 and for MPEG-2 / 2.5.
    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_L3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000, 0};

    // MP3: skips an ID3v2 tag, finds the first Layer III frame header; a Xing/Info header's frame
    // count gives the length, else (audio bytes * 8) / bitrate. 0 if no frame is found.
    private static long mp3DurationMs(File file) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                long length = in.length();
                long start = 0;
                byte[] id3 = new byte[10];
                if (length >= 10) {
                    in.readFully(id3);
                    if (id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
                        start = 10 + ((id3[6] & 0x7f) << 21 | (id3[7] & 0x7f) << 14 | (id3[8] & 0x7f) << 7 | (id3[9] & 0x7f));
                        if ((id3[5] & 0x10) != 0) {
                            start += 10;
                        }
                    }
                }
                long end = length;
                if (length >= 128) {
                    byte[] tag = new byte[3];
                    in.seek(length - 128);
                    in.readFully(tag);
                    if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
                        end = length - 128;
                    }
                }
                if (start >= end) {
                    return 0;
                }
                byte[] buf = new byte[(int) Math.min(64 * 1024, end - start)];
                in.seek(start);
                in.readFully(buf);
                for (int i = 0; i + 4 <= buf.length; i++) {
                    int b1 = buf[i + 1] & 0xff;
                    int b2 = buf[i + 2] & 0xff;
                    int version = (b1 >> 3) & 3;
                    if ((buf[i] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1) {
                        continue;
                    }
                    boolean mpeg1 = version == 3;
                    int kbps = (mpeg1 ? MPEG1_L3_KBPS : MPEG2_L3_KBPS)[b2 >> 4];
                    int rate = MPEG1_RATES[(b2 >> 2) & 3] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
                    if (kbps == 0 || rate == 0) {
                        continue;
                    }
                    boolean mono = ((buf[i + 3] & 0xff) >> 6) == 3;
                    int xing = i + 4 + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
                    if (xing + 12 <= buf.length) {
                        String id = new String(buf, xing, 4, "US-ASCII");
                        int flags = buf[xing + 7] & 0xff;
                        if ((id.equals("Xing") || id.equals("Info")) && (flags & 1) != 0) {
                            long frames = ((buf[xing + 8] & 0xffL) << 24) | ((buf[xing + 9] & 0xff) << 16)
                                    | ((buf[xing + 10] & 0xff) << 8) | (buf[xing + 11] & 0xff);
                            return frames * (mpeg1 ? 1152 : 576) * 1000 / rate;
                        }
                    }
                    return (end - start - i) * 8 / kbps;
                }
                return 0;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
