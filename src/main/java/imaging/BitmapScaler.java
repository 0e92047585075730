package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import eraser.BitmapUtils;

public class BitmapScaler {

    /** Scales the bitmap up or down to fit inside maxWidth x maxHeight, keeping its aspect ratio. */
    public static Bitmap scale(Context context, Bitmap bitmap, int maxWidth, int maxHeight) {
        return BitmapUtils.resizeBitmap(bitmap, maxWidth, maxHeight);
    }

    /**
     * Returns the image at width x height with the mask's alpha: opaque where the mask is, fully
     * transparent (0) where the mask is empty.
     */
    public static Bitmap applyMask(Context context, Bitmap image, Bitmap mask, int width, int height) {
        int[] pixels = new int[width * height];
        int[] alpha = new int[width * height];
        Bitmap.createScaledBitmap(image, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap.createScaledBitmap(mask, width, height, false).getPixels(alpha, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int a = ((alpha[i] >>> 24) * (pixels[i] >>> 24)) / 255;
            pixels[i] = a == 0 ? 0 : (a << 24) | (pixels[i] & 0xFFFFFF);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
