/*
 * Lays out a content view and a full-height panel, placing the panel's top from a state and an
 * offset between 0 and 1. setPanelState jumps to a state and tells the listener. A touch that
 * starts on the panel and moves mostly vertically past the touch slop drags the panel, updating
 * the offset and calling onPanelSlide on each move. On release the panel settles to expanded at
 * offset 0.5 or more, and to collapsed otherwise. Intercept and touch handling share the down
 * position and drag flags, so a drag can begin in either path.
 */
package com.pelnotra.audioplayer.mp3.slidinguppanelhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelnotra.audioplayer.mp3.R;

/**
 * A layout of two children: the first is the main content, the second is the panel that slides up
 * over it. Collapsed, only the panel's top slidePanelHeight shows; expanded, it covers the layout.
 * The slide offset runs from 0 (collapsed) to 1 (expanded).
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    /**
     * ANCHORED uses this offset, and at 1.0 an anchored panel sits where an expanded one does.
     */
    private static final float ANCHOR_POINT = 1.0f;

    private int panelHeight;
    private float slideOffset = 0f;
    private PanelState panelState = PanelState.COLLAPSED;
    private PanelSlideListener panelSlideListener;
    private final int touchSlop;
    /**
     * The down position, plus the touch Y and offset when the drag began; each move's offset is
     * computed from these.
     */
    private float downX, downY, dragStartY, dragStartOffset;
    /**
     * True when the current gesture began inside the panel's bounds.
     */
    private boolean downOnPanel = false;
    /**
     * True once the gesture has passed the slop and moves the panel.
     */
    private boolean isDragging = false;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 68 dp converted to pixels and rounded, so 136 px at density 2.0. The slidePanelHeight
        // attribute overrides it.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density + 0.5f);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            panelHeight = ta.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_slidePanelHeight, panelHeight);
            ta.recycle();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A clickable panel keeps taps on its empty parts from reaching the content below it.
        if (getPanel() != null) {
            getPanel().setClickable(true);
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // DRAGGING is entered only by touch, so requests for it are ignored, and a null state is
        // ignored too.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        panelState = state;
        if (state == PanelState.EXPANDED) {
            slideOffset = 1f;
        } else if (state == PanelState.ANCHORED) {
            slideOffset = ANCHOR_POINT;
        } else {
            slideOffset = 0f;
        }
        // requestLayout remeasures the content, whose height depends on HIDDEN; applyOffset moves
        // the panel at once instead of waiting for the layout pass.
        requestLayout();
        applyOffset();
        View panel = getPanel();
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(panel, slideOffset);
            if (state == PanelState.EXPANDED) {
                panelSlideListener.onPanelExpanded(panel);
            } else if (state == PanelState.COLLAPSED) {
                panelSlideListener.onPanelCollapsed(panel);
            } else if (state == PanelState.ANCHORED) {
                panelSlideListener.onPanelAnchored(panel);
            } else {
                // Only HIDDEN reaches this branch, because DRAGGING and null returned early.
                panelSlideListener.onPanelHidden(panel);
            }
        }
    }

    private View getPanel() {
        // Only the second child is the panel, and further children are neither measured nor laid
        // out.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** The panel's top for the current state and offset. */
    private int panelTop(View panel) {
        if (panelState == PanelState.HIDDEN) {
            // HIDDEN places the panel's top at the bottom edge, fully off screen, whatever the
            // offset.
            return getMeasuredHeight();
        }
        // For example, with a 1000 px layout, a 1000 px panel and panelHeight 136, the range is
        // 864, and the top is 864 at offset 0, 432 at 0.5 and 0 at 1.
        int range = panel.getMeasuredHeight() - panelHeight;
        return getMeasuredHeight() - panelHeight - (int) (slideOffset * range);
    }

    /** Moves the panel to the current offset at once, if it has been laid out. */
    private void applyOffset() {
        View panel = getPanel();
        // Before the first measure the panel's height is 0, so the move is skipped and onLayout
        // applies it later.
        if (panel != null && panel.getMeasuredHeight() > 0) {
            int top = panelTop(panel);
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content ends above the collapsed strip, or fills the layout when the panel is
        // hidden. Math.max keeps the height at 0 when the layout is shorter than the strip.
        int mainHeight = panelState == PanelState.HIDDEN ? height : Math.max(0, height - panelHeight);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
        }
        View panel = getPanel();
        if (panel != null) {
            // The panel is measured at full height so that, when expanded, it covers the whole
            // layout.
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted, so children still get taps; the layout takes the
                // stream only once checkDragStart reports a drag.
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                // Up and cancel end the tracking of the gesture.
                isDragging = false;
                downOnPanel = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Returning true for a down on the panel keeps later events of this gesture coming
                // here; a down elsewhere is let through.
                return downOnPanel;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, a touch on the panel is kept but does not move it.
                if (!isDragging && !checkDragStart(ev)) {
                    return downOnPanel;
                }
                int range = getPanel().getMeasuredHeight() - panelHeight;
                if (range > 0) {
                    // Moving up raises the offset: with a range of 864, moving 216 px up from
                    // offset 0 gives 0.25, and the result is clamped to 0..1.
                    float offset = dragStartOffset + (dragStartY - ev.getY()) / range;
                    slideOffset = Math.max(0f, Math.min(1f, offset));
                    applyOffset();
                    if (panelSlideListener != null) {
                        panelSlideListener.onPanelSlide(getPanel(), slideOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = isDragging;
                isDragging = false;
                downOnPanel = false;
                if (wasDragging) {
                    // A release at 0.5 or above goes to EXPANDED and below it to COLLAPSED, which
                    // also ends the DRAGGING state.
                    setPanelState(slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return wasDragging;
            default:
                return isDragging;
        }
    }

    private void startTouch(MotionEvent ev) {
        View panel = getPanel();
        downX = ev.getX();
        downY = ev.getY();
        isDragging = false;
        // A hidden panel is off screen, so no touch counts as on it. The panel's current bounds
        // are used, so an expanded panel takes touches over its whole height.
        downOnPanel = panel != null && panelState != PanelState.HIDDEN
                && downY >= panel.getTop() && downY < panel.getBottom();
    }

    /** True once a touch that began on the panel has moved vertically beyond the touch slop. */
    private boolean checkDragStart(MotionEvent ev) {
        if (!downOnPanel) {
            return false;
        }
        if (!isDragging) {
            float dy = Math.abs(ev.getY() - downY);
            // Only mostly vertical movement starts a drag, so a horizontal swipe on the panel is
            // left to its children.
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                isDragging = true;
                panelState = PanelState.DRAGGING;
                dragStartY = ev.getY();
                dragStartOffset = slideOffset;
                // Stops ancestors, such as a scrolling parent, from taking the gesture while the
                // panel is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isDragging;
    }
}
