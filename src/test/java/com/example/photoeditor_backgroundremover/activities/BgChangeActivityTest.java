/*
 * Robolectric tests of the background-change screen, using BgScreens helpers to hand over a photo,
 * start activities and read shown bitmaps. They check the cut-out person over the first asset
 * background, that the cut-out runs once, and the toast for a one-colour photo. They also check
 * background switching, dragging, the adjust bar, the eraser round trip through the static
 * erasedBitmap, and what save and close return.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BgScreens.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.piceditor.photoeditor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import constants.IntentKeys;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BgChangeActivityTest {

    /**
     * The view that shows the cut-out person.
     */
    private ImageView person;

    @Before
    public void setUp() {
        // These static fields outlive any one activity, so each test clears them and a previous
        // result cannot satisfy its asserts.
        ImageHolder.bitmap = null;
        BgChangeActivity.erasedBitmap = null;
    }

    private BgChangeActivity open(Bitmap photo) {
        // The photo goes in through both the shared holder and the activity's own static setter
        // before start.
        handOver(photo);
        BgChangeActivity.setUploadedBitmap(photo);
        BgChangeActivity activity = start(BgChangeActivity.class);
        person = activity.findViewById(R.id.imageViewBackground);
        return activity;
    }

    @Test
    public void cutsThePersonOutOverTheFirstBackground() {
        BgChangeActivity activity = open(figure());

        Bitmap cutout = shown(person);
        assertEquals(Color.RED, middle(cutout));
        // The person's bottom-middle pixel stays red while the corners go transparent, so the
        // cut-out keeps the figure down to the bottom edge.
        assertEquals(Color.RED, cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() - 1));
        assertEquals(Color.TRANSPARENT, cutout.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, cutout.getPixel(2, cutout.getHeight() - 1));
        // The background view first shows bg/b1.png.
        assertEquals(asset("bg/b1.png"), shown(activity.findViewById(R.id.imageViewWings)).getPixel(0, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.crop_progress_bar).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void photoIsCutOutOnceOnly() {
        open(figure());
        Bitmap cutout = shown(person);
        // Two seconds of looper time; the same bitmap object afterwards means no second cut-out
        // replaced it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(cutout, shown(person));
    }

    @Test
    public void oneColourPhotoShowsNoPersonToast() {
        // One colour over the full W×H gives no person to find.
        Bitmap plain = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.BLUE);
        BgChangeActivity activity = open(plain);

        assertEquals(activity.getString(R.string.txt_not_detect_human), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.TRANSPARENT, middle(shown(person)));
    }

    @Test
    public void listChangesBackgroundAndPersonCanBeDragged() {
        BgChangeActivity activity = open(figure());

        // List position 2 shows bg/b3.png.
        choose(activity.getWindow().getDecorView(), R.id.recyclerViewStyle, 2);
        assertEquals(asset("bg/b3.png"), shown(activity.findViewById(R.id.imageViewWings)).getPixel(0, 0));

        touch(person, MotionEvent.ACTION_DOWN, 100, 100);
        touch(person, MotionEvent.ACTION_MOVE, 150, 130);
        // A drag from (100,100) to (150,130) moves the person by 50 across and 30 down.
        assertEquals(50, person.getTranslationX(), 0.5);
        assertEquals(30, person.getTranslationY(), 0.5);
    }

    @Test
    public void adjustBakesOnSwitchAndCleanDropsTheLiveFilter() {
        BgChangeActivity activity = open(figure());
        SeekBar bar = activity.findViewById(R.id.seekbar_adjust);

        activity.findViewById(R.id.ll_img_brightness).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(150);
        assertNotNull(person.getColorFilter());
        // Before the switch only the live filter brightens the person; the bitmap's red middle
        // still has a green of 0.
        assertEquals(0, Color.green(middle(shown(person))));

        activity.findViewById(R.id.ll_img_contrast).performClick();
        // Switching to contrast bakes the brightness into the bitmap, lifting green above 30, and
        // resets the bar to 100.
        assertTrue(Color.green(middle(shown(person))) > 30);
        assertEquals(100, bar.getProgress());

        bar.setProgress(180);
        activity.findViewById(R.id.imageViewClean).performClick();
        // Clean removes the unsaved contrast filter.
        assertNull(person.getColorFilter());
    }

    @Test
    public void eraserRoundTripReplacesTheCutout() {
        BgChangeActivity activity = open(figure());

        activity.findViewById(R.id.imageViewEraser).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The eraser is started for a result, with the tag that marks this screen as its source.
        assertEquals(IntentKeys.bgChangeTag, intent.getStringExtra(IntentKeys.sourceKey));
        EraseActivity eraser = openEraser(intent);
        eraseMiddle(eraser);
        eraser.findViewById(R.id.save_image_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // The eraser writes its result to the static field before it finishes.
        assertEquals(0, Color.alpha(middle(BgChangeActivity.erasedBitmap)));

        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // Delivering the result makes the person show that exact bitmap.
        assertSame(BgChangeActivity.erasedBitmap, shown(person));
    }

    @Test
    public void eraserClosedAtOnceLeavesThePhotoForTheNextOne() {
        BgChangeActivity activity = open(figure());
        activity.findViewById(R.id.imageViewEraser).performClick();
        // The first eraser is built and destroyed at once. The second launch must still open one
        // on the photo, so the photo has to survive that destroy.
        Robolectric.buildActivity(EraseActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().destroy();

        activity.findViewById(R.id.imageViewEraser).performClick();
        openEraser(shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    @Test
    public void saveReturnsPersonOverBackground() {
        BgChangeActivity activity = open(figure());

        activity.findViewById(R.id.imageViewSaveWings).performClick();
        // Lets the background save finish and post its result.
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(Color.RED, middle(ImageHolder.bitmap));
        // Pixel (1,1) comes from the bg/b1.png background behind the person.
        assertEquals(asset("bg/b1.png"), ImageHolder.bitmap.getPixel(1, 1));
    }

    @Test
    public void saveKeepsWhatWasShownWhenTapped() {
        BgChangeActivity activity = open(figure());
        List<Runnable> worker = new ArrayList<>();
        // The save's background task is queued here, so the list can change before it runs.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);

        activity.findViewById(R.id.imageViewSaveWings).performClick();
        // The list stays live while the save runs in the background.
        choose(activity.getWindow().getDecorView(), R.id.recyclerViewStyle, 2);
        worker.forEach(Runnable::run);
        idle();

        assertTrue(activity.isFinishing());
        // The result still shows b1, the background on screen when save was tapped, not the b3
        // chosen later.
        assertEquals(asset("bg/b1.png"), ImageHolder.bitmap.getPixel(1, 1));
    }

    @Test
    public void closeReturnsNothing() {
        BgChangeActivity activity = open(figure());

        activity.findViewById(R.id.imageViewCloseWings).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Close writes nothing to ImageHolder.
        assertNull(ImageHolder.bitmap);
    }
}
