package stickericons;

import android.view.MotionEvent;

import photoedit.TextSticker;
import stickers.BaseSticker;
import stickers.StickerView;

/** EDIT: opens a text sticker for editing, as a double tap does. */
public class EditIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.editCurrentSticker();
    }

    @Override
    public boolean appliesTo(BaseSticker sticker) {
        return sticker instanceof TextSticker;
    }
}
