/*
 * Drives BlurActivity under Robolectric with small synthetic photos and reads the state it keeps
 * in static fields. start puts the photo into ImageHolder.bitmap before building the screen, and
 * save hands the result back through the same holder. stroke turns photo coordinates into screen
 * touches, assuming the photo is fitted and centred in the view. The checks cover painted strokes
 * through blurView.resultBitmap, the blur bar through blurredBitmap and blurRadius, and
 * RenderScript cleanup through CloseGuard reports.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.piceditor.photoeditor.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ShadowScriptIntrinsicBlur.class)
public class BlurActivityTest {

    /** 200x200 with 2-pixel red and blue columns, so a blur mixes them. */
    static Bitmap stripes() {
        // Columns alternate every two pixels because (x / 2) % 2 flips at each even x: x 0 and 1
        // are red, 2 and 3 blue, 4 and 5 red again, so a blur mixes both colours wherever it
        // reaches.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, (x / 2) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    static <T extends Activity> T start(Class<T> type, Bitmap photo) {
        // The photo reaches the screen only through this static holder, so it must be set before
        // the activity is built.
        ImageHolder.bitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger stroke across the photo's row y, from x 40 to 160 in photo pixels (the photo is 200 wide, fitted). */
    static void stroke(View view, int y) {
        // Fit-centre mapping: scale is the shorter side over 200, and the photo is centred along
        // the longer side. A 1200 by 1500 view gives scale 6, left 0 and top 150, so photo point
        // (40, 50) becomes screen point (240, 450).
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        float left = (view.getWidth() - 200 * scale) / 2;
        float top = (view.getHeight() - 200 * scale) / 2;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {40, 100, 160};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], left + xs[i] * scale, top + y * scale, 0));
        }
    }

    @Test
    public void blurStrokeBlursAlongItOnlyEraserRestoresAndSaveReturnsIt() {
        Bitmap photo = stripes();
        BlurActivity activity = start(BlurActivity.class, photo);
        View view = activity.findViewById(R.id.drawingImageView);

        stroke(view, 50);
        // Read once: the eraser steps below are checked on this same bitmap object, so the eraser
        // has to restore pixels in place.
        Bitmap result = BlurActivity.blurView.resultBitmap;
        assertEquals(200, result.getWidth());
        assertNotEquals(photo.getPixel(100, 50), result.getPixel(100, 50));
        // >>> 24 takes the alpha byte without sign extension; a nonzero alpha shows the blurred
        // pixel did not turn transparent.
        assertNotEquals(0, result.getPixel(100, 50) >>> 24);
        assertEquals(photo.getPixel(100, 150), result.getPixel(100, 150));

        activity.findViewById(R.id.imageViewEraser).performClick();
        stroke(view, 50);
        assertEquals(photo.getPixel(100, 50), result.getPixel(100, 50));

        activity.findViewById(R.id.imageViewSaveBlur).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertSame(result, ImageHolder.bitmap);
    }

    @Test
    public void saveBeforeAnyStrokeAndCloseLeaveThePhoto() {
        Bitmap photo = stripes();
        BlurActivity activity = start(BlurActivity.class, photo);
        activity.findViewById(R.id.imageViewSaveBlur).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(photo, ImageHolder.bitmap);

        activity = start(BlurActivity.class, photo);
        stroke(activity.findViewById(R.id.drawingImageView), 50);
        activity.findViewById(R.id.imageViewCloseBlur).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(photo, ImageHolder.bitmap);
    }

    @Test
    public void releasingTheBlurBarAsksThenContinueReblursAndCancelPutsItBack() {
        // Red left half, blue right half: how far the edge spreads shows the radius.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Pixel (90, 100) sits 10 pixels left of the red/blue edge at x 100, so it changes only
        // once the radius spreads blue that far.
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        BlurActivity activity = start(BlurActivity.class, photo);
        int before = BlurActivity.blurredBitmap.getPixel(90, 100);
        SeekBar bar = activity.findViewById(R.id.seekBarBlur);
        // AsyncTasks run inline from here on, so the reblur started by Continue finishes within
        // the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // The listener methods are called directly, in place of a finger pressing, dragging and
        // releasing the bar.
        activity.onStartTrackingTouch(bar);
        bar.setProgress(20);
        activity.onStopTrackingTouch(bar);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The radius is expected to be progress plus one: progress 20 gives 21, which is more than
        // the 10-pixel gap to the edge, so (90, 100) changes.
        assertEquals(21, BlurActivity.blurView.blurRadius);
        assertNotEquals(before, BlurActivity.blurredBitmap.getPixel(90, 100));

        activity.onStartTrackingTouch(bar);
        bar.setProgress(5);
        activity.onStopTrackingTouch(bar);
        // Cancel must put the bar back to the last applied 20 and keep radius 21, rather than
        // apply 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewCancel).performClick();
        assertEquals(20, bar.getProgress());
        assertEquals(21, BlurActivity.blurView.blurRadius);
    }

    @Test
    public void blurringFreesItsRenderScriptObjects() {
        // Starting the screen runs a blur; any still-open CloseGuard whose creation stack passes
        // through blurBitmap means a RenderScript object was not destroyed.
        start(BlurActivity.class, stripes());
        // Open CloseGuards are objects not yet destroyed; none may come from blurBitmap.
        assertEquals(0, ShadowCloseGuard.getErrors().stream()
                .filter(open -> Arrays.toString(open.getStackTrace()).contains("blurBitmap")).count());
    }

    @Test
    public void zoomDragPansWithoutPaintingAndFitCentresAgain() {
        Bitmap photo = stripes();
        BlurActivity activity = start(BlurActivity.class, photo);
        View view = activity.findViewById(R.id.drawingImageView);
        activity.findViewById(R.id.imageViewZoom).performClick();
        // Drag a quarter of the view to the right: the photo follows, nothing is painted.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x + view.getWidth() / 4f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x + view.getWidth() / 4f, y, 0));
        assertNull(BlurActivity.blurView.resultBitmap);

        // The same screen stroke now lands about 50 photo pixels further left.
        activity.findViewById(R.id.imageViewBlur).performClick();
        stroke(view, 50);
        Bitmap result = BlurActivity.blurView.resultBitmap;
        assertNotEquals(photo.getPixel(60, 50), result.getPixel(60, 50));
        assertEquals(photo.getPixel(150, 50), result.getPixel(150, 50));

        // Fit re-centres the photo, so a stroke on row 150 reaches x 150 again; the same result
        // bitmap is checked because painting adds to it.
        activity.findViewById(R.id.imageViewFit).performClick();
        stroke(view, 150);
        assertNotEquals(photo.getPixel(150, 150), result.getPixel(150, 150));
    }
}
