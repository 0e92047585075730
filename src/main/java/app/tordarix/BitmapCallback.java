/*
 * Receives a bitmap that is ready later, as PhotoEditorView.saveFilteredBitmap delivers it.
 */
package app.tordarix;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
