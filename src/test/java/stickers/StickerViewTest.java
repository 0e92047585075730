/*
 * Robolectric tests for StickerView. setUp lays out a 400x400 view with one flip icon and one
 * sticker made from a bitmap that is red on the left and blue on the right. Tests either tap
 * through dispatchTouchEvent and read the view back by drawing it into a fresh bitmap, or merge
 * the stickers onto a separate photo. Colours are compared exactly, so sample points stay clear of
 * the seam and the edges.
 */
package stickers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stickericons.FlipIconEvent;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    private DrawableSticker sticker;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity);
        // Measured and laid out by hand to the 400x400 size that the expected coordinates assume.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        StickerIcon flip = new StickerIcon(new ColorDrawable(Color.WHITE), StickerIcon.RIGHT_TOP, "FLIP");
        flip.setIconEvent(new FlipIconEvent());
        view.setIcons(Arrays.asList(flip));
        // Left half red, right half blue: placed as 200x200 from (100, 100) to (300, 300).
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The clip keeps drawColor to the left 32 columns, so only that half turns red.
        canvas.clipRect(0, 0, 32, 64);
        canvas.drawColor(Color.RED);
        sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), bitmap));
        view.addSticker(sticker);
    }

    private void touch(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private int pixel(int x, int y) {
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void flipIconMirrorsTheDrawnSticker() {
        assertEquals(Color.RED, pixel(150, 200));
        assertEquals(Color.BLUE, pixel(250, 200));
        // From and to are the same point, so this is a tap on the sticker's right-top corner.
        touch(300, 100, 300, 100); // the flip icon at the right-top corner
        assertEquals(Color.BLUE, pixel(150, 200));
        assertEquals(Color.RED, pixel(250, 200));
    }

    @Test
    public void mergeMapsTheViewOntoTheAspectFitPhoto() {
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The 100x50 photo scales by min(400/100, 400/50) = 4 to 400x200 at y 100. Sticker x
        // 100..300 maps to photo x 25..75, red up to 50, and photo y 25 maps to view y 200.
        Bitmap merged = view.mergeStickers(photo);
        // The 100x50 photo shows as 400x200 from y 100; the sticker covers its middle half.
        assertEquals(Color.RED, merged.getPixel(40, 25));
        assertEquals(Color.BLUE, merged.getPixel(60, 25));
        assertEquals(Color.GREEN, merged.getPixel(10, 25));
        // The photo passed in must stay unchanged, so merging draws into a new bitmap.
        assertEquals(Color.GREEN, photo.getPixel(40, 25));
    }
}
