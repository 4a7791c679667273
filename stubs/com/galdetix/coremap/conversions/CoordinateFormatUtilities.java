/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.conversions;

import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.Locale;

/** Writes a point in a coordinate format. */
public final class CoordinateFormatUtilities {
    private CoordinateFormatUtilities() {
    }

    public static String formatToString(GeoPoint p, CoordinateFormat format) {
        return part(p.getLatitude(), format, "N", "S") + " " + part(p.getLongitude(), format, "E", "W");
    }

    private static String part(double v, CoordinateFormat f, String pos, String neg) {
        String h = v < 0 ? neg : pos;
        double a = Math.abs(v);
        int deg = (int) a;
        double min = (a - deg) * 60;
        switch (f) {
            case DM:
                return String.format(Locale.ROOT, "%s %d° %.4f'", h, deg, min);
            case DMS:
                return String.format(Locale.ROOT, "%s %d° %d' %.2f\"", h, deg, (int) min, (min - (int) min) * 60);
            default:
                return String.format(Locale.ROOT, "%s %.6f°", h, a);
        }
    }
}
