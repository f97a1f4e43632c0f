/*
 * Lists the followers of the user whose id arrives in the bundle and lets the viewer follow or
 * unfollow each row. getRequestParem asks for list kind 2 for that user, and the pull-to-refresh
 * base class fills list. In the adapter, onFollowOrCancleBack opens the tapped user's profile and
 * onMyHeadClickBack sends a follow toggle through AddFriendPresenter. mPosition and followType
 * record the single pending toggle. addFollowCallBack uses them to flip that row's follow flag on
 * success.
 */
package com.brisano.en.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.adapters.FollowingAdapter;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.basedata.BasePullRecyclerViewFragment4;
import com.brisano.en.bean.FollowBean;
import com.brisano.en.bean.FollowBeanData;
import com.brisano.en.model.IAddFriendView;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.env.Constant;
import com.brisano.en.presenter.AddFriendPresenter;
import com.brisano.en.ui.widget.WrapContentLinearLayoutManager;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;

public class FansListFragment extends BasePullRecyclerViewFragment4<FollowBeanData, FollowBean> implements IAddFriendView
{

    private String userId;
    private AddFriendPresenter mPresenter;
    /**
     * 2 when the tapped row was already followed, so the request unfollows; 1 otherwise.
     * addFollowCallBack reads it to choose the new flag.
     */
    private int followType;
    private FollowingAdapter mAdapter;
    /**
     * Stays -1 while no follow request is pending. addFollowCallBack uses it as the list index and
     * sets it back to -1.
     */
    private int mPosition = -1;

    @Override
    public void addFriendCallBack(int operate, int code, Object result)
    {

    }

    @Override
    public void addFollowCallBack(int operate, int code, Object result)
    {
        // Copied and reset before checking code, so a failed response also unlocks taps for the
        // next request.
        int position = mPosition;
        mPosition = -1;
        if (code == 1 && position != -1)
        {
            // position indexes the adapter's list as it stood when the row was tapped.
            FollowBean bean = list.get(position);
            // followType 2 was an unfollow, so on success the flag becomes false; type 1 sets it
            // true.
            if (followType == 2)
            {
                bean.setFollowFlag(false);
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                bean.setFollowFlag(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public BaseRecyclerViewAdapter<FollowBean> getAdapter()
    {
        mAdapter = new FollowingAdapter(getContext(), list);
        // userId must already be set from the bundle here, or equals throws. Rows are marked as
        // other-user when the viewed list is not the logged-in user's own.
        mAdapter.setOther(!(userId.equals(Constant.userId)));
        mAdapter.setmHeadClickListener(new FollowingAdapter.MyHeadClickListener()
        {
            @Override
            public void onFollowOrCancleBack(int pos, FollowBean bean)
            {
                // Compares the follower's getUserId with the logged-in id so tapping your own row
                // does not open your profile.
                if (!(String.valueOf(bean.getUserId()).equals(Constant.userId)))
                {
                    JumpUtils.toOtherUserCenterActivity(getActivity(), String.valueOf(bean.getUserId()));
                }
            }

            @Override
            public void onMyHeadClickBack(int pos, FollowBean followBean)
            {
                // Ignores taps while an earlier toggle is still waiting for addFollowCallBack.
                if (mPosition != -1)
                {
                    return;
                }
                if (followBean.isFollowFlag())
                {
                    followType = 2;
                }
                else
                {
                    followType = 1;
                }
                mPosition = pos;
                // Sends the logged-in id, the follower's id and followType.
                mPresenter.getAddFollowRequest(getActivity(), Constant.userId, String.valueOf(followBean.getUserId()), followType);
            }

        });
        return mAdapter;
    }

    @Override
    public Class<FollowBeanData> getDataClass()
    {
        return FollowBeanData.class;
    }

    @Override
    public RequestParem getRequestParem()
    {
        // Kind 2 selects followers; FollowingFragment passes 1 for the same request.
        return JavaRequestParemUtils.getFollowFansList(getContext(), userId, 2);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new WrapContentLinearLayoutManager(getContext());
    }

    @Override
    public OnRecyclerViewItemClickListener<FollowBean> getOnItemClickListener()
    {
        // No item click listener; rows act only through the adapter callbacks set in getAdapter.
        return null;
    }

    @Override
    public boolean isPullDown()
    {
        return true;
    }

    @Override
    public boolean isPullUp()
    {
        return true;
    }

    @Override
    public void initToolBar()
    {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishAll();
            }
        });
        setCenter(getStringByRes(R.string.user_followers));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle contentView)
    {
        super.initView(contentView);
        int versionCode = Build.VERSION.SDK_INT;

    }

    @Override
    protected View needDarkStateBar()
    {
        // Hands the base class's mStatusBar view back as the status bar view for the dark style.
        return mStatusBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPresenter = new AddFriendPresenter(this);
        if (bundle != null)
        {
            // The viewed user's id is read from "key-string". Without a bundle it stays null, and
            // getAdapter would fail on it.
            userId = bundle.getString("key-string");
        }
    }

    @Override
    protected int setNoDataGifSrc()
    {
        // Animated image shown with the no_data text when the list is empty.
        return R.drawable.anim_gif_ku;
    }

    @Override
    protected String setNoDataText()
    {
        return getStringByRes(R.string.no_data);
    }
}
