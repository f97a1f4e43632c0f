/*
 * Hosts FansListFragment, created with the intent's extras as its arguments through BaseActivity's
 * getFragment hook.
 */
package com.brisano.en.ui.activitys;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.ui.fragments.FansListFragment;

/**
 * 粉丝
 */
public class FansListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, FansListFragment.class.getName(), getIntent().getExtras());
    }
}
