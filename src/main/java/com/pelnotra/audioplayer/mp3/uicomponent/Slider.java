/*
 * Shows a value from 0 to 100 as a horizontal bar and maps touches back to that value. Drawing and
 * touch handling share the same geometry: both inset the usable span by the thumb radius, so a
 * touch lands where the thumb is drawn. setValue clamps the value and redraws. onTouchEvent works
 * out a value from the touch x, clamps it, and calls setValue followed by the listener only when
 * the value differs. onMeasure asks for a height of 24dp.
 */
package com.pelnotra.audioplayer.mp3.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 0..100 progress bar: grey track, the filled part and a round thumb in the bar colour.
 * setValue does not report; only the user's touch reports through OnValueChangedListener.
 */
public class Slider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int value = 0;
    private OnValueChangedListener onValueChangedListener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        barPaint.setColor(Color.DKGRAY);
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /** Sets the colour of the filled part and the thumb (not a background fill). */
    @Override
    public void setBackgroundColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    /**
     * Thumb radius is 8dp, but never more than half the view height, so the thumb fits vertically;
     * for example, density 3 with a height of 20px gives min(24, 10) = 10.
     */
    private float thumbRadius() {
        return Math.min(8 * density, getHeight() / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; the height resolves 24dp against the spec, so density 2
        // asks for 48px unless the parent imposes a smaller or exact size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float cy = getHeight() / 2f, half = 2 * density;
        // Both ends are inset by the thumb radius so the thumb stays inside the view at 0 and 100;
        // for example, left 16 and right 216 at value 25 put x at 16 + 200 * 25 / 100 = 66.
        float left = getPaddingLeft() + r, right = getWidth() - getPaddingRight() - r;
        float x = left + (right - left) * value / 100f;
        canvas.drawRect(left, cy - half, right, cy + half, trackPaint);
        canvas.drawRect(left, cy - half, x, cy + half, barPaint);
        canvas.drawCircle(x, cy, r, barPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over the gesture while the user drags
            // horizontally.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float r = thumbRadius();
            float left = getPaddingLeft() + r, width = getWidth() - getPaddingRight() - r - left;
            // Mirrors onDraw's mapping: with left 16 and width 200, a touch at x 116 gives
            // round(100 * 100 / 200) = 50; a zero or negative width yields 0 instead of dividing
            // by it.
            int newValue = width <= 0 ? 0 : Math.round((event.getX() - left) * 100f / width);
            newValue = Math.max(0, Math.min(100, newValue));
            // Only an actual change reports, so move events inside the same step don't call the
            // listener again.
            if (newValue != value) {
                setValue(newValue);
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(newValue);
                }
            }
        }
        // Consuming the gesture, from ACTION_DOWN onwards, is what keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }
}
