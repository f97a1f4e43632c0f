/*
 * Supplies BaseActivity with a PhoneNumLoginFragment built from the intent's extras, sets a
 * translucent window format and returns status bar type 0.
 */
package com.brisano.en.view.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.PhoneNumLoginFragment;

public class PhoneNumLoginActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return Fragment.instantiate(this, PhoneNumLoginFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pixel format is set before super.onCreate runs, so it is already in effect for
        // whatever the base class does there.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getStatusBarType() {
        return 0;
    }
}
