/*
 * Wraps an Android Dialog built with CaptainDialogStyle and places a caller-supplied view in its
 * window at an edge, in the center or full screen. Each show* method follows the same order: set
 * the window content, set the gravity and, for edge placements, an animation style, size the
 * window, then show it. The view must be non-null because its layout params are read for sizing.
 */
package com.brisano.en.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;

public class MyDialog {

    private int gravity;
    private int windowAnimations;

    private View contentView;
    private Dialog mDialog;
    private boolean isCancle = true;

    public MyDialog(Context context) {
        mDialog = new Dialog(context, R.style.CaptainDialogStyle);
    }

    /**
     * 用于控制手机返回键是否能取消弹窗
     *
     * @param context  当前上下文
     * @param isCancel 是否可以取消
     */
    public MyDialog(Context context, boolean isCancel) {
        // For the back key, super is skipped and the method returns !isCancel, so with isCancel
        // false the key is reported as consumed and does not go on to the default handling.
        mDialog = new Dialog(context, R.style.CaptainDialogStyle) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !isCancel;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        // The same flag decides whether a touch outside the window cancels the dialog.
        mDialog.setCanceledOnTouchOutside(isCancel);
    }

    public void clearBackground() {
        // Removes the dimmed backdrop that the window otherwise draws behind the dialog.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setContentView(View mContentView) {
        this.contentView = mContentView;
        mDialog.getWindow().setContentView(mContentView);
    }

    public void setGravity(int mGravity) {
        this.gravity = mGravity;
        mDialog.getWindow().setGravity(mGravity);
    }

    public void setLayout(int width, int height) {
        mDialog.getWindow().setLayout(width, height);
    }

    public void setWindowAnimations(int mWindowAnimations) {
        this.windowAnimations = mWindowAnimations;
        mDialog.getWindow().setWindowAnimations(mWindowAnimations);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * setContentView has to come before setLayout: a view inflated without a parent has no layout
     * params until the window adds it, and setLayout reads the view's width from those params.
     */
    public void showBottom(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.BOTTOM);
        setWindowAnimations(R.style.BottomDialogAnim);
        // The width is whatever the view's layout params hold after setContentView, and the height
        // wraps the content.
        setLayout(mContentView.getLayoutParams().width, LayoutParams.WRAP_CONTENT);
        show();
    }

    public void showCenter(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.CENTER);
        setLayout(mContentView.getLayoutParams().width, LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Centers the window and wraps both dimensions, so the view's own size, including any padding,
     * decides the dialog size.
     */
    public void showCenterPadding(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.CENTER);
        setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        show();
    }


    /**
     * 具体设置请在方法外设置
     *
     * @param mContentView 要显现的view
     * @param height       屏幕高度，仅用于日志
     */
    public void showFullScreen(View mContentView, int height) {
        // height is only logged; the window takes the view's layout width and the full parent
        // height.
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.CENTER);
        setLayout(mContentView.getLayoutParams().width, LayoutParams.MATCH_PARENT);
        LogUtils.e("屏幕高度是" + height);
        show();
    }
    /**
     * 具体设置请在方法外设置
     *
     * @param contentView 要显现的view
     */
    public void showFullScreen(View contentView, Activity context) {
        if (contentView != null) {
            show();
        }
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        // The int overload runs first, and then the content is set again with params sized to the
        // ScreenUtils screen width and height, so the view fills the whole screen.
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        this.contentView = contentView;
        showFullScreen(contentView, ScreenUtils.getScreenHeight(context));
        mDialog.getWindow().setContentView(contentView, layoutParams);
        show();
    }


    /**
     * showLeft, showRight and showTop differ only in gravity and animation style; all three take
     * the view's layout width and a wrapped height.
     */
    public void showLeft(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.LEFT);
        setWindowAnimations(R.style.LeftDialogAnim);
        setLayout((int) (mContentView.getLayoutParams().width), LayoutParams.WRAP_CONTENT);
        show();
    }

    public void showRight(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.RIGHT);
        setWindowAnimations(R.style.RightDialogAnim);
        setLayout((int) (mContentView.getLayoutParams().width), LayoutParams.WRAP_CONTENT);
        show();
    }

    public void showTop(View mContentView) {
        if (mContentView != null) {
            show();
        }
        setContentView(mContentView);
        setGravity(Gravity.TOP);
        setWindowAnimations(R.style.TopDialogAnim);
        setLayout((int) (mContentView.getLayoutParams().width), LayoutParams.WRAP_CONTENT);
        show();
    }

}
