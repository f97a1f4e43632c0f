/*
 * Builds the selfie camera's control bar: a horizontal gallery that shows one of three lists (a
 * default list, downloadable masks, or built-in filters), plus buttons for the camera, the flash,
 * masks, filters and reset, and a hold-to-record button with a 30-second progress ring. Every list
 * begins with a transparent item titled DEFAULT_TRAN at index 0, which means "no effect". The
 * adapter's type (0 default, 1 masks, 2 filters) selects which list is shown and which list a
 * gallery index points into. Clicks, long presses and touch events on the gallery lead to
 * selection, picture, download and recording calls on the host's SelfieMaskViewListener. Recording
 * runs on countDownTimer: a long press starts it, and lifting the finger or the timer running out
 * ends it through onFinish and recordEnd.
 */
package com.brisano.en.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelfieMaskView extends LinearLayout {
    private ImageView mIvMaskWriteCircle;
    private boolean isClickFlash = false;
    /**
     * Starts true and is flipped on each flash click while isClickFlash is set; it picks which
     * flash icon is shown next.
     */
    private boolean isFront = true;// 默认前置
    private boolean isRecording = false;
    private CircleProgressView mProgressBar;
    private ImageView mIvColseMask;
    private LinearLayout mLayoutMask;
    private Gallery mMaskGallery;
    private ImageView mIvFilter;
    private ImageView mIvMask;
    private GalleryAdapter galleryAdapter;
    private SelfieMaskViewListener maskViewListener;
    private ImageView mIvSwitchFlash;
    private ImageView mIvSwitchCamera;
    /**
     * True while the mask list is shown (adapter type 1). Only one of this flag and
     * isSelectedFilter is true at a time.
     */
    private boolean isSelectedMask = false;//是否选中贴纸
    private boolean isSelectedFilter = false;//是否选中滤镜
    private CircleImageView mIvRecordNormal;
    private ImageView ivGuide;
    private ImageView ivGesture;
    private static final int MAX_PROGRESS = 30;
    /**
     * Gallery index that was long-pressed to start recording; recordEnd selects it again once the
     * list is put back.
     */
    private int checkRecordIndex = 0;
    /**
     * Seconds counted by timer ticks during the current recording; passed to onFinishRecord and
     * then reset to 0.
     */
    private int videoTime;
    private FrameLayout guideLayout;
    /**
     * Each of these lists gets a transparent item at index 0 in init before the adapter is built,
     * so index 0 is always the "no effect" entry. maskBeans grows through updateData and
     * filterBeans is rebuilt by initFilter.
     */
    private List<MaskBean> defaultBeans = new ArrayList<>();
    private List<MaskBean> maskBeans = new ArrayList<>();
    private List<MaskBean> filterBeans = new ArrayList<>();
    private Context mContext;
    private static final String DEFAULT_TRAN = "default_tran";

    public SelfieMaskView(Context context) {
        this(context, null);
    }

    public SelfieMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfieMaskView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        // Field initializers, countDownTimer among them, have already run at this point, so init
        // can rely on them being set.
        init(mContext);
    }

    /**
     * Returns a new "no effect" item each time. Its DEFAULT_TRAN title is what onItemSelected
     * checks before calling onRest.
     */
    private MaskBean getTransparentMask() {
        MaskBean transParentMaskBean = new MaskBean();
        transParentMaskBean.setFilterRes(R.drawable.icon_transparent_mask);
        transParentMaskBean.setTitle(DEFAULT_TRAN);
        return transParentMaskBean;
    }


    private void init(Context context) {

        maskBeans.add(getTransparentMask());
        filterBeans.add(getTransparentMask());

        inflate(context, R.layout.layout_selfie_mask_view, this);
        // Hidden until the host makes it visible.
        setVisibility(GONE);
        mLayoutMask = (LinearLayout) findViewById(R.id.layout_mask);
        mIvMaskWriteCircle = (ImageView) findViewById(R.id.iv_mask_write_circle);
        mIvColseMask = (ImageView) findViewById(R.id.iv_colse_mask);
        mIvMask = (ImageView) findViewById(R.id.iv_mask);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);
        mMaskGallery = (Gallery) findViewById(R.id.mask_gallery);
        mProgressBar = (CircleProgressView) findViewById(R.id.progressBar);
        mIvRecordNormal = (CircleImageView) findViewById(R.id.iv_record_normal);
        mIvSwitchFlash = (ImageView) findViewById(R.id.iv_switch_flash);
        mIvSwitchCamera = (ImageView) findViewById(R.id.iv_switch_camera);
        ivGuide = (ImageView) findViewById(R.id.iv_guide);
        ivGesture = (ImageView) findViewById(R.id.iv_gesture);
        guideLayout = (FrameLayout) findViewById(R.id.guide_layout);

        // The record button image only shows from a long press until 500 ms after recording ends.
        mIvRecordNormal.setVisibility(GONE);
        mIvColseMask.setVisibility(INVISIBLE);

        //配置进度条
        mProgressBar.setMaxProgress(30);
        mProgressBar.setProgress(0);

        mLayoutMask.setVisibility(VISIBLE);// 显示面具栏

        initGuide();

        mIvSwitchFlash.setBackgroundResource(R.drawable.icon_flash_switch);

        mIvSwitchCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maskViewListener != null) {
                    maskViewListener.onSwitchCamera();
                }
                // Each camera switch flips isClickFlash, and the flash button below only changes
                // its icon while this is true.
                isClickFlash = !isClickFlash;
            }
        });
        mIvSwitchFlash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maskViewListener != null) {
                    maskViewListener.onSwitchFlash();
                }

                // When isClickFlash is false, a click still notifies the listener but leaves the
                // icon and isFront as they are.
                if (isClickFlash) {// 可以闪光
                    if (isFront) {//前置
                        mIvSwitchFlash.setBackgroundResource(R.drawable.icon_flash);

                    } else {//开启
                        mIvSwitchFlash.setBackgroundResource(R.drawable.icon_flash_switch);
                    }
                    isFront = !isFront;
                }

            }
        });

        mIvMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving filter mode first keeps only one of the two mode buttons highlighted.
                if (isSelectedFilter) {//选中滤镜了
                    mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);
                    isSelectedFilter = false;
                }

                // The first press shows the mask list (type 1) and a second press goes back to the
                // defaults (type 0). The selection is reset to 0 each time, because the old index
                // may not exist in the new list.
                if (!isSelectedMask) {
                    mIvMask.setImageResource(R.drawable.icon_btn_pop_face_h);
                    galleryAdapter.setType(1);
                    galleryAdapter.updateDatas(maskBeans);
                    mMaskGallery.setSelection(0);
                } else {
                    mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
                    galleryAdapter.setType(0);
                    galleryAdapter.updateDatas(defaultBeans);
                    mMaskGallery.setSelection(0);
                }
                isSelectedMask = !isSelectedMask;

            }
        });


        mIvColseMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while recording, because the gallery is emptied during recording and the
                // reset must not replace it.
                if (isRecording) {
                    return;
                }

                if (isSelectedFilter) {
                    mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);//恢复原来的
                    isSelectedFilter = false;
                }

                if (isSelectedMask) {
                    mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
                    isSelectedMask = false;
                }

                // Type is set to 0 before onRest is called below, so the listener always receives
                // 0 from this button.
                galleryAdapter.setType(0);
                galleryAdapter.updateDatas(defaultBeans);
                mMaskGallery.setSelection(0);

                //重置录制按钮
                mIvRecordNormal.setBorderWidth(0);
                LoadImgUtils.loadImageWithGilde(getContext(), mIvRecordNormal, R.drawable.shape_circles_record_red);
                mIvColseMask.setVisibility(INVISIBLE);


                if (maskViewListener != null) {
                    maskViewListener.onRest(galleryAdapter.getType());
                }
            }
        });

        mIvFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSelectedMask) {//选中面具了
                    mIvMask.setImageResource(R.drawable.icon_btn_pop_face_n);
                    isSelectedMask = false;
                }
                // initFilter rebuilds filterBeans and loads it into the adapter, so it must run
                // after setType(2).
                if (!isSelectedFilter) {

                    mIvFilter.setImageResource(R.drawable.icon_btn_pop_filit_h);
                    galleryAdapter.setType(2);
                    initFilter();
                } else {
                    mIvFilter.setImageResource(R.drawable.icon_btn_pop_filter);

                    galleryAdapter.setType(0);
                    galleryAdapter.updateDatas(defaultBeans);
                    mMaskGallery.setSelection(0);
                }
                isSelectedFilter = !isSelectedFilter;
            }
        });

        // Added before the adapter is built, so the default list already holds its single
        // transparent item when the gallery first binds.
        defaultBeans.add(getTransparentMask());

        galleryAdapter = new GalleryAdapter(context, R.layout.item_mask2, defaultBeans);
        mMaskGallery.setAdapter(galleryAdapter);
        galleryAdapter.setType(0);
        galleryAdapter.updateDatas(defaultBeans);
        // Selection callbacks are suppressed during a fling. Selection is handled from the touch
        // listener's delayed runnable instead of onItemSelected.
        mMaskGallery.setCallbackDuringFling(false);
        mMaskGallery.setSelection(0);

        mMaskGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mMaskGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Records the index, marks recording, then backs out if the item is a mask that is not
            // downloaded (index 0 needs no download). Otherwise it starts the timer and empties
            // the gallery with a new empty list, so nothing can be swiped while recording. It also
            // hides the mask, filter and close buttons, which recordEnd shows again.
            private void start(int position, MaskBean maskBean) {
                if (maskBean != null) {
                    checkRecordIndex = position;

                    isRecording = true;

                    //如果没下载,需要下载,并且不是第一个
                    if (!GalleryAdapter.checkMaskDownload(maskBean) && galleryAdapter.getType() == 1 && position != 0) {
                        isRecording = false;
                        return;
                    }

                    if (isRecording) {//长按录制
                        LogUtils.e("开始录制");
                        recordStart();
                        ArrayList<MaskBean> beans = new ArrayList<>();
                        galleryAdapter.updateDatas(beans);
                        mIvMask.setVisibility(INVISIBLE);
                        mIvColseMask.setVisibility(INVISIBLE);
                        mIvFilter.setVisibility(INVISIBLE);
                    }

                }
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.e("onItemLongClick : position " + position + "galleryAdapter.getSelectIndex() : " + galleryAdapter.getSelectIndex());
                // A long press counts only on the item the adapter marks as selected; any other
                // index means the gallery has not settled on it yet.
                if (position != galleryAdapter.getSelectIndex()) {//滑动中
                    return false;
                }

                mIvRecordNormal.setVisibility(VISIBLE);
                MaskBean maskBean = null;
                // Picks the bean from the list that matches the current type and shows the
                // effect's image on the record button. Index 0 in any list falls back to the plain
                // red circle. In mask mode, non-zero items get a 1 px white border, which is
                // cleared for index 0.
                switch (galleryAdapter.getType()) {
                    case 0:
                        mIvRecordNormal.setVisibility(VISIBLE);
                        maskBean = defaultBeans.get(position);
                        mIvRecordNormal.setImageResource(R.drawable.shape_circles_record_red);
                        mIvRecordNormal.setBorderWidth(0);
                        break;
                    case 1:// 面具
                        maskBean = maskBeans.get(position);
                        mIvRecordNormal.setBorderColor(0xffffffff);
                        mIvRecordNormal.setBorderWidth(1);
                        if (position != 0)
                            LoadImgUtils.loadCircleImageWithGilde(getContext(), mIvRecordNormal, maskBean.getUrl(), 0);
                        else {
                            mIvRecordNormal.setBorderWidth(0);
                            mIvRecordNormal.setImageResource(R.drawable.shape_circles_record_red);
                        }
                        break;
                    case 2:// 滤镜
                        maskBean = filterBeans.get(position);
                        if (position != 0)
                            LoadImgUtils.loadCircleImageWithGilde(getContext(), mIvRecordNormal, maskBean.getFilterRes());
                        else {
                            mIvRecordNormal.setImageResource(R.drawable.shape_circles_record_red);
                        }
                        break;
                }
                if (position == galleryAdapter.getSelectIndex()) {
                    start(position, maskBean);
                }

                // Returns false, so the gallery treats the long press as not consumed.
                return false;
            }
        });

        mMaskGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On finger up or cancel, selection is applied after 1 s so the gallery can settle
                // first. isGalleryMove is set true there, which is what allows onItemSelected to
                // act.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {// 手指抬起
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isGalleryMove = true;
                            onItemSelected(mMaskGallery.getSelectedItemPosition());
                            LogUtils.e("gallery 抬起 " + mMaskGallery.getSelectedItemPosition());
                        }
                    }, 1000);

                    // Lifting the finger ends a recording early: the timer is cancelled and
                    // onFinish is called by hand, so the usual end path runs right away. onFinish
                    // → recordEnd clears isRecording before the type-0 performClick below, so the
                    // close button's handler does not return early.
                    if (isRecording) {// 手指抬起,结束录制
                        LogUtils.e("结束录制1");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                            if (galleryAdapter.getType() == 0) {//恢复ui
                                mIvColseMask.performClick();
                            }
                        }
                    }

                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any move blocks onItemSelected until the next delayed runnable after finger
                    // up.
                    isGalleryMove = false;
                }
                return false;
            }
        });

        mMaskGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the item that is already centered takes a picture; tapping another item
                // only lets the gallery scroll to it.
                if (position == mMaskGallery.getSelectedItemPosition() && maskViewListener != null) {
                    maskViewListener.takePicture();
                }
                LogUtils.e("click : position : " + position + " : " + mMaskGallery.getSelectedItemPosition());

            }
        });

    }

    //添加美颜描述
    private String[] filterNames = new String[]{"normal", "1900", "amelie", "beach", "hongkong",
            "modern", "nashville", "pink", "story", "sweety"};
    // 美颜图片
    private int[] filters = new int[]{R.drawable.filter_1_normal,
            R.drawable.filter_2_1900, R.drawable.filter_3_amelie,
            R.drawable.filter_4_beach, R.drawable.filter_6_hongkong_film,
            R.drawable.filter_7_modern, R.drawable.filter_8_nashville,
            R.drawable.filter_10_pink, R.drawable.filter_12_story,
            R.drawable.filter_11_smooth_toon};

    /**
     * Clears and refills filterBeans each time filter mode opens: the transparent item goes at
     * index 0, then one item per drawable. With the ten entries here, the list holds 11 items, and
     * gallery index i+1 maps to filters[i].
     */
    private void initFilter() {

        filterBeans.clear();
        filterBeans.add(getTransparentMask());
        int length = filters.length;
        for (int i = 0; i < length; i++) {
            MaskBean beautyFilterBean = new MaskBean();
            beautyFilterBean.setFilterRes(filters[i]);
            beautyFilterBean.setTitle(filterNames[i]);
            filterBeans.add(beautyFilterBean);
        }
        galleryAdapter.updateDatas(filterBeans);
        mMaskGallery.setSelection(0);
    }

    /**
     * Set to false on ACTION_MOVE and true 1 s after finger up; onItemSelected does nothing while
     * it is false.
     */
    private boolean isGalleryMove = false;// 自动选中时使用

    private void initGuide() {

        // The guide shows until its image is tapped once, which saves true under "guide_mask" so
        // later views start with it hidden.
        boolean guide = (boolean) SPUtils.get(mContext, "guide_mask", false);
        if (!guide) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }

        ivGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(mContext, "guide_mask", true);
                guideLayout.setVisibility(GONE);
            }
        });
        // The empty listener makes the overlay clickable, so it takes taps that would otherwise
        // reach the controls beneath it.
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //开启手势动画
        playAnimation(ivGesture, 0.25f);
    }


    /**
     * In filter mode it passes filterBeans.get(position) to the listener. In any other mode, index
     * 0 triggers onRest, and other indexes look up maskBeans. A mask that is not downloaded is
     * marked with download status 1, redrawn, and sent to maskDownLoadUrl. A status already at 1
     * is only logged, which stops a repeat request. A downloaded mask is sent to onSelectMask.
     */
    private void onItemClick(int position) {

        if (galleryAdapter.getType() == 2) {// 滤镜
            if (maskViewListener != null) {
                maskViewListener.onSelectFilter(filterBeans.get(position));
            }
        } else {
            if (position == 0) {

                if (maskViewListener != null) {
                    maskViewListener.onRest(galleryAdapter.getType());
                }
            } else {
                MaskBean maskBean = maskBeans.get(position);
                if (!GalleryAdapter.checkMaskDownload(maskBean)) {// 没有下载
                    if (maskBean.getDownloadStatus() != 1) {// 不是下载中
                        maskBean.setDownloadStatus(1);
                        galleryAdapter.notifyDataSetChanged();
                        if (maskViewListener != null) {
                            maskViewListener.maskDownLoadUrl(position, maskBean.getId());//通知下载
                        }
                    } else {
                        LogUtils.e("下载中,不要重复点击下载");
                    }

                } else {//已经下载,选中
                    if (maskViewListener != null) {
                        maskViewListener.onSelectMask(maskBean);//通知选中
                    }

                    LogUtils.e("选中的面具已经下载,通知摄像头界面 onSelectMask  ");
                }

            }

        }
    }


    private void onItemSelected(int position) {
        LogUtils.e("position selected : " + position);
        // Runs only after the delayed touch-up runnable has set isGalleryMove and no recording is
        // in progress.
        if (!isGalleryMove) {
            return;
        }

        if (isRecording) {
            return;
        }

        // For index 0, onRest is called only when the list's first bean carries the DEFAULT_TRAN
        // title. Type 0 leaves maskBean null, so no call is made from here, though onItemClick
        // below still calls onRest for index 0.
        if (position == 0) {//透明的选项
            mIvColseMask.setVisibility(GONE);

            MaskBean maskBean = null;
            switch (galleryAdapter.getType()) {
                case 0://默认类型
                    break;
                case 1:
                    maskBean = maskBeans.get(position);
                    break;
                case 2:
                    maskBean = filterBeans.get(position);
                    break;
            }

            if (maskViewListener != null && maskBean != null) {
                if (maskBean.getTitle().equals(DEFAULT_TRAN))
                    maskViewListener.onRest(galleryAdapter.getType());
            }

        } else {

            mIvColseMask.setVisibility(VISIBLE);// 取消选择显示
        }


        // Applies the selection (filter, reset, download or mask) before the adapter's highlighted
        // index is updated below.
        onItemClick(position);// 选中

        // load more
        int threshProgress = (int) ((maskBeans.size() - 1) * 0.8);

        int index = position;
        galleryAdapter.setSelectIndex(index);
        galleryAdapter.notifyDataSetChanged();
        switch (galleryAdapter.getType()) {
            case 0:
                break;
            case 1:// 面具
                if (index > threshProgress) {
                    LogUtils.e("加载更多面具");
                    // load more maskBeans
                    if (maskViewListener != null) {
                        maskViewListener.onLoadMoreMasks();
                    }
                }
                break;
            case 2:

                break;
        }

    }


    /**
     * Slides the view sideways from 0 to value times the parent's width and back, 1.5 s each way,
     * repeating up to Integer.MAX_VALUE times. With 0.25f the gesture icon moves a quarter of the
     * parent's width.
     */
    private void playAnimation(View v, float value) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, value,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        translate.setDuration(1500);
        translate.setStartTime(0);
        translate.setRepeatCount(Integer.MAX_VALUE);
        translate.setRepeatMode(Animation.REVERSE);
        v.startAnimation(translate);
    }


    /**
     * Scales the view up to 1.3x over 500 ms. endAnimationRecord reverses this from 1.3x to 1.0x
     * over the same 500 ms.
     */
    private void startAnimationRecord(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
        animatorX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.e("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.e("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.e("onAnimationCancel");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.e("onAnimationRepeat");

            }
        });
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animatorX, animatorY);
        set.start();
    }

    private void endAnimationRecord(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(animatorX, animatorY);
        set.start();
    }


    private void recordStart() {
        startAnimationRecord(mIvMaskWriteCircle);
        startAnimationRecord(mProgressBar);
        startAnimationRecord(mIvRecordNormal);

        // Cancelling first makes each start count down the full 30 seconds from the beginning.
        countDownTimer.cancel();
        mProgressBar.setVisibility(VISIBLE);
        countDownTimer.start();

        //开始录制
        if (maskViewListener != null) {
            maskViewListener.onStartRecord();
        }
    }

    /**
     * Clears isRecording and shows the buttons again right away. The gallery list is put back
     * after 500 ms, the same length as the shrink animation. The list is chosen by the current
     * type, the record button is hidden, and the pressed index is selected again.
     */
    private void recordEnd() {
        endAnimationRecord(mIvMaskWriteCircle);
        endAnimationRecord(mProgressBar);
        endAnimationRecord(mIvRecordNormal);
        // end record
        isRecording = false;

        mIvMask.setVisibility(VISIBLE);
        mIvColseMask.setVisibility(VISIBLE);
        mIvFilter.setVisibility(VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (galleryAdapter.getType() == 1) {
                    galleryAdapter.updateDatas(maskBeans);
                } else if (galleryAdapter.getType() == 2) {
                    galleryAdapter.updateDatas(filterBeans);
                } else if (galleryAdapter.getType() == 0) {
                    galleryAdapter.updateDatas(defaultBeans);
                    mIvRecordNormal.setVisibility(GONE);
                }

                mIvRecordNormal.setVisibility(GONE);
                mMaskGallery.setSelection(checkRecordIndex);

            }
        }, 500);

    }


    /**
     * Counts down MAX_PROGRESS seconds with 1 s ticks. Each tick turns the remaining time into
     * elapsed seconds for the ring. For example, millisUntilFinished 12400 gives progress 12
     * (truncated), so t = 30 - 12 = 18.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(MAX_PROGRESS * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            videoTime++;
            final int progress = (int) (millisUntilFinished / 1000);
            int t = MAX_PROGRESS - progress;
            LogUtils.e("record time : " + t);
            mProgressBar.setProgress(t);
            // At t = 29 the ring is filled to 30 a moment later, because the last second may end
            // in onFinish without another tick.
            if (t == MAX_PROGRESS - 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(MAX_PROGRESS);
                    }
                }, 999);

            }


        }

        @Override
        public void onFinish() {
            //结束录制回调
            LogUtils.e("录制视频时长 : " + videoTime);
            if (maskViewListener != null) {
                maskViewListener.onFinishRecord(videoTime);
            }
            mProgressBar.setVisibility(GONE);
            mProgressBar.setProgress(0);
            videoTime = 0;// 置0
            recordEnd();

        }
    };

    /**
     * Returns the view's own list, so changes made by the caller affect what the mask gallery
     * shows.
     */
    public List<MaskBean> getMaskBeans() {
        return maskBeans;
    }

    public int getSelectMaskPosition() {
        return mMaskGallery.getSelectedItemPosition();
    }

    public void setMaskViewListener(SelfieMaskViewListener maskViewListener) {
        this.maskViewListener = maskViewListener;
    }

    /**
     * Appends the new masks after the ones already held, so the transparent item stays at index 0.
     * It only redraws the adapter, which shows the new items only if it is already showing this
     * list.
     */
    public void updateData(List<MaskBean> maskBeens) {
        if (maskBeens != null)
            maskBeans.addAll(maskBeens);
        galleryAdapter.notifyDataSetChanged();

    }

    /**
     * Also appends. When maskType is false it switches the adapter's data to the default list;
     * otherwise it just redraws.
     */
    public void updateData(boolean maskType, List<MaskBean> maskBeens) {
        if (maskBeens != null)
            maskBeans.addAll(maskBeens);
        if (!maskType) {
            galleryAdapter.updateDatas(defaultBeans);
        } else {
            galleryAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Callbacks from the bar to the host camera screen; every call is skipped while no listener is
     * set. onRest receives the adapter type at the moment of reset.
     */
    public interface SelfieMaskViewListener {
        void onSwitchCamera();//切换摄像头

        void onSwitchFlash();

        void onSelectMask(MaskBean maskBean);//选择了特效,需要通知到camera

        void onSelectFilter(MaskBean maskBean);//滤镜

        void onLoadMoreMasks();//加载更多面具

        void takePicture();//take picture

        void onRest(int type);//清空视频处理单位

        void onStartRecord();

        void onFinishRecord(int videoTime);

        /**
         * Receives the gallery index and the mask's id. The index points into maskBeans, where the
         * item's download status was set to 1 just before this call.
         */
        void maskDownLoadUrl(int position, int maskID);//启动下载

    }
}
