// Stand-in for the GL library's image surface view: a plain View that draws the image handler's
// result aspect-fit on a Canvas. Work the GL thread would run runs at once on the caller's thread.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends View {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private OnSurfaceCreatedCallback pendingSurfaceCreated;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        imageHandler.initWithBitmap(bitmap);
        requestLayout();
        requestRender();
    }

    /** A new config starts at full intensity. */
    public void setFilterWithConfig(String config) {
        imageHandler.setFilterWithConfig(config);
        imageHandler.setFilterIntensity(1f);
        requestRender();
    }

    public void setFilterIntensity(float intensity) {
        imageHandler.setFilterIntensity(intensity);
        requestRender();
    }

    public void requestRender() {
        imageHandler.processFilters();
        postInvalidate();
    }

    public void queueEvent(Runnable runnable) {
        runnable.run();
    }

    public void flush(boolean process, Runnable runnable) {
        runnable.run();
        if (process) requestRender();
    }

    public void lazyFlush(boolean process, Runnable runnable) {
        flush(process, runnable);
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        queueEvent(() -> callback.get(imageHandler.getResultBitmap()));
    }

    /** Calls back once the view has a size, as the GL surface does once it is created. */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        if (getWidth() > 0) callback.surfaceCreated();
        else pendingSurfaceCreated = callback;
    }

    public void release() {
        imageHandler.release();
    }

    /**
     * Empty in this stub, whereas GLSurfaceView.onPause pauses the rendering thread and may
     * release its EGL context.
     */
    public void onPause() {
    }

    /** The image fitted inside the view, centred; the image's own size before layout. */
    public TextureRenderer.Viewport getRenderViewport() {
        if (image == null) return new TextureRenderer.Viewport(0, 0, getWidth(), getHeight());
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return new TextureRenderer.Viewport(0, 0, image.getWidth(), image.getHeight());
        float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
        int vw = Math.round(image.getWidth() * scale), vh = Math.round(image.getHeight() * scale);
        return new TextureRenderer.Viewport((w - vw) / 2, (h - vh) / 2, vw, vh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (pendingSurfaceCreated != null && w > 0) {
            OnSurfaceCreatedCallback callback = pendingSurfaceCreated;
            pendingSurfaceCreated = null;
            post(callback::surfaceCreated);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap result = imageHandler.getResultBitmap();
        if (result == null) return;
        TextureRenderer.Viewport v = getRenderViewport();
        canvas.drawBitmap(result, null, new Rect(v.x, v.y, v.x + v.width, v.y + v.height), paint);
    }
}
