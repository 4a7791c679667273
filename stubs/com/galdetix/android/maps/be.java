/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.coords.GeoPoint;

/** A shape: points, closed or not, colours and line style. */
public class be extends am {
    private GeoPoint[] points = new GeoPoint[0];
    private boolean closed;
    private int color = -1;
    private int strokeColor = -1;
    private int fillColor;
    private int fillAlpha;
    private int basicLineStyle;

    public be(String uid) {
        super(uid);
    }

    public GeoPoint[] getPoints() { return points; }

    public void setPoints(GeoPoint[] points) { this.points = points.clone(); }

    public boolean isClosed() { return closed; }

    public void setClosed(boolean closed) { this.closed = closed; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int fillColor) { this.fillColor = fillColor; }

    public int getFillAlpha() { return fillAlpha; }

    public void setFillAlpha(int fillAlpha) { this.fillAlpha = fillAlpha; }

    public int getBasicLineStyle() { return basicLineStyle; }

    public void setBasicLineStyle(int style) { this.basicLineStyle = style; }
}
