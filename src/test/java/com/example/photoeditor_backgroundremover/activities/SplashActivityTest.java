/*
 * Robolectric tests of the colour-splash screen, reusing BlurActivityTest's start, stripes and
 * stroke. A stroke restores the photo's colour on a gray copy, and in manual mode strokes show the
 * chosen tint. The result lives in the static SplashActivity.splashView.resultBitmap. Save hands
 * that exact bitmap, or the untouched photo if nothing was stroked, to ImageHolder with RESULT_OK
 * and "done". Close leaves ImageHolder on the photo, a picked gallery image clears the result, and
 * a destroyed screen must leave nothing on the main looper.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BlurActivityTest.start;
import static com.example.photoeditor_backgroundremover.activities.BlurActivityTest.stripes;
import static com.example.photoeditor_backgroundremover.activities.BlurActivityTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SplashActivityTest {

    /**
     * Gray means all three channels are equal, for example (128, 128, 128).
     */
    static boolean gray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void colorStrokeKeepsColourManualTintsAndSaveReturnsIt() {
        Bitmap photo = stripes();
        SplashActivity activity = start(SplashActivity.class, photo);
        View view = activity.findViewById(R.id.drawingImageView);

        // After a stroke at 50, the pixel at (100, 50) matches the photo, while (100, 150), not
        // stroked, stays gray.
        stroke(view, 50);
        Bitmap result = SplashActivity.splashView.resultBitmap;
        assertEquals(photo.getPixel(100, 50), result.getPixel(100, 50));
        assertTrue(gray(result.getPixel(100, 150)));

        // Manual, then the third colour (#F44336): strokes reveal a red-tinted gray.
        activity.findViewById(R.id.imageViewManual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = activity.findViewById(R.id.recyclerViewColor);
        // The third swatch, index 2, is the red tint named in the comment above.
        colors.getChildAt(2).performClick();
        stroke(view, 150);
        int tinted = result.getPixel(100, 150);
        // Red must lead both other channels, so the revealed gray carries the tint.
        assertTrue(Color.red(tinted) > Color.green(tinted) && Color.red(tinted) > Color.blue(tinted));
        // The earlier colour stroke is still intact after the manual stroke.
        assertEquals(photo.getPixel(100, 50), result.getPixel(100, 50));

        activity.findViewById(R.id.imageViewSaveSplash).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        // The very result object is handed over, not a copy.
        assertSame(result, ImageHolder.bitmap);
    }

    @Test
    public void saveBeforeAnyStrokeAndCloseLeaveThePhoto() {
        Bitmap photo = stripes();
        SplashActivity activity = start(SplashActivity.class, photo);
        activity.findViewById(R.id.imageViewSaveSplash).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Saving with no stroke hands back the original photo object itself.
        assertSame(photo, ImageHolder.bitmap);

        // A second screen on the same photo: after a stroke, close must cancel and leave
        // ImageHolder on that photo.
        activity = start(SplashActivity.class, photo);
        stroke(activity.findViewById(R.id.drawingImageView), 50);
        activity.findViewById(R.id.imageViewCloseSplash).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(photo, ImageHolder.bitmap);
    }

    @Test
    public void pickedGalleryImageResetsTheScreen() {
        SplashActivity activity = start(SplashActivity.class, stripes());
        stroke(activity.findViewById(R.id.drawingImageView), 50);
        // Request code 3 with a content uri follows the gallery-pick path; idling lets the reload
        // run. A null result shows the earlier strokes were dropped.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SplashActivity.splashView.resultBitmap);
    }

    @Test
    public void closedScreenLeavesNothingScheduled() {
        // ImageHolder.bitmap is filled first because this screen is built directly rather than
        // through start.
        ImageHolder.bitmap = stripes();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds of looper time, a next-task time of zero means no callback is still
        // scheduled once the screen is destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
