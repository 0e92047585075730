/*
 * Mirrors with a −1 scale matrix passed to Bitmap.createBitmap over the whole bitmap. A view whose
 * drawable is not a BitmapDrawable is left unchanged.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Mirrors the bitmap an ImageView shows and puts the mirrored copy back into it.
 */
public class ImageFlipUtils {

    public static void flip(ImageView view, FlipDirection direction) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        if (direction == FlipDirection.HORIZONTAL) {
            matrix.preScale(-1, 1);
        } else {
            matrix.preScale(1, -1);
        }
        // createBitmap moves the mirrored image back into positive coordinates, so the copy has
        // the source's size.
        view.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
    }
}
