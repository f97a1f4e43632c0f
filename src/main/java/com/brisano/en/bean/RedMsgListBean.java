package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

/**
 * A page of notice messages.
 */
public class RedMsgListBean extends BaseListBean<MsgInfoBean> {
}
