/*
 * Hosts an AddHeadFragment that receives the intent's extras as arguments, and ends the activity
 * directly on back instead of using the superclass's back handling.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.AddHeadFragment;

public class AddHeadActivity extends BaseActivity {


    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, AddHeadFragment.class.getName(),getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
