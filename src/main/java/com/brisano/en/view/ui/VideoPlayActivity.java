/*
 * Shows VideoDetailFragment, created with this activity's intent extras as its arguments.
 */
package com.brisano.en.view.ui;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, VideoDetailFragment.class.getName(), getIntent().getExtras());
    }
}
