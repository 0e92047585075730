/*
 * Drives the ratio tool: it opens a wide photo, picks the 16:9 frame and a solid background
 * colour, and saves. It then checks the saved bitmap's aspect, a background pixel, a photo pixel,
 * and that the fragment has closed.
 */
package app.crop;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.example.photoeditor_backgroundremover.activities.PhotoEditorActivity;
import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sticker.ColorPalette;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RatioFragmentTest {

    @Test
    public void savedFrameHasChosenRatioAndColourBackground() throws Exception {
        // Large enough to fill the frame's width, as the editor's photos do.
        PhotoEditorActivity editor = open(1600, 800);
        tool(editor, R.string.tool_ratio);
        RatioFragment ratio = (RatioFragment) editor.getSupportFragmentManager().findFragmentByTag("RatioFragment");
        View view = ratio.getView();
        // Frame list: 1:1, 4:3, 3:4, 16:9...
        click(item(view.findViewById(R.id.recycler_view_ratio), 3));
        click(view.findViewById(R.id.imageViewColor));
        // Opening the colour panel first makes its list available. Its item 1 must give the
        // palette's first colour, as the assert below checks.
        click(item(view.findViewById(R.id.recycler_view_color), 1));
        click(view.findViewById(R.id.image_view_save));

        Bitmap saved = editor.photoEditorView.getCurrentBitmap();
        // 16/9 is about 1.778, so saved aspects from about 1.758 to 1.798 pass.
        assertEquals(16f / 9f, (float) saved.getWidth() / saved.getHeight(), 0.02f);
        // The wide photo fills the width; above and below it the chosen colour shows, not the blur.
        assertEquals(Color.parseColor(ColorPalette.getColors().get(0)), saved.getPixel(saved.getWidth() / 2, 2));
        // A quarter of the width at half the height falls in the left, red half of the photo.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("RatioFragment"));
    }
}
