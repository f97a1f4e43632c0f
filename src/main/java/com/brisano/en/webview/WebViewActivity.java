/*
 * Hosts a WebViewFragment whose arguments are the starting intent's extras, so the URL and title
 * keys reach the fragment.
 */
package com.brisano.en.webview;

import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;
import com.brisano.en.base.BaseFragment;

public class WebViewActivity extends BaseActivity {
	@Override
	protected BaseFragment getFragment() {
		return (BaseFragment) Fragment.instantiate(getApplicationContext(), WebViewFragment.class.getName(), getIntent().getExtras());
	}
}
