package app.sticker;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

/** The editor's colour filters (rule strings for the renderer) and the blur the other tools share. */
public class FilterItems {

    public static class FilterEffect {
        private final String filter;

        public FilterEffect(String filter) {
            this.filter = filter;
        }

        public String getFilter() {
            return filter;
        }
    }

    public static final FilterEffect[] filterConfigs = {
            new FilterEffect(""),
            new FilterEffect("@adjust saturation 0"),
            new FilterEffect("@adjust saturation 0 @adjust rgb 1.2 1.0 0.78"),
            new FilterEffect("@adjust rgb 1.12 1.0 0.85"),
            new FilterEffect("@adjust rgb 0.88 1.0 1.15"),
            new FilterEffect("@adjust saturation 1.6 @adjust contrast 1.15"),
            new FilterEffect("@adjust contrast 0.75 @adjust brightness 0.08 @adjust saturation 0.8"),
            new FilterEffect("@adjust exposure 0.45"),
            new FilterEffect("@adjust saturation 0 @adjust contrast 1.5"),
            new FilterEffect("@adjust saturation 0.6 @adjust rgb 1.1 1.0 0.8 @adjust contrast 0.9"),
            new FilterEffect("@adjust rgb 1.15 0.92 1.02"),
            new FilterEffect("@adjust rgb 0.95 1.15 0.9"),
            new FilterEffect("@adjust contrast 1.4 @adjust saturation 1.2 @adjust brightness -0.05"),
            new FilterEffect("@adjust hue 60"),
            new FilterEffect("@adjust hue 180"),
    };

    /** One thumbnail for each filter, in the order of filterConfigs. */
    public static List<Bitmap> createThumbnails(Bitmap bitmap) {
        List<Bitmap> thumbnails = new ArrayList<>();
        for (FilterEffect effect : filterConfigs) {
            thumbnails.add(CGENativeLibrary.filterImage_MultipleEffects(bitmap, effect.getFilter(), 1f));
        }
        return thumbnails;
    }

    /** A new bitmap: the photo as it is, for a caller that owns and recycles its input. */
    public static Bitmap applyFilter(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap applyBlur(Bitmap bitmap, float radius) {
        return blur(bitmap, radius);
    }

    /** A new bitmap blurred by three box passes of the given radius each way; 0 gives a copy. */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.round(radius), w = out.getWidth(), h = out.getHeight();
        if (r < 1) return out;
        int[] pixels = new int[w * h], temp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, 1, w);
            boxBlur(temp, pixels, h, w, r, w, 1);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each run of 2r+1 pixels along lines of length n (step apart), lines lineStep apart.
    private static void boxBlur(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) add(sum, in[base + clamp(i, n) * step], 1);
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[base + clamp(i + r + 1, n) * step], 1);
                add(sum, in[base + clamp(i - r, n) * step], -1);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xFF);
        sum[2] += sign * (c >> 8 & 0xFF);
        sum[3] += sign * (c & 0xFF);
    }
}
