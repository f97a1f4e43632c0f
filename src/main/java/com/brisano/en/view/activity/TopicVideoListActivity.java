/*
 * Hosts a TopicVideoListFragment built from the launching intent's extras, and replaces the
 * background hook with a drawable background.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.TopicVideoListFragment;

/**
 * 话题视频列表活动Activity
 */

public class TopicVideoListActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this,TopicVideoListFragment.class.getName(),getIntent().getExtras());
    }

    @Override
    protected void setBgColor() {
        // super.setBgColor is not called, so the only background applied here is the
        // shape_trending_h1 drawable on the base layout.
        layout.setBackgroundResource(R.drawable.shape_trending_h1);
    }
}
