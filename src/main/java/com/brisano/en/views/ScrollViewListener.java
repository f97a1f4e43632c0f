/*
 * Callback for MyHorizontalScrollView scroll changes, passing new and old offsets.
 */
package com.brisano.en.views;

public interface ScrollViewListener {

    void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

}
