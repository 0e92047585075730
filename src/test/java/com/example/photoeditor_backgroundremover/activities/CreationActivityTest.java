/*
 * Tests the saved-creations screen against files written straight into StorageUtils.saveDirectory,
 * which is emptied before each test. writeImage stores a 40 by 30 solid-colour PNG under any name,
 * and openCreations builds CreationActivity and drains the main looper. The tests then read the
 * grid, the preview it starts, the placeholder and the exit path through the interstitial ad.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.LoadAdError;
import app.crop.DownloadedFragment;

import com.piceditor.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CreationActivityTest {

    @Before
    public void emptySaveDirectory() {
        // init runs first so saveDirectory is set before it is listed; files left from earlier
        // tests would change the grid counts below.
        StorageUtils.init();
        for (File file : StorageUtils.saveDirectory.listFiles()) {
            file.delete();
        }
    }

    private static void writeImage(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The bytes are PNG whatever the extension, so the grid's choice of files can only come
        // from the name: red.png and blue.jpg count, notes.txt does not.
        try (FileOutputStream out = new FileOutputStream(new File(StorageUtils.saveDirectory, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static CreationActivity openCreations() {
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return creation;
    }

    @Test
    public void savedImagesShowInTheGridAndATapPreviewsThatImage() throws Exception {
        writeImage("red.png", Color.RED);
        writeImage("blue.jpg", Color.BLUE);
        writeImage("notes.txt", Color.GREEN);
        CreationActivity creation = openCreations();
        RecyclerView grid = creation.findViewById(R.id.recyclerViewStory);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.GONE, creation.findViewById(R.id.linearLayoutPlaceHold).getVisibility());

        // The grid's order is not fixed here, so the test reads which file sat at position 1 from
        // the intent instead of assuming it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(creation).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // ImageDataFile carries the whole list, and its index matches the tapped adapter position,
        // which is also the page the pager opens on.
        File tapped = ((ArrayList<File>) intent.getSerializableExtra("ImageDataFile")).get(1);

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        int expected = tapped.getName().equals("red.png") ? Color.RED : Color.BLUE;
        assertEquals(expected, shownPixel(pager));

        preview.findViewById(R.id.imageViewBack).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Waits for Glide, then reads the middle pixel of the page in view. */
    private static int shownPixel(ViewPager pager) throws InterruptedException {
        // Polls up to 100 times with real 50 ms sleeps, about 5 s, because Glide decodes off the
        // main thread and only posts the result back to it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                ImageView page = (ImageView) pager.getChildAt(c);
                Drawable drawable = page.getDrawable();
                // The page in view is the child whose left edge equals the pager's scroll offset;
                // a BitmapDrawable there means Glide has delivered the image.
                if (page.getLeft() == pager.getScrollX() && drawable instanceof BitmapDrawable) {
                    Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
                    return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no image shown");
    }

    @Test
    public void noSavedImagesShowsThePlaceholderUntilAPullFindsOne() throws Exception {
        CreationActivity creation = openCreations();
        // An empty directory gives no items and a visible placeholder.
        assertEquals(0, ((RecyclerView) creation.findViewById(R.id.recyclerViewStory)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, creation.findViewById(R.id.linearLayoutPlaceHold).getVisibility());

        writeImage("new.png", Color.RED);
        // What the pull-to-refresh listener runs.
        ((DownloadedFragment) creation.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).refresh();
        assertEquals(1, ((RecyclerView) creation.findViewById(R.id.recyclerViewStory)).getAdapter().getItemCount());
        assertEquals(View.GONE, creation.findViewById(R.id.linearLayoutPlaceHold).getVisibility());
    }

    @Test
    public void exitGoesThroughTheAdToHome() {
        CreationActivity creation = openCreations();
        creation.findViewById(R.id.image_view_exit).performClick();
        // Nothing starts at the tap; Home opens only after idling lets the ad run.
        assertNull(shadowOf(creation).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(creation).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void adThatFailsToLoadStillClosesTheDialogAndGoesHome() {
        CreationActivity creation = openCreations();
        creation.findViewById(R.id.image_view_exit).performClick();
        // What the ads SDK calls when no ad can be had (the stand-in always has one).
        new InterstitialLoadCallback(creation, 1).onAdFailedToLoad(new LoadAdError());
        assertFalse(creation.loadingDialog.isShowing());
        Intent home = shadowOf(creation).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
