/*
 * Shows the blurred image, the drawable fitted to the view, with a hole cut in the shape of the
 * current mask, then draws the shape's frame over it. stickerMatrix maps mask pixels to view
 * coordinates. place sets it once for each new mask, on the first draw, touch or export, because
 * it needs the view's size and drawable; drags and pinches then change it. getBitmap repeats the
 * same drawing on a copy of the full photo, with the shape's matrix carried from view into photo
 * pixels.
 */
package com.example.photoeditor_backgroundremover.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import model.BlurMaskFrame;

/**
 * Shows the blurred photo with a hole in the shape of the current mask, through which the sharp
 * photo behind this view shows, and the shape's frame on top. One finger moves the shape, two
 * scale it.
 */
public class SquareView extends ImageView {

    private BlurMaskFrame sticker;
    // Maps the mask's pixels to view coordinates.
    private final Matrix stickerMatrix = new Matrix();
    /**
     * Cleared by addSticker so the next draw, touch or export places the new shape.
     */
    private boolean placed;
    // 0: touches move and scale the shape.
    private int touchMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * DST_OUT erases what lies beneath wherever the mask is opaque, in proportion to its alpha.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus keeps the point between the fingers in place; factors
                // from successive events multiply.
                stickerMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void addSticker(BlurMaskFrame sticker) {
        this.sticker = sticker;
        placed = false;
        invalidate();
    }

    public BlurMaskFrame getSticker() {
        return sticker;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    // Drawable pixels to view coordinates.
    private Matrix viewMatrix() {
        // ImageView's image matrix leaves out padding, which the view adds when drawing, so it is
        // added here too.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    // A new shape sits in the middle of the shown image, 60% of its shorter side.
    private void place() {
        if (placed || sticker == null || sticker.getMask() == null || getDrawable() == null || getWidth() == 0) return;
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        viewMatrix().mapRect(image);
        Bitmap mask = sticker.getMask();
        // Example: image shown at 1000x800 and a 500x250 mask give 0.6*800/500 = 0.96, so the
        // shape is 480x240 and centred.
        float scale = 0.6f * Math.min(image.width(), image.height()) / Math.max(mask.getWidth(), mask.getHeight());
        stickerMatrix.setScale(scale, scale);
        stickerMatrix.postTranslate(image.centerX() - mask.getWidth() * scale / 2, image.centerY() - mask.getHeight() * scale / 2);
        placed = true;
    }

    private void drawShape(Canvas canvas, Bitmap blurred, Rect dst, Matrix shape) {
        // The separate layer limits the DST_OUT cut to the blurred image, so the hole shows what
        // lies below, not an empty canvas.
        int layer = canvas.saveLayer(null, null);
        if (blurred == null) {
            // Draws the drawable with the view's own fit and padding.
            super.onDraw(canvas);
        } else {
            // The blurred bitmap is stretched to the photo's full size.
            canvas.drawBitmap(blurred, null, dst, paint);
        }
        if (sticker != null && sticker.getMask() != null) {
            canvas.drawBitmap(sticker.getMask(), shape, maskPaint);
        }
        canvas.restoreToCount(layer);
        // Drawn after the layer is restored, so the frame sits on top and is not cut.
        if (sticker != null && sticker.getFrame() != null) {
            canvas.drawBitmap(sticker.getFrame(), shape, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place();
        drawShape(canvas, null, null, stickerMatrix);
    }

    /** The sharp photo inside the shape, this view's blurred image around it, at the photo's size. */
    public Bitmap getBitmap(Bitmap photo) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        // Without a bitmap drawable the sharp copy comes back with no shape.
        if (!(getDrawable() instanceof BitmapDrawable)) return result;
        place();
        Bitmap blurred = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix toPhoto = new Matrix();
        viewMatrix().invert(toPhoto);
        // View to drawable pixels, then drawable to photo pixels. Example: a 500x500 blur over a
        // 2000x2000 photo is scaled by 4.
        toPhoto.postScale((float) photo.getWidth() / blurred.getWidth(), (float) photo.getHeight() / blurred.getHeight());
        Matrix shape = new Matrix(stickerMatrix);
        // Mask to view first, then view to photo.
        shape.postConcat(toPhoto);
        drawShape(new Canvas(result), blurred, new Rect(0, 0, photo.getWidth(), photo.getHeight()), shape);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views when there is no shape or mode is not 0.
        if (sticker == null || touchMode != 0) return false;
        place();
        scaleDetector.onTouchEvent(event);
        // Only one finger drags; two-finger events go to the pinch.
        if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            stickerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Updated on every event, so the first move after a finger goes down moves the shape from
        // there.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
