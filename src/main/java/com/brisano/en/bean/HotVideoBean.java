package com.brisano.en.bean;

/**
 * A page of hot or searched videos; same list shape as HotListBean.
 */
public class HotVideoBean extends HotListBean {
}
