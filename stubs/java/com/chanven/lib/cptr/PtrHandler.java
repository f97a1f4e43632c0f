package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's PtrHandler: decides whether a pull may start and runs
 * the refresh itself.
 */
public interface PtrHandler {

    /**
     * Returns true when a downward drag should pull the header rather than scroll the content.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The refresh starts; call {@link PtrFrameLayout#refreshComplete()} when it ends.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
