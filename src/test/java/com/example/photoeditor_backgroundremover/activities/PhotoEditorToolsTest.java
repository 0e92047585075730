/*
 * Robolectric tests of the photo editor screen, driven through the PhotoEditorScreen helpers. Each
 * tool item is tapped on a fresh editor and checked against what it should open, and the exit icon
 * and back key are checked for a confirm dialog. A result handed back by another screen is checked
 * to replace the photo. That hand-back goes through the static ImageHolder.bitmap, which the test
 * fills before delivering the result, so the field is state shared between the editor and the
 * screens it starts.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.click;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.idle;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.item;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.open;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.piceditor.photoeditor.R;

import app.crop.BeautyDialogFragment;
import app.crop.CropFragment;
import app.crop.RatioFragment;
import app.crop.SplashFragment;
import editdialogs.HslFragment;
import editdialogs.MirrorFragment;
import utils.ImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The tool list, the exit dialog and the results other screens hand back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorToolsTest {

    @Test
    public void eachToolOpensItsHandler() throws Exception {
        // What each item opens: a panel (view id), a tool dialog (fragment) or a screen (activity).
        Object[][] tools = {
                {R.string.tool_crop, CropFragment.class}, {R.string.tool_filter, R.id.constraint_layout_filter},
                {R.string.tool_adjust, R.id.constraint_layout_adjust}, {R.string.tool_effect, R.id.constraint_layout_overlay},
                {R.string.tool_paint, R.id.constraintLayoutPaint}, {R.string.tool_text, R.id.relativeLayoutText},
                {R.string.tool_sticker, R.id.constraint_layout_sticker}, {R.string.tool_ratio, RatioFragment.class},
                {R.string.tool_square, SplashFragment.class}, {R.string.tool_beauty, BeautyActivity.class},
                {R.string.tool_body, BeautyDialogFragment.class}, {R.string.tool_blur, BlurActivity.class},
                {R.string.tool_splash, SplashActivity.class}, {R.string.tool_mirror, MirrorFragment.class},
                {R.string.tool_hsl, HslFragment.class}, {R.string.tool_bg, BgChangeActivity.class},
                {R.string.tool_drip, DripActivity.class}, {R.string.tool_profile, ProfileActivity.class},
                {R.string.tool_wings, WingActivity.class}, {R.string.tool_neon, NeonActivity.class}};
        // The table has to cover every item the adapter offers: adding a tool without adding a row
        // here makes the counts differ and the test fail.
        assertEquals(tools.length, new editadapters.ToolAdapter(null).getItemCount());
        for (Object[] entry : tools) {
            // A new editor for each entry, so a panel, dialog or started screen left by the
            // previous tool cannot satisfy or block the next check.
            PhotoEditorActivity activity = open(60, 40);
            tool(activity, (Integer) entry[0]);
            // The tool's label becomes the assertion message, so a failure names the tool that
            // went wrong.
            String name = activity.getString((Integer) entry[0]);
            // Integer targets are view ids: the tool passes when that panel has become VISIBLE.
            if (entry[1] instanceof Integer) {
                assertEquals(name, View.VISIBLE, activity.findViewById((Integer) entry[1]).getVisibility());
            } else if (Activity.class.isAssignableFrom((Class<?>) entry[1])) {
                // Activity targets must be started for a result, and the intent's component must
                // name that exact class with request code 900.
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(name, ((Class<?>) entry[1]).getName(), started.intent.getComponent().getClassName());
                assertEquals(name, 900, started.requestCode);
            } else {
                // Any other target is a fragment class: it passes if at least one attached
                // fragment is an instance, so other fragments already present do not matter.
                boolean shown = false;
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    shown |= ((Class<?>) entry[1]).isInstance(fragment);
                }
                assertTrue(name, shown);
            }
        }
    }

    @Test
    public void exitAsksAndDiscardFinishes() throws Exception {
        PhotoEditorActivity activity = open(60, 40);
        click(activity.findViewById(R.id.image_view_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without finishing the editor.
        click(dialog.findViewById(R.id.textViewCancel));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The back key is called directly, and the dialog it raises is fetched again rather than
        // reusing the cancelled one.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.textViewDiscard));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneResultOfAScreenBecomesThePhoto() throws Exception {
        PhotoEditorActivity activity = open(60, 40);
        // Starting the blur screen gives an intent that the shadow can later answer as if that
        // screen had returned.
        tool(activity, R.string.tool_blur);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Bitmap result = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.GREEN);
        // The result bitmap (30x20, green) goes into ImageHolder before the result is delivered,
        // because the editor takes the returned photo from there on RESULT_OK with MESSAGE "done".
        ImageHolder.bitmap = result;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "done"));
        // Lets the main looper run the work posted while the result is handled, so the photo and
        // the loading overlay have settled before they are read.
        idle();
        Bitmap photo = activity.photoEditorView.getCurrentBitmap();
        // A width of 30 rather than the original 60 shows the photo was replaced, not drawn over.
        assertEquals(30, photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(5, 5));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_loading).getVisibility());
    }
}
