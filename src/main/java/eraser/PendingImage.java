package eraser;

import android.graphics.Bitmap;

/** An image waiting to be imported into the eraser; cleared once the import is done. */
public class PendingImage {
    public static String imagePath = "";
    public static String imageName = "";
    public static Bitmap image;
}
