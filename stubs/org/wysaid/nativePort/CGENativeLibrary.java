// Stand-in for the CGE library's native entry: runs the project's filter rules on the CPU with
// ColorMatrix and colour blends instead of GL shaders.
// Rules, separated by '@': "adjust brightness|contrast|saturation|exposure|hue v", "adjust rgb r g b",
// "blend screen|multiply|overlay|mix #RRGGBB alpha".
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class CGENativeLibrary {

    /** Texture loader callback; the stand-in's rules use no textures. */
    public interface LoadImageCallback {
    }

    static LoadImageCallback loadCallback;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        // Only the callback is kept and arg is dropped; CGE hands that arg back to the callback
        // when it loads a texture, but no rule in this stub loads one.
        loadCallback = callback;
    }

    /** A new bitmap: src through the rules, mixed with src by intensity (0 = src, 1 = full). */
    public static Bitmap filterImage_MultipleEffects(Bitmap src, String config, float intensity) {
        if (src == null || config == null || config.trim().isEmpty()) return src;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        ColorMatrix matrix = new ColorMatrix();
        for (String rule : config.split("@")) {
            String[] words = rule.trim().split("\\s+");
            if (words[0].equals("adjust")) {
                matrix.postConcat(adjust(words));
            } else if (words[0].equals("blend")) {
                draw(canvas, out, matrix);
                matrix.reset();
                Bitmap layer = out.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(layer).drawColor(Color.parseColor(words[2]), blendMode(words[1]));
                Paint paint = new Paint();
                paint.setAlpha((int) (255 * Float.parseFloat(words[3])));
                canvas.drawBitmap(layer, 0, 0, paint);
            }
        }
        draw(canvas, out, matrix);
        if (intensity >= 1f) return out;
        Bitmap mixed = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setAlpha((int) (255 * Math.max(0f, intensity)));
        new Canvas(mixed).drawBitmap(out, 0, 0, paint);
        return mixed;
    }

    private static void draw(Canvas canvas, Bitmap out, ColorMatrix matrix) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(out.copy(Bitmap.Config.ARGB_8888, false), 0, 0, paint);
    }

    private static PorterDuff.Mode blendMode(String name) {
        switch (name) {
            case "screen": return PorterDuff.Mode.SCREEN;
            case "multiply": return PorterDuff.Mode.MULTIPLY;
            case "overlay": return PorterDuff.Mode.OVERLAY;
            default: return PorterDuff.Mode.SRC;
        }
    }

    private static ColorMatrix adjust(String[] words) {
        ColorMatrix m = new ColorMatrix();
        float v = Float.parseFloat(words[2]);
        switch (words[1]) {
            case "brightness":
                m.set(new float[] {1, 0, 0, 0, v * 255, 0, 1, 0, 0, v * 255, 0, 0, 1, 0, v * 255, 0, 0, 0, 1, 0});
                break;
            case "contrast":
                float t = 128 * (1 - v);
                m.set(new float[] {v, 0, 0, 0, t, 0, v, 0, 0, t, 0, 0, v, 0, t, 0, 0, 0, 1, 0});
                break;
            case "saturation":
                m.setSaturation(v);
                break;
            case "exposure":
                float e = (float) Math.pow(2, v);
                m.setScale(e, e, e, 1);
                break;
            case "rgb":
                m.setScale(v, Float.parseFloat(words[3]), Float.parseFloat(words[4]), 1);
                break;
            case "hue":
                // Rotation about the grey axis, keeping luminance.
                double r = Math.toRadians(v);
                float c = (float) Math.cos(r), s = (float) Math.sin(r);
                float lr = 0.213f, lg = 0.715f, lb = 0.072f;
                m.set(new float[] {
                        lr + c * (1 - lr) + s * -lr, lg + c * -lg + s * -lg, lb + c * -lb + s * (1 - lb), 0, 0,
                        lr + c * -lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * -lb + s * -0.283f, 0, 0,
                        lr + c * -lr + s * -(1 - lr), lg + c * -lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                        0, 0, 0, 1, 0});
                break;
        }
        return m;
    }
}
