package segmentation;

import android.graphics.Bitmap;

public interface SegmentationCallback {
    /** Called on the worker thread with the cut-out (person opaque, the rest transparent), the mask and their size. */
    void onSegmentationDone(Bitmap cutout, Bitmap mask, int width, int height);
}
