package com.brisano.en.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Sticker that draws (multi-line) text. Its size follows the text: the widest line plus a
 * padding, wrapped at 80% of the screen width.
 */
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private StaticLayout staticLayout;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String text = "";
    private final int padding;
    private final int maxWidth;
    private int width;
    private int height;

    public TextSticker(@NonNull Context context) {
        this.context = context;
        this.drawable = new ColorDrawable(Color.TRANSPARENT);
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        this.maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        rebuild();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Background drawn behind the text. */
    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @Override
    public TextSticker setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        rebuild();
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        rebuild();
        return this;
    }

    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        rebuild();
        return this;
    }

    /** Sets the text size in pixels and lays the text out again. */
    public TextSticker resizeText(float textSizePx) {
        if (textSizePx > 0) {
            textPaint.setTextSize(textSizePx);
        }
        rebuild();
        return this;
    }

    public Context getContext() {
        return context;
    }

    private void rebuild() {
        float widest = 0;
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        int layoutWidth = Math.max(1, Math.min((int) Math.ceil(widest), maxWidth - 2 * padding));
        staticLayout = new StaticLayout(text, textPaint, layoutWidth, alignment, 1.0f, 0f, false);
        width = layoutWidth + 2 * padding;
        height = staticLayout.getHeight() + 2 * padding;
    }
}
