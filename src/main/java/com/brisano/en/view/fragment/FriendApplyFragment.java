/*
 * Shows incoming friend requests in a RecyclerView and lets the user act on them through
 * FriendApplyItemAdapter, which is handed the presenter. FriendApplyPresenter is created in
 * onCreate and asked for the list in both initView and onViewCreated. Each answer arrives in
 * getFriendApplyListCallBack, which refills the fragment's list and redraws the adapter. The
 * toolbar's right button opens the add-friend screen.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.adapter.FriendApplyItemAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.FriendApplyBean;
import com.brisano.en.model.IFriendApplyView;
import com.brisano.en.presenter.FriendApplyPresenter;
import com.brisano.en.ui.widget.WrapContentLinearLayoutManager;
import com.brisano.en.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyFragment extends BaseFragment implements IFriendApplyView {

    private FriendApplyItemAdapter mFriendApplyAdapter;
    private FriendApplyPresenter<FriendApplyFragment> mPresenter;
    private RecyclerView mRecyclerView;
    /**
     * The same instance is handed to the adapter, and the callbacks change its contents in place
     * rather than reassigning it.
     */
    private List<FriendApplyBean> list = new ArrayList<>();
    private View mStatusBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_apply;
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
        setCenter(getStringByRes(R.string.new_friends));
        setRight(R.drawable.icon_add_friendsb_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toAddFriendActivity(getActivity());
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mPresenter.getFriendApplyList(getContext());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mFriendApplyAdapter = new FriendApplyItemAdapter(getActivity(),list,mPresenter);
        mRecyclerView.setAdapter(mFriendApplyAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because initView and onViewCreated both call the presenter.
        mPresenter = new FriendApplyPresenter<>(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.getFriendApplyList(getContext());
    }

    @Override
    public void getFriendApplyListCallBack(int resultCode, List<FriendApplyBean> list) {
        // Clearing before addAll replaces the whole contents, so repeated loads do not duplicate
        // entries.
        this.list.clear();
        this.list.addAll(list);
        mFriendApplyAdapter.notifyDataSetChanged();

    }

    @Override
    public void handleFriendApplyCallBack(int appId, int resultCode, int itemPosition) {

        // Only appId 2 together with resultCode 1 marks the item at itemPosition with status 1;
        // any other pair leaves the list unchanged. itemPosition must be a valid index into list.
        if (appId == 2 && resultCode == 1) {
            list.get(itemPosition).setStatus(1);
            mFriendApplyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

}
