/*
 * Drives the editor's filter, effect and adjust panels on a 400x200 half red, half blue photo.
 * Each test compares two things: the image the GL view last rendered (the preview) and the bitmap
 * PhotoEditorView holds (the committed photo). Previewing changes only the first. Saving replaces
 * the second with a new object, and the main undo and redo step between those objects, so
 * assertSame checks identity rather than pixels.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.click;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.idle;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.item;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.open;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.piceditor.photoeditor.R;

import app.sticker.FilterItems;
import presets.OverlayItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FILTER, EFFECT and ADJUST: preview, save into the photo, back drops; the main undo and redo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorFilterTest {

    /**
     * Returns the GL image handler's result, which is the live preview, unlike getCurrentBitmap,
     * which only changes on save, undo or redo.
     */
    private static Bitmap shown(PhotoEditorActivity activity) {
        return activity.photoEditorView.getGLSurfaceView().getImageHandler().getResultBitmap();
    }

    /**
     * True when red, green and blue are equal, e.g. 0xFF808080 passes and pure red 0xFFFF0000
     * fails. Alpha is ignored.
     */
    private static boolean grey(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    @Test
    public void filterPreviewsComparesAndBackRestores() throws Exception {
        PhotoEditorActivity activity = open(400, 200);
        Bitmap photo = activity.photoEditorView.getCurrentBitmap();
        tool(activity, R.string.tool_filter);
        assertEquals(View.VISIBLE, activity.filterLayout.getVisibility());
        // The filter list has one row per entry of FilterItems.filterConfigs.
        assertEquals(FilterItems.filterConfigs.length, activity.filterRecycler.getAdapter().getItemCount());

        click(item(activity.filterRecycler, 1));
        assertFalse(shown(activity).sameAs(photo));
        // Holding compare hides the preview.
        View compare = activity.compareFilterView;
        // Down and up share one down time t, and the up comes 50 ms later, so the pair forms a
        // single press-and-release gesture.
        long t = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While pressed, the GL view is fully transparent; the delta of 0 requires exactly 0 and
        // then exactly 1.
        assertEquals(0f, activity.photoEditorView.getGLSurfaceView().getAlpha(), 0);
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1f, activity.photoEditorView.getGLSurfaceView().getAlpha(), 0);

        // Back is followed by idle so posted work finishes before the preview is compared. The
        // committed bitmap must still be the very same object, so nothing was saved.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity).sameAs(photo));
        assertSame(photo, activity.photoEditorView.getCurrentBitmap());
        assertEquals(View.GONE, activity.filterLayout.getVisibility());
    }

    @Test
    public void savedEditsAreStepsOfUndoAndRedo() throws Exception {
        PhotoEditorActivity activity = open(400, 200);
        Bitmap photo = activity.photoEditorView.getCurrentBitmap();
        tool(activity, R.string.tool_filter);
        click(item(activity.filterRecycler, 1));
        // At full strength, filter item 1 must give a grey pixel, both in the saved photo and in
        // the preview.
        activity.filterSeekBar.setProgress(100);
        click(activity.findViewById(R.id.image_view_save_filter));
        Bitmap mono = activity.photoEditorView.getCurrentBitmap();
        assertTrue(grey(mono.getPixel(10, 10)));
        assertTrue(grey(shown(activity).getPixel(10, 10)));

        tool(activity, R.string.tool_effect);
        // The effect list likewise has one row per OverlayItems.overlayConfigs entry.
        assertEquals(OverlayItems.overlayConfigs.length, activity.overlayRecycler.getAdapter().getItemCount());
        click(item(activity.overlayRecycler, 1));
        activity.overlaySeekBar.setProgress(100);
        click(activity.findViewById(R.id.image_view_save_overlay));
        Bitmap tinted = activity.photoEditorView.getCurrentBitmap();
        // The saved effect must colour a pixel that the filter had left grey.
        assertFalse(grey(tinted.getPixel(10, 10)));

        // Two undos step back through both saves to the original object. One redo returns the
        // filtered bitmap, and the preview follows it.
        click(activity.findViewById(R.id.imageViewUndo));
        assertSame(mono, activity.photoEditorView.getCurrentBitmap());
        click(activity.findViewById(R.id.imageViewUndo));
        assertSame(photo, activity.photoEditorView.getCurrentBitmap());
        click(activity.findViewById(R.id.imageViewRedo));
        assertSame(mono, activity.photoEditorView.getCurrentBitmap());
        assertTrue(shown(activity).sameAs(mono));
    }

    @Test
    public void adjustChangesThePickedItemAndSaves() throws Exception {
        PhotoEditorActivity activity = open(400, 200);
        Bitmap photo = activity.photoEditorView.getCurrentBitmap();
        tool(activity, R.string.tool_adjust);
        // The adjust list has five items.
        assertEquals(5, activity.adjustAdapter.getItemCount());
        // Brightness is picked first; the bar at its middle changes nothing.
        assertTrue(shown(activity).sameAs(photo));
        android.widget.SeekBar bar = activity.findViewById(R.id.seekbar_adjust);
        // Brightness at its maximum must raise the red of (300,100), a blue pixel whose red starts
        // at 0, above 100.
        bar.setProgress(bar.getMax());
        idle();
        assertTrue(Color.red(shown(activity).getPixel(300, 100)) > 100);

        // Back discards the unsaved adjustment, and the preview returns to the photo's pixels.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity).sameAs(photo));

        tool(activity, R.string.tool_adjust);
        // Reopening adjust and picking position 2 changes which value the shared seek bar
        // controls.
        click(item(activity.findViewById(R.id.recycler_view_adjust), 2));
        // Progress 0 is the bar's low end. Idle lets the preview catch up before saving.
        bar.setProgress(0);
        idle();
        click(activity.findViewById(R.id.image_view_save_adjust));
        // Saturation 0 turns the photo grey.
        assertNotSame(photo, activity.photoEditorView.getCurrentBitmap());
        assertTrue(grey(activity.photoEditorView.getCurrentBitmap().getPixel(300, 100)));
    }
}
