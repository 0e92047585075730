/*
 * Resolves a picked image's URI to a file path, and decodes it in two passes: bounds first to
 * choose a power-of-two sample size, then the pixels, trimmed to fit exactly.
 */
package imaging;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/** Resolves a picked image's URI to a file path and decodes it to fit a given size. */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        // A file URI already holds the path; other schemes read the DATA column, giving null on no
        // cursor, no row or a RuntimeException.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Decodes the image at uri, scaled down (keeping its ratio) to fit width x height. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles while one more halving keeps both sides at least the target: 4000x3000 into
        // 1000x1000 stops at 2, since 3000 / 4 is below 1000.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // The first stream was used up by the bounds pass, so a fresh one is opened.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // Continuing the example, the 2000x1500 decode scales by 0.5 to 1000x750; a non-positive
        // width or height skips both sampling and scaling.
        float scale = width <= 0 || height <= 0 ? 1f : Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
