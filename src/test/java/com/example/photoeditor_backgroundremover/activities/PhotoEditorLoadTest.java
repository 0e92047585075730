package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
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
        assertEquals(view.getWidth() / 2, view.getHeight(), 1);
    }

    @Test
    public void turnsThePhotoUprightByItsExifOrientation() throws Exception {
        File file = PhotoEditorScreen.write(PhotoEditorScreen.photo(80, 40), Bitmap.CompressFormat.JPEG, "photo.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap photo = PhotoEditorScreen.open(file).photoEditorView.getCurrentBitmap();
        assertEquals(40, photo.getWidth());
        assertEquals(80, photo.getHeight());
        // Turned clockwise: the left (red) half is now on top.
        assertTrue(Color.red(photo.getPixel(20, 10)) > 200 && Color.blue(photo.getPixel(20, 70)) > 200);
    }
}
