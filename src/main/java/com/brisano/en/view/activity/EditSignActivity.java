/*
 * Hosts an EditSignFragment, created without arguments, and replaces two base-activity styling
 * hooks. The status bar is made transparent and tinted with the top-bar color, and the base
 * layout's background is set to black.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.utils.StatusBarUtil;
import com.brisano.en.view.fragment.EditSignFragment;

public class EditSignActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, EditSignFragment.class.getName());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_top_bar);
    }

    @Override
    protected void setBgColor() {
        layout.setBackgroundResource(R.color.black);
    }
}
