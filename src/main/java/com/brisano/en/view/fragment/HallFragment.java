/*
 * Shows a pull-to-refresh video feed whose source is picked by sortType, where the base class does
 * the loading. getRequestParem builds the list request from sortType, HotVideoData is the response
 * class, and HotVideoAdapter shows the VideoInfoBean items. The sort dialog changes sortType,
 * stores or clears a fixed request and starts a refresh. Tapping an item opens its detail screen,
 * and the adapter's extend button opens a shield/report sheet. Both presenters are created in
 * onCreate and must exist before those sheets are used.
 */
package com.brisano.en.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.adapter.HotVideoAdapter;
import com.brisano.en.base.BasePullRecyclerViewFragment;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.bean.HotVideoData;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.RequestParem;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.DycVideoPrasenter;
import com.brisano.en.presenter.UserCenterPresenter;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.view.IDycVideoView;
import com.brisano.en.widget.dialog.DialogUtil;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;
import com.brisano.en.widget.toast.SWToast;

import java.util.HashMap;
import java.util.Map;

public class HallFragment extends BasePullRecyclerViewFragment<HotVideoData, VideoInfoBean>
        implements IDycVideoView, View.OnClickListener {

    /**
     * reset reads this to pick which of three icons is highlighted, and getRequestParem passes it
     * to the list request. A value outside 0–2 leaves the icons unchanged.
     */
    private int sortType = 0; //0  hot  1 recently    2  moment
    private ImageView ivSortView;
    /**
     * Created lazily on first use and then reused, though showSortDialog inflates a fresh content
     * view for it each time.
     */
    private MyDialog mSortMsgDialog;
    private DycVideoPrasenter mVideoPrasenter;
    private HotVideoAdapter hotVideoAdapter;


    @Override
    protected String setNoDataText() {
        return "Start Sharing!";
    }

    @Override
    protected int setNoDataBackgroundResource() {
        return R.drawable.icon_trending_no_data;
    }


    /**
     * Used only by the shield action in the adapter's extend sheet.
     */
    private UserCenterPresenter userCenterPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sort:
                showSortDialog();
                break;
        }
    }

    /**
     * Gives the selected option its _h drawable and the other two their _n drawables. For example,
     * sortType 1 highlights Recently and dims Hot and Moment. Any other value changes no icon.
     */
    private void reset(final ImageView mIvHot, final ImageView mIvRecently, final ImageView mIvMoment) {
        if (sortType == 0) {
            mIvHot.setImageResource(R.drawable.icon_btn_hot_h);
            mIvRecently.setImageResource(R.drawable.icon_btn_recently_n);
            mIvMoment.setImageResource(R.drawable.icon_btn_moment_n);
        } else if (sortType == 1) {
            mIvHot.setImageResource(R.drawable.icon_btn_hot_n);
            mIvRecently.setImageResource(R.drawable.icon_btn_recently_h);
            mIvMoment.setImageResource(R.drawable.icon_btn_moment_n);
        } else if (sortType == 2) {
            mIvHot.setImageResource(R.drawable.icon_btn_hot_n);
            mIvRecently.setImageResource(R.drawable.icon_btn_recently_n);
            mIvMoment.setImageResource(R.drawable.icon_btn_moment_h);
        }
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    protected void initRecylerView(RecyclerView recyclerView) {
        super.initRecylerView(recyclerView);
        // Looked up after the super call, once the fragment_hall layout holding iv_sort is
        // available.
        ivSortView = (ImageView) findViewById(R.id.iv_sort);
        ivSortView.setOnClickListener(this);
    }

    /*
       根据状态栏高度，设置顶部margin
     */
    private void setTopViewMargin() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_top);
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        layout.setLayoutParams(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hall;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return super.initView(inflater, container);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters receive this fragment as their view, so results come back through the
        // callbacks below.
        mVideoPrasenter = new DycVideoPrasenter(this);
        userCenterPresenter = new UserCenterPresenter(this);
    }

    @Override
    public Class<HotVideoData> getDataClass() {
        return HotVideoData.class;
    }

    @Override
    public RequestParem getRequestParem() {
        // sortType goes straight into the request, so changing it before a refresh changes which
        // list is fetched.
        return JavaRequestParemUtils.getVideoHotListParem(getContext(), sortType);
    }

    @Override
    public void getVideoInfoCallBack(VideoInfoBean bean) {
    }

    @Override
    public void praiseVideoCallBack(int code, int type, String response) {

    }

    @Override
    public void reportVideoCallBack(int code) {
        // Only code 1 shows the success dialog; any other code gives no feedback here.
        if (code == 1) {
            DialogUtil.showAppHintDialog(getActivity(), "Done", "", "Successfully!", "", null);
        }
    }


    @Override
    public BaseRecyclerViewAdapter<VideoInfoBean> getAdapter() {

        // list is the base class's item list, which the adapter shares.
        hotVideoAdapter = new HotVideoAdapter(getContext(), list);

        // Each tap builds a new bottom dialog from the image-action layout and relabels its first
        // two entries as shield and report.
        hotVideoAdapter.setOnExtendListener(new HotVideoAdapter.onExtendListener() {
            @Override
            public void onClick(final String videoId, final int type, final String userId) {
                LogUtils.e(videoId);
                final MyDialog mReportDialog = new MyDialog(getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_image_action, null);
                TextView tvTakePicture = (TextView) view.findViewById(R.id.tv_take_picture);
                TextView tvAlbumSelect = (TextView) view.findViewById(R.id.tv_album_select);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvTakePicture.setText(R.string.shield);
                tvAlbumSelect.setText(R.string.report);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                    }
                });
                tvTakePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is only logged, and the dialog closes right away without
                        // waiting for the response.
                        userCenterPresenter.shieldUser(getContext(), userId, new ActionResultListener() {
                            @Override
                            public void onActionResult(int type, int result, Object object) {
                                if (result == 1) {
                                    LogUtils.e("屏蔽成功");
                                } else {
                                    LogUtils.e("屏蔽失败");
                                }
                            }
                        });
                        mReportDialog.dismiss();
                    }
                });

                /**
                 * 监听举报的点击事件
                 */
                tvAlbumSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReportDialog.dismiss();
                        // The dialog is dismissed before the report dialog opens. Type 1 passes
                        // through as 1, and any other type, such as 3, becomes 2.
                        mVideoPrasenter.showReportDialog(getContext(), videoId,
                                type == 1 ? 1 : 2);
                    }
                });
                mReportDialog.showBottom(view);
            }
        });
        return    hotVideoAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public OnRecyclerViewItemClickListener<VideoInfoBean> getOnItemClickListener() {
        return new OnRecyclerViewItemClickListener<VideoInfoBean>() {
            @Override
            public void onClick(int position, VideoInfoBean videoInfoBean) {
                // A null bean or an empty id makes the tap do nothing, so the detail screen never
                // gets a blank id.
                if (videoInfoBean != null && !TextUtils.isEmpty(videoInfoBean.getId())) {
                    JumpUtils.toVideoDetailActivity(getActivity(), videoInfoBean.getId(),
                            videoInfoBean.getUserId(), videoInfoBean.getType(), false, 0, 0);
                }
            }
        };
    }

    @Override
    public boolean isPullDown() {
        return true;
    }

    @Override
    public boolean isPullUp() {
        return true;
    }

    @Override
    public boolean onFragmentBackPressd() {
        // Returning true tells the host the back press was handled here, after the activity is
        // finished.
        SWToast.show("exit");
        JumpUtils.onFinsihActivityToLeft(getActivity());
        return true;
    }


    /**
     * Builds the Hot/Recently/Moment bottom sheet. Each option logs an analytics event, updates
     * the stored request and sortType, refreshes the icons, starts a refresh and closes the sheet.
     */
    private void showSortDialog() {
        if (mSortMsgDialog == null) {
            mSortMsgDialog = new MyDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sort_video, null);
        LinearLayout layoutHot = (LinearLayout) view.findViewById(R.id.layout_hot);
        final ImageView mIvHot = (ImageView) view.findViewById(R.id.iv_hot);

        LinearLayout layoutRecently = (LinearLayout) view.findViewById(R.id.layout_recently);
        final ImageView mIvRecently = (ImageView) view.findViewById(R.id.iv_recently);
        LinearLayout layoutMoment = (LinearLayout) view.findViewById(R.id.layout_moment);
        final ImageView mIvMoment = (ImageView) view.findViewById(R.id.iv_moment);


        // Highlights the current choice before the sheet is shown.
        reset(mIvHot, mIvRecently, mIvMoment);


        layoutHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a "video_screen" analytics event whose screen_name says which option was
                // picked.
                Map<String, String> map = new HashMap();
                map.put("screen_name", "Hot");
                YouMengManager.onEvent(getActivity(), "video_screen", map);

                // Hot and Recently clear the stored request with null, while Moment stores its own
                // request. sortType is set after this and before onAutoPullDown.
                setmRequestParem(null);

                sortType = 0;
                reset(mIvHot, mIvRecently, mIvMoment);
                onAutoPullDown();
                // Dismisses half a second later, so the new highlight stays visible before the
                // sheet closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSortMsgDialog.dismiss();
                    }
                }, 500);


            }
        });
        layoutRecently.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap();
                map.put("screen_name", "Recently");
                YouMengManager.onEvent(getActivity(), "video_screen", map);

                setmRequestParem(null);

                sortType = 1;
                reset(mIvHot, mIvRecently, mIvMoment);
                onAutoPullDown();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSortMsgDialog.dismiss();
                    }
                }, 500);

            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> map = new HashMap();
                map.put("screen_name", "Moment");
                YouMengManager.onEvent(getActivity(), "video_screen", map);
                // Unlike the other two options, Moment stores a dedicated moment-list request
                // instead of relying on sortType alone.
                setmRequestParem(JavaRequestParemUtils.getMyMomentVideoListParem(getContext()));
                sortType = 2;
                reset(mIvHot, mIvRecently, mIvMoment);
                onAutoPullDown();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSortMsgDialog.dismiss();
                    }
                }, 500);

            }
        });
        mSortMsgDialog.showBottom(view);
    }

}
