/*
 * Hosts GetTwitterUserFragment, which getFragment creates by class name through
 * Fragment.instantiate.
 */
package com.brisano.en.view.fragment;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;

public class GetTwitterUserActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(GetTwitterUserActivity.this,GetTwitterUserFragment.class.getName());
    }
}
