package listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with one finger and, when pinching is on, scales it with two. */
public class ImageTouchListener implements View.OnTouchListener {

    private final boolean pinchEnabled;
    private float lastX, lastY, startDistance, startScale;

    public ImageTouchListener() {
        this(null, true);
    }

    public ImageTouchListener(Context context, Boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (pinchEnabled && startDistance > 0) {
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from its next move.
                lastX = Float.NaN;
                break;
        }
        return true;
    }

    // Distance between the first two fingers on the screen: local coordinates shrink as the view grows.
    private static float distance(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
