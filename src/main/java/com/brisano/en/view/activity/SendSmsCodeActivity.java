/*
 * Supplies BaseActivity with a SendSmsCodeFragment2 whose arguments are the launching intent's
 * extras.
 */
package com.brisano.en.view.activity;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.view.fragment.SendSmsCodeFragment2;

public class SendSmsCodeActivity extends BaseActivity {

	@Override
	protected Fragment getFragment() {
		return Fragment.instantiate(this, SendSmsCodeFragment2.class.getName(), getIntent().getExtras());
	}

}
