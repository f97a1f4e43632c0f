package com.brisano.en.net.env;

/**
 * 基本数据(包括存放到本地传递字段)
 */
public class Config {

    // 选择照片
    public static final String KEY_SELECT_PHOTO = "select_photo";

}
