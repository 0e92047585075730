package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A sticker drawn by StickerView: content of getWidth() x getHeight() in its own coordinates,
 * placed on the view by its matrix. Subclasses draw with canvas.concat(getMatrix()) and the alpha.
 */
public abstract class BaseSticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean show = true;
    /** 0 (transparent) to 255 (opaque). */
    private int alpha = 255;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** The drawable shown, or null when the sticker draws something else (such as text). */
    public abstract Drawable getDrawable();

    /** Frees what the sticker holds; it is not drawn afterwards. */
    public void release() {
    }

    /**
     * Called by StickerView.addSticker once the view has a size. The default centres the sticker,
     * scaled to half the view's smaller fit.
     */
    public void place(int viewWidth, int viewHeight) {
        float scale = Math.min((float) viewWidth / getWidth(), (float) viewHeight / getHeight()) / 2f;
        matrix.reset();
        matrix.postTranslate((viewWidth - getWidth()) / 2f, (viewHeight - getHeight()) / 2f);
        matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public BaseSticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public BaseSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    /** Mirrors the content about its own centre, left-right or top-bottom. */
    public void flip(boolean horizontally) {
        if (horizontally) {
            matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            flippedHorizontally = !flippedHorizontally;
        } else {
            matrix.preScale(1, -1, getWidth() / 2f, getHeight() / 2f);
            flippedVertically = !flippedVertically;
        }
    }

    /** The corners on the view, in the order left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] points = {0, 0, w, 0, 0, h, w, h};
        if (flippedHorizontally) {
            points = new float[]{w, 0, 0, 0, w, h, 0, h};
        }
        if (flippedVertically) {
            points = new float[]{points[4], h, points[6], h, points[0], 0, points[2], 0};
        }
        matrix.mapPoints(points);
        return points;
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
