/*
 * Shows a tappable clear button at the end of the field while it is focused and holds text. Both
 * text changes and focus changes call updateClearButton, which puts the one shared drawable into
 * the right compound slot or takes it out. The drawable's presence in that slot is the only state
 * telling whether the button is showing, and onTouchEvent checks it. A touch released at or right
 * of the button's left edge empties the field, and the text change then hides the button again.
 */
package com.brisano.en.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button (a grey circle with a cross, drawn in code) at its end. The button
 * shows while the field has focus and text; tapping it empties the field.
 */
public class ClearableEditText extends EditText {

    /**
     * One instance is reused, because isClearShown recognises the button by comparing object
     * identity with this field.
     */
    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 18 dp square; bounds are set by hand because setCompoundDrawables uses the drawable's
        // existing bounds and ClearDrawable reports no intrinsic size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        clearDrawable = new ClearDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs after the setText("") from a tap, which hides the button because the
                // text is then empty.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state for text given before init() ran.
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after super so that isFocused() already reports the new focus state.
        updateClearButton();
    }

    private void updateClearButton() {
        // Any call made before init() has assigned the drawable does nothing.
        if (clearDrawable == null) {
            return;
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        // Slots are left, top, right, bottom; the other three are passed back unchanged, so only
        // the right slot is replaced.
        Drawable[] d = getCompoundDrawables();
        Drawable end = show ? clearDrawable : null;
        if (d[2] != end) {
            setCompoundDrawables(d[0], d[1], end, d[3]);
        }
    }

    private boolean isClearShown() {
        return getCompoundDrawables()[2] == clearDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearShown() && event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 600 px, right padding 30 px and 54 px bounds (18 dp at density 3)
            // give left 516, so any release with x ≥ 516 clears; there is no vertical check.
            int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** The clear button: a grey circle with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // With 54 px bounds: r = 27, stroke 5.4 px, each arm reaches a = 10.8 px from the
            // centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#C7C7CC"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5f);
            float a = r * 0.4f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because everything outside the circle stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
