/*
 * Wraps a CstRealWebView in a full-size FrameLayout together with its progress bar and an error
 * image, and forwards nearly every call to that inner view. Construction builds the children and
 * stacks them as web view, error image, then progress bar. Tapping the error image hides it and
 * reloads the page. Each forwarding method checks the inner view for null and returns false, 0 or
 * null when it is absent.
 */
package com.brisano.en.webview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.widget.loadview.AppProgressBar;

public class CstWebView extends FrameLayout {
	/**
	 * The inner web view receives every forwarded call; it is created once in initView and is
	 * never reassigned.
	 */
	private CstRealWebView mWebView;
	/**
	 * Taken from the inner web view during construction, so it is the same instance the inner view
	 * shows and hides while loading.
	 */
	private AppProgressBar mProgressBar;
	/**
	 * Full-size image handed to the inner web view, which decides when it is visible.
	 */
	private ImageView mExceptionView;

	public CstWebView(Context context) {
		super(context);
		initView(context, null);
	}

	public CstWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes reach only FrameLayout; the inner web view is built without a gesture
		// listener, as with the other layout constructors.
		initView(context, null);
	}

	public CstWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, null);
	}

	/**
	 * Lets the caller's gesture listener reach the inner web view at the moment it is created.
	 */
	public CstWebView(Context context, GestureDetector.OnGestureListener onGestureListener) {
		super(context);
		initView(context, onGestureListener);
	}

	/**
	 * The retry hides the error image before reloading, so a page that loads successfully is not
	 * left covered by it.
	 */
	private void initClick() {
		if (mExceptionView != null) {
			mExceptionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWebView != null) {
						mWebView.setExceptionViewVisible(false);
						mWebView.reLoadData();
					}
				}
			});
		}
	}

	/**
	 * The add order below sets the drawing order: FrameLayout draws later children on top, so the
	 * progress bar sits above the error image, which in turn covers the web view.
	 */
	private void initView(Context context, GestureDetector.OnGestureListener onGestureListener) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView = new CstRealWebView(context, onGestureListener);
		mWebView.setOnTouchListener(null);
		// May be null; the layout step and mAddView both skip a missing bar.
		mProgressBar = mWebView.getProgressBar();
		mExceptionView = new ImageView(context);
		mExceptionView.setImageResource(R.drawable.app_exception);
		mExceptionView.setScaleType(ImageView.ScaleType.FIT_XY);
		mExceptionView.setMinimumHeight(Constant.SCREEN_HEIGHT);
		mExceptionView.setMinimumWidth(Constant.SCREEN_HEIGHT);
		// The inner view keeps this reference and uses it to show or hide the error state.
		mWebView.setExceptionView(mExceptionView);
		if (mProgressBar != null) {
			LayoutParams ly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ly.gravity = Gravity.CENTER;
			mProgressBar.setLayoutParams(ly);
		}
		if (mExceptionView != null) {
			LayoutParams ly = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mExceptionView.setLayoutParams(ly);
			mExceptionView.setVisibility(VISIBLE);
		}
		mAddView(mWebView);
		mAddView(mExceptionView);
		mAddView(mProgressBar);
		// Overrides the VISIBLE set above once the image is attached, so the page starts with no
		// error shown and the inner view owns visibility from here on.
		mWebView.setExceptionViewVisible(false);
		initClick();
	}

	public boolean isBottom() {
		if (mWebView != null) {
			return mWebView.isBottom();
		}
		return false;
	}

	public boolean isTop() {
		if (mWebView != null) {
			return mWebView.isTop();
		}
		return false;
	}

	/**
	 * Skips null because ViewGroup rejects null children, which keeps construction working when
	 * the inner view has no progress bar.
	 */
	public void mAddView(View mWebView) {
		if (mWebView != null) {
			addView(mWebView);
		}
	}

	public void setOpenHistroy(boolean isOpen) {
		if (mWebView != null) {
			mWebView.setOpenHistory(isOpen);
		}
	}

	public void setBackColor(int mColor) {
		if (mWebView != null) {
			mWebView.setBackColor(mColor);
		}
	}

	public void setDisplayBlandWhenError(boolean isOpen) {
		if (mWebView != null) {
			mWebView.setDisplayBlandWhenError(isOpen);
		}
	}

	public void setStorageEnable(boolean isOpen) {
		if (mWebView != null) {
			mWebView.setStorageEnable(isOpen);
		}
	}

	public void setWebViewClientEnable(boolean enable) {
		if (mWebView != null) {
			mWebView.setWebViewClientEnable(enable);
		}
	}

	public int getContentHeight() {
		if (mWebView != null) {
			return mWebView.getContentHeight();
		}
		return 0;
	}

	public float getScale() {
		if (mWebView != null) {
			return mWebView.getScale();
		}
		return 0f;
	}

	public boolean canGoBack() {
		if (mWebView != null) {
			return mWebView.canGoBack();
		}
		return false;
	}

	public void onResume() {
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	public void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	public CstRealWebView getWebView() {
		return mWebView;
	}

	public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener) {
		if (mWebView != null) {
			mWebView.setGestureListener(onGestureListener);
		}
	}

	/**
	 * Routes the listener to the inner web view instead of this frame, so touches are observed
	 * where the content actually scrolls.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		if (mWebView != null) {
			mWebView.setOnTouchListener(l);
		}
	}

	public void reLoadData() {
		if (mWebView != null) {
			mWebView.reLoadData();
		}
	}

	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	public void loadcomplexUrl(String url) {
		if (mWebView != null) {
			mWebView.loadcomplexUrl(url);
		}
	}

	/**
	 * Like setOnTouchListener, attaches the key listener to the inner web view rather than to this
	 * frame.
	 */
	@Override
	public void setOnKeyListener(OnKeyListener onKeyListener) {
		if (mWebView != null) {
			mWebView.setOnKeyListener(onKeyListener);
		}
	}

	public String getUrl() {
		if (mWebView != null) {
			return mWebView.getUrl();
		}
		return null;
	}

	public String getoriginalUrl() {
		if (mWebView != null) {
			return mWebView.getoriginalUrl();
		}
		return null;
	}

	public void syncCookie(String url) {
		if (mWebView != null) {
			mWebView.syncCookie(url);
		}
	}

	public void setWebClient(CstWebClient webClient) {
		if (mWebView != null) {
			mWebView.setCstWebClient(webClient);
		}
	}

	public void setOnScrollerListener(final OnScrollerListener scrollerListenerTag) {
		if (mWebView != null) {
			mWebView.setOnScrollerListener(scrollerListenerTag);
		}
	}

	/**
	 * Passes the bar to the inner web view only; the mProgressBar field and the child added during
	 * construction stay as they were.
	 */
	public void setProgressBar(AppProgressBar progressBar) {
		if (mWebView != null) {
			mWebView.setProgressBar(progressBar);
		}
	}

	public void setProgressBarVisible(boolean isShowProgressBarOnLoading) {
		if (mWebView != null) {
			mWebView.setProgressBarVisible(isShowProgressBarOnLoading);
		}
	}

	/**
	 * Passes the image to the inner web view only; the error image added as a child during
	 * construction stays in the layout.
	 */
	public void setExceptionView(ImageView iv) {
		if (mWebView != null) {
			mWebView.setExceptionView(iv);
		}
	}

	public void setExceptionViewVisible(boolean isControlledRemoveView) {
		if (mWebView != null) {
			mWebView.setExceptionViewVisible(isControlledRemoveView);
		}
	}

	public View getExceptionView() {
		if (mWebView != null) {
			return mWebView.getExceptionView();
		}
		return null;
	}

	public boolean getExceptionVisible() {
		if (mWebView != null) {
			return mWebView.getExceptionVisible();
		}
		return false;
	}

	public AppProgressBar getProgressBar() {
		if (mWebView != null) {
			return mWebView.getProgressBar();
		}
		return null;
	}

	public boolean getProgressBarVisible() {
		if (mWebView != null) {
			return mWebView.getProgressBarVisible();
		}
		return false;
	}

	public void addJavascriptInterface(Object object, String name) {
		if (mWebView != null) {
			mWebView.addJavascriptInterface(object, name);
		}
	}

	/**
	 * Changes the inner view's WebSettings directly, since no forwarding method covers it.
	 */
	public void setJavaScriptEnabled(boolean enable) {
		if (mWebView != null) {
			mWebView.getSettings().setJavaScriptEnabled(enable);
		}
	}

	public void saveState(Bundle outState) {
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}

	public void restoreState(Bundle savedInstanceState) {
		if (mWebView != null) {
			mWebView.restoreState(savedInstanceState);
		}
	}

	public void goBack() {
		if (mWebView != null) {
			mWebView.goBack();
		}
	}

	public void onKeyDownBack() {
		if (mWebView != null) {
			mWebView.onKeyDownBack();
		}
	}

	/**
	 * Same answer as getExceptionVisible: the error image being shown counts as the error state.
	 */
	public boolean isException() {
		if (mWebView != null) {
			return mWebView.getExceptionVisible();
		}
		return false;
	}

	/**
	 * Loading is judged only by whether the progress bar is visible.
	 */
	public boolean isLoading() {
		if (mWebView != null) {
			return mWebView.getProgressBarVisible();
		}
		return false;
	}

	public String getContent() {
		if (mWebView != null) {
			return mWebView.getContent();
		}
		return null;
	}

	/**
	 * Returns the same inner view as getWebView.
	 */
	public CstRealWebView getView() {
		return mWebView;
	}

	/**
	 * Scroll callbacks set on the inner web view through setOnScrollerListener; the parameter
	 * names follow View's onScrollChanged and onOverScrolled.
	 */
	public interface OnScrollerListener {
		void onTop();

		void onBottom();

		void onScrollChanged(int l, int t, int oldl, int oldt);

		void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
	}

}
