/*
 * Turns TextView text into SpannableStrings with clickable ranges and installs a movement method
 * so taps reach those spans. setNameTextView marks one caller-given range as clickable, recolors
 * it and hides its underline, while setUrlTextView scans the text with urlRegex and marks each
 * match clickable. The nested LinkMovementClickMethod maps a touch point to a character offset,
 * selects the touched span on ACTION_DOWN and fires its onClick on ACTION_UP only if the finger
 * lifted within 500 ms. Its single shared instance keeps one lastClickTime for every TextView that
 * uses it.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * textView的点击事件的封装的工具类
 */
public class TextViewClickUtils {

    // url
    private static String urlRegex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

    public static boolean isUrl(String url) {
        if (url == null || TextUtils.isEmpty(url))
            return false;

        return url.matches(urlRegex);
    }

    /***
     *  设置名称点击事件
     * @param textView textView
     * @param content  内容
     * @param activity activity
     * @param start 点击开始字符的位置
     * @param end 点击结束字符的位置
     */
    public static void setNameTextView(TextView textView, final String content, final Activity activity,int start,int end) {
        // activity is not checked here but is dereferenced below to read the color, so it must be
        // non-null.
        if (textView == null || content == null || TextUtils.isEmpty(content))
            return;
        SpannableString sp = new SpannableString(content);

        // start and end index into content as a half-open range [start, end), so start must be at
        // most end and end at most content.length(), or setSpan throws IndexOutOfBoundsException.
        sp.setSpan(new ClickableSpan() {
            public void onClick(View widget) {

            }

            // ClickableSpan's default drawing underlines the text; turning that off leaves only
            // the color span below to mark the range.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(
                        activity.getResources().getColor(R.color.app_main)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置文字的颜色

        // LinkMovementMethod paints the pressed span with the highlight color; making it
        // transparent stops a visible box from flashing on tap.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without a movement method the TextView never routes touches to ClickableSpans, so the
        // span above would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(sp);

    }

    /***
     *  为url 链接设置点击事件
     * @param textView textView
     * @param content  内容
     * @param activity activity
     */
    public static void setUrlTextView(TextView textView, String content, Activity activity) {
        // The textView null check comes later, so the spannable is still built when textView is
        // null and is then discarded.
        if (content == null || TextUtils.isEmpty(content))
            return;

        Pattern p = Pattern.compile(
                urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);

        SpannableString sp = new SpannableString(content);
        // Each find() resumes after the previous match, so every URL in the text gets its own span
        // and matches never overlap.
        while (m.find()) {
            // 获取url 链接
            content.substring(m.start(0), m.end(0));
            sp.setSpan(new ClickableSpan() {

                public void onClick(View widget) {

                }
            }, m.start(0), m.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置文字的单击事件
        }

        if (textView != null) {
            // This uses the delayed-click movement method instead of the stock one and leaves the
            // highlight color unchanged.
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(sp);
        }

    }

    /**
     * Handles only down and up itself: down selects the span under the finger and records the
     * time, and up clicks that span if it came soon enough. Every other action goes to
     * LinkMovementMethod.
     */
    static class LinkMovementClickMethod extends LinkMovementMethod {
        private static final long CLICK_DELAY = 500;// 按下到抬起的最大间隔
        /**
         * Created lazily on first getInstance() and then reused by all callers.
         */
        private static LinkMovementClickMethod sInstance;
        /**
         * Set on each ACTION_DOWN that lands on a span and read on the following ACTION_UP.
         */
        private long lastClickTime;

        public static LinkMovementClickMethod getInstance() {
            if (sInstance == null)
                sInstance = new LinkMovementClickMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // These steps turn view coordinates into layout coordinates: a touch at x=50 with
                // 16 px of left padding and scrollX 0 becomes x=34, and scrolling adds back any
                // hidden content.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length query at off returns every ClickableSpan covering that character,
                // and only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Example: down at t=1000 and up at t=1400 gives 400 < 500, so onClick
                        // runs. An up at t=1600 runs nothing but still consumes the event below.
                        if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {//过滤一下点击间隔
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));

                        lastClickTime = System.currentTimeMillis();
                    }
                    return true;
                } else {
                    // A touch outside any span clears the previous selection and then falls
                    // through to the default handling.
                    Selection.removeSelection(buffer);
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }


    }
}
