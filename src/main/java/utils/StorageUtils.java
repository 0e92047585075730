package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The folder of saved images, which My Creations lists. */
public class StorageUtils {
    public static File saveDirectory;

    public static void init() {
        saveDirectory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/PhotoEditor");
        saveDirectory.mkdirs();
    }

    /** Writes the bitmap as name.png (or .jpg for JPEG) into saveDirectory; a null format is PNG. */
    public static File saveBitmap(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) throws IOException {
        init();
        if (format == null) {
            format = Bitmap.CompressFormat.PNG;
        }
        File file = new File(saveDirectory, name + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Can not write " + file);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
