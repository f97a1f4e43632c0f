/*
 * Launches the about-us screen by supplying an AboutUsFragment, created with the launching
 * intent's extras as its arguments, through the base activity's getFragment hook.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.AboutUsFragment;

public class AboutUsActivity extends BaseActivity{


    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, AboutUsFragment.class.getName(),getIntent().getExtras());
    }

}
