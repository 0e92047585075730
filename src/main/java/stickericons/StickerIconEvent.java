package stickericons;

import android.view.MotionEvent;

import stickers.BaseSticker;
import stickers.StickerView;

/** What a StickerIcon does to the view's handled sticker while it is touched. */
public interface StickerIconEvent {

    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);

    /** An icon whose event does not apply to a sticker is neither drawn nor touched on it. */
    default boolean appliesTo(BaseSticker sticker) {
        return true;
    }
}
