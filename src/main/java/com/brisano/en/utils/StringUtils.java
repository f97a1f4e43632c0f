package com.brisano.en.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * String checks and a helper that colours part of a text.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** @return true for null or "" */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Shows text in the view with the first occurrence of appoint painted in the colour resource.
     *
     * @param colorRes a colour resource id
     */
    public static void setAppointTextColor(Context context, TextView textView, String text, String appoint, int colorRes) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (appoint != null && appoint.length() > 0) {
            int start = text.indexOf(appoint);
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                        start, start + appoint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
