/*
 * Robolectric tests of the HSL dialog inside a minimal host that implements its callback. show
 * attaches the fragment with the photo, and a looper idle commits it before its views are touched.
 * Save must pass an edited bitmap of the same width to onBitmapEdited and remove the "HslFragment"
 * tag. Close must pass nothing and leave the source bitmap unchanged.
 */
package editdialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HslFragmentTest {

    /** Stands in for the editor: it implements the callback and receives the result. */
    public static class HostActivity extends AppCompatActivity implements HslFragment.HslCallback {
        /**
         * Stays null until the fragment calls back, so null after close shows nothing was sent.
         */
        Bitmap edited;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, which is when AppCompat reads it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onBitmapEdited(Bitmap bitmap) {
            edited = bitmap;
        }
    }

    /**
     * Red grows with x (0 to 236), green falls with y (200 to 44) and blue stays 120. Every pixel
     * is coloured, and (0, 0) and (59, 39) differ: (0, 200, 120) against (236, 44, 120).
     */
    static Bitmap colourPhoto() {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, Color.rgb(x * 4, 200 - y * 4, 120));
            }
        }
        return photo;
    }

    @Test
    public void saturationZeroSavesGrayPhotoToEditor() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bitmap photo = colourPhoto();
        HslFragment fragment = HslFragment.show(activity, activity, photo);
        // Commits the fragment transaction, so getView is non-null below.
        shadowOf(Looper.getMainLooper()).idle();

        ((SeekBar) fragment.getView().findViewById(R.id.seekbarSaturation)).setProgress(0);
        fragment.getView().findViewById(R.id.image_view_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(60, activity.edited.getWidth());
        // Channels may differ by up to 2 and the pixel still counts as gray.
        for (int[] p : new int[][]{{0, 0}, {59, 0}, {30, 20}, {10, 39}}) {
            int c = activity.edited.getPixel(p[0], p[1]);
            assertTrue(Math.abs(Color.red(c) - Color.green(c)) <= 2 && Math.abs(Color.green(c) - Color.blue(c)) <= 2);
        }
        // Gray, not flattened: brightness still follows the photo.
        assertTrue(Color.red(activity.edited.getPixel(59, 39)) != Color.red(activity.edited.getPixel(0, 0)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HslFragment"));
    }

    @Test
    public void closeLeavesPhotoUnchanged() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bitmap photo = colourPhoto();
        HslFragment fragment = HslFragment.show(activity, activity, photo);
        shadowOf(Looper.getMainLooper()).idle();

        ((SeekBar) fragment.getView().findViewById(R.id.seekbarHue)).setProgress(300);
        ((SeekBar) fragment.getView().findViewById(R.id.seekbarLightness)).setProgress(40);
        // Hue 300 and lightness 40 are changed first, so close is tested with unsaved edits.
        fragment.getView().findViewById(R.id.image_view_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.edited);
        // A fresh copy matching pixel for pixel shows the dialog never wrote into the source
        // bitmap.
        assertTrue(photo.sameAs(colourPhoto()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HslFragment"));
    }
}
