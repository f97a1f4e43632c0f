/*
 * Shows the videos of one topic in a two-column grid that can be pulled up and down. onCreate
 * reads the title and topic id from the fragment's bundle. The title becomes the toolbar text and
 * the id goes into the request that getRequestParem builds. The onFailure and onSuccess overrides
 * switch between a preview image over a loading background and the plain white list. Item taps and
 * the adapter's choose callback do nothing.
 */
package com.brisano.en.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisano.en.R;
import com.brisano.en.adapter.TopicVideoAdapter;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.basedata.BasePullRecyclerViewFragment4;
import com.brisano.en.bean.TopicVideoBean2;
import com.brisano.en.bean.TopicVideoData;
import com.brisano.en.model.IUserCenterVideoView;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.MyGridLayoutManager;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;

public class TopicVideoListFragment extends BasePullRecyclerViewFragment4<TopicVideoData, TopicVideoBean2> implements View.OnClickListener, IUserCenterVideoView {

    private String title;
    private String topicId;
    private TopicVideoAdapter mAdapter;
    private FrameLayout mFlContact;
    private ImageView mIvPreview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_pull_recyclerview_layout;
    }


    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });
        setToolBarBgRes(R.drawable.shape_trending_h1);
        setCenter(title);
    }

    @Override
    protected int getStatusBarColor() {
        return R.drawable.shape_trending_h1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mFlContact = (FrameLayout) findViewById(R.id.fl_contact);
        mIvPreview = (ImageView) findViewById(R.id.iv_preview);
        // Only on API 19 and up, and after super.initView; the cast requires the refresh layout to
        // sit inside a FrameLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPullResylerviewSrf.getLayoutParams();
            layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }
    }

    @Override
    public boolean isPullUp() {
        return true;
    }

    @Override
    public boolean isPullDown() {
        return true;
    }

    @Override
    protected int setNoDataBackgroundResource() {
        return R.drawable.icon_novideo;
    }


    @Override
    protected void onFailure(ResultMessage message) {
        super.onFailure(message);
        // The preview image and background change only when the result reports failure; both views
        // are null-checked, since they are only bound in initView.
        if (!message.isSuccess()) {
            if (mIvPreview != null) {
                mIvPreview.setVisibility(View.VISIBLE);
                if (mFlContact != null) {
                    mFlContact.setBackgroundResource(R.drawable.shape_bg_loading_bottom);
                }
            }
        }
    }

    @Override
    protected void onSuccess(TopicVideoData tTopicVideoData) {
        super.onSuccess(tTopicVideoData);
        // Undoes what onFailure shows: hides the preview image and sets a white background.
        mIvPreview.setVisibility(View.GONE);
        mFlContact.setBackgroundResource(R.color.white);
    }

    @Override
    public int isSecret() {
        return 0;
    }

    @Override
    protected int setNoDataGifSrc() {
        return R.drawable.anim_gif_tanqi;
    }

    @Override
    protected String setNoDataText() {
        return getStringByRes(R.string.no_video_data);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns per row.
        return new MyGridLayoutManager(getContext(), 2);
    }

    @Override
    public RequestParem getRequestParem() {
        return JavaRequestParemUtils.getTopicVideoParem(getActivity(), topicId);
    }

    @Override
    public OnRecyclerViewItemClickListener<TopicVideoBean2> getOnItemClickListener() {
        return new OnRecyclerViewItemClickListener<TopicVideoBean2>() {
            @Override
            public void onClick(int position, TopicVideoBean2 topicVideoBean) {

            }
        };
    }

    @Override
    public BaseRecyclerViewAdapter<TopicVideoBean2> getAdapter() {
        // The adapter wraps the base class's list field, so the rows it shows come from that list.
        mAdapter = new TopicVideoAdapter(getActivity(), list);
        mAdapter.setChooseOnClickListener(new TopicVideoAdapter.ChooseOnClickListener() {
            @Override
            public void itemChoose(int position) {

            }
        });
        return mAdapter;
    }

    @Override
    public Class<TopicVideoData> getDataClass() {
        return TopicVideoData.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no bundle was set, title and topicId stay null, so the toolbar shows null text and
        // the request is built with a null topic id.
        if (bundle != null) {
            // "key-title" holds the toolbar text and "key-string" the topic id that
            // getRequestParem sends.
            title = bundle.getString("key-title");
            topicId = bundle.getString("key-string");
        }
    }

    @Override
    public void deleteVideoCallBack(int position) {

    }

    @Override
    public void moveVideoCallBack(int position) {

    }
}
