/*
 * Holds pages on the right in place by translating them by -width × position; pages on the left
 * get no transform and slide normally.
 */
package com.brisano.en.widget.banners;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class StackPageTransformer extends BGAPageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
    }

    @Override
    public void handleRightPage(View view, float position) {
        ViewCompat.setTranslationX(view, -view.getWidth() * position);
    }
}
