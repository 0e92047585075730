/*
 * End-to-end check of saving from the editor and sharing the result. The editor opens a magenta
 * PNG written to the cache folder and named in the SELECTED_PHOTOS extra. Tapping save must write
 * a PNG to StorageUtils.saveDirectory and start ShareActivity with its path. The share screen then
 * previews that file, sends it through a FileProvider uri with a read grant, and returns home. The
 * creations screen must list exactly that one file.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareActivityTest {

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each round
     * so a preview loaded off the main thread can be set. If no bitmap drawable arrives, the final
     * line throws and fails the test.
     */
    private static Bitmap waitForImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void editorSaveWritesACreationAndSharesIt() throws Exception {
        // FileProvider keeps its roots by authority, but every Robolectric test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AsyncTask work runs at once on the calling thread, so the editor's save has finished
        // within the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent edit = new Intent().putExtra("SELECTED_PHOTOS", photo.getPath());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, edit).setup().get();
        // Gives the editor 500 ms of looper time to load the photo before save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        editor.findViewById(R.id.imageViewSaveFinal).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The editor's save must start ShareActivity, passing the written file in the "path"
        // extra.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra("path"));
        assertEquals(StorageUtils.saveDirectory, saved.getParentFile());
        // The saved name must be eight digits, an underscore, six digits and ".png".
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap decoded;
        try (FileInputStream in = new FileInputStream(saved)) {
            decoded = BitmapFactory.decodeStream(in);
        }
        assertEquals(Color.MAGENTA, decoded.getPixel(decoded.getWidth() / 2, decoded.getHeight() / 2));

        // The intent the editor sent opens the share screen, as the real hand-off would.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap shown = waitForImage(share.findViewById(R.id.imageViewPreview));
        assertEquals(Color.MAGENTA, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        share.findViewById(R.id.buttonShare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri must be the one FileProvider gives for the saved file under the app's
        // authority, and the read grant must be set so the receiving app can open it.
        assertEquals(FileProvider.getUriForFile(share, "com.example.photoeditor_backgroundremover.provider", saved), stream);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        share.findViewById(R.id.buttonHome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());

        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one creation is listed, because this test's fresh folders hold only the file
        // saved above.
        assertEquals(1, ((RecyclerView) creations.findViewById(R.id.recyclerViewStory)).getAdapter().getItemCount());
    }
}
