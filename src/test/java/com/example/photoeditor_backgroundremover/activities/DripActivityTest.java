/*
 * Tests DripActivity from a setup that mirrors the editor. ImageHolder.bitmap holds a 1-pixel
 * marker, the red figure is handed to BitmapStore and to DripActivity, and erasedBitmap is
 * cleared. The main path goes through EraseActivity and back via receiveResult, then saves and
 * samples the composed image. The other tests close or fail out and check that the marker is still
 * in the holder.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BgScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.piceditor.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import constants.IntentKeys;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DripActivityTest {

    /**
     * Compared by identity: if the screen replaces ImageHolder.bitmap, assertSame against this
     * object fails.
     */
    private static final Bitmap EDITOR_PHOTO = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private DripActivity activity;

    @Before
    public void setUp() {
        ImageHolder.bitmap = EDITOR_PHOTO;
        DripActivity.erasedBitmap = null;
        handOver(figure());
        DripActivity.setSourceBitmap(figure());
        activity = start(DripActivity.class);
    }

    @Test
    public void styleOverErasedPersonOnChosenBackground() {
        View screen = activity.getWindow().getDecorView();
        // Adapter positions are zero-based; the test expects style 1 to draw drip/style/2.png and
        // background 2 to draw drip/background/3.png.
        choose(screen, R.id.recyclerViewStyle, 1);
        choose(screen, R.id.recyclerViewBackground, 2);

        screen.findViewById(R.id.imageViewEraser).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IntentKeys.dripTag, intent.getStringExtra(IntentKeys.sourceKey));
        EraseActivity eraser = openEraser(intent);
        eraseMiddle(eraser);
        eraser.findViewById(R.id.save_image_btn).performClick();
        // Delivers the eraser's OK result back to the drip screen, which should then show
        // DripActivity.erasedBitmap as the person.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertSame(DripActivity.erasedBitmap, shown(screen.findViewById(R.id.imageViewPerson)));

        screen.findViewById(R.id.imageViewSave).performClick();
        Bitmap saved = ImageHolder.bitmap;
        // The width is used for both axes, so the saved image is expected to be square.
        int size = saved.getWidth();
        int background = asset("drip/background/3.png");
        assertEquals(background, saved.getPixel(2, 2));
        assertEquals(asset("drip/style/2.png", 100, 160), saved.getPixel(size / 2, size * 9 / 10));
        assertEquals(Color.RED, saved.getPixel(size / 2, size * 4 / 10));
        // eraseMiddle cleared the centre of the person, so the background shows through there.
        assertEquals(background, saved.getPixel(size / 2, size / 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void eraserClosedAtOnceLeavesThePersonToSave() {
        activity.findViewById(R.id.imageViewEraser).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<EraseActivity> eraser = Robolectric.buildActivity(EraseActivity.class, intent).setup();
        eraser.get().findViewById(R.id.btn_back).performClick();
        // Ends the eraser's lifecycle as a real back press would, with nothing erased or saved.
        eraser.pause().stop().destroy();

        activity.findViewById(R.id.imageViewSave).performClick();
        Bitmap saved = ImageHolder.bitmap;
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 4 / 10));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void closeReturnsNothing() {
        activity.findViewById(R.id.imageViewClose).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(EDITOR_PHOTO, ImageHolder.bitmap);
    }

    @Test
    public void failedCaptureReturnsNoBitmap() {
        // A zero-size background frame leaves nothing to capture, so save must cancel and leave
        // the marker in place.
        activity.findViewById(R.id.frameLayoutBackground).layout(0, 0, 0, 0);
        activity.findViewById(R.id.imageViewSave).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(EDITOR_PHOTO, ImageHolder.bitmap);
    }
}
