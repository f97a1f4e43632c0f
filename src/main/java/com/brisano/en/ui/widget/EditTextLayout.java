/*
 * A hideable text-entry panel where an edit field's text is copied into a preview TextView. Three
 * tabs switch between the soft keyboard, a colour bar with an alpha bar, and a horizontal font
 * list, and each pick restyles the preview and is stored in color or typeFont. The enter button
 * hands the trimmed text, or a default string, plus those two values to an OnSelectListenter, then
 * hides the panel and the keyboard. A global layout listener tracks the window's visible height to
 * detect the keyboard and move the preview and bottom bar. The view starts GONE, and its context
 * must be an Activity.
 */
package com.brisano.en.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.brisano.en.R;
import com.brisano.en.adapters.FontAdapter;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.ShapedImageView;
import com.brisano.en.widget.view.ClearableEditText;

public class EditTextLayout extends LinearLayout {

    private ClearableEditText mEditSeek;
    private TextView mEnterTv, mKeyboardTv, mColorTv, mFontTv;
    private LinearLayout mLlColorSeek;
    private Context mContext;
    private Drawable drawableKeyB, drawableColor, drawableFont;
    private ShapedImageView mLeftColorView;
    private FrameLayout mBgFl;
    private BubbleLayout mBubble;
    private ColorSeekBar mColorSeekBar;
    private LinearLayout mLlColorSeek2;
    private TextView mTextJd;
    private TextView mInputTv;
    private SeekBar mSeekbar;
    private OnSelectListenter mListenter;
    private LinearLayout mLayoutBottom;
    private RecyclerView mRecyclerFont;
    private FontAdapter adapter;
    /**
     * Callback colour, written by both the colour bar and the alpha bar, so whichever was moved
     * last decides the value; stays white if neither is touched.
     */
    private int color = Color.WHITE;
    private String[] fontsType = new String[]{
            "fonts/BradleyHandITC.ttf",
            "fonts/chalkboard.ttf",
            "fonts/ArialMTBlack .ttf",
            "fonts/Courier.ttf",
            "fonts/didob64bold.ttf",
            "fonts/EmbassyBT.ttf",
            "LeckerliOne.ttf",
    };
    /**
     * Font string from the adapter's last click; stays null until a font is picked and is passed
     * to the listener as it is.
     */
    private String typeFont;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context);
    }

    /**
     * Visible window height seen on the last change; starts at 0, so the first layout pass always
     * counts as a change.
     */
    private int usableHeightPrevious;

    /**
     * Height of the visible display frame, which shrinks by roughly the keyboard height while the
     * soft keyboard is shown.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void init(final Context context) {
        inflate(context, R.layout.activity_seebar_layout, this);
        mEditSeek = findViewById(R.id.edit_seek);
        mEnterTv = findViewById(R.id.enter_tv);
        mKeyboardTv = findViewById(R.id.keyboard_tv);
        mColorTv = findViewById(R.id.color_tv);
        mFontTv = findViewById(R.id.font_tv);
        mLlColorSeek = findViewById(R.id.ll_color_seek);
        mLeftColorView = findViewById(R.id.left_color_view);
        mBgFl = findViewById(R.id.bg_fl);
        //seebar
        mBubble = findViewById(R.id.bubble);
        mColorSeekBar = findViewById(R.id.color_seek_bar);
        mLlColorSeek2 = findViewById(R.id.ll_color_seek2);
        mTextJd = findViewById(R.id.text_jd);
        mInputTv = findViewById(R.id.input_tv);
        mSeekbar = findViewById(R.id.seekbar);
        mRecyclerFont = findViewById(R.id.rcv_font);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        // The cast requires mLayoutBottom's parent in the inflated layout to be a FrameLayout; the
        // margin lifts the bottom bar above the virtual navigation bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
        layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        // getDimension already returns pixels, so the unit must be PX or the size would be scaled
        // a second time.
        mInputTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_8));
        adapter = new FontAdapter(mContext, new FontAdapter.OnItemClickLister() {
            @Override
            public void onClick(Typeface typeface, String font, int pos) {
                // Restyles the preview right away, keeps the font string for the enter callback,
                // and redraws the whole list so only the new index shows as chosen.
                mInputTv.setTypeface(typeface);
                typeFont = font;
                adapter.setChooseIndex(pos);
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerFont.setLayoutManager(layoutManager);
        mRecyclerFont.setAdapter(adapter);
        // Hidden from the start; a caller has to make it visible to use it.
        setVisibility(GONE);
        drawableKeyB = getResources().getDrawable(R.drawable.icon_key_board);
        drawableKeyB.setBounds(0, 0, drawableKeyB.getMinimumWidth(), drawableKeyB.getMinimumHeight());
        mKeyboardTv.setCompoundDrawables(null, drawableKeyB, null, null);
        drawableColor = getResources().getDrawable(R.drawable.icon_color_sb_n);
        drawableColor.setBounds(0, 0, drawableColor.getMinimumWidth(), drawableColor.getMinimumHeight());
        mColorTv.setCompoundDrawables(null, drawableColor, null, null);
        drawableFont = getResources().getDrawable(R.drawable.icon_text_zt_n);
        drawableFont.setBounds(0, 0, drawableFont.getMinimumWidth(), drawableFont.getMinimumHeight());
        mFontTv.setCompoundDrawables(null, drawableFont, null, null);
        // Initial tab state matches onTitleChoose(1): keyboard highlighted, colour and font grey.
        mKeyboardTv.setTextColor(getResources().getColor(R.color.blue_578fff));
        mColorTv.setTextColor(getResources().getColor(R.color.gray_545454));
        mFontTv.setTextColor(getResources().getColor(R.color.gray_545454));
        // Runs before the click listener is set further down, so this call does not run that
        // panel-hiding handler.
        mEditSeek.performClick();

        // Swallows clicks on the background
        mBgFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mEditSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies each edit into the preview; when the field is emptied the hint is also
                // cleared, so the preview shows nothing.
                if (s.length() > 0) {
                    mInputTv.setText(s);
                } else {
                    mInputTv.setText("");
                    mInputTv.setHint("");
                }
            }
        });
        mEditSeek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field closes both colour rows and the font list, and focus is
                // requested so the keyboard can open over them.
                mLlColorSeek.setVisibility(GONE);
                mLlColorSeek2.setVisibility(GONE);
                mRecyclerFont.setVisibility(GONE);
                mEditSeek.setFocusable(true);
                mEditSeek.setFocusableInTouchMode(true);
                mEditSeek.requestFocus();
            }
        });
        mEditSeek.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same hiding as the click handler, for focus gained without a tap; losing focus
                // changes nothing.
                if (hasFocus) {
                    mLlColorSeek.setVisibility(GONE);
                    mLlColorSeek2.setVisibility(GONE);
                    mRecyclerFont.setVisibility(GONE);
                }
            }
        });
        mEnterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenter != null) {
                    // Whitespace-only input counts as empty, so the listener gets the default
                    // string resource instead; color and typeFont are sent unchanged either way.
                    if (!TextUtils.isEmpty(mEditSeek.getText().toString().trim())) {
                        mListenter.onEditCallBack(mEditSeek.getText().toString().trim(), color, typeFont);
                    } else {
                        mListenter.onEditCallBack(mContext.getResources().getString(R.string.user_enter_text), color, typeFont);
                    }
                }
                // Hides the panel even with no listener set; the Activity cast throws
                // ClassCastException if the view was built with any other context.
                setVisibility(GONE);
                SoftInputUtils.closedSoftInput((Activity) mContext);
            }
        });
        mKeyboardTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs 1, 2 and 3 each highlight their own button and show only their own panel:
                // keyboard shows none, colour shows both colour rows, font shows the list.
                onTitleChoose(1);
                mLlColorSeek.setVisibility(GONE);
                mLlColorSeek2.setVisibility(GONE);
                mRecyclerFont.setVisibility(GONE);
                SoftInputUtils.openSoftInput((Activity) mContext);
            }
        });
        mColorTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleChoose(2);
                mLlColorSeek.setVisibility(VISIBLE);
                mLlColorSeek2.setVisibility(VISIBLE);
                mRecyclerFont.setVisibility(GONE);
                SoftInputUtils.closedSoftInput((Activity) mContext);
            }
        });
        mFontTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleChoose(3);
                mLlColorSeek.setVisibility(GONE);
                mLlColorSeek2.setVisibility(GONE);
                mRecyclerFont.setVisibility(VISIBLE);
                SoftInputUtils.closedSoftInput((Activity) mContext);
            }
        });
        //弹窗颜色条
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, float v, float v1, int i2) {
                // Bubble, left swatch, preview and color all take the bar's current colour, which
                // replaces any alpha set earlier on the alpha bar.
                mBubble.setBubbleColor(mColorSeekBar.getColor());
                // The bubble sits (barHeight / 2 + 4) * 2 right of and above the x and y the
                // callback passes, using integer division; a bar height of 20 gives (10 + 4) * 2 =
                // 28 pixels.
                mBubble.setX(v + (mColorSeekBar.getBarHeight() / 2 + 4) * 2);
                mBubble.setY(v1 - (mColorSeekBar.getBarHeight() / 2 + 4) * 2);
                mLeftColorView.setBackgroundColor(mColorSeekBar.getColor());
                mBubble.invalidate();
                mInputTv.setTextColor(mColorSeekBar.getColor());
                color = mColorSeekBar.getColor();
            }

            @Override
            public void onPullDownAndMove(boolean b) {
                // The bubble is shown only while the callback reports true, and becomes INVISIBLE,
                // keeping its space, otherwise.
                mBubble.setVisibility(b ? VISIBLE : INVISIBLE);
            }
        });
        //透明度条
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTextJd.setText(progress + "%");
                mLeftColorView.setAlpha(255 * progress / 100);
                // Converts 0–100 progress into a 0–255 alpha, then rebuilds the colour bar's RGB
                // with it; progress 50 gives 127.5, cast to 127.
                float percent = progress * 1.0F / 100.0F * 255.0F;
                int newColor = Color.argb((int) percent, Color.red(mColorSeekBar.getColor()), Color.green(mColorSeekBar.getColor()), Color.blue(mColorSeekBar.getColor()));
                mInputTv.setTextColor(newColor);
                // Replaces color with the alpha-adjusted value, so the next callback uses the
                // transparency.
                color = newColor;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only logs the bounds; layout changes trigger no other work here.
                LogUtils.e("oldBottom" + oldBottom + "   " + bottom + "   " + top + "   " + oldTop);

            }
        });
        //实时监听键盘
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass in the tree; possiblyResizeChildOfContent does
                        // work only when the visible height has changed.
                        possiblyResizeChildOfContent();
                    }
                }
        );
    }


    /**
     * 键盘状态切换
     */
    private void onTitleChoose(int index) {
        // Index 1, 2 or 3 picks the active icon and blue text for that tab; any other value leaves
        // all three grey.
        drawableKeyB = getResources().getDrawable(index == 1 ? R.drawable.icon_key_board : R.drawable.icon_key_board_n);
        drawableKeyB.setBounds(0, 0, drawableKeyB.getMinimumWidth(), drawableKeyB.getMinimumHeight());
        mKeyboardTv.setCompoundDrawables(null, drawableKeyB, null, null);
        drawableColor = getResources().getDrawable(index == 2 ? R.drawable.icon_color_sb : R.drawable.icon_color_sb_n);
        drawableColor.setBounds(0, 0, drawableColor.getMinimumWidth(), drawableColor.getMinimumHeight());
        mColorTv.setCompoundDrawables(null, drawableColor, null, null);
        drawableFont = getResources().getDrawable(index == 3 ? R.drawable.icon_text_zt : R.drawable.icon_text_zt_n);
        drawableFont.setBounds(0, 0, drawableFont.getMinimumWidth(), drawableFont.getMinimumHeight());
        mFontTv.setCompoundDrawables(null, drawableFont, null, null);
        mKeyboardTv.setTextColor(index == 1 ? getResources().getColor(R.color.blue_578fff) : getResources().getColor(R.color.gray_545454));
        mColorTv.setTextColor(index == 2 ? getResources().getColor(R.color.blue_578fff) : getResources().getColor(R.color.gray_545454));
        mFontTv.setTextColor(index == 3 ? getResources().getColor(R.color.blue_578fff) : getResources().getColor(R.color.gray_545454));
    }

    /**
     * 软键盘弹出，解决EditText被挡住问题
     */
    private void possiblyResizeChildOfContent() {
        // The cast requires mInputTv's parent to be a FrameLayout; the margin set below moves the
        // preview down from the top.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mInputTv.getLayoutParams();
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Root view height stands in for the full height without a keyboard; the difference
            // from the visible height is the space the keyboard covers.
            int usableHeightSansKeyboard = getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the screen hidden counts as keyboard open; with root 2000 and
            // visible 1200 the difference is 800 > 500, so topMargin becomes 200 and the bottom
            // bar rises by 800 minus the status bar.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                LogUtils.e("键盘弹出+" + usableHeightSansKeyboard);
                params.topMargin = heightDifference / 4;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
                layoutParams.bottomMargin = heightDifference - StateBarTranslucentUtils.getStatusBarHeight(getContext());
            } else {
                // Keyboard counted as closed: the bottom bar goes back to resting just above the
                // navigation bar.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
                layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
                // keyboard probably just became hidden
                LogUtils.e("键盘收起");
                // Skipped on the very first pass, while the cached height is still 0, so the
                // preview's initial top margin is left alone.
                if (usableHeightPrevious != 0) {
                    params.topMargin = usableHeightSansKeyboard / 3;
                }
            }
            mInputTv.setLayoutParams(params);
            // mLayoutBottom's params were changed in place without setLayoutParams, so this
            // request is what applies the new bottom margin.
            requestLayout();
            // Caching the height stops later layout passes from redoing this work until the
            // visible frame changes again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void setBottomView(boolean isClear) {
        // true removes the bottom gap entirely, false restores the navigation-bar gap; no layout
        // is requested, so the change shows on the next layout pass.
        if (isClear) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
            layoutParams.bottomMargin = 0;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
            layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }
    }


    /**
     * Null is allowed: the enter button then only hides the panel and the keyboard.
     */
    public void setmListenter(OnSelectListenter mListenter) {
        this.mListenter = mListenter;
    }

    public interface OnSelectListenter {
        /**
         * str is the trimmed input or the default string, color is an ARGB int, and type is the
         * picked font string or null.
         */
        void onEditCallBack(String str, int color, String type);
    }
}
