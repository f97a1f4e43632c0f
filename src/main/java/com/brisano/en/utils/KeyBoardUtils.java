/*
 * Shows or hides the soft keyboard for a given EditText through the system InputMethodManager.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 说明: 打开或关闭软键盘
 */
public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput asks for the keyboard for this field, and the toggle then sets the
        // window's keyboard state with SHOW_FORCED.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * 关闭软键盘
     *
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // A view that is not attached has no window token, so the hide call is skipped.
        if (mEditText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }


    }
}
