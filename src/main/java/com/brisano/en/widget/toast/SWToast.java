/*
 * Shows custom toast messages through one shared CstToast, created on first use from the
 * application instance. Each entry point calls initCstToast first, then passes an icon resource,
 * text, or both to a CstToast setter that picks a horizontal, vertical or combined layout. The
 * synchronized show variants catch any exception from CstToast and print its stack trace, so a
 * failed toast never reaches the caller. Helpers such as showWarningToast build on show with a
 * fixed failure icon.
 */
package com.brisano.en.widget.toast;

import android.text.TextUtils;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;

/**
 * 在屏幕悬浮框显示吐丝
 */
public class SWToast {

    /**
     * Shared by all calls; built once and reused, so every later toast goes through the same
     * CstToast instance.
     */
    private static CstToast mCstToast;

    /**
     * Creates the toast on the first call only and returns true in every case, so the if checks at
     * the call sites always pass.
     */
    private static boolean initCstToast() {
        if (mCstToast == null) {
            mCstToast = new CstToast(BrisaNoApp.getInstance());
        }
        return true;
    }

    /**
     * 显示只有图标的toast提示.
     *
     * @param iconRes 资源ID
     */
    public static synchronized void show(int iconRes) {
        try {
            if(initCstToast()) {
                mCstToast.setHorizontalContent(iconRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void show(String msg) {
        // Null or empty text is dropped before anything is created or shown; the other overloads
        // pass their strings on unchecked.
        if(TextUtils.isEmpty(msg))
            return;
        try {
            if(initCstToast()) {
                mCstToast.setHorizontalContent(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void show(int iconRes, String msg) {
        try {
            if(initCstToast()) {
                mCstToast.setHorizontalContent(iconRes, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示同时带有横向与纵向内容的toast提示.
     *
     * @param iconRes         横向图标资源ID
     * @param verticalIconRes 纵向图标资源ID
     * @param horizontalMsg   横向内容
     * @param verticalMsg     纵向内容
     */
    public static synchronized void show(int iconRes, int verticalIconRes, String horizontalMsg, String verticalMsg) {
        try {
            if(initCstToast()) {
                mCstToast.setContent(iconRes, verticalIconRes, horizontalMsg, verticalMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示左图右文效果的toast提示.
     *
     * @param iconRes       资源ID
     * @param horizontalMsg 弹出框内容
     * @param verticalMsg   详细内容
     */
    public static synchronized void show(int iconRes, String horizontalMsg, String verticalMsg) {
        try {
            if(initCstToast()) {
                mCstToast.setHorizontalContent(iconRes, horizontalMsg, verticalMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符资源转换成字符串.
     *
     * @param res the res
     */
    public static synchronized void showString(int res) {
        try {
            // Resolves the string resource through the application context; an unknown id throws
            // inside the try and is only logged.
            if(initCstToast())
                mCstToast.setHorizontalContent(BrisaNoApp.getInstance().getResources().getString(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图标+下方文字效果的toast.
     *
     * @param res   资源ID
     * @param value 弹出框内容
     */
    public static synchronized void showUpImgDownText(int res, String value) {
        try {
            if(initCstToast())
                mCstToast.setVerticalContent(res, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNoNetworkToast() {
        // This method is not synchronized itself; the locking happens inside show(int, String).
        if(initCstToast())
            show(R.drawable.app_toast_failure, BrisaNoApp.getInstance().getString(R.string.app_network_exception));
    }

    public static void showNoDataToast() {
        initCstToast();
    }

    public static void showLoadFailureToast() {
        initCstToast();
    }

    public static void showWarningToast(String warning) {
        if(initCstToast()) {
            // A null or empty warning is skipped; any other warning is shown with the failure
            // icon.
            if (!TextUtils.isEmpty(warning))
                show(R.drawable.app_toast_failure, warning);
        }
    }
}
