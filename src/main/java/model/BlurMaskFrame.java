package model;

import android.graphics.Bitmap;

/**
 * A shape for the square tool: the alpha mask the sharp photo shows through, and the frame drawn
 * around it.
 */
public class BlurMaskFrame {
    private Bitmap mask;
    private Bitmap frame;

    public BlurMaskFrame(Bitmap mask, Bitmap frame) {
        this.mask = mask;
        this.frame = frame;
    }

    public Bitmap getMask() {
        return mask;
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void release() {
        if (mask != null) mask.recycle();
        if (frame != null) frame.recycle();
        mask = null;
        frame = null;
    }
}
