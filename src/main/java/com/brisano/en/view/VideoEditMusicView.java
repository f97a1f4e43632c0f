/*
 * Shows music categories in one horizontal strip and the tracks of the chosen category in a second
 * horizontal list, plays a picked track and reports its local path and length to a listener.
 * load() starts everything: it fetches the categories, selects the first and calls
 * getStickersList, which appends pages of tracks to maskLists. The adapter's loadMoreData callback
 * advances the page counter and fetches again. mCateId is the state shared by the fetch callbacks
 * and the category click, so replies for a category that is no longer selected are dropped. The
 * no-music entry stops playback and reports an empty path with zero duration.
 */
package com.brisano.en.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.adapters.MaskAdapter;
import com.brisano.en.adapters.StickerCateAdapter;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskHelper;
import com.brisano.en.utils.MediaManager;
import com.brisano.en.utils.StateBarTranslucentUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoEditMusicView extends LinearLayout {

    /**
     * Categories come in a single request for page 0 holding up to 1000 entries; neither value
     * changes.
     */
    private int pageNum = 0;
    private int pageSize = 1000;

    private RecyclerView mStickerListRecyclerView;
    private RecyclerView mStickerTypeRecyclerView;


    private StickerCateAdapter stickerCateAdapter;
    private MaskAdapter maskAdapter;

    /**
     * Id of the selected category; stays 0 until load() succeeds with at least one category, and
     * neither the category click handler nor loadMoreData sends a request while it is 0.
     */
    private int mCateId;

    /**
     * Zero-based page of the track list last requested; reset to 0 on a category change, raised by
     * loadMoreData, and lowered again when that page's request fails.
     */
    private int stickersListPageNum = 0;
    private int stickersListPageSize = 20;

    /**
     * maskCateList backs the category strip, and maskLists accumulates every loaded page of tracks
     * for the current category.
     */
    private List<MaskBean> maskCateList = new ArrayList<>();
    private List<MaskBean> maskLists = new ArrayList<>();
    private Context mContext;

    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutNomask;
    private ImageView ivNoMask;


    public VideoEditMusicView(Context context) {
        this(context, null);
    }

    public VideoEditMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void getStickersList(Context context, final int cateId) {
        // Captured so that a failure can tell whether the page counter still points at the page
        // this request asked for.
        final int requestedPage = stickersListPageNum;
        MaskHelper.getMaskHelper().getMusicList(context, cateId, stickersListPageNum, stickersListPageSize, new SimpleListener() {
            @Override
            public void onSuccess(Object result) {
                // A reply for a category other than the one now selected is dropped, so a slow
                // answer cannot mix its tracks into the new category's list.
                if (cateId != mCateId) {
                    return;
                }
                MaskClassListBean maskCateBeans;
                // A null result appends nothing, yet the loading flag is still cleared and the
                // list shown again below.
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
                if (cateId != mCateId) {
                    return;
                }
                // Rolls the counter back only if no later loadMoreData moved it: page 2 fails
                // while the counter is still 2, so it drops to 1 and the next loadMoreData asks
                // for page 2 again. A failed page 0 has nothing to roll back.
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
        // Inflating with this as root attaches the layout to this view, which is why the
        // findViewById calls made on this rather than on view find the same children.
        View view = View.inflate(mContext, R.layout.layout_video_edit_music, this);

        mStickerListRecyclerView = (RecyclerView) (view.findViewById(R.id.musicListRecyclerView));
        mStickerTypeRecyclerView = (RecyclerView) (view.findViewById(R.id.musicTypeRecyclerView));
        mLayoutNomask = (LinearLayout) findViewById(R.id.layout_nomask);
        ivNoMask = (ImageView) findViewById(R.id.ivNoMask);


        mLayoutBottom = (LinearLayout) (view.findViewById(R.id.layout_bottom));
        // The cast requires layout_bottom's parent in the inflated layout to be a LinearLayout;
        // its bottom margin becomes the height StateBarTranslucentUtils reports for the virtual
        // bar.
        LayoutParams params = (LayoutParams) mLayoutBottom.getLayoutParams();
        int virtualBarHeigh = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        params.bottomMargin = virtualBarHeigh;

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

        // The no-music entry clears the track selection, stops playback through onPause and
        // reports an empty path with duration 0 to the listener.
        mLayoutNomask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNoMask.setImageResource(R.drawable.icon_nomask);
                mLayoutNomask.setBackgroundColor(Color.parseColor("#FFC962"));
                maskAdapter.setSelectIndex(-1);
                maskAdapter.notifyDataSetChanged();
                onPause();
                if (onSelectMusicClickListener != null) {
                    onSelectMusicClickListener.onSelectMusic("",0);
                }
            }
        });

        // load() later clears and refills maskCateList, then notifies this adapter.
        stickerCateAdapter = new StickerCateAdapter(mContext, R.layout.item_music_cate, maskCateList);
        mStickerTypeRecyclerView.setAdapter(stickerCateAdapter);

        maskAdapter = new MaskAdapter(mContext, R.layout.item_mask3, maskLists, mStickerListRecyclerView);
        maskAdapter.setType(6);
        mStickerListRecyclerView.setAdapter(maskAdapter);

        stickerCateAdapter.setOnMaskCateClickListener(new StickerCateAdapter.OnMaskCateClickListener() {
            @Override
            public void clickCate(int cateId) {
                // Acts only once load() has set a positive category id and the clicked one
                // differs; the track list is emptied, paging restarts at page 0 with 20 per page,
                // and the list stays hidden until getStickersList's callback shows it.
                if (mCateId > 0) {
                    if (cateId != mCateId) {
                        mCateId = cateId;
                        maskLists.clear();
                        stickersListPageNum = 0;
                        stickersListPageSize = 20;
                        mStickerListRecyclerView.setVisibility(GONE);
                        getStickersList(getContext(), mCateId);
                    }
                }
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
                ivNoMask.setImageResource(R.drawable.icon_nomask_n);
                // Tracks are read from a local file named after the bean id under
                // DownLoadAsyncTask.sdMusic, e.g. id 42 gives sdMusic followed by "42.mp3".
                final String path = DownLoadAsyncTask.sdMusic + maskBean.getId() + ".mp3";
                LogUtils.e("音乐信息: " + maskBean.toString() + "\n" + path);
                // Stops whatever track is playing before the new one starts.
                MediaManager.pause();

                MediaManager.playSound(path, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtils.e("音乐时长 = " + (mp.getDuration() / 1000));
                        if(onSelectMusicClickListener != null) {
                            // Duration is reported in whole seconds by integer division: 185400 ms
                            // becomes 185.
                            onSelectMusicClickListener.onSelectMusic(path,(mp.getDuration() / 1000));
                        }
                    }
                });
            }

            @Override
            public void onClick() {
                // Sets the no-music entry's background to a different fixed color from the one its
                // own click handler sets.
                mLayoutNomask.setBackgroundColor(Color.parseColor("#F3F3F3"));
            }

            @Override
            public void loadMoreData() {
                LogUtils.e("加载更多... " + mCateId);
                // Advanced before the request so getStickersList asks for the next page; if that
                // request fails, onFail moves the counter back.
                stickersListPageNum++;
                if (mCateId != 0) {
                    getStickersList(getContext(), mCateId);
                }

            }
        });
    }

    public void load() {
        // Replaces maskCateList with the fetched categories and, when there is at least one, makes
        // the first the selected category and loads its tracks. A failure or an empty result
        // leaves mCateId unchanged and loads no tracks.
        MaskHelper.getMaskHelper().getMusicCateList(getContext(), pageNum, pageSize, new SimpleListener() {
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
                            getStickersList(getContext(), mCateId);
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
     * Also used by the no-music entry to stop the current track.
     */
    public void onPause() {
        MediaManager.pause();
    }

    private onSelectMusicClickListener onSelectMusicClickListener;

    public void setOnSelectMusicClickListener(com.brisano.en.view.VideoEditMusicView.onSelectMusicClickListener onSelectMusicClickListener) {
        this.onSelectMusicClickListener = onSelectMusicClickListener;
    }

    /**
     * Clears the track adapter's selection with index -1, the same value the no-music entry uses,
     * without stopping playback or notifying the listener.
     */
    public void updateSelect(){
        maskAdapter.setSelectIndex(-1);
        maskAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the chosen track's local path and its length in seconds, or an empty path and 0
     * when no music is chosen.
     */
    public interface onSelectMusicClickListener {
        void onSelectMusic(String url, int duration);
    }

}
