/*
 * Splash activity that hands its content to a LaunchFragment created by class name, and reports
 * status-bar type 0 to BaseActivity.
 */
package com.brisano.en;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;

public class LaunchActivity extends BaseActivity {
    @Override
    protected int getStatusBarType() {
        return 0;
    }

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, LaunchFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
