/*
 * Keeps input fields above the soft keyboard by padding the bottom of a content view by the
 * keyboard's height. An instance is made through one of the patch factories. enable sets the
 * window's soft input mode and, on API 19 and later, registers a global layout listener on the
 * decor view. disable sets another mode and removes that listener. On each layout pass the
 * listener subtracts the bottom of the window's visible frame from the screen height. It pads the
 * content view by that difference, or resets the padding when the difference is not positive.
 */
package com.brisano.en.status;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 使用方法：
 * 应用：
 * ....KeyboardPatch.patch(this).enable();
 */
public class KeyboardPatch {

    /**
     * True when the patched view is not the activity's android.R.id.content view; when true, the
     * navigation bar height is never added to the padding.
     */
    private boolean flag = false;
    private Activity mActivity;
    private View mDecorView;
    private View mContentView;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect outRect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(outRect);
            // The visible frame's bottom edge moves up while the keyboard shows; for example, a
            // 1920 px screen with a bottom of 1200 gives a keyboardHeight of 720.
            int displayHeight = outRect.bottom;
            int mScreenHeight = (mDecorView.getContext().getResources().getDisplayMetrics().heightPixels);

            int keyboardHeight = mScreenHeight - displayHeight;
            // Every setPadding below also sets left, top and right padding to 0, discarding any
            // padding the view had on those sides.
            if (keyboardHeight > 0) {
                // Padding changes only when it differs, so repeated layout passes with the
                // keyboard steady do nothing.
                if (mContentView.getPaddingBottom() != keyboardHeight) {
                    // The navigation bar height is added here only on the activity's own content
                    // view, below API 21 or on EMUI 3.1, and with navigationBarEnable set in the
                    // ImmersionBar params; for example, 720 + 96 gives 816.
                    if (!flag && (Build.VERSION.SDK_INT < 21 || OSUtils.isEMUI3_1()) && ImmersionBar.with(mActivity).getBarParams().navigationBarEnable) {
                        mContentView.setPadding(0, 0, 0, keyboardHeight + ImmersionBar.getNavigationBarHeight(mActivity));
                    } else {
                        mContentView.setPadding(0, 0, 0, keyboardHeight);
                    }
                }
            } else {
                if (mContentView.getPaddingBottom() != 0) {
                    // With the keyboard hidden, the same condition keeps the navigation bar height
                    // as the padding instead of zero.
                    if (!flag && (Build.VERSION.SDK_INT < 21 || OSUtils.isEMUI3_1()) && ImmersionBar.with(mActivity).getBarParams().navigationBarEnable) {
                        mContentView.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(mActivity));
                    } else {
                        mContentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }
    };

    private KeyboardPatch(Activity activity) {
        // Uses the activity's android.R.id.content view, so flag ends up false.
        this(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * 构造函数
     *
     * @param activity    传递要new一个软键盘补丁的Activity，即this。
     * @param contentView 根布局，一般通过Activity的findViewById(android.R.id.content)获得。
     */
    private KeyboardPatch(Activity activity, View contentView) {
        this.mActivity = activity;
        mDecorView = activity.getWindow().getDecorView();
        this.mContentView = contentView;
        // Compared by equals against a fresh lookup of android.R.id.content; a null contentView
        // throws here.
        if (mContentView.equals(activity.findViewById(android.R.id.content))) {
            flag = false;
        } else {
            flag = true;
        }
    }

    public static KeyboardPatch patch(Activity activity) {
        return new KeyboardPatch(activity);
    }

    /**
     * 将软键盘补丁用在某个View上
     *
     * @return 软件盘补丁
     */
    public static KeyboardPatch patch(Activity activity, View contentView) {
        return new KeyboardPatch(activity, contentView);
    }

    public void disable() {
        // The default restore mode keeps the keyboard hidden on entry and pans the window instead
        // of resizing it.
        disable(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 在Activity的onDestroy中一定要调用disable方法，因为这里注册了very耗内存的监听。
     */
    public void disable(int softInputMode) {
        mActivity.getWindow().setSoftInputMode(softInputMode);
        // Below API 19 no listener was added, so none is removed.
        if (Build.VERSION.SDK_INT >= 19) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void enable() {
        // The default mode also keeps the keyboard hidden when the window first gains focus.
        enable(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，
     * 从而保证软键显示空间。
     * 从而方便我们计算软件的高度
     */
    public void enable(int softInputMode) {
        mActivity.getWindow().setSoftInputMode(softInputMode);
        // Below API 19 only the soft input mode changes, and no padding is ever applied.
        if (Build.VERSION.SDK_INT >= 19) {
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
