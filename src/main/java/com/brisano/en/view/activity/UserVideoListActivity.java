/*
 * Hosts an album video list: getFragment builds a UserVideoListFragment1 that takes the launching
 * intent's extras.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.UserVideoListFragment1;

/**
 * 专辑视频列表活动
 */

public class UserVideoListActivity extends BaseActivity{

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this,UserVideoListFragment1.class.getName(),getIntent().getExtras());
    }

}
