package bitmapstore;

import android.content.Context;
import android.graphics.Bitmap;

/** Keeps the bitmaps the editor hands to its tool screens: the source photo and two working layers. */
public class BitmapStore {
    private static Bitmap primaryBitmap;
    private static Bitmap secondaryBitmap;
    private static Bitmap sourceBitmap;

    public static void setPrimaryBitmap(Context context, Bitmap bitmap) {
        primaryBitmap = bitmap;
    }

    public static void setSecondaryBitmap(Context context, Bitmap bitmap) {
        secondaryBitmap = bitmap;
    }

    public static void setSourceBitmap(Context context, Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public static Bitmap getSourceBitmap(Context context) {
        return sourceBitmap;
    }
}
