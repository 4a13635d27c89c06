// Stand-in for the unserved library com.l4digital.fastscroll (FastScrollRecyclerView): a
// RecyclerView that, when its adapter is a FastScroller.SectionIndexer, shows a scroll handle at its
// right edge while the list moves, lets the user drag that handle to jump through the list, and
// shows a bubble with the section text of the first visible row while the list is scrolled or the
// handle is dragged.
package com.l4digital.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {

    private static final long HIDE_DELAY_MS = 1000;

    private FastScroller.SectionIndexer sectionIndexer;
    private boolean handleShown;
    private boolean draggingHandle;
    private final float density;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable hideHandle = new Runnable() {
        @Override
        public void run() {
            handleShown = false;
            invalidate();
        }
    };

    /**
     * Only the RecyclerView attributes in attrs take effect in this stub; the library's own
     * fast-scroll attributes, such as its handle and bubble colours, are not read, so the handle
     * here always takes the theme's colorAccent or dark grey.
     */
    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            handlePaint.setColor(accent.data);
        } else {
            handlePaint.setColor(Color.DKGRAY);
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE) {
                    showHandle();
                } else if (!draggingHandle) {
                    postDelayed(hideHandle, HIDE_DELAY_MS);
                }
                invalidate();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        sectionIndexer = adapter instanceof FastScroller.SectionIndexer ? (FastScroller.SectionIndexer) adapter : null;
    }

    private void showHandle() {
        removeCallbacks(hideHandle);
        handleShown = true;
    }

    private boolean canFastScroll() {
        return sectionIndexer != null && getAdapter() != null && getAdapter().getItemCount() > 0
                && computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && handleShown && canFastScroll()
                && e.getX() >= getWidth() - 32 * density && e.getY() >= handleTop() && e.getY() <= handleTop() + 48 * density) {
            draggingHandle = true;
            showHandle();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!draggingHandle) {
            return super.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            draggingHandle = false;
            postDelayed(hideHandle, HIDE_DELAY_MS);
        } else {
            // The touch's height over the list picks the row at the same share of the adapter.
            float fraction = Math.max(0f, Math.min(1f, e.getY() / getHeight()));
            int count = getAdapter().getItemCount();
            int position = Math.min(count - 1, (int) (fraction * count));
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        invalidate();
        return true;
    }

    /** Where the 48dp handle stands: as far down the list's height as the list is scrolled. */
    private float handleTop() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        float fraction = Math.min(1f, (float) computeVerticalScrollOffset() / range);
        return fraction * (getHeight() - 48 * density);
    }

    private int firstVisiblePosition() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!handleShown || !canFastScroll()) {
            return;
        }
        float handleWidth = 6 * density;
        float handleHeight = 48 * density;
        float right = getWidth() - 2 * density;
        float top = handleTop();
        canvas.drawRoundRect(right - handleWidth, top, right, top + handleHeight, handleWidth / 2, handleWidth / 2, handlePaint);

        if (!draggingHandle && getScrollState() == SCROLL_STATE_IDLE) {
            return;
        }
        int position = firstVisiblePosition();
        if (position == NO_POSITION) {
            return;
        }
        String text = sectionIndexer.getSectionText(position);
        if (text == null || text.length() == 0) {
            return;
        }
        float radius = 32 * density;
        float cx = right - handleWidth - 8 * density - radius;
        float cy = Math.max(radius, Math.min(getHeight() - radius, top + handleHeight / 2));
        canvas.drawCircle(cx, cy, radius, handlePaint);
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
