/*
 * Shows the about screen, with a light-gray toolbar titled by the about_us string and a text line
 * holding the app's version name. The back icon calls finishAll rather than finishFragment. On
 * KitKat and later, the version line's bottom margin is lifted above the virtual navigation bar.
 * The status bar view found in initView is what needDarkStateBar returns.
 */
package com.brisano.en.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.StateBarTranslucentUtils;

/**
 * 关于我们
 */

public class AboutUsFragment extends BaseFragment{

    private View mStatusBar;

    private TextView mVersionTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us_layout;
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
        setCenter(getStringByRes(R.string.about_us));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mVersionTv = (TextView)findViewById(R.id.tv_version);
        // The text reads "Version : " followed by whatever AppUtils.getVersionName returns.
        mVersionTv.setText("Version : "+ AppUtils.getVersionName());

        // The margin is the virtual bar height plus 10 dp. For example, a 48 px bar and a 30 px
        // result from dip2px give 78 px. The cast requires tv_version to sit directly in a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((LinearLayout.LayoutParams)mVersionTv.getLayoutParams()).bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext())+ DensityUtil.dip2px(getContext(),10);
        }
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }
}
