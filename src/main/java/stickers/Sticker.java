package stickers;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A body-tool marker: where the deform acts. Its type places it: 0 and 1 the left and right
 * circle, 2 the hips, 4 the chin. The centre, bound and radius are read at the last refresh().
 */
public class Sticker extends DrawableSticker {
    private final int type;
    private PointF centerPoint = new PointF();
    private RectF bound = new RectF();
    private float radius;

    public Sticker(Context context, int type, Drawable drawable) {
        super(drawable);
        this.type = type;
    }

    @Override
    public void place(int viewWidth, int viewHeight) {
        // Centre (as fractions of the view) and width (as a fraction of the smaller side) per type.
        float cx = type == 0 ? 0.38f : type == 1 ? 0.62f : 0.5f;
        float cy = type == 2 ? 0.62f : type == 4 ? 0.4f : 0.45f;
        float size = type == 2 ? 0.6f : type == 4 ? 0.4f : 0.22f;
        float scale = Math.min(viewWidth, viewHeight) * size / getWidth();
        getMatrix().setScale(scale, scale);
        getMatrix().postTranslate(viewWidth * cx - getWidth() * scale / 2, viewHeight * cy - getHeight() * scale / 2);
        refresh();
    }

    /** Takes the current centre, bound and radius from the sticker's place on the view. */
    public void refresh() {
        centerPoint = getMappedCenterPoint();
        bound = getMappedBound();
        radius = Math.min(bound.width(), bound.height()) / 2;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public RectF getBound() {
        return bound;
    }

    public float getRadius() {
        return radius;
    }
}
