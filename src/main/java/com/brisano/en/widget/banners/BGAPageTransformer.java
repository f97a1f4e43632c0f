package com.brisano.en.widget.banners;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for BGABanner that splits the work by where a page is: off screen, leaving
 * to the left (position -1..0) or coming in from the right (position 0..1).
 */
public abstract class BGAPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else if (position <= 1.0f) {
            handleRightPage(view, position);
        } else {
            handleInvisiblePage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);
}
