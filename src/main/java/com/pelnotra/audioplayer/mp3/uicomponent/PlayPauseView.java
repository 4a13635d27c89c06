package com.pelnotra.audioplayer.mp3.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelnotra.audioplayer.mp3.R;

/**
 * The play/pause button: a round button in the theme's accent colour. Play() is called once audio
 * plays, so it shows the pause bars (the next action); Pause() shows the play triangle.
 */
public class PlayPauseView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint symbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a colour reference is followed to its final value. A theme
        // without colorAccent gets a dark grey circle.
        boolean found = context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        circlePaint.setColor(found ? typedValue.data : Color.DKGRAY);
        symbolPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    /** Audio plays: show the pause bars. */
    public void Play() {
        playing = true;
        invalidate();
    }

    /** Audio is paused: show the play triangle. */
    public void Pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // r is half the shorter side, so the circle stays whole and centred in a non-square view.
        // The symbol scales with r: r=40 gives s=18.
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
        canvas.drawCircle(cx, cy, r, circlePaint);
        float s = r * 0.45f;
        if (playing) {
            // Each bar is 0.55·s wide and 2·s tall, with a 0.5·s gap between them. For s=18 the
            // bars span cx-14.4..cx-4.5 and cx+4.5..cx+14.4.
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, symbolPaint);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, symbolPaint);
        } else {
            // The same Path is reused on every draw, so it must be reset first. The triangle runs
            // from a left edge at cx-0.6·s to its tip at cx+s.
            path.reset();
            path.moveTo(cx - s * 0.6f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, symbolPaint);
        }
    }
}
