/*
 * Robolectric tests for the mirror editing screen. Each test opens MirrorFragment over a test host
 * activity with a gradient photo and a flat grey bitmap, then drives it with clicks and synthetic
 * touch events. It checks either the saved bitmap the host receives in its edited field or the
 * translations of the image views in the mirror grid. The main looper is idled after each step
 * that posts work, so fragment transactions and callbacks have run before any assertion.
 */
package editdialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MirrorFragmentTest {

    /**
     * Passes a flat grey 90x60 bitmap beside the gradient photo, and idles the main looper so the
     * fragment has a view before callers use getView.
     */
    private MirrorFragment open(HslFragmentTest.HostActivity activity) {
        Bitmap blurred = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        blurred.eraseColor(Color.GRAY);
        MirrorFragment fragment = MirrorFragment.show(activity, activity, photo(), blurred);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    // Red grows to the right, green downward: no part of it is its own mirror image.
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 60; y++) {
                // At x 89 red is 178 and at y 59 green is 236, so neither channel clamps at 255
                // and each column and row has its own colour.
                photo.setPixel(x, y, Color.rgb(x * 2, y * 4, 60));
            }
        }
        return photo;
    }

    private static void assertSymmetric(Bitmap result) {
        int w = result.getWidth();
        // For a 90 px wide result x runs 9, 18, 27, 36, each paired with w - 1 - x (9 meets 80);
        // red and green may differ by at most 6.
        for (int x = w / 10; x < w / 2 - 4; x += w / 10) {
            for (int y = 10; y < result.getHeight(); y += result.getHeight() / 7) {
                int left = result.getPixel(x, y), right = result.getPixel(w - 1 - x, y);
                assertTrue("x " + x + " y " + y, Math.abs(Color.red(left) - Color.red(right)) <= 6
                        && Math.abs(Color.green(left) - Color.green(right)) <= 6);
            }
        }
        // Red near the left edge must differ from red near the middle, so a flat image cannot pass
        // as symmetric.
        assertNotEquals(Color.red(result.getPixel(w / 10, 10)), Color.red(result.getPixel(w / 2 - 10, 10)));
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, half then all of dx, 20 ms apart, all on the centre row so only x changes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void saveHandsEditorFrameSymmetricAboutItsMiddle() {
        HslFragmentTest.HostActivity activity = Robolectric.buildActivity(HslFragmentTest.HostActivity.class).setup().get();
        MirrorFragment fragment = open(activity);
        fragment.getView().findViewById(R.id.image_view_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap result = activity.edited;
        // A ratio of 1.5 is that of the 90x60 photo.
        assertEquals(1.5f, result.getWidth() / (float) result.getHeight(), 0.02f);
        assertSymmetric(result);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MirrorFragment"));
    }

    @Test
    public void dragInFourLayerTemplateMovesEveryLayerAsMirror() {
        HslFragmentTest.HostActivity activity = Robolectric.buildActivity(HslFragmentTest.HostActivity.class).setup().get();
        MirrorFragment fragment = open(activity);
        fragment.getView().findViewById(R.id.textViewMirror4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = fragment.getView().findViewById(R.id.linearLayoutMirror);
        // Each grid row holds cells whose first child is the image that moves; rows 0 and 1 give
        // the top and bottom layer of the left column.
        ViewGroup topLeft = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        ViewGroup bottomLeft = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);

        drag(topLeft, 60);
        assertTrue(topLeft.getChildAt(0).getTranslationX() > 0);
        // The bottom-left image must take the same x shift as the dragged one.
        assertEquals(topLeft.getChildAt(0).getTranslationX(), bottomLeft.getChildAt(0).getTranslationX(), 0.01f);
        fragment.getView().findViewById(R.id.image_view_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap result = activity.edited;
        assertSymmetric(result);
        int h = result.getHeight() / 2;
        // Samples at a fifth of the width, a third of the way down each half; red and green must
        // match within 6.
        int top = result.getPixel(result.getWidth() / 5, h / 3), bottom = result.getPixel(result.getWidth() / 5, h + h / 3);
        assertEquals(Color.red(top), Color.red(bottom), 6);
        assertEquals(Color.green(top), Color.green(bottom), 6);
    }

    private static MotionEvent twoFingers(long t, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].y = y;
        }
        at[0].x = x0;
        at[1].x = x1;
        // Both pointers share down time t and event time t + 10; the trailing arguments are meta
        // state, buttons, precisions of 1, device, edge flags, source and flags.
        return MotionEvent.obtain(t, t + 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragGoesOnFromWhereItWasWhenAPinchLiftsItsFirstFinger() {
        HslFragmentTest.HostActivity activity = Robolectric.buildActivity(HslFragmentTest.HostActivity.class).setup().get();
        MirrorFragment fragment = open(activity);
        ViewGroup row = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.linearLayoutMirror)).getChildAt(0);
        ViewGroup left = (ViewGroup) row.getChildAt(0);
        float y = left.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Pointer index 1 goes into the action's index bits, so the second finger goes down at x
        // 210 while the first stays at 10.
        left.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 210, y));
        // With no index bits this lifts pointer index 0, the first finger, leaving the one at 210
        // down.
        left.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP, 10, 210, y));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 220, y, 0));

        // The finger left down moved 10 px, and so does the photo (its mirror the other way).
        assertEquals(10, left.getChildAt(0).getTranslationX(), 1);
        assertEquals(-10, ((ViewGroup) row.getChildAt(1)).getChildAt(0).getTranslationX(), 1);
    }
}
