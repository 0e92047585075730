/*
 * Checks how the editor loads its photo. A large PNG is scaled down, the loading layer is hidden,
 * and the editor view fills the wrapper's width at the photo's aspect. A JPEG whose EXIF
 * orientation asks for a 90-degree turn comes out upright, both when the editor opens on it and
 * when it arrives later through onActivityResult.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorLoadTest {

    @Test
    public void loadsCapsFitsAndShowsThePhoto() throws Exception {
        // A 2560x1280 photo must load as 1280x640: halved, with the 2:1 aspect kept and the red
        // left half still at (10,10).
        PhotoEditorActivity activity = PhotoEditorScreen.open(2560, 1280);
        Bitmap photo = activity.photoEditorView.getCurrentBitmap();
        assertEquals(1280, photo.getWidth());
        assertEquals(640, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(10, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.photoEditorView.getVisibility());
        // Full width, height by the photo's aspect.
        View view = activity.photoEditorView;
        assertEquals(activity.photoWrapper.getWidth(), view.getWidth());
        // The height must be within 1 px of half the width, allowing for rounding when the view is
        // sized.
        assertEquals(view.getWidth() / 2, view.getHeight(), 1);
    }

    // An 80x40 JPEG taken turned: its EXIF orientation says to rotate it 90 degrees clockwise.
    private static File turnedPhoto() throws Exception {
        // JPEG is used because the EXIF tag is written into it. The image is 80 wide and 40 tall,
        // red on the left and blue on the right.
        File file = PhotoEditorScreen.write(PhotoEditorScreen.photo(80, 40), Bitmap.CompressFormat.JPEG, "photo.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file in place, so the returned file carries the orientation
        // tag.
        exif.saveAttributes();
        return file;
    }

    private static void assertUpright(Bitmap photo) {
        // Width and height swap, so 80x40 becomes 40x80. The colour thresholds (>200 rather than
        // exact) allow for JPEG loss.
        assertEquals(40, photo.getWidth());
        assertEquals(80, photo.getHeight());
        // Turned clockwise: the left (red) half is now on top.
        assertTrue(Color.red(photo.getPixel(20, 10)) > 200 && Color.blue(photo.getPixel(20, 70)) > 200);
    }

    @Test
    public void turnsThePhotoUprightByItsExifOrientation() throws Exception {
        assertUpright(PhotoEditorScreen.open(turnedPhoto()).photoEditorView.getCurrentBitmap());
    }

    @Test
    public void turnsAPickedPhotoUprightByItsExifOrientation() throws Exception {
        PhotoEditorActivity activity = PhotoEditorScreen.open(200, 100);
        // Feeds the file into onActivityResult with RESULT_OK, as a picker would return it. Idle
        // lets the reload finish before the check.
        activity.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(turnedPhoto())));
        PhotoEditorScreen.idle();
        assertUpright(activity.photoEditorView.getCurrentBitmap());
    }
}
