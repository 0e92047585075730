package utils;

import android.graphics.Bitmap;

/** Hands a bitmap from one screen to the next (a bitmap is too large for an intent extra). */
public class ImageHolder {
    public static Bitmap bitmap;
}
