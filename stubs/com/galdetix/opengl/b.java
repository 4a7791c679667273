/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.opengl;

import java.util.ArrayDeque;
import java.util.Deque;

/** The GL matrix stack and colour. No renderer here: the calls only keep the state. */
public final class b {
    private static final Deque<float[]> STACK = new ArrayDeque<>();
    private static float[] matrix = identity();
    private static final float[] COLOR = {1, 1, 1, 1};

    private b() {
    }

    private static float[] identity() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /** matrix = matrix * m, both column-major 4x4. */
    private static void multiply(float[] m) {
        float[] r = new float[16];
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++) r[c * 4 + row] += matrix[k * 4 + row] * m[c * 4 + k];
        matrix = r;
    }

    /** Push the matrix. */
    public static synchronized void a() {
        STACK.push(matrix.clone());
    }

    /** Pop the matrix. */
    public static synchronized void b() {
        matrix = STACK.isEmpty() ? identity() : STACK.pop();
    }

    public static synchronized void b(float r, float g, float bl, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = bl;
        COLOR[3] = a;
    }

    /** Translate. */
    public static synchronized void a(float x, float y, float z) {
        float[] m = identity();
        m[12] = x;
        m[13] = y;
        m[14] = z;
        multiply(m);
    }

    /** Scale. */
    public static synchronized void b(float x, float y, float z) {
        float[] m = identity();
        m[0] = x;
        m[5] = y;
        m[10] = z;
        multiply(m);
    }

    /** Rotate by degrees about the z axis (the only one map widgets turn about). */
    public static synchronized void a(float degrees, float x, float y, float z) {
        double r = Math.toRadians(degrees) * Math.signum(z);
        float[] m = identity();
        m[0] = (float) Math.cos(r);
        m[1] = (float) Math.sin(r);
        m[4] = -m[1];
        m[5] = m[0];
        multiply(m);
    }

    public static synchronized float[] getMatrix() { return matrix.clone(); }

    public static synchronized float[] getColor() { return COLOR.clone(); }
}
