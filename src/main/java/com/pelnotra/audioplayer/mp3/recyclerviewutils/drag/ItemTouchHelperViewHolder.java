package com.pelnotra.audioplayer.mp3.recyclerviewutils.drag;

/**
 * A ViewHolder told when its row is picked up for a drag or swipe and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    /**
     * Called from clearView after the row's alpha is back to full.
     */
    void onItemClear();
}
