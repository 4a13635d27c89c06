/*
 * Carries one song's media fields plus mutable playback progress. Identity depends only on the
 * path, so lists and hash sets treat two objects for the same file as one song.
 */
package com.pelnotra.audioplayer.mp3.models;

import java.io.Serializable;

/**
 * One song. The duration is whole seconds as text; two songs are equal when their paths are equal.
 */
public class SongDetail implements Serializable {
    private int id;
    private long album_id;
    private String artist;
    private String title;
    private String path;
    private String display_name;
    private String duration;
    /**
     * The progress fields are public and mutable, and equals and hashCode ignore them, so a song's
     * identity does not change while it plays.
     */
    public float audioProgress = 0.0f;
    public int audioProgressSec = 0;

    public SongDetail(int id, long album_id, String artist, String title, String path, String display_name, String duration) {
        this.id = id;
        this.album_id = album_id;
        this.artist = artist;
        this.title = title;
        this.path = path;
        this.display_name = display_name;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    /** Lower-case extension of the path without the dot, "" if none. */
    public String getExtension() {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name. For example, "/music/a.b/track"
        // gives "" and "/music/Song.MP3" gives "mp3".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        // A trailing dot, as in "song.", yields "".
        return path.substring(dot + 1).toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongDetail)) {
            return false;
        }
        String other = ((SongDetail) o).path;
        // A null path equals only another null path, which matches the 0 that hashCode returns for
        // a null path.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
