/*
 * Robolectric tests for the beauty dialog. A bare host activity shows the dialog with a
 * checkerboard photo and picks Breast mode. Each test then drags the two-direction intensity bar,
 * saves, and compares the returned bitmap with the original pixel by pixel. The save runs on a
 * real background thread, so the helpers idle the main looper with short real sleeps in between.
 * save() waits for the listener's result and checks that the dialog's tag is gone.
 */
package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.example.photoeditor_backgroundremover.Editor.PhotoEditorView;

import stickers.Sticker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BeautyDialogFragmentTest {

    /** Stands in for the editor: it implements the listener and receives the result. */
    public static class HostActivity extends AppCompatActivity implements BeautyDialogFragment.OnBitmapSavedListener {
        /**
         * Stays null until the dialog reports a result, and save() polls it.
         */
        Bitmap saved;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so the theme is in place when the activity builds its
            // views.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onBitmapSaved(Bitmap bitmap) {
            saved = bitmap;
        }
    }

    private static void idle() {
        // Five rounds of idling with 50 ms real sleeps, about 250 ms in all, give work posted from
        // other threads time to reach the main looper and run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
    }

    // A checkerboard of 20 px squares, so any moved pixel shows.
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 800; y++) {
                // With 20 px squares, (25,5) gives 1+0, odd, so blue, and (45,5) gives 2+0, even,
                // so red. The red channels are 230 and 30, so any pixel that moves to the other
                // colour clears differing's threshold of 40.
                photo.setPixel(x, y, (x / 20 + y / 20) % 2 == 0 ? Color.rgb(230, 40, 40) : Color.rgb(30, 30, 200));
            }
        }
        return photo;
    }

    private static void slide(View bar, int degrees) {
        long t = SystemClock.uptimeMillis();
        // Splits the bar's track into 60 steps and starts at its middle, so degrees is an offset
        // from the centre. On a 600 px track each step is 10 px, so 20 drags 200 px to the right.
        float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 60f;
        float x = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + degrees * step, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + degrees * step, 10, 0));
    }

    private static int differing(Bitmap a, Bitmap b, int left, int top, int size) {
        int count = 0;
        // Samples every second pixel in both directions, so a size of 60 checks 30×30 = 900
        // pixels, and only the red channel is compared.
        for (int x = left; x < left + size; x += 2) {
            for (int y = top; y < top + size; y += 2) {
                if (Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y))) > 40) count++;
            }
        }
        return count;
    }

    private HostActivity activity;
    private BeautyDialogFragment fragment;

    // Opens the dialog as the editor does and picks Breast: two circle stickers.
    private void openBreast(Bitmap photo) {
        // setup() takes the activity through create, start and resume, so it can host a dialog.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = BeautyDialogFragment.showDialog(activity, photo, activity);
        idle();
        fragment.getView().findViewById(R.id.relativeLayoutBoobs).performClick();
        idle();
    }

    private Bitmap save() {
        fragment.getView().findViewById(R.id.image_view_save).performClick();
        // The save runs as a real background task: wait for its result, however busy the machine.
        for (int i = 0; i < 200 && activity.saved == null; i++) {
            idle();
        }
        // Saving must also dismiss the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BeautyDialog"));
        return activity.saved;
    }

    @Test
    public void bloatChangesPixelsNearStickerAndNotInFarCorner() {
        Bitmap photo = photo();
        openBreast(photo);
        PhotoEditorView editorView = fragment.getView().findViewById(R.id.photoEditorView);
        // Breast mode places exactly two stickers.
        assertEquals(2, editorView.getStickers().size());

        slide(fragment.getView().findViewById(R.id.intensityTwoDirection), 20);
        idle();
        Bitmap bloated = save();

        assertEquals(photo.getWidth(), bloated.getWidth());
        // Maps view coordinates to bitmap coordinates, assuming the photo spans the view's width.
        // A 1200 px wide view gives 0.5, so a sticker centre at 400 view px lands on bitmap x 200.
        float toBitmap = photo.getWidth() / (float) editorView.getWidth();
        PointF center = ((Sticker) editorView.getStickers().get(0)).getCenterPoint();
        int cx = (int) (center.x * toBitmap), cy = (int) (center.y * toBitmap);
        // Over 50 of the 900 samples around the first sticker must change, and none of the 900 in
        // the top-left 60 px corner may.
        assertTrue(differing(photo, bloated, cx - 30, cy - 30, 60) > 50);
        assertEquals(0, differing(photo, bloated, 0, 0, 60));
    }

    @Test
    public void faceModeMovesPixelsAroundTheChinSticker() {
        Bitmap photo = photo();
        openBreast(photo);
        // Switches from Breast to Face after the dialog is open, so the bar now drives the face
        // deformation.
        fragment.getView().findViewById(R.id.relativeLayoutFace).performClick();
        idle();
        PhotoEditorView editorView = fragment.getView().findViewById(R.id.photoEditorView);
        slide(fragment.getView().findViewById(R.id.intensityTwoDirection), 10);
        idle();
        Bitmap slim = save();

        float toBitmap = photo.getWidth() / (float) editorView.getWidth();
        PointF center = ((Sticker) editorView.getStickers().get(0)).getCenterPoint();
        // A 120 px square around the sticker centre gives 60×60 = 3600 samples, and over 50 must
        // change.
        assertTrue(differing(photo, slim, (int) (center.x * toBitmap) - 60, (int) (center.y * toBitmap) - 60, 120) > 50);
    }

    @Test
    public void zeroBarValueRestoresUndeformedImage() {
        Bitmap photo = photo();
        openBreast(photo);
        View bar = fragment.getView().findViewById(R.id.intensityTwoDirection);
        slide(bar, 20);
        idle();
        slide(bar, -20);
        idle();
        Bitmap restored = save();

        // The size is the bitmap's width of 600, so the square covers rows 0 to 599 of the 800,
        // sampled every second pixel.
        assertEquals(0, differing(photo, restored, 0, 0, restored.getWidth()));
    }
}
