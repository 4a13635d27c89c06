/*
 * Attaches one shared click listener to every row view of a RecyclerView, covering rows already
 * present and rows attached later. A row click becomes an OnItemClickListener call with the row's
 * adapter position and item id.
 */
package com.pelnotra.audioplayer.mp3.recyclerviewutils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a RecyclerView item clicks: each row gets a click listener as it is attached.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            // A row that is being removed or is not yet bound has NO_POSITION, and its clicks are
            // dropped, as are clicks before a listener is set.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(recyclerView, v, position, holder.getItemId());
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Rows already on screen are not reported as attached, so they get the listener here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    /**
     * Returns this so that addTo(...).setOnItemClickListener(...) can be chained; a null listener
     * stops click reports.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
