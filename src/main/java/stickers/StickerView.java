/*
 * Each gesture is driven through onInterceptTouchEvent, onTouchEvent, onDown and onUp. onDown
 * picks a mode (icon, drag, or touch outside) and records the down position, the handled sticker's
 * matrix, and the centre, distance and angle used for zoom. Moves then rebuild the sticker's
 * matrix from that snapshot, and onUp turns the gesture into an icon release, drag end, click,
 * double tap or outside touch-up. Icon events call back into the public *CurrentSticker methods,
 * which act on handlingSticker. zoomAndRotateCurrentSticker relies on the down state set just
 * before by onDown. Stickers later in the list are drawn above earlier ones and win hit tests.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children, and the handled sticker's frame and icons
 * on top. While not locked it takes the touches that start on a sticker or an icon (drag, icon
 * events, tap, double tap); other touches go to the children, and those no child takes are
 * reported as onTouchDown/Move/Up.
 */
public class StickerView extends FrameLayout {

    /**
     * The gesture's mode, chosen in onDown; onUp and ACTION_CANCEL set it back to MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;
    private static final int MODE_TOUCH = 3;

    private final List<BaseSticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handled sticker's matrix at the down event. Drag and zoom rebuild the matrix from it on
     * each move instead of adding step changes, so every move applies the total change since the
     * down.
     */
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private BaseSticker handlingSticker;
    /**
     * The last non-null sticker that was handled before the current one, kept by
     * setHandlingSticker.
     */
    private BaseSticker lastHandlingSticker;
    /**
     * With lastClickTime, the state for double-tap detection: the sticker last tapped without
     * moving, and the event time of that tap.
     */
    private BaseSticker lastClickedSticker;
    private StickerIcon currentIcon;
    private StickerViewListener listener;
    private boolean locked;
    private boolean constrained;
    /**
     * Set once the finger has gone farther than touchSlop from the down point. It is ORed in, so
     * it stays true for the rest of the gesture even if the finger comes back.
     */
    private boolean moved;
    private int mode = MODE_NONE;
    private long lastClickTime;
    private float downX;
    private float downY;
    /**
     * Taken at an icon down: the sticker's mapped centre, and the finger's distance and angle from
     * it. zoomAndRotateCurrentSticker measures scale and turn against these.
     */
    private PointF downCenter;
    private float downDistance;
    private float downAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Icon radius in pixels: at density 2 it is 28 px. Hit tests accept 1.5 times that, which
        // is 42 px.
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the stickers over them, then the frame and icons on top
        // of everything.
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        if (handlingSticker != null && handlingSticker.isShow() && !locked) {
            // Corners come as left-top, right-top, left-bottom, right-bottom, so the four lines
            // are the top, left, right and bottom edges.
            float[] corners = handlingSticker.getMappedCorners();
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[0], corners[1], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[6], corners[7], borderPaint);
            for (StickerIcon icon : icons) {
                if (icon.appliesTo(handlingSticker)) {
                    // Gravity picks the corner pair: RIGHT_TOP (1) uses corners[2] and corners[3].
                    icon.draw(canvas, corners[icon.getGravity() * 2], corners[icon.getGravity() * 2 + 1], iconRadius);
                }
            }
        }
    }

    /** Draws the shown stickers, in view coordinates, without frame or icons. */
    public void drawStickers(Canvas canvas) {
        for (BaseSticker sticker : stickers) {
            if (sticker.isShow()) {
                sticker.draw(canvas);
            }
        }
    }

    /**
     * Returns a new bitmap: photo with the stickers drawn on it, where the photo is taken to be shown
     * aspect-fit and centred in this view.
     */
    public Bitmap mergeStickers(Bitmap photo) {
        // The copy is mutable ARGB_8888, so the stickers can be drawn on it and the caller's photo
        // stays untouched.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        // Before layout the view size is zero and no mapping can be built, so the plain copy is
        // returned.
        if (getWidth() > 0 && getHeight() > 0) {
            Canvas canvas = new Canvas(result);
            // This undoes the aspect-fit mapping. With a 1000x800 view and a 2000x1000 photo,
            // scale is min(0.5, 0.8) = 0.5, and the photo shows as 1000x500, 150 px down. The
            // canvas maps a view point p to 2·(p − (0, 150)), so (500, 400) lands on (1000, 500),
            // the photo's centre.
            float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
            canvas.scale(1 / scale, 1 / scale);
            canvas.translate(-(getWidth() - photo.getWidth() * scale) / 2f, -(getHeight() - photo.getHeight() * scale) / 2f);
            drawStickers(canvas);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down on an icon or sticker is claimed. Returning true sends this gesture to
        // onTouchEvent, while other downs reach the children first.
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view gives no sticker handling; FrameLayout's default touch handling runs
        // instead.
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // With touchSlop 8, a 5 px jitter leaves moved false, so the gesture still ends as
                // a click.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (mode == MODE_ICON) {
                    currentIcon.onActionMove(this, event);
                } else if (mode == MODE_DRAG && moved) {
                    // The drag offset is always measured from the down point: a down at (100, 100)
                    // and a move to (130, 90) give downMatrix plus a translation of (30, −10).
                    Matrix matrix = new Matrix(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    handlingSticker.setMatrix(matrix);
                    // The centre is clamped after the translation, so a constrained drag stops at
                    // the edge while the finger goes on.
                    constrain(handlingSticker);
                    if (listener != null) {
                        listener.onStickerMoved(handlingSticker);
                    }
                } else if (mode == MODE_TOUCH && listener != null) {
                    // Reached only when the down landed on no icon or sticker. Both callbacks get
                    // the same view coordinates.
                    listener.onTouchMove(x, y);
                    listener.onTouchDrag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture without onUp, so no click, drag end, icon release or
                // touch-up is reported.
                mode = MODE_NONE;
                break;
        }
        // Returning true keeps the rest of the gesture coming here; every event redraws.
        invalidate();
        return true;
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        // Icons are tested before stickers, so an icon overlapping a sticker wins. findIcon
        // returns null when nothing is handled, so handlingSticker is non-null in this branch.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = MODE_ICON;
            // A snapshot for zoomAndRotateCurrentSticker, which the icon's move events call.
            downMatrix.set(handlingSticker.getMatrix());
            downCenter = handlingSticker.getMappedCenterPoint();
            downDistance = (float) Math.hypot(downX - downCenter.x, downY - downCenter.y);
            downAngle = angle(downX, downY);
            currentIcon.onActionDown(this, event);
            return;
        }
        BaseSticker touched = findSticker(downX, downY);
        if (touched != null) {
            mode = MODE_DRAG;
            // The touched sticker becomes the handled one; the previous one is kept as the last
            // handled sticker.
            setHandlingSticker(touched);
            downMatrix.set(touched.getMatrix());
            if (listener != null) {
                listener.onStickerTouchedDown(touched);
            }
            return;
        }
        // A touch on empty space clears the selection. The listener then hears onTouchOutside,
        // onNoStickerSelected and onTouchDown, in that order.
        mode = MODE_TOUCH;
        setHandlingSticker(null);
        if (listener != null) {
            listener.onTouchOutside();
            listener.onNoStickerSelected();
            listener.onTouchDown(downX, downY);
        }
    }

    private void onUp(MotionEvent event) {
        if (mode == MODE_ICON) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && listener != null) {
            // A moved drag ends the drag. Without a move, a second tap on the same sticker within
            // the double-tap timeout is a double tap; with a 300 ms timeout, taps at 0 and 200 ms
            // qualify. Clearing lastClickedSticker makes a third tap count as a new single click.
            // Tap state is kept only while a listener is set.
            if (moved) {
                listener.onStickerDragFinished(handlingSticker);
            } else if (handlingSticker == lastClickedSticker
                    && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastClickedSticker = null;
                listener.onStickerDoubleTapped(handlingSticker);
            } else {
                lastClickedSticker = handlingSticker;
                lastClickTime = event.getEventTime();
                listener.onStickerClicked(handlingSticker);
            }
        } else if (mode == MODE_TOUCH && listener != null) {
            listener.onTouchUp(event.getX(), event.getY());
        }
        // Reset for the next gesture, so later moves without a new down do nothing.
        mode = MODE_NONE;
        currentIcon = null;
    }

    private float angle(float x, float y) {
        // Degrees from the down centre, from atan2, in (−180, 180]. Screen y grows downward, so a
        // larger angle means clockwise.
        return (float) Math.toDegrees(Math.atan2(y - downCenter.y, x - downCenter.x));
    }

    /** The topmost icon of the handled sticker under (x, y), or null. */
    private StickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || !handlingSticker.isShow()) {
            return null;
        }
        float[] corners = handlingSticker.getMappedCorners();
        // Searching from the end gives later icons priority. The hit area is a circle of 1.5 ×
        // iconRadius around the icon's corner.
        for (int i = icons.size() - 1; i >= 0; i--) {
            StickerIcon icon = icons.get(i);
            int g = icon.getGravity();
            if (icon.appliesTo(handlingSticker)
                    && Math.hypot(x - corners[g * 2], y - corners[g * 2 + 1]) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost shown sticker under (x, y), or null. */
    private BaseSticker findSticker(float x, float y) {
        // Later stickers are drawn on top, so they are searched first; hidden ones are skipped.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).isShow() && stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Keeps the sticker's centre inside the view when constrained. */
    private void constrain(BaseSticker sticker) {
        if (!constrained) {
            return;
        }
        PointF center = sticker.getMappedCenterPoint();
        // Each coordinate of the centre is clamped to the view: with width 1000, a centre x of −40
        // gives dx = 40, and 500 gives 0.
        float dx = Math.max(0, Math.min(getWidth(), center.x)) - center.x;
        float dy = Math.max(0, Math.min(getHeight(), center.y)) - center.y;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /** Scales and turns the handled sticker about its centre, following the icon being dragged. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // A down exactly on the centre gives downDistance 0, and the scale ratio would divide by
        // zero.
        if (handlingSticker == null || downDistance == 0) {
            return;
        }
        // The scale is the ratio of the current distance from the centre to the distance at down:
        // 150 px now against 100 px at down gives 1.5.
        float scale = (float) Math.hypot(event.getX() - downCenter.x, event.getY() - downCenter.y) / downDistance;
        Matrix matrix = new Matrix(downMatrix);
        matrix.postScale(scale, scale, downCenter.x, downCenter.y);
        // Scale and the change in angle are both applied about the down centre on top of
        // downMatrix, so the centre stays fixed and the transform is the total since down.
        matrix.postRotate(angle(event.getX(), event.getY()) - downAngle, downCenter.x, downCenter.y);
        handlingSticker.setMatrix(matrix);
        invalidate();
    }

    public void onZoomFinished() {
        if (handlingSticker != null && listener != null) {
            listener.onStickerZoomFinished(handlingSticker);
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            // flip(true) mirrors about the sticker's own centre, so it flips in place without
            // moving.
            handlingSticker.flip(true);
            if (listener != null) {
                listener.onStickerFlipped(handlingSticker);
            }
            invalidate();
        }
    }

    /** Asks the listener to edit the handled sticker, as a double tap does. */
    public void editCurrentSticker() {
        if (handlingSticker != null && listener != null) {
            listener.onStickerDoubleTapped(handlingSticker);
        }
    }

    /** Moves the handled sticker so that its centre is on the view's vertical middle line. */
    public void alignCurrentSticker() {
        if (handlingSticker != null) {
            // Only x moves: with width 1000 and a centre x of 300, the sticker shifts 200 px
            // right.
            handlingSticker.getMatrix().postTranslate(getWidth() / 2f - handlingSticker.getMappedCenterPoint().x, 0);
            invalidate();
        }
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    public boolean remove(BaseSticker sticker) {
        // Returns false for null or a sticker not in the list, and the listener hears only real
        // removals. The handled sticker is cleared directly, so lastHandlingSticker keeps its
        // value.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /** Adds the sticker placed in the middle of the view and makes it the handled one. */
    public StickerView addSticker(final BaseSticker sticker) {
        // place needs the view size, so before layout the add is queued with post. The method then
        // returns before the sticker is in the list or handled.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerNow(sticker);
                }
            });
        } else {
            addStickerNow(sticker);
        }
        return this;
    }

    private void addStickerNow(BaseSticker sticker) {
        // The sticker is placed before it is added and selected, so the listener sees it already
        // positioned.
        sticker.place(getWidth(), getHeight());
        stickers.add(sticker);
        setHandlingSticker(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /** The live list: changes to it change what the view shows at the next draw. */
    public List<BaseSticker> getStickers() {
        return stickers;
    }

    public BaseSticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Sets the handled sticker (null for none); the one handled before is kept as the last one. */
    public void setHandlingSticker(BaseSticker sticker) {
        // The last sticker is updated only from a non-null value, so setting null twice keeps it.
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
        }
        handlingSticker = sticker;
        invalidate();
    }

    public BaseSticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    public void showLastHandlingSticker() {
        if (lastHandlingSticker != null) {
            lastHandlingSticker.setShow(true);
            invalidate();
        }
    }

    public void refreshSticker(BaseSticker sticker) {
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        // The icons are copied into the view's own list, so later changes to the passed list do
        // not affect the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view shows no frame or icons and leaves every touch to its children. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps dragged stickers' centres inside it. */
    public void setConstrained(boolean constrained) {
        // Takes effect at the next drag move; nothing is redrawn now.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(StickerViewListener listener) {
        this.listener = listener;
    }

    /** Touch positions are in view pixels. */
    public interface StickerViewListener {
        void onStickerAdded(BaseSticker sticker);

        void onStickerDeleted(BaseSticker sticker);

        void onStickerTouchedDown(BaseSticker sticker);

        void onStickerDoubleTapped(BaseSticker sticker);

        void onStickerDragFinished(BaseSticker sticker);

        void onStickerZoomFinished(BaseSticker sticker);

        void onStickerFlipped(BaseSticker sticker);

        void onTouchDown(float x, float y);

        void onTouchUp(float x, float y);

        default void onStickerClicked(BaseSticker sticker) {
        }

        default void onStickerMoved(BaseSticker sticker) {
        }

        /** A touch started away from every sticker (with onTouchOutside). */
        default void onNoStickerSelected() {
        }

        default void onTouchOutside() {
        }

        /** A touch that started away from every sticker moved (with onTouchDrag). */
        default void onTouchMove(float x, float y) {
        }

        default void onTouchDrag(float x, float y) {
        }
    }
}
