/*
 * Fades pages in place: both sides are translated by -width × position, which offsets the page by
 * the amount its position implies, while alpha falls as position moves away from 0.
 */
package com.brisano.en.widget.banners;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class FadePageTransformer extends BGAPageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
        ViewCompat.setTranslationX(view, -view.getWidth() * position);
        // At position -0.3 the alpha is 0.7, and at -1 it is 0.
        ViewCompat.setAlpha(view, 1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        ViewCompat.setTranslationX(view, -view.getWidth() * position);
        ViewCompat.setAlpha(view, 1 - position);
    }
}
