/*
 * Robolectric test of the wings screen using the BgScreens helpers. The background starts
 * transparent, and wing style 2 is chosen. The eraser must open a screen told, through sourceKey,
 * that it serves the wings screen. Save must put the red figure in the middle, in front of the
 * third wings asset.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.BgScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import constants.IntentKeys;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WingActivityTest {

    @Test
    public void personInFrontOfChosenWings() {
        handOver(figure());
        WingActivity.setSourceBitmap(figure());
        WingActivity activity = start(WingActivity.class);
        View screen = activity.getWindow().getDecorView();
        // The background is empty before any wings are picked.
        assertEquals(Color.TRANSPARENT, shown(screen.findViewById(R.id.imageViewBackground)).getPixel(2, 2));
        choose(screen, R.id.recyclerViewStyle, 2);

        screen.findViewById(R.id.imageViewEraser).performClick();
        // The eraser screen learns its caller through sourceKey, set to wingTag.
        assertEquals(IntentKeys.wingTag, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(IntentKeys.sourceKey));

        screen.findViewById(R.id.imageViewSaveWings).performClick();
        Bitmap saved = ImageHolder.bitmap;
        assertEquals(Color.RED, middle(saved));
        // At a fifth of the width, away from the figure, the saved picture shows the colour of
        // wings/3.png, the asset for position 2.
        assertEquals(asset("wings/3.png", 100, 90), saved.getPixel(saved.getWidth() / 5, saved.getHeight() / 2));
    }
}
