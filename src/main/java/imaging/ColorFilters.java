/*
 * Turns a slider value into a ColorMatrixColorFilter by filling Android's 4x5 colour matrix, whose
 * fifth column adds an offset on the 0–255 scale; no state is kept between calls.
 */
package imaging;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** Colour adjustments for a value from -100 to 100, where 0 leaves the image unchanged. */
public class ColorFilters {

    public static ColorMatrixColorFilter brightness(int value) {
        // Value 100 adds 128 to red, green and blue; -100 subtracts 128.
        float v = value * 1.28f;
        return filter(new float[]{1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0});
    }

    public static ColorMatrixColorFilter contrast(int value) {
        // t pins mid grey: value 50 gives s = 1.5 and t = -64, and 128 × 1.5 − 64 = 128; value
        // -100 gives s = 0, so every pixel becomes 128.
        float s = 1 + value / 100f, t = 128 * (1 - s);
        return filter(new float[]{s, 0, 0, 0, t, 0, s, 0, 0, t, 0, 0, s, 0, t, 0, 0, 0, 1, 0});
    }

    public static ColorMatrixColorFilter saturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    // +100 doubles the light, -100 halves it.
    public static ColorMatrixColorFilter exposure(int value) {
        float s = (float) Math.pow(2, value / 100f);
        return filter(new float[]{s, 0, 0, 0, 0, 0, s, 0, 0, 0, 0, 0, s, 0, 0, 0, 0, 0, 1, 0});
    }

    // Turns the hue by up to 180 degrees either way, keeping the luminance.
    public static ColorMatrixColorFilter hue(int value) {
        double angle = Math.toRadians(value * 1.8);
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        // Luminance weights; at value 0, c = 1 and s = 0, so every row reduces to the identity.
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return filter(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrixColorFilter filter(float[] matrix) {
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
