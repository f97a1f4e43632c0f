/*
 * Web page screen with pull-down turned on, whose address and toolbar title come from the fragment
 * arguments under "key-url" and "key-title".
 */
package com.brisano.en.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

@SuppressLint("JavascriptInterface")
public class WebViewFragment extends BaseWebPullDownFragment {

	@Override
	protected boolean getPullDownEnable() {
		return true;
	}

	@Override
	protected String getUrl() {
		// Stays null when there are no arguments; the value is logged either way.
		String url = null;
		if (bundle != null) {
			url = bundle.getString("key-url");
		}
		LogUtils.d("sw", "url : "+url);
		return url;
	}

	private String title;


	@Override
	public void initToolBar() {
		super.initToolBar();
		setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishFragment();
			}
		});
		if (bundle != null) {
			// The title defaults to an empty string when the key is absent, but stays null when
			// there are no arguments at all.
			title = bundle.getString("key-title", "");
		}
		setCenter(title);
		setCenterTextColor(getResources().getColor(R.color.black3));
		setToolBarBgRes(R.color.gray_f8f8f8);
	}

	@Override
	protected View needDarkStateBar() {
		return mStatusBar;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
	}

}
