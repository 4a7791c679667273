/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps.graphics;

import com.galdetix.opengl.b;

/** Triangle primitives. No renderer here: draw keeps the vertices as the current matrix places them. */
public final class GLTriangle {
    private GLTriangle() {
    }

    /** A triangle strip of count vertices with size coordinates each. */
    public static class Strip {
        private final int size;
        private final float[] vertices;
        private float[] drawn = new float[0];

        public Strip(int size, int count) {
            this.size = size;
            this.vertices = new float[size * count];
        }

        public void setX(int i, float x) { vertices[i * size] = x; }

        public void setY(int i, float y) { vertices[i * size + 1] = y; }

        public void draw() {
            float[] m = b.getMatrix();
            float[] out = new float[vertices.length];
            for (int i = 0; i < vertices.length; i += size) {
                out[i] = m[0] * vertices[i] + m[4] * vertices[i + 1] + m[12];
                out[i + 1] = m[1] * vertices[i] + m[5] * vertices[i + 1] + m[13];
            }
            drawn = out;
        }

        public float[] getDrawn() { return drawn.clone(); }
    }
}
