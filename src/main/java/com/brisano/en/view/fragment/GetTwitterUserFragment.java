/*
 * Lists the user's Twitter contacts obtained from GetThirdPartyUserManager and lets the user
 * invite one by tweet. Tapping a row builds a message from "@", the contact's name and the
 * twitter_sms_content string, with its "replaceid" placeholder set to the current user's getMeNum.
 * That message is shown in DialogUtil's share dialog. On confirmation, the text the dialog returns
 * is shared to Twitter through ShareManager. The fetch starts at the end of initView, after the
 * adapter is attached, and its callback refills the list shared with the adapter.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sharesdk.twitter.Twitter;

import com.brisano.en.R;
import com.brisano.en.adapter.TwitterUserItemAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.plugin.share.GetThirdPartyUserManager;
import com.brisano.en.plugin.share.ShareManager;
import com.brisano.en.plugin.share.TwitterUserBean;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.dialog.DialogUtil;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GetTwitterUserFragment extends BaseFragment {
    private List<TwitterUserBean> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TwitterUserItemAdapter mTwitterUserItemAdapter;
    private View mStatusBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_party_user;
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
        setCenter(getString(R.string.connected_twitter));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTwitterUserItemAdapter = new TwitterUserItemAdapter(getActivity(),list);
        mTwitterUserItemAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<TwitterUserBean>() {
            @Override
            public void onClick(int postion, TwitterUserBean twitterUserBean) {
                // Example: with getMeNum "1234", every "replaceid" in the template becomes "1234".
                // For a contact named sam, the dialog then opens with "@sam " followed by that
                // text.
                String replace = getString(R.string.twitter_sms_content).replace("replaceid", UserInfoSettingUtils.getUserBean(getContext()).getMeNum());
                 DialogUtil.showTwitterShareDialog(getActivity(), "@" + twitterUserBean.getName() + " " + replace,"", "", 0, new DialogUtil.OnDialogCallBackListener() {
                     @Override
                     public void cancel() {

                     }

                     @Override
                     public void clickSure(Object twitterSms) {
                         // The dialog hands back an Object; the cast requires it to be the message
                         // String to be tweeted.
                         ShareManager.getInstance().share(getActivity(), "", (String) twitterSms, "", "", Twitter.NAME, false, null);
                     }
                 });
            }
        });
        mRecyclerView.setAdapter(mTwitterUserItemAdapter);
        // Requested only after setAdapter, so the callback always has an adapter to notify.
        GetThirdPartyUserManager.getInstance().getThirdParthUser(Twitter.NAME, new GetThirdPartyUserManager.ThirdParthUserListener() {
            @Override
            public void onGetThirdParthUserCallback(int type, List<TwitterUserBean> twitterUserBeans) {
                dismissWaitDialog();
                // The list is emptied on every answer, and only a non-null result is added and
                // announced to the adapter.
                list.clear();
                if(twitterUserBeans != null){
                    list.addAll(twitterUserBeans);
                    mTwitterUserItemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }
}
