/*
 * Builds and shows a camera picker dialog in one of three modes chosen by show(type): mask
 * browsing, filter and face adjustment, and animated effects. The constructor inflates one view
 * that is reused, and wires the no-mask button, the two effect send buttons and the seek bars, two
 * of which drive UlsFaceAR directly. Each show call builds a new maskAdapter over the list for its
 * mode and then calls setMaskListener, so adapter events reach the onMaskCheckedListener the
 * caller installed. Mask categories and paged mask lists arrive asynchronously from MaskHelper and
 * are checked against mCateId, so a stale category response cannot change the current list.
 * Orientation flags set through showRight and setRotation decide, when show runs, whether the
 * dialog appears at the bottom, left or right.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.adapters.MaskAdapter;
import com.brisano.en.adapters.MaskCateAdapter;
import com.brisano.en.bean.EffectLayers;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.db.ImMaskDaoHelper;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.views.MyLinearLayoutManager;
import com.brisano.en.views.VerticalTextView;
import com.brisano.en.widget.dialog.MyDialog;
import com.teldatec.UlsFaceAR;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one MyDialog and one inflated view for its lifetime, so view state such as the last chosen
 * filter tab carries over between show calls on the same instance.
 */
public class MaskDialog {

    /**
     * Selector values for show(); only these three have a branch there, so any other value skips
     * all list setup.
     */
    public static final int TYPE_MASK = 111;//面具

    public static final int TYPE_FILTER = 112;//滤镜

    public static final int TYPE_FUN = 113;//动效

    /**
     * Static, so every instance and the static loader share this list; loadEffect only appends, so
     * each caller clears it first or the six effects would be added again.
     */
    public static List<MaskBean> funLists = new ArrayList<>();//动效
    /**
     * After a successful category request, index 0 holds the local favorites entry and the server
     * categories follow it.
     */
    private List<MaskBean> maskCateList = new ArrayList<>();//面具分类
    /**
     * Backing list of the mask adapter: cleared on each category switch, appended page by page in
     * getMaskList, or replaced by clickFavorites.
     */
    private List<MaskBean> maskLists = new ArrayList<>();//面具列表
    private List<MaskBean> filterLists = new ArrayList<>();//滤镜列表

    //面具相关
    private View maskView;
    private MyDialog myDialog;
    private Context mActivity;
    private RecyclerView mMaskFunRecyclerView, mMaskListRecyclerView, mMaskTypeRecyclerView;
    private MaskAdapter maskAdapter;
    private MaskCateAdapter maskCateAdapter;
    /**
     * The category request always asks for page 0 with up to 100 entries; neither value changes
     * anywhere in this class.
     */
    private int pageNum = 0;
    private int pageSize = 100;
    private LinearLayout mLayoutFilterLevel, mFilterView, mFaceAndEyeView, mEyeView, mSkinView,
                    mLayoutMaskCate, mLayoutFilter, mLayoutNormal, mLayoutRotate;
    private FrameLayout mLayoutFun;
    private ImageView mIvSendFun1, mIvSendFun2;
    private TextView mTvFilterTitle, mTvHintClose;
    private VerticalTextView mVerticalTextView;
    /**
     * Last effect picked in the adapter; the send buttons forward it, and it stays null until an
     * effect is tapped.
     */
    private MaskBean funMaskBean;
    /**
     * Both flags are read only when show() runs; isShowRight is tested first, so it takes
     * precedence when both are true.
     */
    private boolean isShowRight;
    private boolean isRotation = false;

    //滤镜
    private SeekBar mSeekBarSkin, mSeekBarFace, mSeekBarEye;
    private LinearLayout mLayoutSkin, mLayoutFace, mLayoutEye;
    private ImageView mIvFilter, mIvFaceAndEye, mIvSkin, ivNoMask, mIvEye;
    /**
     * Parallel to filterNames: entry i of each array forms one filter, so the two arrays must keep
     * the same length and order.
     */
    private int[] filters = {R.drawable.filter_1_normal, R.drawable.filter_2_1900, R.drawable.filter_3_amelie, R.drawable.filter_4_beach, R.drawable.filter_6_hongkong_film, R.drawable.filter_7_modern, R.drawable.filter_8_nashville, R.drawable.filter_10_pink, R.drawable.filter_12_story, R.drawable.filter_11_smooth_toon};
    private String[] filterNames = {"normal", "1900", "amelie", "beach", "hongkong", "modern", "nashville", "pink", "story", "sweety"};
    /**
     * Tab code 0 filter, 1 face, 2 skin, 3 eye; kept per instance, so show(TYPE_FILTER) reopens
     * the last tab and a new instance starts at 0.
     */
    private int typeFaceOrSkin;//默认选中的磨皮瘦脸大眼睛tab
    private int skinIndex, faceAndEyeIndex;
    private LinearLayout mLayoutNomask;
    /**
     * Currently browsed category; 0 means favorites, which stops loadMoreData from fetching and
     * makes any pending category response be dropped.
     */
    private int mCateId;
    /**
     * Zero-based page for the next getMaskList call; loadMoreData advances it and a failed later
     * page rolls it back.
     */
    private int maskListPageNum = 0;//获取面具的页数
    private int maskListPageSize = 20;//获取面具的数量

    //动效
    private static String effectSdPath;
    /**
     * effectSdPath is prefixed directly to relative paths such as EFFECT_GUN/gun.png, so it must
     * end with a path separator; setting it clears and reloads funLists at once.
     */
    public static void setEffectSdPath(String effectSdPath) {
        MaskDialog.effectSdPath = effectSdPath;
        funLists.clear();
        loadEffect();
    }
    
    /**
     * Switches to favorites: setting mCateId to 0 first makes pending category responses be
     * ignored and stops paging. Only favorites whose files pass GalleryAdapter.checkMaskDownload
     * are kept, so a saved mask whose download is gone drops out of the list.
     */
    private void clickFavorites() {
        mCateId = 0;
        //我的收藏
        LogUtils.e("点击了面具收藏按钮");
        List<MaskBean> allDatas = ImMaskDaoHelper.getInstance().getAllData();
        List<MaskBean> temp = new ArrayList<>();
        for (MaskBean msaksInfo : allDatas) {
            LogUtils.e("maskinfo : " + msaksInfo.toString());
            if (GalleryAdapter.checkMaskDownload(msaksInfo)) {
                temp.add(msaksInfo);
            }

            LogUtils.e("面具是否存在: " + (GalleryAdapter.checkMaskDownload(msaksInfo)));
        }
        maskAdapter.setType(1);
        // Clearing and refilling maskLists rather than assigning a new list keeps the same list
        // object the adapter was built over in show(TYPE_MASK).
        maskLists.clear();
        maskLists.addAll(temp);
        maskAdapter.updateDatas(maskLists);
    }

    /**
     * Returns the shared static list itself, so callers see later reloads, and any change they
     * make is seen by every instance.
     */
    public List<MaskBean> getEffectBeans(){
        return funLists;
    }
    /**
     * 加载动画
     */
    public static void loadEffect() {
        // Appends six fixed entries, each flagged as an effect with a cover under effectSdPath;
        // when StringUtil.isEmpty reports the path empty, nothing is added and the list stays as
        // the caller left it.
        LogUtils.e("加载动效 " + effectSdPath);
        if (!StringUtil.isEmpty(effectSdPath)) {
            MaskBean b1 = new MaskBean();
            b1.setTitle("EFFECT_CREAM");
            b1.setCover(effectSdPath + "EFFECT_CREAM/cream.png");
            b1.setEffect(true);
            funLists.add(b1);

            MaskBean b2 = new MaskBean();
            b2.setTitle("EFFECT_EGG");
            b2.setCover(effectSdPath + "EFFECT_Egg/Egg.png");
            b2.setEffect(true);
            funLists.add(b2);


            MaskBean b3 = new MaskBean();
            b3.setTitle("EFFECT_GUN");
            b3.setCover(effectSdPath + "EFFECT_GUN/gun.png");
            b3.setEffect(true);
            funLists.add(b3);


            MaskBean b4 = new MaskBean();
            b4.setTitle("EFFECT_TOILET");
            b4.setCover(effectSdPath + "EFFECT_TOILET/toilet.png");
            b4.setEffect(true);
            funLists.add(b4);

            MaskBean b5 = new MaskBean();
            b5.setTitle("EFFECT_WATER");
            b5.setCover(effectSdPath + "EFFECT_WATER/water.png");
            b5.setEffect(true);
            funLists.add(b5);

            MaskBean b6 = new MaskBean();
            b6.setTitle("EFFECT_LIGHT");
            b6.setCover(effectSdPath + "EFFECT_LIGHT/Light.png");
            b6.setEffect(true);
            funLists.add(b6);
        }
    }

    /**
     * Reads a UTF-8 asset through the application's AssetManager and maps it onto EffectLayers
     * with Gson. Any exception, such as a missing asset or malformed JSON, is printed and the
     * method returns null, so callers must check for null.
     */
    public static EffectLayers getJson(String fileName) {
        EffectLayers effectLayers= null;
        try {
            //将json数据变成字符串
            StringBuilder stringBuilder = new StringBuilder();
            //获取assets资源管理器
            AssetManager assetManager = BrisaNoApp.getInstance().getAssets();
            //通过管理器打开文件并读取
            InputStreamReader isr = new InputStreamReader(assetManager.open(fileName),"UTF-8");
            BufferedReader bf = new BufferedReader(isr);
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and the lines are joined without them, which JSON
                // tolerates between tokens.
                stringBuilder.append(line);
            }
            bf.close();
            isr.close();

            //gson解析
            Gson gson = new Gson();
            effectLayers = gson.fromJson(stringBuilder.toString(), EffectLayers.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return effectLayers;
    }

    /**
     * Inflates dialog_masks once and caches its views; listeners registered here last for the
     * instance, while the list adapters are created later, on each show call.
     */
    public MaskDialog(Context mActivity) {
        if (myDialog == null) {
            myDialog = new MyDialog(mActivity);
        }
        this.mActivity = mActivity;
        maskView = View.inflate(mActivity, R.layout.dialog_masks, null);
        mMaskListRecyclerView = maskView.findViewById(R.id.maskListRecyclerView);
        mLayoutMaskCate = maskView.findViewById(R.id.layout_mask_cate);
        mLayoutNomask = maskView.findViewById(R.id.layout_nomask);
        mMaskTypeRecyclerView = maskView.findViewById(R.id.maskTypeRecyclerView);
        mLayoutFilter = maskView.findViewById(R.id.layout_filter);
        mLayoutFun = maskView.findViewById(R.id.layout_fun);
        mLayoutRotate = maskView.findViewById(R.id.layout_rotate);
        mLayoutNormal = maskView.findViewById(R.id.layout_normal);
        mMaskFunRecyclerView = maskView.findViewById(R.id.maskFunRecyclerView);
        mIvSendFun1 = maskView.findViewById(R.id.iv_send_fun1);
        mIvSendFun2 = maskView.findViewById(R.id.iv_send_fun2);
        mTvFilterTitle = maskView.findViewById(R.id.tv_filter_title);
        mLayoutFilterLevel = maskView.findViewById(R.id.layout_filter_level);
        // Tabs are found by position, not id: children 0 to 3 of layout_filter must be
        // LinearLayouts in the order filter, face, eye, skin, or the casts and the tab handlers no
        // longer match.
        mFilterView = (LinearLayout) mLayoutFilter.getChildAt(0);
        mFaceAndEyeView = (LinearLayout) mLayoutFilter.getChildAt(1);
        mEyeView = (LinearLayout) mLayoutFilter.getChildAt(2);
        mSkinView = (LinearLayout) mLayoutFilter.getChildAt(3);
        mVerticalTextView = maskView.findViewById(R.id.verticalTextView);
        mTvHintClose = maskView.findViewById(R.id.tvHintClose);
        ivNoMask = maskView.findViewById(R.id.ivNoMask);
        mLayoutSkin = maskView.findViewById(R.id.layoutSkin);
        mSeekBarSkin = maskView.findViewById(R.id.seek_bar_skin);
        mLayoutFace = maskView.findViewById(R.id.layoutFace);
        mSeekBarFace = maskView.findViewById(R.id.seek_bar_face);
        mLayoutEye = maskView.findViewById(R.id.layoutEye);
        mSeekBarEye = maskView.findViewById(R.id.seek_bar_eye);
        mIvFilter = maskView.findViewById(R.id.iv_filter);
        mIvFaceAndEye = maskView.findViewById(R.id.iv_face_and_eye);
        mIvSkin = maskView.findViewById(R.id.iv_skin);
        mIvEye = maskView.findViewById(R.id.iv_eye);

        // The effect list of the rotated layouts scrolls vertically, while the category and mask
        // lists below scroll horizontally.
        MyLinearLayoutManager mlayoutManager = new MyLinearLayoutManager(mActivity);
        mlayoutManager.setReverseLayout(false);
        mlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMaskFunRecyclerView.setLayoutManager(mlayoutManager);

        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(mActivity);
        //设置为LinearLayoutManager中的horizontal属性
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaskTypeRecyclerView.setLayoutManager(mLayoutManager);

        MyLinearLayoutManager mmLayoutManager = new MyLinearLayoutManager(mActivity);
        //设置为LinearLayoutManager中的horizontal属性
        mmLayoutManager.setReverseLayout(false);
        mmLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaskListRecyclerView.setLayoutManager(mmLayoutManager);

        //去掉MyDialog自带的背景色
        myDialog.clearBackground();
        // The dismiss listener is attached only if MyDialog already holds a Dialog at this point;
        // it then sends closeDialog on every dismissal, including dismiss().
        if (myDialog.getDialog() != null) {
            myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onMaskCheckedListener != null) {
                        onMaskCheckedListener.closeDialog();
                    }
                }
            });
        }

        // Selecting no mask: selectIndex -1 removes the highlight from every item, the button
        // takes the highlight background, and the listener removes the current mask. It reads
        // maskAdapter, so a show call must have built one first.
        mLayoutNomask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivNoMask.setImageResource(R.drawable.icon_nomask);
                mLayoutNomask.setBackgroundColor(Color.parseColor("#FFC962"));
                maskAdapter.setSelectIndex(-1);
                maskAdapter.notifyDataSetChanged();
                if (onMaskCheckedListener != null) {
                    onMaskCheckedListener.closeMask();
                }
            }
        });

        // Both send buttons do the same thing, forwarding the effect last picked in the list; a
        // tap before any pick does nothing.
        mIvSendFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (funMaskBean != null && onMaskCheckedListener != null) {
                    onMaskCheckedListener.selectFun(funMaskBean);
                }
            }
        });

        mIvSendFun2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (funMaskBean != null && onMaskCheckedListener != null) {
                    onMaskCheckedListener.selectFun(funMaskBean);
                }
            }
        });

        // The skin slider only logs its progress and sends nothing to UlsFaceAR.
        mSeekBarSkin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //结束拖动监听
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始拖动监听
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //正在拖动监听
                LogUtils.e("mSeekBarSkin progress = " + progress);
            }
        });
        mSeekBarEye.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //结束拖动监听
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始拖动监听
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //正在拖动监听
                progress += 50;
                LogUtils.e("mSeekBarEye progress = " + progress);
                // Adding 50 and then subtracting it cancels out, so eye is progress / 50: progress
                // 25 becomes 75, then (75 - 50) / 50 = 0.5, and progress 0 gives 0.
                float eye = (progress - 50) / 50f;
                UlsFaceAR.adjustEyeSize(eye);
                LogUtils.e("eye = " + eye);
            }
        });
        mSeekBarFace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //结束拖动监听
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始拖动监听
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //正在拖动监听
                progress += 50;
                LogUtils.e("mSeekBarFace progress = " + progress);
                // Same mapping as the eye slider, but the sign is flipped before
                // adjustFaceThinness: progress 25 gives face 0.5 and sends -0.5.
                float face = (progress - 50) / 50f;
                UlsFaceAR.adjustFaceThinness(-face);
            }
        });
    }

    /**
     * Shows only the effect list, vertically, in a strip 145 dp wide and full screen height on the
     * left. The adapter is built anew and setMaskListener run again, because the listener belongs
     * to the adapter object.
     */
    public void showRotateFun() {
        mLayoutNormal.setVisibility(View.GONE);
        mLayoutRotate.setVisibility(View.VISIBLE);

        mTvFilterTitle.setVisibility(View.GONE);
        mLayoutFilterLevel.setVisibility(View.GONE);

        maskAdapter = new MaskAdapter(mActivity, R.layout.item_mask4, funLists, mMaskFunRecyclerView);
        setMaskListener();
        maskAdapter.setType(3);//动效
        mMaskFunRecyclerView.setAdapter(maskAdapter);

        // Cleared before reloading because loadEffect appends; without this, each call would add
        // another six entries.
        funLists.clear();
        loadEffect();
        maskAdapter.updateDatas(funLists);

        myDialog.showLeft(maskView);
        myDialog.setLayout(DensityUtil.dip2px(mActivity, 145), ScreenUtils.getScreenHeight(mActivity));
    }

    /**
     * Right-hand variant: the rotate layout is turned 180 degrees and narrowed to 135 dp to match
     * the dialog width set below.
     */
    public void showRotateFunToRight() {
        mLayoutNormal.setVisibility(View.GONE);
        mLayoutRotate.setVisibility(View.VISIBLE);
        mLayoutRotate.setRotation(180);

        mTvFilterTitle.setVisibility(View.GONE);
        mLayoutFilterLevel.setVisibility(View.GONE);

        FrameLayout.LayoutParams paramsForRotateLayout = (FrameLayout.LayoutParams) mLayoutRotate.getLayoutParams();
        paramsForRotateLayout.width = DensityUtil.dip2px(mActivity, 135);
        mLayoutRotate.setLayoutParams(paramsForRotateLayout);

        maskAdapter = new MaskAdapter(mActivity, R.layout.item_mask4, funLists, mMaskFunRecyclerView);
        setMaskListener();
        maskAdapter.setType(3);//动效
        mMaskFunRecyclerView.setAdapter(maskAdapter);

        funLists.clear();
        loadEffect();
        maskAdapter.updateDatas(funLists);

        myDialog.showRight(maskView);
        myDialog.setLayout(DensityUtil.dip2px(mActivity, 135), ScreenUtils.getScreenHeight(mActivity));
    }

    /**
     * Requests one page of masks for a category and appends it to maskLists. requestedPage records
     * the page at send time so the callbacks can tell whether the user has since paged further;
     * the parameter mCateId shadows the field, so MaskDialog.this.mCateId is the current category.
     */
    private void getMaskList(final Context context, final int mCateId) {
        final int requestedPage = maskListPageNum;
        //加载面具
        MaskHelper.getMaskHelper().getMaskList(context, mCateId, maskListPageNum, maskListPageSize, new SimpleListener() {
            @Override
            public void onFail() {
                // Rolls back only a failed later page of the still current category when no newer
                // page was asked for: if page 2 fails while maskListPageNum is still 2, it returns
                // to 1, so the next loadMoreData asks for 2 again. A failed page 0 is never
                // decremented.
                if (mCateId == MaskDialog.this.mCateId && requestedPage > 0 && maskListPageNum == requestedPage) {
                    maskListPageNum--;
                }
                // On both outcomes loading ends and the list is shown again, undoing the GONE that
                // clickCate set.
                maskAdapter.setLoading(false);
                mMaskListRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object obj) {
                // Responses for a category that is no longer selected, including after a switch to
                // favorites, are dropped so they cannot mix into the current list.
                if (obj != null && mCateId == MaskDialog.this.mCateId) {
                    MaskClassListBean data = (MaskClassListBean) obj;
                    maskLists.addAll(data.getList());
                    maskAdapter.notifyDataSetChanged();
                }
                maskAdapter.setLoading(false);
                mMaskListRecyclerView.setVisibility(View.VISIBLE);

            }
        });
    }

    private MaskDialog.onMaskCheckedListener onMaskCheckedListener;

    /**
     * Every callback is null-checked, so with no listener the dialog still works but picks have no
     * effect outside it.
     */
    public void setOnMaskCheckedListener(MaskDialog.onMaskCheckedListener onMaskCheckedListener) {
        this.onMaskCheckedListener = onMaskCheckedListener;
    }

    /**
     * Stores the caller's list object itself; the filter tab later clears it and fills it with the
     * built-in filters.
     */
    public void setFilterLists(List<MaskBean> filterLists) {
        this.filterLists = filterLists;
    }

    /**
     * Connects adapter events to this dialog; it must run after each replacement of maskAdapter,
     * because the listener is registered on the adapter object.
     */
    private void setMaskListener() {
        maskAdapter.setOnMaskListener(new MaskAdapter.OnMaskListener() {
            @Override
            public void onClick() {
                // Any item tap puts the no-mask button back on its plain background.
                mLayoutNomask.setBackgroundColor(Color.parseColor("#F3F3F3"));
            }

            @Override
            public void onSelectMask(MaskBean bean) {
                if (onMaskCheckedListener != null) {
                    onMaskCheckedListener.selectMask(bean);
                }
                // Switches the no-mask icon to its unselected form once a real mask or filter is
                // chosen.
                ivNoMask.setImageResource(R.drawable.icon_nomask_n);
            }

            @Override
            public void onSelectFilter(MaskBean bean) {

                if (onMaskCheckedListener != null) {
                    onMaskCheckedListener.selectFilter(bean);
                }
                ivNoMask.setImageResource(R.drawable.icon_nomask_n);
            }

            @Override
            public void onSelectFun(MaskBean bean) {
                // Effects are not applied on tap; the pick is only stored here until a send button
                // is pressed.
                funMaskBean = bean;
            }

            @Override
            public void loadMoreData() {
                LogUtils.e("加载更多...");
                //加载更多面具
                maskListPageNum += 1;
                // The page advances even for favorites, but only a real category fetches;
                // clickCate resets the page to 0 on each switch.
                if (mCateId != 0) {
                    getMaskList(mActivity, mCateId);
                }
            }
        });
    }

    /**
     * Sets up the normal layout for one of the three types, then places the dialog by the
     * orientation flags, so showRight and setRotation must be called before this.
     */
    public void show(int type) {
        mLayoutNormal.setVisibility(View.VISIBLE);
        mLayoutRotate.setVisibility(View.GONE);
        switch (type) {
            case MaskDialog.TYPE_MASK://面具
                // The adapter is built over maskLists itself, so later clear and addAll calls on
                // that list appear in the adapter after a notify.
                maskLists.clear();
                maskAdapter = new MaskAdapter(mActivity, R.layout.item_mask3, maskLists, mMaskListRecyclerView);
                maskAdapter.setType(1);
                // This restores the mask selected in BrisaNoApp.selectMaskIndex.
                maskAdapter.setSelectIndex(BrisaNoApp.selectMaskIndex);
                mLayoutMaskCate.setVisibility(View.VISIBLE);
                mLayoutFilter.setVisibility(View.GONE);
                mLayoutFun.setVisibility(View.GONE);

                mTvFilterTitle.setVisibility(View.GONE);
                mLayoutFilterLevel.setVisibility(View.GONE);
                mMaskListRecyclerView.setVisibility(View.VISIBLE);

                maskCateAdapter = new MaskCateAdapter(mActivity, R.layout.item_mask_cate, maskCateList);
                mMaskTypeRecyclerView.setAdapter(maskCateAdapter);
                mMaskListRecyclerView.setAdapter(maskAdapter);

                // Categories arrive asynchronously and the category list stays empty until then,
                // while the favorites below load at once from the local database.
                MaskHelper.getMaskHelper().getMaskCateList(mActivity, pageNum, pageSize, new SimpleListener() {
                    @Override
                    public void onFail() {
                        //加载失败
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            maskCateList.clear();
                            //本地放到第一个
                            MaskBean bean = new MaskBean();
                            // The favorites entry uses its id and cateId fields to carry two
                            // drawable resource ids, not ids from the server.
                            bean.setId(R.drawable.icon_favorites_h);//选中和未选中背景
                            bean.setCateId(R.drawable.icon_favorites_n);
                            maskCateList.add(bean);
                            MaskClassListBean data = (MaskClassListBean) obj;
                            maskCateList.addAll(data.getList());
                            maskCateAdapter.notifyDataSetChanged();
                        }
                    }
                });

                maskCateAdapter.setOnMaskCateClickListener(new MaskCateAdapter.OnMaskCateClickListener() {
                    @Override
                    public void clickCate(int cateId) {
                        // A category switch resets paging to page 0 with 20 per page and hides the
                        // list until the first response, success or failure, shows it again.
                        mCateId = cateId;
                        maskLists.clear();
                        maskListPageNum = 0;
                        maskListPageSize = 20;
                        mMaskListRecyclerView.setVisibility(View.GONE);
                        maskAdapter.notifyDataSetChanged();
                        getMaskList(mActivity, cateId);
                    }

                    @Override
                    public void clickFavorites() {
                        MaskDialog.this.clickFavorites();
                    }
                });

                // Highlights position 0, the favorites entry, to match the favorites list loaded
                // just below.
                maskCateAdapter.setSelectIndex(0);
                maskCateAdapter.notifyDataSetChanged();

                //第一次默认加载收藏
                clickFavorites();
                break;
            case MaskDialog.TYPE_FILTER://滤镜和人脸瘦脸大眼睛磨皮
                mLayoutMaskCate.setVisibility(View.GONE);
                mLayoutFilter.setVisibility(View.VISIBLE);
                mLayoutFun.setVisibility(View.GONE);

                mTvFilterTitle.setVisibility(View.VISIBLE);
                mLayoutFilterLevel.setVisibility(View.GONE);
                mMaskListRecyclerView.setVisibility(View.GONE);
                // The filter list starts hidden with no type set; the filter tab handler sets type
                // 2, attaches this adapter and shows the list.
                maskAdapter = new MaskAdapter(mActivity, R.layout.item_mask3, filterLists, mMaskListRecyclerView);
                mTvFilterTitle.setText("");

                mFilterView.setOnClickListener(l -> {
                    typeFaceOrSkin = 0;
                    mIvFilter.setImageResource(R.drawable.icon_filter_filter_h);
                    mIvFaceAndEye.setImageResource(R.drawable.icon_filter_face_n);
                    mIvSkin.setImageResource(R.drawable.icon_filter_skin_n);
                    mIvEye.setImageResource(R.drawable.icon_filter_eye_n);
                    //界面保持一致
                    mMaskListRecyclerView.setVisibility(View.VISIBLE);
                    mLayoutFilterLevel.setVisibility(View.GONE);
                    mTvFilterTitle.setText("Filter");
                    maskAdapter.setType(2);
                    mMaskListRecyclerView.setAdapter(maskAdapter);
                    filterLists.clear();
                    // selectIndex starts at 0, so when UlsFaceAR.filterName matches none of the
                    // ten names, the first filter, normal, is highlighted; filterNames is read by
                    // the same index, bounded by filters.length.
                    int selectIndex = 0;
                    for (int i = 0; i < filters.length; i++) {
                        MaskBean bean = new MaskBean();
                        bean.setFilterRes(filters[i]);
                        bean.setTitle(filterNames[i]);
                        filterLists.add(bean);

                        if (bean.getTitle().equals(UlsFaceAR.filterName)) {
                            selectIndex = i;
                        }
                    }
                    maskAdapter.setSelectIndex(selectIndex);
                    maskAdapter.updateDatas(filterLists);
                });
                // The face, eye and skin tabs each hide the list and show the slider area; they
                // differ only in the highlighted icon, the title and which slider row is visible.
                mFaceAndEyeView.setOnClickListener(l -> {
                    typeFaceOrSkin = 1;
                    mIvFilter.setImageResource(R.drawable.icon_filter_filter_n);
                    mIvFaceAndEye.setImageResource(R.drawable.icon_filter_face_h);
                    mIvSkin.setImageResource(R.drawable.icon_filter_skin_n);
                    mIvEye.setImageResource(R.drawable.icon_filter_eye_n);
                    mMaskListRecyclerView.setVisibility(View.GONE);
                    mLayoutFilterLevel.setVisibility(View.VISIBLE);
                    mLayoutEye.setVisibility(View.GONE);
                    mLayoutFace.setVisibility(View.VISIBLE);
                    mLayoutSkin.setVisibility(View.GONE);
                    mTvFilterTitle.setText("Face");
                });
                mEyeView.setOnClickListener(l -> {
                    typeFaceOrSkin = 3;
                    mIvFilter.setImageResource(R.drawable.icon_filter_filter_n);
                    mIvFaceAndEye.setImageResource(R.drawable.icon_filter_face_n);
                    mIvSkin.setImageResource(R.drawable.icon_filter_skin_n);
                    mIvEye.setImageResource(R.drawable.icon_filter_eye_h);
                    mMaskListRecyclerView.setVisibility(View.GONE);
                    mLayoutFilterLevel.setVisibility(View.VISIBLE);
                    mLayoutEye.setVisibility(View.VISIBLE);
                    mLayoutFace.setVisibility(View.GONE);
                    mLayoutSkin.setVisibility(View.GONE);
                    mTvFilterTitle.setText("Eye");
                });
                mSkinView.setOnClickListener(l -> {
                    typeFaceOrSkin = 2;
                    mIvFilter.setImageResource(R.drawable.icon_filter_filter_n);
                    mIvFaceAndEye.setImageResource(R.drawable.icon_filter_face_n);
                    mIvSkin.setImageResource(R.drawable.icon_filter_skin_h);
                    mIvEye.setImageResource(R.drawable.icon_filter_eye_n);
                    mMaskListRecyclerView.setVisibility(View.GONE);
                    mLayoutFilterLevel.setVisibility(View.VISIBLE);
                    mLayoutEye.setVisibility(View.GONE);
                    mLayoutFace.setVisibility(View.GONE);
                    mLayoutSkin.setVisibility(View.VISIBLE);
                    mTvFilterTitle.setText("Skin");
                });
                // Replays the remembered tab with performClick, so its handler sets icons, title
                // and list just as a tap would.
                switch (typeFaceOrSkin) {
                    case 2://磨皮
                        mSkinView.performClick();
                        break;
                    case 0: //滤镜
                        mFilterView.performClick();
                        break;
                    case 1: //人脸调节
                        mFaceAndEyeView.performClick();
                        break;
                    case 3: //眼睛调节
                        mEyeView.performClick();
                        break;
                }
                break;
            case MaskDialog.TYPE_FUN:
                //显示动效
                maskAdapter = new MaskAdapter(mActivity, R.layout.item_mask3, funLists, mMaskListRecyclerView);
                mLayoutMaskCate.setVisibility(View.GONE);
                mLayoutFilter.setVisibility(View.GONE);
                mLayoutFun.setVisibility(View.VISIBLE);

                mTvFilterTitle.setVisibility(View.GONE);
                mLayoutFilterLevel.setVisibility(View.GONE);

                mMaskListRecyclerView.setVisibility(View.VISIBLE);
                maskAdapter.setType(3);//动效
                mMaskListRecyclerView.setAdapter(maskAdapter);

                funLists.clear();
                loadEffect();
                maskAdapter.updateDatas(funLists);
                break;
        }
        // Runs for every type, after the switch, so the listener is attached to whichever adapter
        // was just created.
        setMaskListener();

        // The right placement is tested first, so it wins when setRotation(true) was also called.
        if (isShowRight) {
            //面具按钮旋转270
            mLayoutNormal.setRotation(270);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutNormal.getLayoutParams();
            int screenHeight = ScreenUtils.getScreenHeight(mActivity);
            params.height = screenHeight;
            params.width = screenHeight;
            params.rightMargin = -(screenHeight - DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 165 : 145));

            myDialog.showRight(maskView);
            myDialog.setLayout(DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 165 : 145), screenHeight);
        } else if (isRotation) {
            //面具按钮旋转90
            mLayoutNormal.setRotation(90);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutNormal.getLayoutParams();
            int screenHeight = ScreenUtils.getScreenHeight(mActivity);
            params.height = screenHeight;
            params.width = screenHeight;
            params.leftMargin = -(screenHeight - DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 165 : 145));

            myDialog.showLeft(maskView);
            myDialog.setLayout(DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 165 : 145), screenHeight);
        } else {
            // Bottom sheet: the rotation is reset to 0 in case an earlier show turned it; the
            // sheet spans the screen width and is 175 dp tall for filters or 145 dp otherwise.
            mLayoutNormal.setRotation(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutNormal.getLayoutParams();
            params.height = DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 175 : 145);

            // The second child of mLayoutNormal must be a LinearLayout held in a LinearLayout; its
            // height is 110 dp for filters and 80 dp for the other types.
            LinearLayout relativeLayout = (LinearLayout) mLayoutNormal.getChildAt(1);
            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            frameParams.height = DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 110 : 80);

            myDialog.showBottom(maskView);
            myDialog.setLayout(ScreenUtils.getScreenWidth(mActivity), DensityUtil.dip2px(mActivity, type == MaskDialog.TYPE_FILTER ? 175 : 145));
        }
    }

    /**
     * Dismissing also fires the dismiss listener set in the constructor, which calls closeDialog.
     */
    public void dismiss() {
        if (myDialog.getDialog() != null) {
            myDialog.getDialog().dismiss();
        }
    }

    /**
     * Only stored; it takes effect at the next show() and does not move a dialog already on
     * screen.
     */
    public void setRotation(boolean rotation) {
        isRotation = rotation;
    }

    /**
     * selectMask and selectFilter come from adapter picks, selectFun from the send buttons,
     * closeMask from the no-mask button and closeDialog from any dismissal.
     */
    public interface onMaskCheckedListener {

        void selectMask(MaskBean bean);

        void selectFilter(MaskBean bean);

        void selectFun(MaskBean bean);

        void closeMask();

        void closeDialog();
    }

    /**
     * Only type 1 replaces both hint texts; any other value leaves the text from the layout
     * unchanged.
     */
    public void setCloseHintType(int type) {
        if (type == 1) {
            mVerticalTextView.setText("Tap screen to selfie");
            mTvHintClose.setText("Tap screen to selfie");
        }
    }

    /**
     * Only stored; read at the next show(), where it is tested before the rotation flag.
     */
    public void showRight(boolean showRight) {
        isShowRight = showRight;
    }

    private onKeyDownListener onKeyDownListener;

    public void setOnKeyDownListener(onKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    public interface onKeyDownListener {
        void onTake();
    }
}
