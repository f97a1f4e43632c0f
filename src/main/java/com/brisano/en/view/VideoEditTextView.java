/*
 * Holds a single editable text sticker on a StickerView and writes it to a file once real text has
 * been entered. initSticker adds the TextSticker and fills it through setTextSticker, which every
 * later text, color or font change also goes through. Empty input is replaced by the placeholder
 * "Enter  the text", and isHaveSticker and save treat a text that still shows a placeholder as no
 * sticker. mText and DEFAULT_TEXT are static, so all instances share them and each new instance's
 * init resets both.
 */
package com.brisano.en.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.view.sticker.BitmapStickerIcon;
import com.brisano.en.view.sticker.Sticker;
import com.brisano.en.view.sticker.StickerView;
import com.brisano.en.view.sticker.TextSticker;
import com.brisano.en.view.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditTextView extends LinearLayout {

    private StickerView mStickerView;
    private Context mContext;
    /**
     * Filled from R.string.user_enter_text in init; setTextSticker treats any text containing it
     * as empty.
     */
    public static String DEFAULT_TEXT = "";
    private TextSticker textSticker;

    /**
     * Current text, never empty after setTextSticker, since empty input becomes the placeholder.
     */
    public static String mText = "";

    public VideoEditTextView(Context context) {
        this(context, null);
    }

    public VideoEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(mContext, R.layout.layout_video_edit_text, this);
        mStickerView = (StickerView) (view.findViewById(R.id.stickerView));
        // Set before initSticker because setTextSticker compares incoming text against it.
        DEFAULT_TEXT = getResources().getString(R.string.user_enter_text);

        initSticker();
    }

    /**
     * 初始化贴图
     */
    private void initSticker() {
        // Only one icon is given to the StickerView here, with a ZoomIconEvent.
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(mContext, R.drawable.icon_stickers_rotate),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        List<BitmapStickerIcon> icons = new ArrayList<>();
        icons.add(zoomIcon);

        mStickerView.setIcons(icons);
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);

        mText = "Enter  the text";
        textSticker = new TextSticker(mContext);
        // Added before setTextSticker so that call finds the view non-empty and only invalidates
        // instead of adding the sticker a second time.
        mStickerView.addSticker(textSticker, 1);
        // -1 as an ARGB color int is opaque white; a null font selects Typeface.DEFAULT.
        setTextSticker(mText, -1, null);

        mStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                LogUtils.e("onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
               // A tap on the text sticker is forwarded to the listener when one is set.
               if(onTextStickerClickListener != null){
                   onTextStickerClickListener.onTextStickerClick();
               }
                LogUtils.e("onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                LogUtils.e("onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                LogUtils.e("onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                LogUtils.e("onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                LogUtils.e("onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                LogUtils.e("onStickerDoubleTapped");
            }
        });
    }

    /**
     * 是否存在贴图
     */
    public boolean isHaveSticker() {
        boolean isHaveSticker;
        // False while the sticker view is empty or the text still contains DEFAULT_TEXT.
        if (mStickerView.isNoneSticker() || mText.contains(DEFAULT_TEXT)) {
            isHaveSticker = false;
        } else {
            isHaveSticker = true;
        }
        return isHaveSticker;
    }

    /**
     * 保存
     */
    public boolean save(File file, int outputSize, float outputOffsetX, float outputOffsetY) {
        boolean isHave;
        // Writes only when a sticker exists and the text is not the literal placeholder that
        // setTextSticker substitutes for empty input; returns whether the write was requested.
        if (!mStickerView.isNoneSticker() && !mText.contains("Enter  the text")) {
            mStickerView.save(file, outputSize, outputOffsetX, outputOffsetY);
            isHave = true;
        } else {
            isHave = false;
        }
        return isHave;
    }

    public void setEmptyText(){
        // Takes the placeholder path: "" becomes "Enter  the text", in white, with the default
        // typeface.
        setTextSticker("",-1,"");
    }

    private onTextStickerClickListener onTextStickerClickListener;

    public void setOnTextStickerClickListener(com.brisano.en.view.VideoEditTextView.onTextStickerClickListener onTextStickerClickListener) {
        this.onTextStickerClickListener = onTextStickerClickListener;
    }

    public interface onTextStickerClickListener{

        void onTextStickerClick();
    }

    @NonNull
    public void setTextSticker(String text, int color, String font_style) {

        // Text containing the resource default is cleared first, so it too ends up as the
        // placeholder below.
        if (!StringUtils.isEmpty(text)) {
            if (text.contains(DEFAULT_TEXT)) {
                text = "";
            }
        }

        mText = text;

        if(StringUtil.isEmpty(mText)){
            mText = "Enter  the text";
        }

        // The text is framed by line breaks, e.g. "Hi" is drawn as a line break, "Hi", and another
        // line break.
        textSticker.setText(String.format("\n%s\n", mText));
        textSticker.setTextColor(color);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);

        // The size handed to resizeText is the text_8 dimension, as returned by getDimension, run
        // through DensityUtil.sp2px.
        float size = getContext().getResources().getDimension(R.dimen.text_8);
        int px2dip = DensityUtil.sp2px(getContext(),size);
        textSticker.resizeText(px2dip);
        // font_style is an asset path for Typeface.createFromAsset; null or empty falls back to
        // Typeface.DEFAULT.
        if (!StringUtil.isEmpty(font_style)) {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), font_style);
            textSticker.setTypeface(tf);
        } else {
            textSticker.setTypeface(Typeface.DEFAULT);
        }

        // If the sticker has been removed from the view it is added back; otherwise the view is
        // only redrawn with the changed sticker.
        if (mStickerView.isNoneSticker()) {
            mStickerView.addSticker(textSticker, 1);
        } else {
            mStickerView.invalidate();
        }
    }

    /**
     * Passed straight to StickerView.setLocked.
     */
    public void setLocked(boolean isDisplayVideo) {
        mStickerView.setLocked(isDisplayVideo);
    }
}
