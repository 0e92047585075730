package stickericons;

import android.view.MotionEvent;

import stickers.StickerView;

/** ZOOM / ROTATE: dragging the icon scales and turns the handled sticker about its centre. */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.onZoomFinished();
    }
}
