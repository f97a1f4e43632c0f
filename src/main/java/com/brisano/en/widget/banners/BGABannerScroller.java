/*
 * Scroller that runs every scroll for the duration given at construction, ignoring the default
 * length and any requested one.
 */
package com.brisano.en.widget.banners;

import android.content.Context;
import android.widget.Scroller;

public class BGABannerScroller extends Scroller {
	/**
	 * The 1000 here is always replaced by the constructor argument.
	 */
	private int mDuration = 1000;

	public BGABannerScroller(Context context, int duration) {
		super(context);
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	// The requested duration is ignored in favour of the configured one
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
