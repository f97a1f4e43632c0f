/*
 * Callback contract for a tap and for left or right horizontal swipes.
 */
package com.teldatec.masktryon;

public interface OnSwipeListener {
    void onClick();
    void onSwipeLeft();
    void onSwipeRight();
}
