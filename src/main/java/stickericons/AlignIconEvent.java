package stickericons;

import android.view.MotionEvent;

import stickers.StickerView;

/** ALIGN_HORIZONTALLY: centres the handled sticker across the view's width. */
public class AlignIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.alignCurrentSticker();
    }
}
