/*
 * Shows the blocked-user list in a pull-to-refresh RecyclerView and lets each entry be unblocked.
 * initView wires the adapter, layout manager and refresh header, then loads the list through
 * requestData. Pull-to-refresh and a successful unblock both call requestData again, so the screen
 * is always rebuilt from the server's list rather than edited locally. The adapter and requestData
 * share one list instance, which requestData refills before notifying the adapter.
 */
package com.brisano.en.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.adapters.BlackListAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.ui.widget.WrapContentLinearLayoutManager;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.views.CustomFriendsRefreshHeader;
import com.brisano.en.views.SuperSwipeRefreshLayout;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends BaseFragment {

    private View mStatusBar;
    private SuperSwipeRefreshLayout mPullResylerviewSrf;
    private RecyclerView mRecyclerview;
    private BlackListAdapter mAdapter;
    /**
     * Handed to the adapter once and never reassigned, only cleared and refilled, so the adapter
     * keeps reading the same instance.
     */
    private List<OtherUserBean> mlist = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_black_list_layout;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAll();
            }
        });
        setCenter(getStringByRes(R.string.user_set_black_list));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mPullResylerviewSrf = (SuperSwipeRefreshLayout) findViewById(R.id.pull_resylerview_srf);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // The adapter receives mlist itself, which is why requestData can update the rows by
        // mutating the list and calling notifyDataSetChanged.
        mAdapter = new BlackListAdapter(getContext(),mlist);
        mAdapter.setDeleteBlackNameListener(new BlackListAdapter.OnDeleteBlackNameListener() {
            @Override
            public void onDeleteClick(String username) {
                // The unblock call is sent by username, and a wait dialog covers the screen until
                // onEnd dismisses it.
                IonNetInterface.get().doRequest(JavaRequestParemUtils.getCancelShieldUserParem(getContext(),username),new RequestListner<String>(String.class){
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                    }

                    @Override
                    public void onEnd(ResultMessage instance) {
                        dismissWaitDialog();
                        // A failure shows the server's message and leaves the list as is. On
                        // success the list is fetched again, so the unblocked user drops out.
                        if (!instance.isSuccess()){
                            SWToast.show(instance.getMessage());
                        }else{
                            SWToast.show(getStringByRes(R.string.share_success));
                            requestData();
                        }
                        super.onEnd(instance);
                    }

                });
            }
        });
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerview.setAdapter(mAdapter);
        final CustomFriendsRefreshHeader header = new CustomFriendsRefreshHeader(getContext());
        mPullResylerviewSrf.setHeaderView(header);
        mPullResylerviewSrf.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The header is put into its refreshing state here; the spinner is stopped later
                // in requestData's onEnd.
                header.refreshing();
                requestData();
            }
            @Override
            public void onPullDistance(int distance) {}
            @Override
            public void onPullEnable(boolean enable) {
                // The header's arrow state follows the enable flag that the refresh layout reports
                // while the user drags.
                if (enable) {
                    header.refreshUp();
                } else {
                    header.refreshDown();
                }
            }
        });
        // Initial load when the view is created.
        requestData();
    }

    private void requestData() {
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getShielduserList(getActivity()), new RequestListner<OtherUserBean>(OtherUserBean.class) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onEnd(ResultMessage instance) {
                dismissWaitDialog();
                // Refreshing is cleared on every completion, success or failure, whether the
                // request came from a pull, the first load or an unblock.
                mPullResylerviewSrf.setRefreshing(false);
                // On failure the list is emptied rather than left showing stale entries.
                if (!instance.isSuccess()){
                    mlist.clear();
                    mAdapter.notifyDataSetChanged();
                }
                super.onEnd(instance);
            }

            @Override
            public boolean onSuccess(List<OtherUserBean> responses) throws Exception {
                // Clearing first replaces the old rows instead of appending. A null response
                // leaves an empty list.
                mlist.clear();
                if (null!=responses){
                    mlist.addAll(responses);
                }
                mAdapter.notifyDataSetChanged();
                return super.onSuccess(responses);
            }
        });
    }

    @Override
    protected View needDarkStateBar() {
        // Supplies the status bar view that the base class uses for dark status bar handling.
        return mStatusBar;
    }
}
