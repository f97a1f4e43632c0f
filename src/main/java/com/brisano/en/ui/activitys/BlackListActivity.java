/*
 * Hosts BlackListFragment, built through BaseActivity's getFragment hook with the intent's extras
 * as its arguments.
 */
package com.brisano.en.ui.activitys;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.ui.fragments.BlackListFragment;

public class BlackListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, BlackListFragment.class.getName(), getIntent().getExtras());
    }

}
