/*
 * Hooks into the decor view's tree observer between resume and pause, which must be called in
 * pairs, and on each layout pass compares the new height with lastHeight, which starts at 0, so a
 * closed keyboard is not reported at first.
 */
package observers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Reports the keyboard height (window height not visible) each time it changes, while resumed. */
public class LayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onChanged(int height);
    }

    private final View root;
    private Listener listener;
    private int lastHeight;

    public LayoutObserver(Activity activity) {
        root = activity.getWindow().getDecorView();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void resume() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void pause() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // A root 2400 px high with the visible frame ending at 1500 gives 900.
        int height = root.getRootView().getHeight() - visible.bottom;
        if (height != lastHeight && listener != null) listener.onChanged(height);
        // Updated even with no listener, so one set later hears only of later changes.
        lastHeight = height;
    }
}
