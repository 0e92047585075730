/*
 * Helpers shared by the editor tests. They build a half red, half blue photo, write it to the app
 * cache, open PhotoEditorActivity on that file, and then tap, drag and pick list items. Each
 * action is followed by a 500 ms idle of the main looper, so posted work settles before the caller
 * asserts.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the editor as its callers do (a photo path in SELECTED_PHOTOS) and drives it. */
public class PhotoEditorScreen {

    /** Opens the editor on a PNG: left half red, right half blue. */
    public static PhotoEditorActivity open(int width, int height) throws Exception {
        return open(write(photo(width, height), Bitmap.CompressFormat.PNG, "photo.png"));
    }

    /**
     * Fills the photo red, then turns every column from width/2 onward blue. For width 400, x
     * 0–199 is red and x 200–399 is blue; an odd width gives blue the extra column.
     */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) photo.setPixel(x, y, Color.BLUE);
        }
        return photo;
    }

    /**
     * Uses the app's cache directory with a fixed name, so each call overwrites the previous file
     * of that name. Quality 100 still loses some detail for JPEG.
     */
    static File write(Bitmap photo, Bitmap.CompressFormat format, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(format, 100, out);
        }
        return file;
    }

    static PhotoEditorActivity open(File file) {
        // AsyncTasks run their background part at once; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("SELECTED_PHOTOS", file.getPath());
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // One idle lets the photo load's results reach the activity before the caller looks at it.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs main-looper tasks due within 500 ms of simulated time; work delayed longer stays
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the tool list item with this label. */
    public static void tool(PhotoEditorActivity activity, int label) {
        String name = activity.getString(label);
        RecyclerView tools = activity.toolsRecycler;
        // Scans positions in order and clicks the first item whose label text matches. If none
        // matches, it throws so the test fails.
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            View item = item(tools, i);
            if (((TextView) item.findViewById(R.id.text_view_tool)).getText().toString().equals(name)) {
                click(item);
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    public static View item(RecyclerView list, int position) {
        // Scrolls first so a holder is bound at that position; otherwise
        // findViewHolderForAdapterPosition would return null and the next call would throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag on the view from (x1, y1) to (x2, y2), in view pixels. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Sends ten moves at equal steps, 10 ms apart. For example, x1=0 and x2=100 gives 10, 20,
        // … 100, and the up follows at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    static boolean samePixels(Bitmap a, Bitmap b) {
        // Compares sizes first, then the pixel contents.
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight() && a.sameAs(b);
    }
}
