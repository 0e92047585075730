/*
 * Robolectric tests for the crop tool, driven through the statically imported editor helpers
 * (open, tool, item, click, idle). Each test opens a 200×100 photo, sets a ratio, flip or
 * rotation, and then saves, closes or backs out. It then checks the editor's current bitmap and
 * whether the CropFragment is still attached. The asserts expect red on the left half of the photo
 * and blue on the right. The last two tests time the crop's result against the dialog closing and
 * the activity stopping.
 */
package app.crop;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.photoeditor_backgroundremover.activities.PhotoEditorActivity;
import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CropFragmentTest {

    @Test
    public void squareRatioCropsCentreOfWidePhotoToSquare() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_crop);
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentByTag("CropFragment");
        // Position 0 is Free, 1 is 1:1.
        click(item(crop.getView().findViewById(R.id.recycler_view_ratio), 1));
        click(crop.getView().findViewById(R.id.imageViewSaveCrop));

        Bitmap photo = editor.photoEditorView.getCurrentBitmap();
        // A centred 1:1 crop of 200×100 keeps x 50 to 149. Result x 10 is source x 60, which is
        // red, and result x 90 is source x 140, which is blue.
        assertEquals(100, photo.getWidth());
        assertEquals(100, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(10, 50));
        assertEquals(Color.BLUE, photo.getPixel(90, 50));
        // Saving removes the fragment.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("CropFragment"));
    }

    @Test
    public void flipMirrorsAndRotateTurnsTheSavedPixels() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_crop);
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentByTag("CropFragment");
        View view = crop.getView();
        click(view.findViewById(R.id.imageViewFlipH));
        click(view.findViewById(R.id.imageViewRotateRight));
        click(view.findViewById(R.id.imageViewSaveCrop));

        Bitmap photo = editor.photoEditorView.getCurrentBitmap();
        // The flip keeps 200×100, and the quarter turn makes it 100 wide and 200 high.
        assertEquals(100, photo.getWidth());
        assertEquals(200, photo.getHeight());
        // Flipped, blue is on the left; turned clockwise, the left side is on top.
        assertEquals(Color.BLUE, photo.getPixel(50, 10));
        // (50,10) lies near the top and (50,190) near the bottom, so the two halves now stack
        // vertically.
        assertEquals(Color.RED, photo.getPixel(50, 190));
    }

    @Test
    public void closeLeavesPhotoUnchanged() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        // The baseline is a separate copy, so the comparison does not depend on whether the editor
        // changes the shown bitmap in place.
        Bitmap before = editor.photoEditorView.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
        tool(editor, R.string.tool_crop);
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentByTag("CropFragment");
        click(item(crop.getView().findViewById(R.id.recycler_view_ratio), 1));
        click(crop.getView().findViewById(R.id.imageViewFlipV));
        click(crop.getView().findViewById(R.id.imageViewCloseCrop));

        // Closing after setting a ratio and a flip must discard both.
        assertTrue(before.sameAs(editor.photoEditorView.getCurrentBitmap()));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("CropFragment"));
    }

    @Test
    public void backWhileCroppingDropsTheCropAndGivesTheEditorItsTouchBack() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        Bitmap before = editor.photoEditorView.getCurrentBitmap();
        tool(editor, R.string.tool_crop);
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentByTag("CropFragment");
        // The crop is held back until the dialog has been closed.
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected here instead of run. They run only after the back press
        // has been handled, so the crop's result arrives after its dialog is gone.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(crop.getView().findViewById(R.id.imageViewSaveCrop));
        crop.getDialog().onBackPressed();
        idle();
        background.forEach(Runnable::run);
        idle();

        assertTrue(before.sameAs(editor.photoEditorView.getCurrentBitmap()));
        // A zero masked flag means the editor's window takes touches again after the late crop
        // result.
        assertEquals(0, editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void cropFinishingAfterTheEditorStoppedIsStillApplied() throws Exception {
        PhotoEditorActivity editor = open(200, 100);
        tool(editor, R.string.tool_crop);
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentByTag("CropFragment");
        click(item(crop.getView().findViewById(R.id.recycler_view_ratio), 1));
        // The result waits in the looper while the app goes to the background.
        crop.getView().findViewById(R.id.imageViewSaveCrop).performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(editor);
        instrumentation.callActivityOnStop(editor);
        idle();

        // A width of 100 shows that the 1:1 crop was applied even though the editor had already
        // stopped.
        assertEquals(100, editor.photoEditorView.getCurrentBitmap().getWidth());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("CropFragment"));
    }
}
