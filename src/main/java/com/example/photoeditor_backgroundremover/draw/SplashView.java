package com.example.photoeditor_backgroundremover.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.photoeditor_backgroundremover.activities.SplashActivity;

/**
 * Shows SplashActivity's gray photo fitted to the view. In mode 0 a finger stroke paints
 * overlayBitmap (the colour photo, the gray or a tinted gray) at brushOpacity into resultBitmap,
 * which has the photo's own size; in mode 1 one finger pans and two pinch. zoomScale is the zoom over
 * the fit, brushSize a radius in fitted-screen pixels.
 */
public class SplashView extends View {
    public int mode;
    public float brushSize = 30;
    public int brushOpacity = 255;
    public float zoomScale = 1.0f;
    /** -1 colour photo, -2 gray, else the picked colour. */
    public int selectedColor = -1;
    public Bitmap overlayBitmap;
    /** The painted photo; null until the first stroke. */
    public Bitmap resultBitmap;

    private Bitmap photo;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private float baseScale = 1.0f;
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Starts over from SplashActivity's bitmaps: the gray photo, no strokes, colour brush. */
    public void reset() {
        photo = SplashActivity.filteredBitmap;
        overlayBitmap = SplashActivity.originalBitmap;
        selectedColor = -1;
        resultBitmap = null;
        invalidateOverlay();
        clearStrokes();
    }

    public void invalidateOverlay() {
        brushPaint.setShader(overlayBitmap == null ? null : new BitmapShader(overlayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /** Drops the stroke in progress; finished strokes stay in resultBitmap. */
    public void clearStrokes() {
        path.reset();
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Fits the photo to the view and centres it; zoomScale is applied on top by updateScale. */
    public void fitToScreen() {
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        baseScale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        panX = 0;
        panY = 0;
    }

    public void updateScale() {
        if (photo == null) {
            return;
        }
        float s = baseScale * zoomScale;
        matrix.setScale(s, s);
        matrix.postTranslate(getWidth() / 2f + panX - photo.getWidth() * s / 2f, getHeight() / 2f + panY - photo.getHeight() * s / 2f);
        matrix.invert(inverse);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToScreen();
        updateScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(resultBitmap != null ? resultBitmap : photo, 0, 0, bitmapPaint);
        brushPaint.setStrokeWidth(2 * brushSize / baseScale);
        brushPaint.setAlpha(brushOpacity);
        canvas.drawPath(path, brushPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        if (mode == 1) {
            zoom(event);
            return true;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(p[0], p[1]);
                path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(p[0], p[1]);
                if (resultBitmap == null) {
                    resultBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
                }
                brushPaint.setStrokeWidth(2 * brushSize / baseScale);
                brushPaint.setAlpha(brushOpacity);
                new Canvas(resultBitmap).drawPath(path, brushPaint);
                path.reset();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private void zoom(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifting finger no longer counts, so the centre does not jump.
        int up = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount() - (up >= 0 ? 1 : 0);
        float x = 0;
        float y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != up) {
                x += event.getX(i) / count;
                y += event.getY(i) / count;
            }
        }
        float span = event.getPointerCount() > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            panX += x - lastX;
            panY += y - lastY;
            if (span > 0 && lastSpan > 0) {
                // Zoom about the fingers' centre: the photo point under it stays put.
                float r = span / lastSpan;
                panX = x + (getWidth() / 2f + panX - x) * r - getWidth() / 2f;
                panY = y + (getHeight() / 2f + panY - y) * r - getHeight() / 2f;
                zoomScale *= r;
            }
            updateScale();
        }
        lastX = x;
        lastY = y;
        lastSpan = action == MotionEvent.ACTION_POINTER_UP ? 0 : span;
    }
}
