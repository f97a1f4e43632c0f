/*
 * Drives a four-digit code entry from a KeyboardView showing the number_only layout. onKey keeps
 * the typed characters in thisPwdText and copies each one into the matching EditText of listEd.
 * Once four characters are present, it passes the whole string to the registered code listener,
 * and the delete key removes the last character and clears its box. setListEditText must be called
 * before the first key press, because onKey indexes the list without a null check. hideKeyboard
 * slides the view down by animating translationY, and showKeyboard puts it back at zero.
 */
package com.brisano.en.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.brisano.en.R;
import com.brisano.en.model.listener.IKeyBoadCodeListener;

import java.util.ArrayList;

/**
 * 数字键盘工具类
 */
public class KeyboardUtil {
    /** 键盘view */
    private KeyboardView keyboardView;
    /** 键盘显示区域*/
    private ArrayList<EditText> listEd;
    /** 上下文 */
    private Context mContext;
    private Keyboard kb_num_only;
    private IKeyBoadCodeListener codeListener;
    /**
     * Holds the characters typed so far, at most four; its length is the index of the next
     * EditText to fill.
     */
    private String thisPwdText = "";
    /**
     * 构造函数，传递键盘对象、上下文
     *
     * @param keyboardView
     * @param context
     */
    public KeyboardUtil(KeyboardView keyboardView,Context context) {
        this.keyboardView = keyboardView;
        kb_num_only = new Keyboard(context, R.xml.number_only);
        keyboardView.setKeyboard(kb_num_only);
        keyboardView.setEnabled(true);
        // With previews off, no enlarged popup appears above a pressed key.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * 监听键盘各个按键
     */
    private KeyboardView.OnKeyboardActionListener listener =
            new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    switch (primaryCode) {
                        case -5://删除
                            // Delete on empty text does nothing. Example: "123" becomes "12", l is
                            // 2, and the third box (index 2) is emptied. The l <= 3 check keeps
                            // the index inside the four boxes.
                            if ( thisPwdText != null && thisPwdText.length() >= 1){
                                thisPwdText = thisPwdText.substring(0,thisPwdText.length() - 1);
                                System.out.println("thisPwdText=" + thisPwdText);
                                int l = thisPwdText.length();
                                if (l <= 3) {
                                    listEd.get(l).setText("");
                                }
                            }
                            break;
                        // Key code -2 is consumed with no effect on the text or the boxes.
                        case -2:
                            break;
                        default://将输入字符添加到输入框
                            // A fifth key press breaks out before anything is appended or shown,
                            // so the text never grows past four characters.
                            if(thisPwdText.length() < 4){
                                thisPwdText += (char) primaryCode;
                            } else {
                                break;
                            }
                            System.out.println("thisPwdText=" + thisPwdText);
                            int len = thisPwdText.length();
                            if (len <= 4) {
                                // Only the newest character is written, into box len - 1; e.g.
                                // typing 1, 2, 3 puts "3" in index 2 and leaves earlier boxes as
                                // they were.
                                listEd.get(len - 1).setText(thisPwdText.substring(len - 1, len));
                                // The callback fires only on the key that completes the fourth
                                // character, and it receives the full four-character string.
                                if(len == 4 && codeListener != null){
                                    codeListener.codeCallBack(thisPwdText);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onPress(int i) {
                }

                @Override
                public void onRelease(int i) {
                }

                @Override
                public void onText(CharSequence charSequence) {
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void swipeUp() {
                }
            };

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
            if (keyboardView.getVisibility() == View.VISIBLE){
                float currentY = keyboardView.getTranslationY();
                // Animates from the current offset to 1500 px downward over 1000 ms. Visibility
                // stays VISIBLE, so the view is moved out of place rather than hidden.
                ObjectAnimator animator = ObjectAnimator.ofFloat(keyboardView, "translationY", currentY, 1500f);
                animator.setDuration(1000);
                animator.start();
            }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Restores visibility and resets the translationY set by hideKeyboard.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
        keyboardView.setTranslationY(0f);
    }

    public void setCodeListener(IKeyBoadCodeListener codeListener){
        this.codeListener = codeListener;
    }

    public void setListEditText(ArrayList<EditText> listEd) {
        this.listEd = listEd;
    }
}
