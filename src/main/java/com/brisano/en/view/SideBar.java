/*
 * Draws the 27 entries of LETTERS in equal rows down the padded height, showing the chosen row in
 * the selected colour, and maps touches to rows with the same arithmetic. mChoose holds the row
 * under the finger, or -1 when there is none. dispatchTouchEvent updates it, calls the listener
 * only when the row changes, and clears it when the finger lifts or the gesture is cancelled.
 */
package com.brisano.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z (and "#") letter index. Touching or dragging over it reports the letter under the
 * finger to an OnTouchingLetterChangedListener and shows that letter in an optional TextView
 * while the finger is down.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** Receives the letter the finger is on. */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = Color.parseColor("#999999");
    private int mSelectedColor = Color.parseColor("#18b4ed");
    /**
     * -1 means no letter is chosen, so every letter is drawn in mTextColor.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    /** The TextView that shows the touched letter; it is hidden when the finger lifts. */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    /** Colour of the letters. */
    public void setSideBarColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        // Each letter gets an equal slice: a padded height of 540px gives 20px per letter.
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? mSelectedColor : mTextColor);
            float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // This y places the midpoint between ascent and descent at the centre of the slice, so
            // each glyph is centred vertically in its row; x does the same across the full width.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f
                    - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Touch Y maps to a row the same way rows are drawn: with top padding 10 and a height of
        // 540, y=55 gives 45/540*27=2.25, which is row 2 ("C"). Results between -1 and 0 truncate
        // to row 0.
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Lifting or cancelling clears the choice and hides the letter view; the listener is not
        // called.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Rows outside the bar, from a finger dragged past either end, are ignored, and moves
        // within the same row do not call the listener again.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
