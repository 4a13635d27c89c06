// The start: runs the app in its host, Robolectric, as a device would.
// mvn -q test -Dtest=StartApp [-Dmusic=/folder/of/mp3s] scans that folder (or a few WAV songs it writes
// into two folders of a temporary directory) into the media-store stand-in, gives the player each song's
// length, grants the storage permissions, launches Home and writes a picture of its window.
package com.pelnotra.audioplayer.mp3;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import hoststandin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes window.draw produce real pixels for the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Launches Home through create, start and resume, as a device would. */
    public static Home launch() {
        // setup() runs create, start, post-create and resume and makes the window visible.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs the tasks posted to the main looper during launch, so the screen shows loaded
        // content.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The host's part: media store with the songs of folder, their lengths for the player, permissions. */
    public static void host(File folder) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority, which is the one MediaStore URIs
        // use, so EXTERNAL_CONTENT_URI queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ContentResolver resolver = app.getContentResolver();
        MediaStoreProvider.scan(resolver, folder);
        Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration"}, null, null, null);
        while (c.moveToNext()) {
            // The shadow player knows a song only from the info registered for its path. The info
            // gives the scanned duration in ms and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)), new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
        }
        c.close();
        // With both permissions granted, Home's permission check passes without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A few short WAV songs in the folders Rock and Jazz of a new temporary directory. */
    public static File writeSongs() throws IOException {
        File root = Files.createTempDirectory("music").toFile();
        // Each entry is folder, title and length in seconds.
        String[][] songs = {{"Rock", "Highway", "200"}, {"Rock", "Thunder", "95"}, {"Rock", "Anthem", "45"},
                {"Jazz", "Blue Night", "180"}, {"Jazz", "Bebop", "12"}};
        for (String[] song : songs) {
            File dir = new File(root, song[0]);
            dir.mkdirs();
            writeWav(new File(dir, song[1] + ".wav"), Integer.parseInt(song[2]));
        }
        return root;
    }

    /** A silent 8 kHz 8-bit mono WAV of the given seconds. */
    static void writeWav(File file, int seconds) throws IOException {
        // 8000 samples per second at 1 byte each, mono. For example, 200 s gives 1,600,000 data
        // bytes.
        int data = 8000 * seconds;
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // RandomAccessFile writes big-endian, and WAV fields are little-endian, hence each
        // reverseBytes.
        out.writeBytes("RIFF");
        // The RIFF size counts everything after its own 8 bytes: the 44-byte header minus 8, plus
        // the data.
        out.writeInt(Integer.reverseBytes(36 + data));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk length is 16. Then come format 1 (PCM) and 1 channel.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(8000));
        // Byte rate = 8000 Hz × 1 channel × 1 byte = 8000. Block align is 1 and there are 8 bits
        // per sample.
        out.writeInt(Integer.reverseBytes(8000));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(data));
        // Extends the file to header plus data without writing each data byte.
        out.setLength(44 + data);
        out.close();
    }

    @Test
    public void start() throws IOException {
        // An empty or absent "music" property means generated songs are used.
        String music = System.getProperty("music", "");
        host(music.isEmpty() ? writeSongs() : new File(music));
        Home home = launch();

        View window = home.getWindow().getDecorView();
        // The window is laid out at 1080×1920 pixels so the picture has that fixed size.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project directory under mvn.
        File png = new File("target/home.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Home started: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        printTexts(home.findViewById(R.id.fragment));
        System.out.println("Picture of the window: " + png);
    }

    static void printTexts(View view) {
        // Prints only visible, non-empty texts. Hidden views and empty labels are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
