/*
 * Deletes the view's handled sticker when the icon is released, through removeCurrentSticker.
 */
package stickericons;

import android.view.MotionEvent;

import stickers.StickerView;

/** REMOVE: deletes the handled sticker. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
