/*
 * Hosts a UserPermissionFragment built from the launching intent's extras, and closes the whole
 * activity on back.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.UserPermissionFragment;

/**
 * userPermission_fragment对应的activity
 */

public class UserPermissionActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press always finishes the activity
        // outright.
        finish();
    }

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this,
        UserPermissionFragment.class.getName(),getIntent().getExtras());
    }
}
