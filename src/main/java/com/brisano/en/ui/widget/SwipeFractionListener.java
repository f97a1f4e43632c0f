/*
 * Callbacks for menu swipe progress at the start and end of a swipe.
 */
package com.brisano.en.ui.widget;

public interface SwipeFractionListener {

    void beginMenuSwipeFraction(SwipeMenuLayout swipeMenuLayout, float swipeFraction);

    void endMenuSwipeFraction(SwipeMenuLayout swipeMenuLayout, float swipeFraction);
}
