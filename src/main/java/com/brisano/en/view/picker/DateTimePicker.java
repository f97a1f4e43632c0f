/*
 * Builds a bottom dialog with a cancel/OK bar over NumberPicker wheels for year, month, day and,
 * in HOUR_24 or HOUR_12 mode, hour and minute. The setters only store options, so they take effect
 * only if called before show, which builds a fresh view from them each time. Changing the year or
 * month wheel runs updateRanges, which narrows the month wheel to the range's start and end months
 * and the day wheel to the month's length and the range's start and end days. OK dismisses the
 * dialog, then reports the year unpadded and the other values as two digits.
 */
package com.brisano.en.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with wheels for year, month and day and, depending on the time mode, hour and
 * minute. Submit reports the picked values as zero-padded strings.
 */
public class DateTimePicker {

    /** No hour or minute wheel. */
    public static final int NONE = -1;
    /** 24-hour hour wheel. */
    public static final int HOUR_24 = 3;
    /** 12-hour hour wheel. */
    public static final int HOUR_12 = 4;

    /** Receives the picked date and time. */
    public interface OnYearMonthDayTimePickListener {
        /**
         * Month, day, hour and minute arrive as two digits, for example "03"; hour and minute are
         * "00" when their wheels are absent.
         */
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity mActivity;
    /**
     * Any value other than HOUR_24 or HOUR_12, such as NONE, leaves out the hour and minute
     * wheels.
     */
    private final int mTimeMode;
    /**
     * Inclusive range ends, with 1-based months.
     */
    private int mStartYear = 1900, mStartMonth = 1, mStartDay = 1;
    private int mEndYear = 2100, mEndMonth = 12, mEndDay = 31;
    private int mCancelTextColor = Color.BLACK;
    private int mSubmitTextColor = Color.BLACK;
    /**
     * Zero keeps the TextViews' default size; only positive values are applied.
     */
    private int mCancelTextSize = 0;
    private int mTopBackgroundColor = Color.WHITE;
    private int mTopLineColor = 0xFFDDDDDD;
    private int mTopPadding = 15;
    private int mTopHeight = 40;
    private int mSelectedTextColor = Color.BLACK;
    private boolean mWeightEnable;
    private boolean mWheelModeEnable = true;
    private OnYearMonthDayTimePickListener mListener;

    /**
     * The hour and minute wheels stay null outside the time modes, and submit checks for that.
     */
    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;
    private Dialog mDialog;

    public DateTimePicker(Activity activity, int timeMode) {
        mActivity = activity;
        mTimeMode = timeMode;
    }

    public void setDateRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
        mStartDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
        mEndDay = day;
    }

    public void setCancelTextColor(int color) {
        mCancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        mSubmitTextColor = color;
    }

    /** Text size of the cancel and submit buttons, in sp. */
    public void setCancelTextSize(int sp) {
        mCancelTextSize = sp;
    }

    public void setTopBackgroundColor(int color) {
        mTopBackgroundColor = color;
    }

    public void setTopLineColor(int color) {
        mTopLineColor = color;
    }

    /** Horizontal padding of the top bar, in dp. */
    public void setTopPadding(int dp) {
        mTopPadding = dp;
    }

    /** Height of the top bar, in dp. */
    public void setTopHeight(int dp) {
        mTopHeight = dp;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    /** When on, the wheels share the width equally. */
    public void setWeightEnable(boolean enable) {
        mWeightEnable = enable;
    }

    /** When on, the wheels wrap around at their ends. */
    public void setWheelModeEnable(boolean enable) {
        mWheelModeEnable = enable;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        mListener = listener;
    }

    /** Builds and shows the dialog at the bottom of the screen. */
    public void show() {
        // Each call creates a new Dialog; dismiss closes only the most recent one.
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildView());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; for example, 15 dp at density 2.625 is 39.375 and
        // becomes 39 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout top = new FrameLayout(mActivity);
        top.setBackgroundColor(mTopBackgroundColor);
        top.setPadding(dp(mTopPadding), 0, dp(mTopPadding), 0);
        TextView cancel = new TextView(mActivity);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(mCancelTextColor);
        TextView submit = new TextView(mActivity);
        submit.setText(android.R.string.ok);
        submit.setTextColor(mSubmitTextColor);
        if (mCancelTextSize > 0) {
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
            submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
        }
        top.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        top.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mTopHeight)));
        View line = new View(mActivity);
        line.setBackgroundColor(mTopLineColor);
        // The divider is 1 px high and is not scaled by density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        // Starts on the current year clamped into the range; for example, with a range of 1900 to
        // 2000 and a later current year, the wheel starts on 2000.
        mYearPicker = addWheel(wheels, mStartYear, mEndYear,
                Math.max(mStartYear, Math.min(mEndYear, now.get(Calendar.YEAR))));
        // Month and day start at 1 over their full spans; the updateRanges call below narrows
        // them.
        mMonthPicker = addWheel(wheels, 1, 12, 1);
        mDayPicker = addWheel(wheels, 1, 31, 1);
        if (mTimeMode == HOUR_24 || mTimeMode == HOUR_12) {
            // In 12-hour mode the wheel runs 1 to 12 with no AM/PM wheel; in 24-hour mode it runs
            // 0 to 23.
            int hourMin = mTimeMode == HOUR_24 ? 0 : 1;
            int hourMax = mTimeMode == HOUR_24 ? 23 : 12;
            mHourPicker = addWheel(wheels, hourMin, hourMax, hourMin);
            mMinutePicker = addWheel(wheels, 0, 59, 0);
        }
        // Only year and month get this listener, because the month and day limits depend on them
        // alone.
        NumberPicker.OnValueChangeListener rangeKeeper = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYearPicker.setOnValueChangedListener(rangeKeeper);
        mMonthPicker.setOnValueChangedListener(rangeKeeper);
        // Applies the range before any scrolling; for example, with start year 2000 and start
        // month 6, a year wheel on 2000 shows months 6 to 12.
        updateRanges();
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the values are read from the
                // wheels, which remain readable after dismissal.
                dismiss();
                if (mListener != null) {
                    mListener.onDateTimePicked(String.valueOf(mYearPicker.getValue()),
                            pad(mMonthPicker.getValue()), pad(mDayPicker.getValue()),
                            mHourPicker == null ? "00" : pad(mHourPicker.getValue()),
                            mMinutePicker == null ? "00" : pad(mMinutePicker.getValue()));
                }
            }
        });
        return root;
    }

    /**
     * NumberPicker's setMinValue and setMaxValue reset wrapping by range size, so the wrap option
     * is applied after them, here and in setRange.
     */
    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mWheelModeEnable);
        // Keeps the inner text field from taking focus, so the wheels cannot be typed into and no
        // keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from API 29; older devices keep the theme's text
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mSelectedTextColor);
        }
        // With weight on, each wheel gets width 0 and weight 1, so five wheels each take a fifth
        // of the row.
        LinearLayout.LayoutParams lp = mWeightEnable
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(picker, lp);
        return picker;
    }

    /** Keeps month and day inside the allowed date range and the month's length. */
    private void updateRanges() {
        int year = mYearPicker.getValue();
        int minMonth = year == mStartYear ? mStartMonth : 1;
        int maxMonth = year == mEndYear ? mEndMonth : 12;
        setRange(mMonthPicker, minMonth, maxMonth);
        // Read after setRange, so the month is already inside its new limits.
        int month = mMonthPicker.getValue();
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields, and set then uses month - 1 because Calendar months
        // are 0-based.
        c.clear();
        c.set(year, month - 1, 1);
        int minDay = (year == mStartYear && month == mStartMonth) ? mStartDay : 1;
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == mEndYear && month == mEndMonth) {
            maxDay = Math.min(maxDay, mEndDay);
        }
        setRange(mDayPicker, minDay, maxDay);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // The current value is clamped into the new range; for example, day 31 becomes 30 after
        // switching to April. max is raised to min when it is lower, so an inverted range leaves a
        // single value.
        int value = picker.getValue();
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(mWheelModeEnable);
    }

    private static String pad(int value) {
        // Locale.US keeps the digits ASCII in every locale; for example, 7 gives "07".
        return String.format(Locale.US, "%02d", value);
    }
}
