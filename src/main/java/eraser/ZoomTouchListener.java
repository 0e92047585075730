package eraser;

import listeners.ImageTouchListener;

/** Drags and pinch-zooms the eraser's canvas in the Zoom mode. */
public class ZoomTouchListener extends ImageTouchListener {
}
