/*
 * Turns raw touch events into click and horizontal swipe callbacks, all of which are empty hooks
 * for subclasses to override. onTouch records the x of the finger-down event and fires at most one
 * swipe per gesture once the finger has moved more than SWIPE_THRESHOLD pixels sideways. On
 * release it reports a click only if no swipe fired. The isSwipe flag and currX carry state across
 * the events of one gesture and are reset on release or cancel.
 */
package com.teldatec.masktryon;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    /**
     * True once a swipe has fired in the current gesture; it blocks further swipes and the click
     * on release.
     */
    boolean isSwipe = false;
    static final float SWIPE_THRESHOLD = 100;
    float currX = 0;

    public OnSwipeTouchListener(Context ctx){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                currX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if(!isSwipe){
                    float nextX = event.getX();
                    // Example: down at x=50 and a move to x=170 gives 120 > 100, so onSwipeRight
                    // runs once, and isSwipe stops repeats while the finger keeps moving.
                    if(nextX-currX > SWIPE_THRESHOLD){
                        isSwipe = true;
                        onSwipeRight();
                    }
                    if(currX-nextX > SWIPE_THRESHOLD){
                        isSwipe = true;
                        onSwipeLeft();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!isSwipe) {
                    onClick();
                }
                isSwipe = false;
                currX = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                isSwipe = false;
                currX = 0;
                break;

        };

        // Returning true claims every event, so the view keeps receiving the move and up events of
        // the gesture.
        return true;
    }

    public void onVerticalScroll(int y) {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY()- e1.getY();
                float diffX = e2.getX()-e1.getX();
                // The larger displacement picks the axis; a vertical move that is too short or too
                // slow is reported as a click.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                    }
                    else{
                        onClick();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //distanceX和distanceY可以算出滑动偏移
            OnSwipeTouchListener.this.onVerticalScroll((int)distanceY);
            return true;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onClick() {
    }
}
