/*
 * Reads the source photo from BitmapStore on a worker thread, gets a person mask, and hands the
 * masked cut-out to the callback on that same thread; the UI thread then hides the progress bar.
 */
package segmentation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import bitmapstore.BitmapStore;
import imaging.BitmapScaler;
import segmenter.PersonSegmenter;

/** Cuts the person out of the editor's source photo (BitmapStore) while the progress bar shows. */
public class SegmentationTask extends AsyncTask<Void, Void, Void> {

    private final SegmentationCallback callback;
    private final Activity activity;
    private final ProgressBar progressBar;

    public SegmentationTask(SegmentationCallback callback, Activity activity, ProgressBar progressBar) {
        this.callback = callback;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Bitmap source = BitmapStore.getSourceBitmap(activity);
        // With no source, the callback is never called, but the bar is still hidden.
        if (source != null) {
            int width = source.getWidth(), height = source.getHeight();
            Bitmap mask = PersonSegmenter.segment(source);
            // The mask is passed on as returned; applyMask scales its own copy to the source's
            // size.
            callback.onSegmentationDone(BitmapScaler.applyMask(activity, source, mask, width, height), mask, width, height);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);
    }
}
