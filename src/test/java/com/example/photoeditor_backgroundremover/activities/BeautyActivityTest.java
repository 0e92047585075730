/*
 * Robolectric tests of the beauty screen on a drawn face: a skin oval with two eyes and lips on a
 * plain background. The photo goes in through a static setter before the activity is built. The
 * tests check that the view finds the face box to within 4 px and places left-eye landmarks near
 * the drawn eye. Each tool, eye style and colour must change pixels only inside the face box. Save
 * hands the view's picture back through ImageHolder and close returns nothing. A faceless photo
 * raises a toast and comes back unchanged.
 */
package com.example.photoeditor_backgroundremover.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.tordarix.Landmark;
import app.tordarix.TordaRixView;
import utils.ImageHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BeautyActivityTest {
    /**
     * The face oval's bounds, 300 px wide and 400 high. Changed pixels must fall inside it.
     */
    private static final Rect FACE = new Rect(150, 150, 450, 550);

    // A skin-coloured oval face with dark eyes and red lips on a plain blue background.
    private static Bitmap facePhoto() {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xFF9EC5E8);
        Paint paint = new Paint();
        paint.setColor(0xFFE0AC8A);
        canvas.drawOval(new RectF(FACE), paint);
        paint.setColor(0xFF3A2A20);
        // Eyes are centred at (246,312) and (354,312), and the lips at (300,450).
        canvas.drawOval(new RectF(216, 288, 276, 336), paint);
        canvas.drawOval(new RectF(324, 288, 384, 336), paint);
        paint.setColor(0xFFB03040);
        canvas.drawOval(new RectF(255, 430, 345, 470), paint);
        return photo;
    }

    private static BeautyActivity start(Bitmap photo) {
        BeautyActivity.setSourceBitmap(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class);
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        // Runs whatever the activity posted while it was being set up, so the tests see the
        // finished state.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Idles first so the list has laid out its rows, because findViewHolderForAdapterPosition
        // returns null for a position with no laid-out view.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Rows are copied with a stride of the width, so index i is pixel (i % width, i / width).
        // The 600 used by the callers matches the photo's width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    // The tap changes the shown picture, and only inside the face.
    private static void assertPaintsFace(BeautyActivity activity, int recyclerId, int position) {
        int[] before = pixels(activity.tordaRixView.sourceCopy);
        tap(activity, recyclerId, position);
        int[] after = pixels(activity.tordaRixView.sourceCopy);
        int changed = 0;
        for (int i = 0; i < before.length; i++) {
            if (before[i] != after[i]) {
                // Rect.contains includes the left and top edges and excludes the right and bottom.
                // Index 180150 is (150,300), on the face's left edge, and passes.
                assertTrue("tool " + position + " pixel " + i % 600 + "," + i / 600, FACE.contains(i % 600, i / 600));
                changed++;
            }
        }
        assertTrue("tool " + recyclerId + "/" + position, changed > 0);
    }

    @Test
    public void opensThePhotoWithItsFaceAndLandmarks() {
        Bitmap photo = facePhoto();
        BeautyActivity activity = start(photo);
        TordaRixView view = (TordaRixView) ((FrameLayout) activity.findViewById(R.id.frameLayoutBeauty)).getChildAt(0);
        assertTrue(view.sourceCopy.sameAs(photo));
        assertTrue(view.getWidth() > 0);
        Rect found = view.faceInfo.getFaceRect();
        assertTrue(found.toShortString(), Math.abs(found.left - FACE.left) < 4 && Math.abs(found.right - FACE.right) < 4
                && Math.abs(found.top - FACE.top) < 4 && Math.abs(found.bottom - FACE.bottom) < 4);
        int near = 0;
        for (Landmark landmark : view.leftLandmarks) {
            Point p = landmark.getPoint();
            // (246,312) is the drawn left eye's centre, and each left landmark must be within 40
            // px across and 30 px down of it.
            near += Math.abs(p.x - 246) < 40 && Math.abs(p.y - 312) < 30 ? 1 : 0;
        }
        assertEquals(view.leftLandmarks.size(), near);
        assertEquals(16, view.leftCheekLandmarks.size());
    }

    @Test
    public void everyToolSwitchesItsPanelAndPaintsInsideTheFace() {
        BeautyActivity activity = start(facePhoto());
        View eyes = activity.findViewById(R.id.recyclerViewEye);
        View colors = activity.findViewById(R.id.recyclerViewBeautyColor);
        // Tool 0 shows the eye-style list and hides the colour list.
        tap(activity, R.id.recyclerViewBeautyTools, 0);
        assertEquals(View.VISIBLE, eyes.getVisibility());
        assertEquals(View.GONE, colors.getVisibility());
        // Eye styles 0 to 3 must each repaint inside the face.
        for (int i = 0; i < 4; i++) {
            assertPaintsFace(activity, R.id.recyclerViewEye, i);
        }
        for (int tool = 1; tool < 5; tool++) {
            assertPaintsFace(activity, R.id.recyclerViewBeautyTools, tool);
            assertEquals(View.GONE, eyes.getVisibility());
            // Only tools 1 and 4 show the colour list, and for them colour 2 must also paint
            // inside the face.
            assertEquals(tool == 1 || tool == 4 ? View.VISIBLE : View.GONE, colors.getVisibility());
            if (colors.getVisibility() == View.VISIBLE) {
                assertPaintsFace(activity, R.id.recyclerViewBeautyColor, 2);
            }
        }
    }

    @Test
    public void saveReturnsTheViewsResultAndCloseReturnsNothing() {
        Bitmap photo = facePhoto();
        BeautyActivity activity = start(photo);
        // An edit first, so the saved picture must differ from the original photo.
        tap(activity, R.id.recyclerViewBeautyTools, 4);
        // Cleared so the asserts see only what this save writes.
        ImageHolder.bitmap = null;
        activity.findViewById(R.id.textViewSaveBeauty).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(ImageHolder.bitmap.sameAs(activity.tordaRixView.sourceCopy));
        assertFalse(ImageHolder.bitmap.sameAs(photo));

        activity = start(facePhoto());
        tap(activity, R.id.recyclerViewBeautyTools, 4);
        ImageHolder.bitmap = null;
        activity.findViewById(R.id.imageViewCloseBeauty).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Close must leave ImageHolder untouched.
        assertNull(ImageHolder.bitmap);
    }

    @Test
    public void aPhotoWithoutAFaceGivesAMessageAndStaysUnchanged() {
        // A single colour gives nothing to detect as a face.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF9EC5E8);
        BeautyActivity activity = start(photo);
        assertEquals(activity.getString(R.string.beauty_no_face), ShadowToast.getTextOfLatestToast());
        // Every tool, a colour and an eye style are tried, and the saved result must still equal
        // the photo.
        for (int tool = 0; tool < 5; tool++) {
            tap(activity, R.id.recyclerViewBeautyTools, tool);
        }
        tap(activity, R.id.recyclerViewBeautyColor, 2);
        tap(activity, R.id.recyclerViewBeautyTools, 0);
        tap(activity, R.id.recyclerViewEye, 0);
        activity.findViewById(R.id.textViewSaveBeauty).performClick();
        assertTrue(ImageHolder.bitmap.sameAs(photo));
    }
}
