package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.ChooseCoverFragment2;

/**
 * Cover picker opened by JumpUtils.toChooseCoverActivity (request 69). ChooseCoverFragment2 does
 * the work for every type (0 merged video frame, 1 video with a frame strip, 2 photo) and sets the
 * result (1 with ".OutputUri").
 */
public class ChooseCoverActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        // Passes the launching intent's extras (key-string, key-title, key-int, key-boolean,
        // key-width, key-height) to the fragment as its arguments.
        return Fragment.instantiate(this, ChooseCoverFragment2.class.getName(), getIntent().getExtras());
    }
}
