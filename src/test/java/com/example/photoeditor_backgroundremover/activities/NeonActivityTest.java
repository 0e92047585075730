/*
 * Checks the neon screen on a figure image: after a style is picked, the eraser starts an activity
 * for result tagged as coming from neon. Saving then lays one layer in front of the figure and one
 * behind it. The result is read from ImageHolder and sampled at three points to tell the layers
 * and the figure apart.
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
public class NeonActivityTest {

    @Test
    public void frontLayerOverPersonAndBackLayerBehind() {
        // The same figure is both handed over and set as the source bitmap before the activity
        // starts.
        handOver(figure());
        NeonActivity.setSourceBitmap(figure());
        NeonActivity activity = start(NeonActivity.class);
        View screen = activity.getWindow().getDecorView();
        // Picks adapter position 1 in the style list; the expected colours below come from the
        // matching neon/2_ assets.
        choose(screen, R.id.recyclerViewStyle, 1);

        screen.findViewById(R.id.imageViewEraser).performClick();
        // The eraser must pass neonTag under sourceKey so the opened screen knows where its result
        // goes.
        assertEquals(IntentKeys.neonTag, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(IntentKeys.sourceKey));

        screen.findViewById(R.id.imageViewSave).performClick();
        Bitmap saved = ImageHolder.bitmap;
        // Both coordinates are taken as fractions of the width only, so the samples assume a
        // square result, e.g. width 1000 gives points (500,500), (500,350) and (200,350).
        int size = saved.getWidth();
        // The front bar crosses the middle; the back disc fills most of the square.
        assertEquals(asset("neon/2_front.png", 100, 100), saved.getPixel(size / 2, size / 2));
        // In the middle column at 35% height neither layer covers the figure, so its red shows.
        assertEquals(Color.RED, saved.getPixel(size / 2, size * 35 / 100));
        // Left of the figure at the same height, the back layer's colour shows, sampled from the
        // asset at (100,100).
        assertEquals(asset("neon/2_back.png", 100, 100), saved.getPixel(size * 2 / 10, size * 35 / 100));
    }
}
