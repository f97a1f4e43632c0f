/*
 * String keys naming share targets, held as constants; nothing here maps them to ShareSDK platform
 * names.
 */
package com.brisano.en.plugin.share;

public class ShareUtil {
	public static final String MARKET_QQ = "qq";
	public static final String MARKET_QZONE = "qzone";
	public static final String MARKET_WEIXIN = "weixin";
	public static final String MARKET_PENGYOUQUAN = "pengyouquan";
	public static final String MARKET_SINAWEIBO = "sinaweibo";
	public static final String MARKET_TENCENTWEIBO = "tencentweibo";
}
