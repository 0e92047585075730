package camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the camera capture intent. The target path is kept in preferences, so it is still known
 * when the activity, and this helper with it, is created again while the camera runs.
 */
public class CameraHelper {
    private static final String AUTHORITY = "com.example.photoeditor_backgroundremover.provider";
    private static final String KEY_PATH = "captured_image_path";

    private final Activity activity;
    private final SharedPreferences preferences;

    public CameraHelper(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("camera", Context.MODE_PRIVATE);
    }

    /** Throws IOException when the file for the photo can't be created. */
    public Intent createCaptureIntent() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("No storage for the photo");
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File file = File.createTempFile(name, ".jpg", dir);
        preferences.edit().putString(KEY_PATH, file.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getCapturedImagePath() {
        return preferences.getString(KEY_PATH, null);
    }
}
