package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.example.photoeditor_backgroundremover.activities.PhotoEditorActivity;
import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import toolmodes.EditEffect;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CropFragmentTest {

    @Test
    public void squareRatioCropsCentreOfWidePhotoToSquare() throws Exception {
        PhotoEditorActivity editor = EditorHost.open(200, 100);
        CropFragment crop = EditorHost.tool(editor, EditEffect.CROP, "CropFragment");
        // Position 0 is Free, 1 is 1:1.
        EditorHost.clickItem(crop.getView(), R.id.recycler_view_ratio, 1);
        EditorHost.click(crop.getView(), R.id.imageViewSaveCrop);

        Bitmap photo = EditorHost.photo(editor);
        assertEquals(100, photo.getWidth());
        assertEquals(100, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(10, 50));
        assertEquals(Color.BLUE, photo.getPixel(90, 50));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("CropFragment"));
    }

    @Test
    public void flipMirrorsAndRotateTurnsTheSavedPixels() throws Exception {
        PhotoEditorActivity editor = EditorHost.open(200, 100);
        CropFragment crop = EditorHost.tool(editor, EditEffect.CROP, "CropFragment");
        View view = crop.getView();
        EditorHost.click(view, R.id.imageViewFlipH);
        EditorHost.click(view, R.id.imageViewRotateRight);
        EditorHost.click(view, R.id.imageViewSaveCrop);

        Bitmap photo = EditorHost.photo(editor);
        assertEquals(100, photo.getWidth());
        assertEquals(200, photo.getHeight());
        // Flipped, blue is on the left; turned clockwise, the left side is on top.
        assertEquals(Color.BLUE, photo.getPixel(50, 10));
        assertEquals(Color.RED, photo.getPixel(50, 190));
    }

    @Test
    public void closeLeavesPhotoUnchanged() throws Exception {
        PhotoEditorActivity editor = EditorHost.open(200, 100);
        Bitmap before = EditorHost.photo(editor).copy(Bitmap.Config.ARGB_8888, false);
        CropFragment crop = EditorHost.tool(editor, EditEffect.CROP, "CropFragment");
        EditorHost.clickItem(crop.getView(), R.id.recycler_view_ratio, 1);
        EditorHost.click(crop.getView(), R.id.imageViewFlipV);
        EditorHost.click(crop.getView(), R.id.imageViewCloseCrop);

        assertTrue(before.sameAs(EditorHost.photo(editor)));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("CropFragment"));
    }
}
