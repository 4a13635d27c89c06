/*
 * An immutable pair of a title and an icon, set once in the constructor and read through getters.
 */
package com.pelnotra.audioplayer.mp3.models;

import android.graphics.drawable.Drawable;

/** One row of the navigation drawer. */
public class DrawerItem {
    private String title;
    private Drawable icon;

    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
