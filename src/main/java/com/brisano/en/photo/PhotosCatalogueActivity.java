/*
 * Hosts an album fragment built from the launching intent's extras and passes a key-list string
 * list from later intents on to it.
 */
package com.brisano.en.photo;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brisano.en.base.BaseActivity;

public class PhotosCatalogueActivity extends BaseActivity{

	private PhotosCatalogueFragment fragment;
	@Override
	protected Fragment getFragment() {
		fragment = (PhotosCatalogueFragment) Fragment.instantiate(this, PhotosCatalogueFragment.class.getName(), getIntent().getExtras());
		return fragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents that arrive before getFragment has run are ignored, since fragment is still
		// null.
		if (fragment!=null&&intent!=null&&intent.getExtras()!=null) {
			fragment.setSelectList(intent.getExtras().getStringArrayList("key-list"));
		}
	}
}
