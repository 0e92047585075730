// Stand-in for a face-landmark detection engine (none is served for this host): the face box is the
// skin-coloured region of the image, and each part's outline is placed in it by fixed proportions.
package facelandmarks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FaceLandmarker {
    public static final int FACE = 0, INNER_FACE = 1, LEFT_EYE = 2, RIGHT_EYE = 3, LEFT_UNDER_EYE = 4,
            RIGHT_UNDER_EYE = 5, OUTER_LIP = 6, INNER_LIP = 7, LEFT_CHEEK = 8, RIGHT_CHEEK = 9, PART_COUNT = 10;
    // Each part is an ellipse: centre x, centre y, radius x, radius y, as fractions of the face box.
    private static final float[][] PARTS = {
            {.5f, .5f, .45f, .47f}, {.5f, .5f, .33f, .37f},
            {.32f, .4f, .1f, .045f}, {.68f, .4f, .1f, .045f},
            {.32f, .48f, .09f, .03f}, {.68f, .48f, .09f, .03f},
            {.5f, .75f, .15f, .06f}, {.5f, .75f, .11f, .015f},
            {.27f, .62f, .09f, .07f}, {.73f, .62f, .09f, .07f}};
    private static final int POINTS = 16;

    public static class Face {
        public final Rect box;

        Face(Rect box) {
            this.box = box;
        }

        /** POINTS points around the part's ellipse, clockwise from its right end. */
        public List<Point> getContour(int part) {
            float[] p = PARTS[part];
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < POINTS; i++) {
                double a = 2 * Math.PI * i / POINTS;
                points.add(new Point(Math.round(box.left + box.width() * (p[0] + p[2] * (float) Math.cos(a))),
                        Math.round(box.top + box.height() * (p[1] + p[3] * (float) Math.sin(a)))));
            }
            return points;
        }
    }

    /** The face in the bitmap, or null when no skin-coloured region of at least 1/50 of it exists. */
    public static Face detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), total = 0;
        int[] pixels = new int[w * h], rows = new int[h], cols = new int[w];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (isSkin(pixels[y * w + x])) {
                    rows[y]++;
                    cols[x]++;
                    total++;
                }
            }
        }
        if (total < w * h / 50) return null;
        int[] xs = span(cols), ys = span(rows);
        Rect box = new Rect(xs[0], ys[0], xs[1] + 1, ys[1] + 1);
        return box.width() < 32 || box.height() < 32 ? null : new Face(box);
    }

    // The first and last index whose count reaches a tenth of the largest, so stray pixels are skipped.
    private static int[] span(int[] counts) {
        int max = 0;
        for (int c : counts) max = Math.max(max, c);
        int first = 0, last = counts.length - 1;
        while (counts[first] * 10 < max) first++;
        while (counts[last] * 10 < max) last--;
        return new int[]{first, last};
    }

    // A common RGB skin rule (Kovac et al.).
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15 && r - g > 15;
    }
}
