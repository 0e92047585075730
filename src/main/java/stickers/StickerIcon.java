/*
 * A corner handle that is itself a drawable sticker, but it is drawn straight in view coordinates
 * rather than through its matrix. StickerView draws it at a corner of the handled sticker and
 * hit-tests it there, then forwards the touch phases to it. It passes them on to the
 * StickerIconEvent set with setIconEvent, which calls back into the view. With no event set, the
 * icon applies to every sticker and ignores touches.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import stickericons.StickerIconEvent;

/**
 * A handle drawn at one corner of the handled sticker (gravity LEFT_TOP to RIGHT_BOTTOM); its
 * event runs while it is touched.
 */
public class StickerIcon extends DrawableSticker implements StickerIconEvent {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final int gravity;
    private final String name;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity, String name) {
        super(drawable);
        this.gravity = gravity;
        this.name = name;
    }

    /** Draws the icon in a square of half-side radius centred on (x, y). */
    public void draw(Canvas canvas, float x, float y, float radius) {
        // The drawable is drawn with no save or concat, so (x, y) are view pixels, such as a
        // mapped corner; alpha is forced opaque whatever the sticker's alpha is.
        getDrawable().setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        getDrawable().setAlpha(255);
        getDrawable().draw(canvas);
    }

    public int getGravity() {
        return gravity;
    }

    public String getName() {
        return name;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    @Override
    public boolean appliesTo(BaseSticker sticker) {
        // With no event set, the icon is still drawn and hit-tested on every sticker; an
        // EditIconEvent limits it to text stickers.
        return iconEvent == null || iconEvent.appliesTo(sticker);
    }

    /**
     * Each phase is forwarded only when an event is set, so an icon without one can be touched
     * without effect.
     */
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(view, event);
        }
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(view, event);
        }
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(view, event);
        }
    }
}
