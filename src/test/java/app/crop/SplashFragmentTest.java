/*
 * Tests the splash tool, which the editor lists as tool_square. Each test opens a 200×100 photo,
 * optionally picks a shape, drags it or changes the blur bar, saves, and reads single pixels from
 * the editor's current bitmap. Pixel (99, y) sits beside the colour border. It stays pure red
 * where the shape's mask keeps the sharp photo and changes where the blurred photo shows.
 */
package app.crop;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.photoeditor_backgroundremover.activities.PhotoEditorActivity;
import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The photo is red on the left, blue on the right: only near x = 100 does the blur show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SplashFragmentTest {

    @Test
    public void compositeKeepsSharpPhotoInsideMask() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_square);
        SplashFragment square = (SplashFragment) editor.getSupportFragmentManager().findFragmentByTag("SplashFragment");
        // Shape 4 is a circle in the middle of the photo.
        click(item(square.getView().findViewById(R.id.recycler_view_splash), 3));
        click(square.getView().findViewById(R.id.image_view_save));

        Bitmap photo = editor.photoEditorView.getCurrentBitmap();
        assertEquals(200, photo.getWidth());
        // Inside the circle both sides of the border stay exact, but at (99,5), near the top edge
        // and outside the circle, the blur pulls blue into the red.
        assertEquals(Color.RED, photo.getPixel(99, 50));
        assertEquals(Color.BLUE, photo.getPixel(100, 50));
        assertNotEquals(Color.RED, photo.getPixel(99, 5));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("SplashFragment"));
    }

    @Test
    public void draggedShapeShowsThePhotoWhereItWasMoved() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_square);
        SplashFragment square = (SplashFragment) editor.getSupportFragmentManager().findFragmentByTag("SplashFragment");
        // Touches go straight to the fragment's shape view, whose size the drag is scaled by.
        View view = square.squareView;
        // 35 photo pixels down; the photo fills the view's width.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = 35f * view.getWidth() / 200;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        click(square.getView().findViewById(R.id.image_view_save));

        Bitmap photo = editor.photoEditorView.getCurrentBitmap();
        // With the shape moved 35 px down, (99,80) is now sharp and (99,45) now shows the blur.
        assertEquals(Color.RED, photo.getPixel(99, 80));
        assertNotEquals(Color.RED, photo.getPixel(99, 45));
    }

    @Test
    public void blurBarReblursThePhotoAndZeroKeepsItSharp() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_square);
        SplashFragment square = (SplashFragment) editor.getSupportFragmentManager().findFragmentByTag("SplashFragment");
        SeekBar bar = square.getView().findViewById(R.id.seekbar_brush);
        // Idling after each change lets the bar's work run in turn, so the final value of 0 is the
        // one applied.
        bar.setProgress(8);
        idle();
        bar.setProgress(0);
        idle();
        click(square.getView().findViewById(R.id.image_view_save));

        // Outside the shape: the photo blurred at radius 0, i.e. the photo itself.
        assertEquals(Color.RED, editor.photoEditorView.getCurrentBitmap().getPixel(99, 5));
    }
}
