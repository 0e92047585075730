package com.example.photoeditor_backgroundremover.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Zooms and pans its first child with a pinch and a one-finger drag. The scale stays within [1.2,
 * 3.0], and the translation is clamped so the scaled child still covers this layout's bounds.
 */
public class Mirror3D_2Layer extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Starts positive, so the first pinch event with a positive factor passes the sign check in
     * onScale and is applied.
     */
    private float lastScaleFactor = 1.21f;

    private TouchMode touchMode = TouchMode.NONE;

    // Translation kept from the end of the last drag
    private float savedOffsetX = 0;
    private float savedOffsetY = 0;

    /**
     * Starts just above the 1.2 floor, so a one-finger drag works before any pinch. At exactly
     * 1.2, ACTION_DOWN does not enter DRAG.
     */
    public float scale = 1.21f;

    // Finger position at the start of a drag, minus the translation it starts from
    private float dragStartX = 0;
    private float dragStartY = 0;


    public enum TouchMode {
        NONE,
        DRAG,
        ZOOM
    }

    public Mirror3D_2Layer(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    /**
     * Requires at least one child: getChildAt returns null otherwise, and every transform call
     * would throw.
     */
    private View getChildView() {
        return getChildAt(0);
    }

    public void applyCurrentTransform() {
        getChildView().setScaleX(this.scale);
        getChildView().setScaleY(this.scale);
        getChildView().setTranslationX(this.offsetX);
        getChildView().setTranslationY(this.offsetY);
    }

    /**
     * Sets the child's transform directly and leaves scale, offsetX and offsetY untouched, so a
     * later applyCurrentTransform replaces it. Separate x and y scales let a negative x scale
     * mirror the child.
     */
    public void setTransform(float scaleX, float scaleY, float dx, float dy) {
        getChildView().setScaleX(scaleX);
        getChildView().setScaleY(scaleY);
        getChildView().setTranslationX(dx);
        getChildView().setTranslationY(dy);
    }

    /**
     * Called from the constructor. Touches are read on this layout rather than on the moved child,
     * so event coordinates don't shift as the child is translated.
     */
    public void initGestures(final Context context) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("Mirror3D_2Layer", "DOWN");
                        if (scale > 1.2f) {
                            touchMode = TouchMode.DRAG;
                            // Subtracting the saved offset makes a new drag continue from where
                            // the last one ended instead of snapping the child to the finger.
                            dragStartX = event.getX() - savedOffsetX;
                            dragStartY = event.getY() - savedOffsetY;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchMode = TouchMode.ZOOM;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TouchMode.DRAG;
                        // The finger left down carries the drag on from the current offset.
                        dragStartX = event.getX(event.getActionIndex() == 0 ? 1 : 0) - offsetX;
                        dragStartY = event.getY(event.getActionIndex() == 0 ? 1 : 0) - offsetY;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("Mirror3D_2Layer", "UP");
                        touchMode = TouchMode.NONE;
                        // The offsets were clamped during the last MOVE, so the next drag starts
                        // from a valid position.
                        savedOffsetX = offsetX;
                        savedOffsetY = offsetY;
                        break;

                    // Handles both one finger dragging and two finger pinching.
                    // If one finger dragging, adjust the x and y position. If two finger
                    // pinching, the scale detector adjusts the scale.
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TouchMode.DRAG) {
                            offsetX = event.getX() - dragStartX;
                            offsetY = event.getY() - dragStartY;
                        }
                        break;
                }
                // Runs before the clamp below, so the bounds use the scale this event may have
                // just changed.
                scaleDetector.onTouchEvent(event);

                // This tracks whether we are in the drag mode or if we are pinching to zoom.
                if ((touchMode == TouchMode.DRAG && scale >= 1.2f)
                        || touchMode == TouchMode.ZOOM) {

                    // Prevent any parents from intercepting the touch event
                    getParent().requestDisallowInterceptTouchEvent(true);

                    // How far the scaled child reaches past each edge, assuming the default centre
                    // pivot. Width 1000 at scale 1.21 gives (1000 - 826.4) / 2 * 1.21 = 105, so
                    // offsetX is held within [-105, 105].
                    float maxDx = (getChildView().getWidth() - getChildView().getWidth() / scale) / 2 * scale;
                    float maxDy = (getChildView().getHeight() - getChildView().getHeight() / scale) / 2 * scale;

                    offsetX = Math.min(Math.max(offsetX, -maxDx), maxDx);

                    offsetY = Math.min(Math.max(offsetY, -maxDy), maxDy);
                    Log.i("Mirror3D_2Layer", "Width: " + getChildView().getWidth() + ", scale " + scale + ", dx " + offsetX
                            + ", max " + maxDx);
                    applyCurrentTransform();
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        Log.i("Mirror3D_2Layer", "onScale" + scaleFactor);

        // When the factor's sign flips, one event is skipped and lastScaleFactor is reset to 0, so
        // the next event is always applied.
        if (lastScaleFactor != 0 && Math.signum(scaleFactor) != Math.signum(lastScaleFactor)) {
            // The sign of the scale factor changed: ignore this event
            lastScaleFactor = 0;
        } else {
            scale *= scaleFactor;
            // Don't let the object get too small or too large.
            scale = Math.max(1.2f, Math.min(scale, 3.0f));
            lastScaleFactor = scaleFactor;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i("Mirror3D_2Layer", "onScaleBegin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i("Mirror3D_2Layer", "onScaleEnd");
    }

    /**
     * Replaces the listener set in the constructor and brings its own scale detector. Dragging
     * here is horizontal only: offsetY is never set from the finger, only clamped.
     */
    public void linkGestures(Context context, final Mirror3D_2Layer linked) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("Mirror3D_2Layer", "DOWN");
                        if (scale > 1.2f) {
                            touchMode = TouchMode.DRAG;
                            dragStartX = event.getX() - savedOffsetX;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchMode = TouchMode.ZOOM;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = TouchMode.DRAG;
                        // The finger left down carries the drag on from the current offset.
                        dragStartX = event.getX(event.getActionIndex() == 0 ? 1 : 0) - offsetX;
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("Mirror3D_2Layer", "UP");
                        touchMode = TouchMode.NONE;
                        savedOffsetX = offsetX;
                        break;

                    // Handles both one finger dragging and two finger pinching.
                    // If one finger dragging, adjust the x position. If two finger
                    // pinching, the scale detector adjusts the scale.
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TouchMode.DRAG) {
                            offsetX = event.getX() - dragStartX;
                        }
                        break;
                }
                scaleDetector.onTouchEvent(event);

                // This tracks whether we are in the drag mode or if we are pinching to zoom.
                if ((touchMode == TouchMode.DRAG && scale >= 1.2f)
                        || touchMode == TouchMode.ZOOM) {

                    // Prevent any parents from intercepting the touch event
                    getParent().requestDisallowInterceptTouchEvent(true);

                    float maxDx = (getChildView().getWidth() - getChildView().getWidth() / scale) / 2 * scale;
                    float maxDy = (getChildView().getHeight() - getChildView().getHeight() / scale) / 2 * scale;

                    offsetX = Math.min(Math.max(offsetX, -maxDx), maxDx);

                    offsetY = Math.min(Math.max(offsetY, -maxDy), maxDy);
                    Log.i("Mirror3D_2Layer", "Width: " + getChildView().getWidth() + ", scale " + scale + ", dx " + offsetX
                            + ", max " + maxDx);
                    applyCurrentTransform();
                    // The linked layout shows the same transform flipped horizontally with both
                    // offsets negated. Its own scale and offset fields are not changed.
                    linked.setTransform(-scale, scale, -offsetX, -offsetY);
                }
                return true;
            }
        });
    }
}
