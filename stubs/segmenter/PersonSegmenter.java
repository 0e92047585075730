// Stand-in for a person-segmentation engine (none is served for this host): it computes the mask
// from the image itself. The background is the colour that most of the border has, where it is
// connected to the border; everything else (a body that runs to an edge included) is foreground.
package segmenter;

import android.graphics.Bitmap;

public class PersonSegmenter {

    private static final int SAMPLES = 64;
    private static final int THRESHOLD = 60;

    /** Returns a mask of the image's size: opaque white on the foreground, transparent elsewhere. */
    public static Bitmap segment(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        // Colours sampled evenly along the four edges; the one that most samples are near is the background.
        int perimeter = 2 * (w + h);
        int[] border = new int[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            int p = (int) ((long) i * perimeter / SAMPLES);
            int x, y;
            if (p < w) { x = p; y = 0; }
            else if ((p -= w) < h) { x = w - 1; y = p; }
            else if ((p -= h) < w) { x = w - 1 - p; y = h - 1; }
            else { x = 0; y = h - 1 - (p - w); }
            border[i] = pixels[y * w + x];
        }
        int background = border[0], best = 0;
        for (int c : border) {
            int near = 0;
            for (int other : border) {
                if (distance(c, other) < THRESHOLD) near++;
            }
            if (near > best) { best = near; background = c; }
        }
        // Flood fill from the border pixels of that colour through their like neighbours.
        boolean[] reached = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && distance(pixels[i], background) < THRESHOLD) {
                reached[i] = true;
                queue[tail++] = i;
            }
        }
        while (head < tail) {
            int i = queue[head++], x = i % w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && !reached[n] && distance(pixels[n], background) < THRESHOLD) {
                    reached[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = reached[i] ? 0 : 0xFFFFFFFF;
        }
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mask.setPixels(pixels, 0, w, 0, 0, w, h);
        return mask;
    }

    private static int distance(int a, int b) {
        return Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF))
                + Math.abs((a & 0xFF) - (b & 0xFF));
    }
}
