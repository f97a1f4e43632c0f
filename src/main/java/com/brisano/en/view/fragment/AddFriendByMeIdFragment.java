/*
 * Lets the user find another account by #Me ID, open its user center, and follow or add it. A
 * search action in the edit box checks the text, stores it in mSearchKey, closes the keyboard and
 * asks UserSearchPresenter to look it up. searchUserByIdCallBack keeps a hit in searchBean and
 * calls showView, or hides the result row. The add button goes through AddFriendPresenter, and a
 * result of 1 in addFriendCallBack marks the bean as followed and redraws. Both presenters are
 * created in onCreate, and both click paths check searchBean first, so nothing acts before a
 * successful search.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.UserSearchBean;
import com.brisano.en.model.IAddFriendView;
import com.brisano.en.model.ISearchUserView;
import com.brisano.en.net.env.Constant;
import com.brisano.en.presenter.AddFriendPresenter;
import com.brisano.en.presenter.UserSearchPresenter;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.ClearableEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 通过MeID添加好友 --界面
 */

public class AddFriendByMeIdFragment extends BaseFragment implements ISearchUserView,
        IAddFriendView, View.OnClickListener {

    private View mStatusBar;

    private LinearLayout mResultLayout;
    private TextView mUserNameTv, mMeIdTv;
    private ClearableEditText mSearchEdt;
    private Button mAddBtn;
    private CircleImageView mHeadPicIv;

    private UserSearchPresenter<AddFriendByMeIdFragment> mSearchPresenter;
    private AddFriendPresenter<AddFriendByMeIdFragment> mAddPresener;


    /**
     * This holds the last key sent to the search, so initView can put it back into the edit box
     * when the view is rebuilt.
     */
    private String mSearchKey;

    /**
     * This holds the latest successful result. It is null until the first hit and stays unchanged
     * when a later search fails.
     */
    private UserSearchBean searchBean;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend_by_id;
    }
    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black,new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finishFragment();
            }
        });
        setCenter(getStringByRes(R.string.find_friends));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mResultLayout = (LinearLayout)findViewById(R.id.ll_result);


        mHeadPicIv = (CircleImageView)findViewById(R.id.iv_head_pic);
        mUserNameTv = (TextView)findViewById(R.id.tv_name);
        mMeIdTv = (TextView)findViewById(R.id.tv_me_id);
        // The current user's own #Me number comes from stored user info.
        setTextView(mMeIdTv, UserInfoSettingUtils.getUserBean(getContext()).getMeNum());

        mSearchEdt = (ClearableEditText)findViewById(R.id.et_search_key);
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search IME action is handled. Returning false for any other action
                // leaves it to the default handling.
                if (i==EditorInfo.IME_ACTION_SEARCH){
                    // Empty or whitespace-only input and the user's own #Me number each get a
                    // toast. Returning true consumes the action, so no search is sent.
                    if (TextUtils.isEmpty(mSearchEdt.getText().toString().trim())){
                        SWToast.show("Please Input #Me Id");
                        return true;
                    }
                    if (mSearchEdt.getText().toString().trim().equals(UserInfoSettingUtils.getUserBean(getContext()).getMeNum())){
                        SWToast.show("Can Not Search Your #Me Id");
                        return true;
                    }
                    // The key is trimmed, so "  abc " is searched and saved as "abc".
                    mSearchKey = mSearchEdt.getText().toString().trim();
                    SoftInputUtils.closedSoftInput(mActivity);
                    mSearchPresenter.findUserByMeId(getContext(),mSearchKey);
                    return true;
                }
                return false;
            }
        });

        // This restores the previous key after the view is rebuilt, with the cursor placed after
        // its last character.
        if (!TextUtils.isEmpty(mSearchKey)){
            mSearchEdt.setText(mSearchKey);
            mSearchEdt.setSelection(mSearchKey.length());
        }

        mAddBtn = (Button)findViewById(R.id.btn_add);

        mResultLayout.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
    }


    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_result: //结果
                // The user center opens only for a result with an id that differs from the
                // signed-in Constant.userId, so tapping your own result does nothing.
                if (searchBean!=null&&!TextUtils.isEmpty(searchBean.getId())
                        && !Constant.userId.equals(searchBean.getId())){
                    JumpUtils.toOtherUserCenterActivity(getActivity(), searchBean.getId());
                }
                break;
            case R.id.btn_add:
                // Adding needs a found user with a non-empty id. Otherwise the tap is ignored.
                if (searchBean!=null&& !TextUtils.isEmpty(searchBean.getId())){
                    mAddPresener.getAddFriend(getActivity(),searchBean.getId());
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are created once per fragment instance and are bound to this view for
        // their callbacks.
        mSearchPresenter = new UserSearchPresenter<>(this);
        mAddPresener = new AddFriendPresenter<>(this);
    }

    @Override
    public void searchUserByIdCallBack(int code, UserSearchBean data) {
        // Only code 1 with non-null data and a non-empty id counts as a hit. Every other case
        // hides the row but keeps the earlier searchBean.
        if (code==1){
            if (data!=null&&!TextUtils.isEmpty(data.getId())){
                searchBean = data;
                showView();
            }else {
                mResultLayout.setVisibility(View.GONE);
            }
        }else {
            mResultLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void addFollowCallBack(int code, int result, Object data) {

    }
    @Override
    public void addFriendCallBack(int code, int result, Object data) {
        // Only result 1 changes anything. The code argument is not checked, and the bean is marked
        // followed so showView swaps the button to the added state.
        if (result == 1){
            searchBean.setFollowFlag(true);
            showView();
        }
    }



    /**
     * 显示视图
     */
    private void showView(){
        // The avatar and nickname always refresh, then the button is set from the two flags in the
        // bean.
        mResultLayout.setVisibility(View.VISIBLE);
        LoadImgUtils.loadCircleImageWithGilde(getContext(),mHeadPicIv, searchBean.getHeadPic(),0);
        setTextView(mUserNameTv, searchBean.getNickname());


        // Friends get no button. A followed non-friend gets icon_friend_add_1 and cannot be
        // tapped. Anyone else gets icon_friend_n_1 and stays tappable. setClickable runs after
        // initView's listener, so a disabled button stays disabled.
        mAddBtn.setVisibility(searchBean.isFriendFlag()?View.GONE:View.VISIBLE);
        if (searchBean.isFollowFlag()){
            mAddBtn.setBackgroundResource(R.drawable.icon_friend_add_1);
            mAddBtn.setClickable(false);
        }else {
            mAddBtn.setBackgroundResource(R.drawable.icon_friend_n_1);
            mAddBtn.setClickable(true);
        }
    }

}
