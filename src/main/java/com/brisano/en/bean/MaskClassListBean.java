package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

/**
 * A page of mask, sticker or music entries (or their categories), all carried as MaskBean.
 */
public class MaskClassListBean extends BaseListBean<MaskBean> {
}
