package app.crop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.photoeditor_backgroundremover.activities.PhotoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import toolmodes.EditEffect;

/** Opens the editor as its callers do (a photo path in SELECTED_PHOTOS) and its tools as it does. */
final class EditorHost {

    /** The editor on a photo: left half red, right half blue. */
    static PhotoEditorActivity open(int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) photo.setPixel(x, y, Color.BLUE);
        }
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "crop-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // AsyncTasks run their background part at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoEditorActivity.class).putExtra("SELECTED_PHOTOS", file.getPath());
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T tool(PhotoEditorActivity activity, EditEffect effect, String tag) {
        activity.openMode(effect);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Bitmap photo(PhotoEditorActivity activity) {
        return activity.photoEditorView.getCurrentBitmap();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void clickItem(View root, int recyclerId, int position) {
        RecyclerView recycler = root.findViewById(recyclerId);
        recycler.setVisibility(View.VISIBLE);
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
