package com.brisano.en.view.sticker;

import android.view.MotionEvent;

/**
 * What a BitmapStickerIcon does when it is pressed, dragged and released.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
