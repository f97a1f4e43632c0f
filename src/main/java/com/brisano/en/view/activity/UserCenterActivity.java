/*
 * Hosts the user center: getFragment builds a UserCenterFragment from the launching intent's
 * extras, and setBgColor paints the base layout black.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.UserCenterFragment;

/**
 * userCenter_fragment 对应的 activity
 */

public class UserCenterActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this,
        UserCenterFragment.class.getName(),getIntent().getExtras());
    }

    @Override
    protected void setBgColor() {
        super.setBgColor();
        // This runs after super.setBgColor, so the black color replaces any background the base
        // class set on the same layout.
        layout.setBackgroundColor(getResources().getColor(R.color.black));
    }
}
