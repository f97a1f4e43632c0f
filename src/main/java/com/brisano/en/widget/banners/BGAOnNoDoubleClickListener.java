/*
 * Click listener that passes a click to onNoDoubleClick only when more than the throttle interval,
 * in milliseconds, has passed since the last click it passed on.
 */
package com.brisano.en.widget.banners;

import android.view.View;

public abstract class BGAOnNoDoubleClickListener implements View.OnClickListener {

	private int mThrottleFirstTime = 1000;
	private long mLastClickTime = 0;

	public BGAOnNoDoubleClickListener() {
	}

	public BGAOnNoDoubleClickListener(int throttleFirstTime) {
		this.mThrottleFirstTime = throttleFirstTime;
	}

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// With 1000 ms, clicks at 5000, 5800 and 6001 ms let the first and third through; the
		// dropped click at 5800 does not restart the timer.
		if ((currentTime - mLastClickTime) > mThrottleFirstTime) {
			mLastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
