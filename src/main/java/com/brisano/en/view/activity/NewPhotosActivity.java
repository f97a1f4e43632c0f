package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.NewPhotosFragment;

/**
 * Full-screen head picture viewer opened by JumpUtils.toHeadPhotosActivity with a scale-up
 * animation; NewPhotosFragment shows the "key-string" image and closes on a single tap.
 */
public class NewPhotosActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        // Passes the launching intent's extras to the fragment as its arguments.
        return Fragment.instantiate(this, NewPhotosFragment.class.getName(), getIntent().getExtras());
    }

    /**
     * Back leaves without a window animation, like a single tap in the fragment.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
        overridePendingTransition(0, 0);
    }
}
