// Stand-in for a person-segmentation engine (none is served for this host): it computes the mask
// from the image itself, taking as foreground every pixel far enough from all colours on the border.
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
        // Colours sampled evenly along the four edges.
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
        for (int i = 0; i < pixels.length; i++) {
            boolean foreground = true;
            for (int c : border) {
                if (distance(pixels[i], c) < THRESHOLD) {
                    foreground = false;
                    break;
                }
            }
            pixels[i] = foreground ? 0xFFFFFFFF : 0;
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
