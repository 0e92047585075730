// Stand-in for the CGE library's mesh deform filter: a plain grid of vertices moved on the CPU,
// drawn by CGEImageHandler with Canvas.drawBitmapMesh.
package org.wysaid.nativePort;

import java.util.HashMap;
import java.util.Map;

public class CGEDeformFilterWrapper {
    private static final Map<Long, CGEDeformFilterWrapper> filters = new HashMap<>();
    private static long nextAddress = 1;

    final int meshWidth, meshHeight; // cells across and down
    final float[] rest, mesh;        // vertex positions in [0, 1]
    private final long address;

    private CGEDeformFilterWrapper(int width, int height, float stride) {
        meshWidth = Math.max(1, Math.round(width / stride));
        meshHeight = Math.max(1, Math.round(height / stride));
        rest = new float[(meshWidth + 1) * (meshHeight + 1) * 2];
        for (int y = 0, i = 0; y <= meshHeight; y++) {
            for (int x = 0; x <= meshWidth; x++) {
                rest[i++] = (float) x / meshWidth;
                rest[i++] = (float) y / meshHeight;
            }
        }
        mesh = rest.clone();
        synchronized (filters) {
            address = nextAddress++;
            filters.put(address, this);
        }
    }

    /** A mesh for a canvas of width x height, one vertex every stride pixels. */
    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return width > 0 && height > 0 ? new CGEDeformFilterWrapper(width, height, stride) : null;
    }

    static CGEDeformFilterWrapper fromAddress(long address) {
        synchronized (filters) {
            return filters.get(address);
        }
    }

    public long getNativeAddress() {
        return address;
    }

    public void setUndoSteps(int steps) {
        // No undo in the stand-in.
    }

    /** Puts every vertex back: the image is undeformed again. */
    public synchronized void restore() {
        System.arraycopy(rest, 0, mesh, 0, mesh.length);
    }

    /** Drags the vertices near (startX, startY) toward (endX, endY); points are in a w x h canvas. */
    public void forwardDeform(float startX, float startY, float endX, float endY, float w, float h, float radius, float intensity) {
        move(startX, startY, w, h, radius, intensity, endX - startX, endY - startY, 0);
    }

    /** Pushes the vertices near (x, y) outward: the image swells there. */
    public void bloatDeform(float x, float y, float w, float h, float radius, float intensity) {
        move(x, y, w, h, radius, intensity, 0, 0, 1);
    }

    /** Pulls the vertices near (x, y) inward: the image shrinks there. */
    public void wrinkleDeform(float x, float y, float w, float h, float radius, float intensity) {
        move(x, y, w, h, radius, intensity, 0, 0, -1);
    }

    // Moves each vertex within radius by intensity times (dx, dy) plus outward times its offset,
    // weighted by a smooth falloff that is 1 at the centre and 0 at the radius.
    private synchronized void move(float cx, float cy, float w, float h, float radius, float intensity,
                                   float dx, float dy, float outward) {
        if (w <= 0 || h <= 0 || radius <= 0) return;
        for (int i = 0; i < mesh.length; i += 2) {
            float ox = mesh[i] * w - cx, oy = mesh[i + 1] * h - cy;
            float d2 = (ox * ox + oy * oy) / (radius * radius);
            if (d2 >= 1) continue;
            float weight = (1 - d2) * (1 - d2) * intensity;
            mesh[i] += weight * (dx + outward * ox) / w;
            mesh[i + 1] += weight * (dy + outward * oy) / h;
        }
    }

    /** The mesh scaled to a bitmap of width x height, as drawBitmapMesh takes it. */
    synchronized float[] verts(float width, float height) {
        float[] verts = new float[mesh.length];
        for (int i = 0; i < mesh.length; i += 2) {
            verts[i] = mesh[i] * width;
            verts[i + 1] = mesh[i + 1] * height;
        }
        return verts;
    }

    public void release(boolean deleteFilter) {
        synchronized (filters) {
            filters.remove(address);
        }
    }
}
