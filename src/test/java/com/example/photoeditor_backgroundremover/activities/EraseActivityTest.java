/*
 * Tests EraseActivity opened for the background-change screen with the red figure as its imported
 * bitmap, using openEraser to wait until the image is in the view. The tests check erasing and
 * undo on the shown bitmap, and that saving with nothing erased cancels without setting
 * BgChangeActivity.erasedBitmap. They also check that a screen closed at once shows no dialog
 * later.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BgScreens.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.piceditor.photoeditor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import constants.IntentKeys;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EraseActivityTest {

    private EraseActivity eraser;

    @Before
    public void setUp() {
        BgChangeActivity.erasedBitmap = null;
        EraseActivity.importedBitmap = figure();
        eraser = openEraser(new Intent(context(), EraseActivity.class).putExtra(IntentKeys.sourceKey, IntentKeys.bgChangeTag));
    }

    @Test
    public void eraseStrokeClearsPixelsAndUndoRestoresThem() {
        eraseMiddle(eraser);
        // If the shown bitmap keeps the figure's 240 by 320 size, its middle (120, 160) lies
        // inside the red head rectangle 80..160 by 100..220, so erasing turns it from red to alpha
        // 0.
        assertEquals(0, Color.alpha(middle(shown(eraser.eraserView))));

        eraser.findViewById(R.id.imageViewUndo).performClick();
        // Undo is checked only after a real wait and a looper drain, since its result is not ready
        // on the tap alone.
        pause(100);
        idle();
        assertEquals(Color.RED, middle(shown(eraser.eraserView)));
    }

    @Test
    public void saveWithNothingErasedReturnsNoResult() {
        eraser.findViewById(R.id.save_image_btn).performClick();

        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        assertNull(BgChangeActivity.erasedBitmap);
    }

    @Test
    public void closedWithinTheFirstSecondImportsNothingLater() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(EraseActivity.class, eraser.getIntent()).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // On a device, the import's dialog on a closed screen throws BadTokenException.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
