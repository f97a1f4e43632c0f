/*
 * Shared integer result codes. Positive values are grouped as exception codes (1001 to 1005, 402
 * and 4020) and a data operation code (2001). Negative values run from -10000 for SUCCESS to
 * -10007 and cover client-side outcomes such as network failure, cancellation, missing data and
 * other errors.
 */
package com.brisano.en.net;

/**
 * 返回的Code
 */
public interface ResultCode {

    //出现异常
    public static final int ERROR_USER = 1001;
    public static final int ERROR_TOKEN_ERROR_ = 1002;
    public static final int ERROR_SIGN = 1003;
    public static final int ERROR_PAREM = 1004;
    public static final int ERROR_TOKEN_OUT = 1005;
    public static final int ERROR_USER_TOKEN = 402;
    public static final int ERROR_USER_CHECK_TOKEN =4020;

    //数据操作异常
    public static final int ERROR_ACTION = 2001;

    //代码逻辑错误（开发错误）
    public static final int ERROR_DATA = -10001;//数据转换错误（开发）
    public static final int ERROR_UI = -10002;//UI操作出错（开发）
    public static final int SUCCESS = -10000;  //请求成功
    public static final int EROOR_NET = -10003; //网络连接失败
    public static final int ERROR_CANCEL = -10004;//取消操作（取消）
    public static final int ERROR_NO_DATA = -10005; //服务器返回没有返回数据
    public static final int ERROR_NO_NET = -10006;  //没有网络
    public static final int ERROR_OTHER = -10007;  //其他错误，需要看错误消息
}
