/*
 * Lets the user browse sticker categories and their stickers in two horizontal lists, forwards a
 * picked sticker to a listener, and saves what is placed on the embedded StickerView to a file.
 * After load() fetches the categories and selects the first, getStickersList appends pages of 20
 * stickers to maskLists, and the adapter's loadMoreData asks for the next page. Every category
 * click increments stickersListGeneration, and each request remembers the value it was sent under,
 * so replies from before the click are ignored. isHaveSticker and save both depend on whether the
 * StickerView holds any sticker.
 */
package com.brisano.en.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.adapters.MaskAdapter;
import com.brisano.en.adapters.StickerCateAdapter;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskHelper;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.sticker.BitmapStickerIcon;
import com.brisano.en.view.sticker.DeleteIconEvent;
import com.brisano.en.view.sticker.StickerView;
import com.brisano.en.view.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditStickerView extends LinearLayout {

    /**
     * Categories come in a single request for page 0 holding up to 1000 entries; neither value
     * changes.
     */
    private int pageNum = 0;
    private int pageSize = 1000;

    private RecyclerView mStickerListRecyclerView;
    private RecyclerView mStickerTypeRecyclerView;
    private StickerView mStickerView;

    private StickerCateAdapter stickerCateAdapter;
    private MaskAdapter maskAdapter;

    /**
     * Selected category id; 0 until load() succeeds with at least one category.
     */
    private int mCateId;

    /**
     * Zero-based page of the sticker list last requested; reset on a category click, raised in
     * loadMoreData, lowered when that page fails.
     */
    private int stickersListPageNum = 0;
    private int stickersListPageSize = 20;

    /**
     * Advanced on every category click; responses of requests sent under an older value are ignored.
     */
    private int stickersListGeneration = 0;

    private List<MaskBean> maskCateList = new ArrayList<>();
    private List<MaskBean> maskLists = new ArrayList<>();
    private Context mContext;

    private LinearLayout mLayoutBottom;

    public VideoEditStickerView(Context context) {
        this(context, null);
    }

    public VideoEditStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void getStickersList(int cateId) {
        // Both values are captured when the request is sent: the generation to recognize replies
        // from before a later category click, the page to decide whether a failure may roll the
        // counter back.
        final int generation = stickersListGeneration;
        final int requestedPage = stickersListPageNum;
        MaskHelper.getMaskHelper().getStickersList(getContext(), cateId, stickersListPageNum, stickersListPageSize, new SimpleListener() {
            @Override
            public void onSuccess(Object result) {
                // A category click since this request was sent bumped the generation, so this
                // reply belongs to a list that has since been cleared and is dropped.
                if (generation != stickersListGeneration) {
                    return;
                }
                MaskClassListBean maskCateBeans;
                // A null result adds nothing, but loading is still ended and the list made visible
                // again.
                if (result != null) {
                    maskCateBeans = (MaskClassListBean) result;
                    maskLists.addAll(maskCateBeans.getList());
                    maskAdapter.updateDatas(maskLists);
                }
                maskAdapter.setLoading(false);
                mStickerListRecyclerView.setVisibility(VISIBLE);
            }

            @Override
            public void onFail() {
                if (generation != stickersListGeneration) {
                    return;
                }
                // Page 3 fails while the counter still reads 3, so it becomes 2 and the next
                // loadMoreData retries page 3; a failed page 0, or a counter that has already
                // moved on, is left alone.
                if (requestedPage > 0 && stickersListPageNum == requestedPage) {
                    stickersListPageNum--;
                }
                maskAdapter.setLoading(false);
                mStickerListRecyclerView.setVisibility(VISIBLE);
            }
        });

    }


    private void init(Context context) {
        mContext = context;
        View view = View.inflate(mContext, R.layout.layout_video_edit_sticker, this);

        mStickerListRecyclerView = (RecyclerView) (view.findViewById(R.id.stickerListRecyclerView));
        mStickerTypeRecyclerView = (RecyclerView) (view.findViewById(R.id.stickerTypeRecyclerView));
        mStickerView = (StickerView) (view.findViewById(R.id.stickerView));


        mLayoutBottom = (LinearLayout) (view.findViewById(R.id.layout_bottom));
        // The cast requires layout_bottom's parent in the sticker layout to be a FrameLayout; its
        // bottom margin becomes the virtual bar height from StateBarTranslucentUtils.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutBottom.getLayoutParams();
        int virtualBarHeigh = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        params.bottomMargin = virtualBarHeigh;

        // initSticker uses mStickerView, so it runs only after the lookup above.
        initSticker();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStickerTypeRecyclerView.setLayoutManager(layoutManager);

        /**
         * 素材列表
         */
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStickerListRecyclerView.setLayoutManager(layoutManager2);

        maskLists.clear();
        maskCateList.clear();

        // load() clears and refills maskCateList, then notifies this adapter.
        stickerCateAdapter = new StickerCateAdapter(mContext, R.layout.item_mask_cate, maskCateList);
        mStickerTypeRecyclerView.setAdapter(stickerCateAdapter);

        maskAdapter = new MaskAdapter(mContext, R.layout.item_mask3, maskLists, mStickerListRecyclerView);
        maskAdapter.setType(5);
        mStickerListRecyclerView.setAdapter(maskAdapter);

        stickerCateAdapter.setOnMaskCateClickListener(new StickerCateAdapter.OnMaskCateClickListener() {
            @Override
            public void clickCate(int cateId) {
                // mCateId takes the clicked id only when it already holds a positive one; the
                // reload below runs in every case and uses whatever mCateId then holds.
                if (mCateId > 0) {
                    mCateId = cateId;
                }
                // Incrementing first makes every reply to a request sent before this click fail
                // the generation check in getStickersList.
                stickersListGeneration++;
                maskLists.clear();
                stickersListPageNum = 0;
                stickersListPageSize = 20;
                // The list stays hidden until the first page's reply or failure makes it visible
                // again.
                mStickerListRecyclerView.setVisibility(GONE);
                getStickersList(mCateId);
            }
        });

        maskAdapter.setOnMaskListener(new MaskAdapter.OnMaskListener() {
            @Override
            public void onSelectFilter(MaskBean maskBean) {

            }

            @Override
            public void onSelectFun(MaskBean maskBean) {

            }

            @Override
            public void onSelectMask(MaskBean maskBean) {

                // Only forwards the bean; whatever is done with the chosen sticker happens in the
                // listener.
                if(onSelectStickerListener != null) {
                    onSelectStickerListener.onSelectSticker(maskBean);
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void loadMoreData() {
                LogUtils.e("加载更多... " + mCateId);
                // Raised before the request so the next page is asked for; if it fails, onFail
                // lowers it again. No request goes out while mCateId is 0.
                stickersListPageNum++;
                if (mCateId != 0) {
                    getStickersList(mCateId);
                }
            }
        });
    }

    /**
     * 初始化贴图
     */
    private void initSticker() {
        // Two control icons are given to the StickerView, one carrying a DeleteIconEvent and one a
        // ZoomIconEvent; the second constructor argument is passed through as written.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(mContext, R.drawable.icon_stickers_close),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(mContext, R.drawable.icon_stickers_rotate),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        List<BitmapStickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);

        mStickerView.setIcons(icons);
        // Both flags are set once here; nothing else in this view changes them.
        mStickerView.setLocked(false);
        mStickerView.setConstrained(true);
    }

    /**
     * 是否存在贴图
     */
    public boolean isHaveSticker(){
        // True whenever the StickerView reports at least one sticker.
        boolean isHaveSticker;
        if(mStickerView.isNoneSticker()){
            isHaveSticker = false;
        }else{
            isHaveSticker = true;
        }
        return isHaveSticker;
    }

    public void load() {
        // Refills maskCateList from the reply; with at least one category, the first becomes
        // mCateId, its stickers are fetched and it is marked selected in the strip. A failure
        // leaves everything as it was.
        MaskHelper.getMaskHelper().getStickersCateList(getContext(), pageNum, pageSize, new SimpleListener() {
            @Override
            public void onSuccess(Object result) {
                MaskClassListBean maskCateBeans;
                maskCateList.clear();
                if (result != null) {
                    maskCateBeans = (MaskClassListBean) result;
                    if (maskCateBeans != null) {
                        maskCateList.addAll(maskCateBeans.getList());

                        if (maskCateList.size() > 0) {
                            mCateId = maskCateList.get(0).getId();
                            getStickersList(mCateId);
                            stickerCateAdapter.setSelectIndex(0);
                            stickerCateAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 保存
     */
    public boolean save(File file, int outputSize, float outputOffsetX, float outputOffsetY) {

        boolean isHave;

        // The StickerView is asked to write the file only when it holds a sticker; the return
        // value says whether it was asked, not whether writing succeeded.
        if (!mStickerView.isNoneSticker()) {
            mStickerView.save(file, outputSize, outputOffsetX, outputOffsetY);
            isHave = true;
        } else {
            isHave = false;
        }
        return isHave;
    }

    private onSelectStickerListener onSelectStickerListener;

    public void setOnSelectStickerListener(com.brisano.en.view.VideoEditStickerView.onSelectStickerListener onSelectStickerListener) {
        this.onSelectStickerListener = onSelectStickerListener;
    }

    /**
     * Clears the sticker adapter's selection with index -1 and redraws it; the StickerView content
     * is not touched.
     */
    public void updateSelect(){
        maskAdapter.setSelectIndex(-1);
        maskAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the bean of the sticker tapped in the list.
     */
    public interface onSelectStickerListener {
        void onSelectSticker(MaskBean maskBean);
    }
}
