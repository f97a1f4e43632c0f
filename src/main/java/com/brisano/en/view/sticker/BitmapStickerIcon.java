/*
 * Is a sticker-corner handle that draws a circle centred on x, y and then its drawable, and passes
 * touch down, move and up to the StickerIconEvent set on it. A single icon class can therefore
 * carry any action, such as DeleteIconEvent. The corner is fixed when the icon is built, while x,
 * y, the radius and the event are set from outside before use.
 */
package com.brisano.en.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Handle drawn at one corner of the current sticker (LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM or
 * RIGHT_BOTTOM) that runs its StickerIconEvent when touched.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {

    /**
     * Circle radius in canvas units, used until setIconRadius is called.
     */
    public static final float DEFAULT_ICON_RADIUS = 30f;
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private float iconRadius = DEFAULT_ICON_RADIUS;
    private float x;
    private float y;
    private final int position;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        // Holds one of LEFT_TOP to RIGHT_BOTTOM; the value is not checked.
        this.position = gravity;
    }

    public void draw(Canvas canvas, Paint paint) {
        // The circle uses x and y, but the drawable is placed by the sticker matrix, so the caller
        // must move both together.
        canvas.drawCircle(x, y, iconRadius, paint);
        super.draw(canvas);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getIconRadius() {
        return iconRadius;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public int getPosition() {
        return position;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no event set, touches on the icon do nothing.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
