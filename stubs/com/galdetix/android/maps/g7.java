/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

/** A plane coordinate: a is x (longitude), b is y (latitude). */
public final class g7 {
    public final double a;
    public final double b;

    public g7(double a, double b) {
        this.a = a;
        this.b = b;
    }
}
