// Stand-in for the unserved library es.claucookie:miniequalizerlibrary: three bars drawn in the
// theme's accent colour that rise and fall after animateBars() and rest low after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class EqualizerView extends View {

    private static final long FRAME_MS = 40;
    private static final float REST_HEIGHT = 0.25f;
    // Each bar swings at its own speed (radians per frame) from its own starting point.
    private static final float[] SPEEDS = {0.31f, 0.47f, 0.23f};
    private static final float[] PHASES = {0f, 1.7f, 3.1f};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;
    private long frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            barPaint.setColor(accent.data);
        } else {
            barPaint.setColor(Color.DKGRAY);
        }
    }

    public void animateBars() {
        if (animating) {
            return;
        }
        animating = true;
        removeCallbacks(tick);
        postDelayed(tick, FRAME_MS);
    }

    public void stopBars() {
        animating = false;
        removeCallbacks(tick);
        invalidate();
    }

    // Height of bar i as a fraction of the view's height.
    float barHeight(int i) {
        if (!animating) {
            return REST_HEIGHT;
        }
        double wave = Math.sin(frame * SPEEDS[i] + PHASES[i]);
        return (float) (0.2 + 0.8 * (wave + 1) / 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            removeCallbacks(tick);
            postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row off screen stops ticking; it goes on when attached again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Three bars with a gap of half a bar between them: 3 bars + 2 gaps = 4 bar widths.
        float barWidth = width / 4f;
        for (int i = 0; i < 3; i++) {
            float x = left + i * barWidth * 1.5f;
            canvas.drawRect(x, bottom - height * barHeight(i), x + barWidth, bottom, barPaint);
        }
    }
}
