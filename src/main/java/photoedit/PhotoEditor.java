/*
 * A thin facade over one PhotoEditorView: brush calls go to the BrushDrawingView taken from it
 * when built, filter calls to the view itself. It is made through Builder, which keeps only the
 * view.
 */
package photoedit;

import android.content.Context;

import com.example.photoeditor_backgroundremover.Editor.PhotoEditorView;

import app.tordarix.BitmapCallback;

/** Drives a PhotoEditorView: its filter, its brush layer, and the photo with its stickers. */
public class PhotoEditor {
    private final PhotoEditorView photoEditorView;
    private final BrushDrawingView brushDrawingView;

    private PhotoEditor(Builder builder) {
        photoEditorView = builder.photoEditorView;
        // Fetched once; this PhotoEditor keeps using the same brush view afterwards.
        brushDrawingView = photoEditorView.getBrushDrawingView();
    }

    public void setOnPhotoEditorListener(PhotoEditorListener listener) {
        // Written straight into the brush view's field, so only brush events reach this listener;
        // a second call replaces the first.
        brushDrawingView.listener = listener;
    }

    public void setFilterEffect(String config) {
        photoEditorView.setFilterEffect(config);
    }

    public void setAdjustFilter(String config) {
        // Goes to the same view method as setFilterEffect.
        photoEditorView.setFilterEffect(config);
    }

    public void setBrushDrawingMode(boolean enabled) {
        brushDrawingView.setBrushDrawingMode(enabled);
    }

    public void setBrushMode(int mode) {
        brushDrawingView.setBrushMode(mode);
    }

    public void setBrushSize(float size) {
        brushDrawingView.setBrushSize(size);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    public void setEraserSize(float size) {
        brushDrawingView.setEraserSize(size);
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public boolean undo() {
        // Returns false when there is nothing to undo; redo behaves the same with nothing to redo.
        return brushDrawingView.undo();
    }

    public boolean redo() {
        return brushDrawingView.redo();
    }

    public void clearAllViews() {
        brushDrawingView.clearAll();
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    /** Hands over a new bitmap: the photo with the stickers drawn where they sit on the view. */
    public void saveAsBitmap(BitmapCallback callback) {
        // The callback runs on the calling thread before this method returns, with the current
        // bitmap merged with the stickers by the view.
        callback.onBitmapReady(photoEditorView.mergeStickers(photoEditorView.getCurrentBitmap()));
    }

    public static class Builder {
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.photoEditorView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean scalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
