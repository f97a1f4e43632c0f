package com.chanven.lib.cptr.indicator;

/**
 * Stand-in for the pull-to-refresh library's PtrIndicator: tracks how far the header is pulled
 * open, in pixels from the resting position, now and at the previous move.
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    /**
     * Records a new position, keeping the old one as the last position.
     */
    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }
}
