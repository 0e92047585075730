package com.example.photoeditor_backgroundremover.Editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.tordarix.BitmapCallback;
import org.wysaid.view.ImageGLSurfaceView;
import photoedit.BrushDrawingView;
import stickers.StickerView;

/**
 * The photo being edited: the plain photo (seen while the filtered view is hidden to compare), the
 * filtered render over it, the brush strokes over that, and the stickers on top. Every
 * setImageSource is a step of the history that undo and redo walk.
 */
public class PhotoEditorView extends StickerView {
    private final ImageView sourceView;
    private final ImageGLSurfaceView glView;
    private final BrushDrawingView brushView;
    private final List<Bitmap> history = new ArrayList<>();
    private int current = -1;
    private boolean drawCirclePoint;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sourceView = new ImageView(context);
        sourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        glView = new ImageGLSurfaceView(context, null);
        brushView = new BrushDrawingView(context);
        addView(sourceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(glView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(brushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // A height left open follows the photo's aspect, as an image view with adjusted bounds does.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Bitmap photo = getCurrentBitmap();
        if (photo != null && MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthSpec) * photo.getHeight() / photo.getWidth();
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setImageSource(Bitmap bitmap) {
        history.subList(current + 1, history.size()).clear();
        history.add(bitmap);
        current++;
        show(bitmap);
    }

    private void show(Bitmap bitmap) {
        sourceView.setImageBitmap(bitmap);
        glView.setImageBitmap(bitmap);
    }

    /** Sets the photo, then calls back once the render view has a size. */
    public void loadImage(Bitmap bitmap, ImageGLSurfaceView.OnSurfaceCreatedCallback callback) {
        setImageSource(bitmap);
        glView.setSurfaceCreatedCallback(callback);
    }

    public Bitmap getCurrentBitmap() {
        return current < 0 ? null : history.get(current);
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glView;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushView;
    }

    public void setFilterEffect(String config) {
        glView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glView.setFilterIntensity(intensity);
    }

    /** Hands the photo as rendered with the current filter (or deform) to the callback. */
    public void saveFilteredBitmap(BitmapCallback callback) {
        glView.getResultBitmap(callback::onBitmapReady);
    }

    /** Kept for the body tool, which turns centre marks off; none are drawn. */
    public void setDrawCirclePoint(boolean draw) {
        drawCirclePoint = draw;
    }

    public boolean undo() {
        if (current <= 0) return false;
        show(history.get(--current));
        return true;
    }

    public boolean redo() {
        if (current >= history.size() - 1) return false;
        show(history.get(++current));
        return true;
    }
}
