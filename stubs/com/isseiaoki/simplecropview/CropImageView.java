// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served here):
// an ImageView with a movable, resizable crop frame that crops, rotates and keeps a ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * FREE is the only crop mode here, while SimpleCropView also has fixed-ratio modes such as
     * square and 4:3.
     */
    public enum CropMode { FREE }

    public enum RotateDegrees {
        /**
         * Only the two quarter turns exist here; SimpleCropView also has 180 and 270 degree turns
         * both ways.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Frame in bitmap pixels; ratio = width / height, 0 = free.
    private final RectF frame = new RectF();
    private float ratio;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    public void setCropMode(CropMode mode) {
        ratio = 0;
        invalidate();
    }

    public void setCustomRatio(int width, int height) {
        ratio = (float) width / height;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The pixels under the frame, at the bitmap's resolution. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) return null;
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    // Largest frame of the ratio, centred on the bitmap (the whole bitmap when free).
    private void resetFrame() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ratio > 0) {
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getImageBitmap() == null) return;
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, frame);
        shown.offset(getPaddingLeft(), getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(shown, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    // Dragging a corner resizes the frame (keeping the ratio), dragging inside moves it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) return false;
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touch = inverse.mapRadius(32 * getResources().getDisplayMetrics().density);
                float[] corners = {frame.left, frame.top, frame.right, frame.top, frame.right, frame.bottom, frame.left, frame.bottom};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < touch) dragCorner = i;
                }
                if (dragCorner < 0 && !frame.contains(x, y)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else {
                    resizeCorner(bitmap, x, y);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void resizeCorner(Bitmap bitmap, float x, float y) {
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        boolean left = dragCorner == 0 || dragCorner == 3, top = dragCorner < 2;
        // The opposite corner stays put.
        float fixedX = left ? frame.right : frame.left, fixedY = top ? frame.bottom : frame.top;
        float maxW = left ? fixedX : bitmap.getWidth() - fixedX, maxH = top ? fixedY : bitmap.getHeight() - fixedY;
        float w = Math.max(min, Math.min(maxW, Math.abs(x - fixedX)));
        float h = Math.max(min, Math.min(maxH, Math.abs(y - fixedY)));
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        frame.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY, left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }
}
