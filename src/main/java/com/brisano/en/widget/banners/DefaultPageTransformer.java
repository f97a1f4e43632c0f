/*
 * Leaves pages untransformed: each of its three hooks is empty.
 */
package com.brisano.en.widget.banners;

import android.view.View;

public class DefaultPageTransformer extends BGAPageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
    }

    @Override
    public void handleRightPage(View view, float position) {
    }
}
