/*
 * Hosts the settings screen: BaseActivity asks getFragment for its content, and this builds a
 * SettingFragment that takes the launching intent's extras as its arguments.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.SettingFragment;

/**
 * Setting活动Activity
 */

public class SettingActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this,SettingFragment.class.getName(),getIntent().getExtras());
    }

}
