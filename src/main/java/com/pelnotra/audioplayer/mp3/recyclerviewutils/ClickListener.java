package com.pelnotra.audioplayer.mp3.recyclerviewutils;

import android.view.View;

/**
 * Row callbacks of RecyclerTouchListener: a tap and a long press, with the row's adapter position.
 */
public interface ClickListener {

    /**
     * RecyclerTouchListener never passes NO_POSITION.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
