/*
 * Tests HomeActivity's tiles, each of which starts its target only after an interstitial ad cycle,
 * plus the image-pick and camera results that lead into PhotoEditorActivity. setUp clears
 * FileProvider's cached roots and builds Home. tapThroughAd taps a tile, checks the loading dialog
 * and that nothing has started, idles so the ad can load, show and close, then returns the started
 * intent. The result tests feed receiveResult and check the SELECTED_PHOTOS path given to the
 * editor.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.piceditor.photoeditor.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots by authority, but every Robolectric test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a Home option: nothing opens until the stand-in ad has loaded, shown and closed. */
    private Intent tapThroughAd(int id) {
        home.findViewById(id).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peek leaves the queue alone; the intent is taken only after the ad closes.
        assertNull(shadowOf(home).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void editorTileOpensThePickedImageInTheEditor() throws Exception {
        File png = new File(home.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A real 40 by 30 red PNG, so the size and colour of the editor's decoded bitmap can be
        // checked.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = tapThroughAd(R.id.relativeLayoutEditor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(png.getPath(), editor.getStringExtra("SELECTED_PHOTOS"));

        // AsyncTasks run inline and 500 ms of looper time passes, so the editor's load finishes
        // before its bitmap is read; (20, 15) is the centre of the 40 by 30 image.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoEditorActivity shown = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap photo = shown.photoEditorView.getCurrentBitmap();
        assertEquals(40, photo.getWidth());
        assertEquals(Color.RED, photo.getPixel(20, 15));
    }

    @Test
    public void unreadableGalleryImageShowsAnErrorAndOpensNothing() {
        Intent pick = tapThroughAd(R.id.relativeLayoutEditor);
        // Points at a file that is never written, so reading it fails.
        Uri missing = Uri.fromFile(new File(home.getCacheDir(), "missing.png"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensInTheEditorEvenWhenHomeIsCreatedAgain() {
        Intent capture = tapThroughAd(R.id.relativeLayoutCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // While the camera runs, Home (and its CameraHelper) may be created again.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(again).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getStringExtra("SELECTED_PHOTOS"));
        // Mapping the editor's path back through the same authority must give the EXTRA_OUTPUT URI
        // the camera was told to write to.
        assertEquals(output, FileProvider.getUriForFile(again, "com.example.photoeditor_backgroundremover.provider", photo));
    }

    @Test
    public void cameraResultWithAnEmptyIntentOpensTheCapturedPhoto() {
        Intent capture = tapThroughAd(R.id.relativeLayoutCamera);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty result Intent carries no data URI, so the photo must come from the capture's
        // output file.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        File photo = new File(shadowOf(home).getNextStartedActivity().getStringExtra("SELECTED_PHOTOS"));
        assertEquals(output, FileProvider.getUriForFile(home, "com.example.photoeditor_backgroundremover.provider", photo));
    }

    @Test
    public void pickedContentUriWithoutAFilePathColumnStillOpensTheEditor() {
        // FileProvider answers queries with a name and a size only, no "_data".
        Uri shared = FileProvider.getUriForFile(home, "com.example.photoeditor_backgroundremover.provider", new File(home.getCacheDir(), "shared.png"));
        // An empty stream is enough, because only the hand-over to the editor is checked, not
        // decoding.
        shadowOf(home.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(new byte[0]));
        shadowOf(home).receiveResult(tapThroughAd(R.id.relativeLayoutEditor), Activity.RESULT_OK, new Intent().setData(shared));
        assertEquals(PhotoEditorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledCaptureOpensNothing() {
        Intent capture = tapThroughAd(R.id.relativeLayoutCamera);
        shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void creationsTileOpensMyCreations() {
        Intent creations = tapThroughAd(R.id.relativeLayoutCreation);
        assertEquals(CreationActivity.class.getName(), creations.getComponent().getClassName());
    }

    @Test
    public void settingsIconOpensSettingsWhoseBackClosesIt() {
        Intent settings = tapThroughAd(R.id.imageViewSettings);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        screen.findViewById(R.id.imageViewBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backShowsThankYouAndLeavesHome() {
        // Back starts ThankYouActivity and finishes Home; back on that screen finishes it in turn.
        home.onBackPressed();
        Intent thanks = shadowOf(home).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(home.isFinishing());
        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        thankYou.onBackPressed();
        assertTrue(thankYou.isFinishing());
    }
}
