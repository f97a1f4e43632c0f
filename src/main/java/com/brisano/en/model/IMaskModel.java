/*
 * Fetches paged mask categories, paged masks within one category id, and a download URL for one
 * mask id, all reporting through a SimpleListener.
 */
package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.SimpleListener;

public interface IMaskModel {
	void getMaskCateList(Context context, int page, int pageSize, SimpleListener listener);

	void getMaskList(Context context,int page, int pageSize, int cateid, SimpleListener listener);
	
	void getDownloadMaskUrl(Context context, int maskid, SimpleListener listener);
}
