/*
 * Keeps the first child of an activity's content frame no taller than the part of the window the
 * soft keyboard leaves visible. assistActivity finds that child and builds an instance, whose
 * constructor registers a global layout listener. On each layout pass,
 * possiblyResizeChildOfContent compares the visible frame's bottom with the root view's height,
 * then either shrinks the child or restores MATCH_PARENT and requests a new layout. It must be
 * called after setContentView; otherwise the content frame has no child and nothing happens.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a full-screen (translucent status bar) activity shrink its content when the soft keyboard
 * opens, which adjustResize alone does not do there: the content child's height is set to the
 * visible window height.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new AndroidBug5497Workaround(content.getChildAt(0));
    }

    private AndroidBug5497Workaround(View child) {
        mChildOfContent = child;
        // The listener changes this params object in place. The instance is kept reachable only
        // through the listener it registers.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge of the visible frame is used, not its height, so a status bar area above
        // the frame still counts as usable.
        int usableHeightNow = r.bottom;
        // Skipping unchanged values stops the requestLayout below from starting an endless chain
        // of layout passes.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the root being hidden counts as a keyboard. For example, with
            // root 2000 and bottom 1200 the difference is 800 > 500, so the height becomes 1200;
            // with bottom 1900 the difference is 100, so MATCH_PARENT is restored.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
