/*
 * Shows the comment list for one video and lets the user post a new comment. The video id comes
 * from the fragment bundle in onCreate, and getRequestParem uses it so the pull-to-refresh base
 * class can load pages of CommentData into the adapter. The send button passes the trimmed input
 * to the shared VideoPresenter. Its sendCommentCallBack clears the field, reloads the list and
 * hides the keyboard. A layout listener on the activity root treats a large change in bottom
 * position as the keyboard opening or closing, and swaps the send button background to match.
 */
package com.brisano.en.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.adapters.CommentListAdapter;
import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.basedata.BasePullRecyclerViewFragment4;
import com.brisano.en.bean.CommentBean;
import com.brisano.en.bean.CommentData;
import com.brisano.en.bean.CommentList;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.model.listener.IVideoPlayView;
import com.brisano.en.net.RequestParem;
import com.brisano.en.ui.widget.WrapContentLinearLayoutManager;
import com.brisano.en.utils.AndroidBug5497Workaround;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.VideoPresenter;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;
import com.brisano.en.widget.toast.SWToast;

public class CommentListFragment extends BasePullRecyclerViewFragment4<CommentData, CommentBean> implements View.OnClickListener, View.OnLayoutChangeListener, IVideoPlayView
{

    private EditText mCommentEt;
    private TextView mSendTv;
    private LinearLayout mRlInputdlgView;

    private ImageView mIvIvNodata1;
    private LinearLayout mInputRl;

    private String userId;
    private String videoId;
    private VideoPresenter<CommentListFragment> mVideoPresenter;
    private View activityRootView;
    /**
     * Filled in onCreate from the default display, in pixels.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * Set to a third of screenHeight; for example, a 1920 px screen gives 640, so the bottom edge
     * must move by more than 640 px to count as a keyboard change.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    @Override
    public BaseRecyclerViewAdapter<CommentBean> getAdapter()
    {
        // Hands the same presenter this fragment uses to the adapter, so the adapter gets whatever
        // mVideoPresenter holds when the base class calls this.
        return new CommentListAdapter(getActivity(),list,mVideoPresenter);
    }

    /**
     * Left empty because the list arrives through the base class request built in getRequestParem,
     * not through this presenter callback.
     */
    @Override
    public void getCommentList(CommentList data)
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_comment_list;
    }


    @Override
    protected void initRecylerView(RecyclerView recyclerView)
    {
        super.initRecylerView(recyclerView);

        // From KitKat up, the list's bottom margin is replaced by the virtual bar height. The
        // input row below adds that height to its margin on every API level instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPullResylerviewSrf.getLayoutParams();
            params.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }
        mCommentEt = (EditText)findViewById(R.id.comment_et);
        mIvIvNodata1 = (ImageView) findViewById(R.id.iv_iv_nodata1);
        mSendTv = (TextView)findViewById(R.id.tv_send_comment);
        mRlInputdlgView = (LinearLayout)findViewById(R.id.rl_inputdlg_view);
        // Starts gray and changes only when onLayoutChange sees the keyboard open or close.
        mSendTv.setBackgroundResource(R.drawable.shape_round_gray_send_btn);
        mSendTv.setOnClickListener(this);
        mCommentEt.setOnClickListener(this);
        mInputRl = (LinearLayout)findViewById(R.id.input_rl);
        FrameLayout.LayoutParams mRelayoutParams = (FrameLayout.LayoutParams)mInputRl.getLayoutParams();
        mRelayoutParams.bottomMargin += StateBarTranslucentUtils.getVirtualBarHeigh(getContext());

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new WrapContentLinearLayoutManager(getContext());
    }

    @Override
    public OnRecyclerViewItemClickListener<CommentBean> getOnItemClickListener()
    {
        return new OnRecyclerViewItemClickListener<CommentBean>()
        {
            @Override
            public void onClick(int position, CommentBean bean)
            {

            }
        };
    }

    @Override
    public Class<CommentData> getDataClass()
    {
        return CommentData.class;
    }

    @Override
    public RequestParem getRequestParem()
    {
        // Builds the list request from videoId. If the bundle had no "key-id", null is passed.
        return JavaRequestParemUtils.getVideoCommentListParem(getContext(), videoId);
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
        setLeft(R.drawable.icon_comment_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close icon finishes the whole host activity, not just this fragment.
                JumpUtils.onFinsihActivity(getActivity());
            }
        });
        setCenterTextColor(getResources().getColor(R.color.white));
        setToolBarBg(getResources().getColor(R.color.black_252828));
        setCenter(getResources().getString(R.string.comment));
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.black_252828;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // bundle is a base class field; when it is null, videoId stays null.
        if (bundle != null)
        {
            videoId = bundle.getString("key-id");
        }
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Integer division, so 1921 px also gives 640.
        keyHeight = screenHeight / 3;
        // Created here and shared by the send button, the adapter and the callbacks below.
        mVideoPresenter = new VideoPresenter<>(this);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        LogUtils.d("ss", oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        LogUtils.d("ss", left + " " + top + " " + right + " " + bottom);
        // Both bottoms must be nonzero so a first layout from zero is not read as a keyboard
        // change. Example with keyHeight 640: oldBottom 1800 and bottom 1100 give 700, so the
        // keyboard counts as open; the reverse move counts as closed.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)
        {
            //软键盘弹出
            mSendTv.setBackgroundResource(R.drawable.shape_round_comment_send_btn);
        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight)
        {
            //软键盘关闭
            mSendTv.setBackgroundResource(R.drawable.shape_round_gray_send_btn);
        }
    }

    @Override
    protected void onLoadOther()
    {
        super.onLoadOther();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Looked up on every resume. If the activity has no root_layout, no listener is added and
        // the send button stays gray.
        activityRootView = getActivity().findViewById(R.id.root_layout);
        if (activityRootView != null)
        {
            activityRootView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_send_comment:
                // Whitespace-only input counts as empty, so a toast asks for content and nothing
                // is sent.
                if (TextUtils.isEmpty(mCommentEt.getText().toString().trim()))
                {
                    SWToast.show(getStringByRes(R.string.dyc_input_comment_content));
                    return;
                }
                // Sends the trimmed text; the result comes back through sendCommentCallBack.
                mVideoPresenter.sendComment(getActivity(),mCommentEt.getText().toString().trim());
                break;
        }
    }

    @Override
    public void praiseVideoCallBack(int code, int result)
    {

    }

    @Override
    public void reportVideoCallBack(int result)
    {

    }

    @Override
    public void getVideoInfoCallBack(VideoInfoBean videoInfoBean)
    {

    }

    @Override
    public void sendCommentCallBack(int result)
    {
        // Only result 1 counts as success. Any other value keeps the typed text so the user can
        // retry.
        if(result == 1)
        {
            mCommentEt.setText("");
            // Reloads from the first page so the new comment shows up.
            onAutoPullDown();
            SWToast.show(getStringByRes(R.string.dyc_comment_success));
            mCommentEt.clearFocus();
            SoftInputUtils.closedSoftInput(getActivity());
        }
    }

    @Override
    public void videoCommentLikeOrCancelCallBack(int result)
    {
        // Reloads whatever the result is, so like counts show as the server reports them.
        onAutoPullDown();
    }

    @Override
    public String getVideoId()
    {
        return videoId;
    }

    @Override
    public String getOtherUserId()
    {
        // There is no other user on this screen, so null is returned.
        return null;
    }

}
