package com.pelnotra.audioplayer.mp3.recyclerviewutils.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start a drag of the given row, e.g. when its handle is touched.
 */
public interface OnStartDragListener {

    /**
     * The row to pick up; this works besides the long-press drag that
     * SimpleItemTouchHelperCallback enables.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
