/*
 * Draws a Drawable through the Sticker matrix at the drawable's intrinsic size. realBounds caches
 * the rectangle from (0,0) to (width,height) and is refreshed when the drawable is replaced; draw
 * applies it to the drawable each time.
 */
package com.brisano.en.view.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Sticker that draws a Drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private final Rect realBounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // getWidth and getHeight read the drawable just assigned, so it must be set before this
        // line.
        this.realBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        realBounds.set(0, 0, getWidth(), getHeight());
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // save and restore keep the sticker matrix from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public DrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getWidth() {
        // An intrinsic size of -1, as for a ColorDrawable, becomes 1, so the bounds are never
        // empty or negative.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    public void release() {
        super.release();
        // After release, calls that use the drawable must not follow, because it is null.
        drawable = null;
    }
}
