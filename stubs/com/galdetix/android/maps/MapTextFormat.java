/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A font for map text: measures text with a Paint of that face and size. */
public class MapTextFormat {
    private final Paint paint = new Paint();

    public MapTextFormat(Typeface typeface, int size) {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
    }

    public float measureTextWidth(String text) {
        return paint.measureText(text);
    }

    public float measureTextHeight(String text) {
        Paint.FontMetrics m = paint.getFontMetrics();
        return m.descent - m.ascent;
    }
}
