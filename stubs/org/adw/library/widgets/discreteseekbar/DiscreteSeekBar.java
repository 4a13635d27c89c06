// Stand-in for the unserved library org.adw.library:discreteseekbar: a SeekBar whose every value
// runs through the caller's NumericTransformer (the text of the bubble shown over the thumb while
// the user drags) and whose OnProgressChangeListener gets the raw progress.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /**
     * Unlike the library's NumericTransformer, this one has only transform and no string form, so
     * the bubble always shows an integer.
     */
    public static abstract class NumericTransformer {
        public abstract int transform(int value);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private NumericTransformer numericTransformer;
    private OnProgressChangeListener onProgressChangeListener;
    private String indicatorText = "";
    private boolean tracking;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(0xFF455A64);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bubble's text is made first, then the listener hears the raw progress.
                updateIndicator(progress);
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
        updateIndicator(getProgress());
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
        // A new transformer re-formats the current value, as the bubble has to show its output.
        updateIndicator(getProgress());
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        onProgressChangeListener = listener;
    }

    private void updateIndicator(int progress) {
        int shown = numericTransformer != null ? numericTransformer.transform(progress) : progress;
        indicatorText = Integer.toString(shown);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        if (!tracking || thumb == null) {
            return;
        }
        Rect bounds = thumb.getBounds();
        float cx = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX();
        float cy = getPaddingTop() + bounds.exactCenterY();
        float radius = Math.max(textPaint.measureText(indicatorText) / 2 + 6, getHeight() / 2f);
        canvas.drawCircle(cx, cy, radius, bubblePaint);
        canvas.drawText(indicatorText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
