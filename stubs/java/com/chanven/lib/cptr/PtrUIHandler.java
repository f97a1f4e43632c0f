package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

/**
 * Stand-in for the pull-to-refresh library's PtrUIHandler: a header (or other view) told about each
 * stage of a pull so it can update its hint, arrow and spinner.
 */
public interface PtrUIHandler {

    /** The frame is back at rest with the header hidden. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has just started moving the content down. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh has started and the header is held open. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh finished; the header is about to close. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header offset changed; status is one of the PtrFrameLayout.PTR_STATUS_* values. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
