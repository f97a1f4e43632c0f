/*
 * Supplies BaseActivity with a NewOtherVideoListFragment1 built from the launching intent's extras
 * and the base_not_fit_activity layout.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.NewOtherVideoListFragment1;

public class OtherCenterActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        // With no extras, Fragment.instantiate leaves the fragment without arguments.
        return Fragment.instantiate(this, NewOtherVideoListFragment1.class.getName(), getIntent().getExtras());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_not_fit_activity;
    }

}
