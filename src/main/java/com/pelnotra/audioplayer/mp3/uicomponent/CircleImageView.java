package com.pelnotra.audioplayer.mp3.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round album-art image of the now-playing panel; the drawing is de.hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one-, two- and three-argument constructors all pass straight to the library view, so
     * layout inflation and styled attributes work as they do there.
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
