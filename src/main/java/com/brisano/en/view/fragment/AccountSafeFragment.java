/*
 * Shows the account security screen: whether a phone is linked, the matching safety level, icon
 * and color, and a row that leads to linking a phone. initView finds the views, wires the row to
 * onClick and fills them through initData. onResume calls initData again, so the display is
 * re-read from the stored user bean each time the fragment comes back. The row accepts taps only
 * while no phone is linked. A tap pushes a ConnectionPhotoFragment with the inherited bundle.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.UserBean;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.UserInfoSettingUtils;

/**
 * 账户安全 Fragment
 */

public class AccountSafeFragment extends BaseFragment implements View.OnClickListener {

    private View mStatusBar;

    private TextView mSafeLevelTv;  //安全等级
    private LinearLayout mConnctionPhotoLl;//连接手机
    private TextView mPhotoNumberTv;//连接手机
    private TextView mPhotoNbTv;//号码
    private ImageView mSafeMarkIv;//安全标识图标

    private String mPhotoNumber;//连接手机号码

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_safe;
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
                finishAll();
            }
        });
        setCenter(getStringByRes(R.string.user_account_security));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mSafeLevelTv = (TextView)findViewById(R.id.tv_account_safe_level);
        mConnctionPhotoLl = (LinearLayout)findViewById(R.id.ll_connection_photo);
        mPhotoNumberTv = (TextView)findViewById(R.id.tv_photo_number);
        mPhotoNbTv = (TextView)findViewById(R.id.tv_phone_numb);
        mSafeMarkIv = (ImageView)findViewById(R.id.iv_safe_mark);
        mConnctionPhotoLl.setOnClickListener(this);
        // Order matters here: setOnClickListener marks the row clickable, and initData runs
        // afterwards so its setClickable call decides the final state.
        initData();

    }

    private void initData(){
        // A mobile longer than 3 characters counts as a linked phone. It then drives the number
        // text, icon, level text and color. A user with no mobile at all counts as not linked.
        UserBean userBean = UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance());
        // The null mobile is replaced with an empty string, so the length checks below always have
        // a string to test.
        if (userBean.getMobile() == null) userBean.setMobile("");
        // Each line repeats the same test, so text, icon and level always agree. For example,
        // "123" has length 3 and shows the not-linked text, while "1234" shows the number itself.
        mPhotoNbTv.setText(userBean.getMobile().length()>3?userBean.getMobile(): getStringByRes(R.string.user_no_connection_photo));
        mSafeMarkIv.setImageResource(userBean.getMobile().length()>3?R.drawable.icon_safe_phone: R.drawable.icon_safe_phone_red);
        mSafeLevelTv.setText(userBean.getMobile().length()>3? getStringByRes(R.string.use_account_safe_high):getStringByRes(R.string.use_account_safe_low));
        LogUtils.v("111",userBean.getMobile()+"*");
        mSafeLevelTv.setTextColor(userBean.getMobile().length()>3? getResources().getColor(R.color.green_4ddd51):getResources().getColor(R.color.red_fe565e));
        // Only an unlinked user (mobile of 3 characters or fewer) keeps the row tappable, so a
        // linked phone cannot be relinked from here.
        mConnctionPhotoLl.setClickable(userBean.getMobile().length()<=3?true:false);
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.ll_connection_photo:   //连接手机
                // The inherited bundle field is passed through to the ConnectionPhotoFragment that
                // newInstance creates.
                turnNextFragment(newInstance(ConnectionPhotoFragment.class.getName(),bundle));
                break;
        }

    }



    /**
     * Re-reading here lets a phone linked on the next screen appear as soon as the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
