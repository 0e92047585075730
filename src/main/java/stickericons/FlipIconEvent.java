package stickericons;

import android.view.MotionEvent;

import stickers.StickerView;

/** FLIP: mirrors the handled sticker left-right. */
public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
