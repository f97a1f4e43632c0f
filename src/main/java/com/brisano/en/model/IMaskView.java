/*
 * Receives mask download URLs keyed by mask id, and category and mask lists as MaskClassListBean.
 */
package com.brisano.en.model;

import com.brisano.en.bean.MaskClassListBean;

public interface IMaskView {
	void getMaskDownLoadurl(int code, String url, String maskId);

	void getMaskCateListCallBack(MaskClassListBean maskClassListBean);

	void getMaskListCallBack(MaskClassListBean maskClassListBean);
}
