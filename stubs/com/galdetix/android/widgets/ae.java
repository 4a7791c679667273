/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

import com.galdetix.android.maps.MapTextFormat;

/** A text widget. */
public class ae extends t {
    private String text = "";
    private MapTextFormat format;

    public void b(String text) { this.text = text; }

    public String getText() { return text; }

    public void a(MapTextFormat format) { this.format = format; }

    public MapTextFormat getFormat() { return format; }
}
