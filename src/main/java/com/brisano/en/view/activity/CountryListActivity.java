/*
 * Supplies a CountryListFragment through the base activity's getFragment hook, handing it the
 * launching intent's extras as its arguments.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.CountryListFragment;

public class CountryListActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, CountryListFragment.class.getName(),getIntent().getExtras());
    }
}
