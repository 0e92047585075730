/*
 * Robolectric tests of the profile-frame screen, using the BgScreens helpers. The figure is handed
 * over both through handOver and through ProfileActivity.setSourceBitmap before the screen starts.
 * The first test drags the photo, picks a frame and saves. It then checks that the saved
 * ImageHolder.bitmap has the frame on top and the photo shifted, and that the screen returns
 * RESULT_OK with "done". The second holds the background save and picks another frame mid-save,
 * checking that the frame chosen at tap time is the one saved.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BgScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.piceditor.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ProfileActivityTest {

    @Test
    public void chosenFrameIsSavedOverTheMovablePhoto() {
        handOver(figure());
        ProfileActivity.setSourceBitmap(figure());
        ProfileActivity activity = start(ProfileActivity.class);
        ImageView frame = activity.findViewById(R.id.dripViewStyle);
        ImageView photo = activity.findViewById(R.id.dripViewBack);
        // The frame and photo drawables arrive after start, so touches wait until both are set.
        waitFor(() -> frame.getDrawable() != null && photo.getDrawable() != null);

        // Dragging from x 10 to x 30 must move the photo by 20 pixels, within half a pixel.
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 10);
        assertEquals(20, photo.getTranslationX(), 0.5);

        // Position 4 is the fifth item, the one compared against frame_5.png below.
        choose(activity.getWindow().getDecorView(), R.id.recyclerViewStyle, 4);
        activity.findViewById(R.id.imageViewSaveSplash).performClick();
        waitFor(activity::isFinishing);

        int frameColour = asset("profile/frame_5.png");
        // The two frames must differ at the sampled colour; otherwise the check at (2, 2) could
        // not tell which frame was saved.
        assertNotEquals(frameColour, asset("profile/frame_1.png"));
        assertEquals(frameColour, ImageHolder.bitmap.getPixel(2, 2));
        // Red 20 pixels right of centre shows the saved picture keeps the drag offset under the
        // frame.
        assertEquals(Color.RED, ImageHolder.bitmap.getPixel(ImageHolder.bitmap.getWidth() / 2 + 20, ImageHolder.bitmap.getHeight() / 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void saveKeepsTheFrameShownWhenTapped() {
        handOver(figure());
        ProfileActivity.setSourceBitmap(figure());
        ProfileActivity activity = start(ProfileActivity.class);
        ImageView frame = activity.findViewById(R.id.dripViewStyle);
        waitFor(() -> frame.getDrawable() != null);
        View screen = activity.getWindow().getDecorView();
        choose(screen, R.id.recyclerViewStyle, 4);
        List<Runnable> worker = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the save stays pending while the list is
        // used.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);

        activity.findViewById(R.id.imageViewSaveSplash).performClick();
        // The list stays live while the save runs in the background.
        choose(screen, R.id.recyclerViewStyle, 2);
        // Runs the held save, then idles so its completion on the main thread can post the result.
        worker.forEach(Runnable::run);
        idle();

        assertNotEquals(asset("profile/frame_5.png"), asset("profile/frame_3.png"));
        // Frame 5, chosen before the tap, is saved, not frame 3, chosen during the save.
        assertEquals(asset("profile/frame_5.png"), ImageHolder.bitmap.getPixel(2, 2));
    }
}
