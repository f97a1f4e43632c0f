/*
 * Shows the add-friends menu with five rows: by #Me ID, Facebook, address book, Twitter and
 * WeChat. initView wires every row to onClick. onClick logs an add_friend_method event through
 * YouMengManager with the chosen method, then opens the matching screen or invite flow. The
 * Facebook row opens an app invite dialog only when AppInviteDialog.canShow() allows it. The
 * WeChat row shares an invite text carrying the user's #Me number through ShareManager.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.plugin.share.ShareManager;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.UserInfoSettingUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友
 */

public class AddFriendFragment extends BaseFragment implements View.OnClickListener {

    private View mStatusBar;

    private LinearLayout mFindByIdLl;
    private LinearLayout mFindByFbLl;
    private LinearLayout mFindByBaLl;
    private LinearLayout mFindByWcLl;
    private LinearLayout mFindByTtLl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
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
        setCenter(getString(R.string.add_friends));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mFindByIdLl = (LinearLayout)findViewById(R.id.ll_find_by_id);
        mFindByFbLl = (LinearLayout)findViewById(R.id.ll_find_by_fb);
        mFindByBaLl = (LinearLayout)findViewById(R.id.ll_find_by_ba);
        mFindByTtLl = (LinearLayout)findViewById(R.id.ll_find_by_twitter);
        mFindByWcLl = (LinearLayout)findViewById(R.id.ll_find_by_wechat);

        mFindByIdLl.setOnClickListener(this);
        mFindByFbLl.setOnClickListener(this);
        mFindByBaLl.setOnClickListener(this);
        mFindByTtLl.setOnClickListener(this);
        mFindByWcLl.setOnClickListener(this);

    }
    @Override
    protected boolean needStatusBar() {
        return true;
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    public void onClick(View view) {
        // A fresh map is built per click and holds the one method entry sent with the event. A
        // click on any other id sends nothing.
        Map<String,String> map = new HashMap<>();
        switch (view.getId()){
            case R.id.ll_find_by_id://#me id
                map.put("method","#me id");
                // For the #Me ID row the screen opens before the event is logged, while the other
                // rows log first.
                JumpUtils.toAddFriendActivityById(getActivity());
                YouMengManager.onEvent(getActivity(),"add_friend_method",map);
                break;
            case R.id.ll_find_by_fb://facebook
                map.put("method","facebook");
                YouMengManager.onEvent(getActivity(),"add_friend_method",map);
                // If canShow returns false, the event is still logged but no dialog opens.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                            .setPreviewImageUrl("http://cdn.video-share.example/messageinvitation.png")
                            .build();
                    AppInviteDialog.show(this, content);
                }
                break;
            case R.id.ll_find_by_ba://address book
                map.put("method","address book");
                YouMengManager.onEvent(getActivity(),"add_friend_method",map);
                JumpUtils.toAddFriendFromAbActivity(getActivity());
                break;
            case R.id.ll_find_by_twitter://twitter
                map.put("method","twitter");
                YouMengManager.onEvent(getActivity(),"add_friend_method",map);
                JumpUtils.toTwitterUserListActivity(getActivity());
                break;
            case R.id.ll_find_by_wechat://wechat
                map.put("method","wechat");
                YouMengManager.onEvent(getActivity(),"add_friend_method",map);
                //微信好友
                String shareTexWc = "Add me on #Me ID: \nreplaceid"
                        .replace("replaceid",UserInfoSettingUtils.getUserBean(getContext()).getMeNum());
                // The replace call swaps the word replaceid for the user's #Me number. A number of
                // 12345 gives "Add me on #Me ID:", a line break, then 12345. Both share callbacks
                // are empty, so this screen does not react to the share's outcome.
                ShareManager.getInstance().share(getActivity(),
                        "Enjoy the most fun video,\n#Me",
                        shareTexWc,
                        "http://static.video-share.example/sharecover.png", "http://www.video-share.example", Wechat.NAME, false, new ShareManager.ShareCallbackListener() {
                            @Override
                            public void doSuccess(String result) {

                            }

                            @Override
                            public void doFail() {

                            }
                        });
                break;
        }

    }
}
