package com.pelnotra.audioplayer.mp3.recyclerviewutils.drag;

/**
 * An adapter that SimpleItemTouchHelperCallback tells about drags (onItemMove) and swipes
 * (onItemDismiss).
 */
public interface ItemTouchHelperAdapter {

    /**
     * SimpleItemTouchHelperCallback ignores the return value and always reports the move as done.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
