/*
 * Shared constants for screens and message handling: integer request and result codes for activity
 * results, string keys for passing values between components, message type names and action names.
 * Code on both sides of an exchange must use the same constant for a match.
 */
package com.brisano.en.core;

public class Config {
    /**
     * Request and result codes 18 to 22 are all distinct, so a handler can tell them apart by
     * value alone.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 19;        //选择图片
    public static final int RESULT_CODE_SELECT_PHOTO = 18;        //选择图片
    public static final int RESULT_CODE_CROWDS = 20;

    public static final int REQUEST_CODE_TO_FRIENDS_SETTING = 21;
    public static final int RESULT_CODE_CANCEL_ATTR = 22;

    public static final String KEY_SELECT_PHOTO = "select_photo";
    /**
     * Message type identifiers, each of the form prefix:name.
     */
    public static final String MSG_TYPE_TXT = "RC:TxtMsg";
    public static final String MSG_TYPE_IMAGE = "RC:ImgMsg";
    public static final String MSG_TYPE_VC = "RC:VcMsg";
    public static final String MSG_TYPE_FACE_VIDEO_SHARE = "FACE:VideoShareMsg";
    public static final String MSG_TYPE_FACE_VOICE_CALL = "FACE:VoiceCallMsg";
    public final static String KEY_MESSAGE = "message";    //全局属性 当前message
    public final static String KEY_SEND_TYPE = "send_type";    //转发，复制，取消等
    public final static String KEY_CONVERSATION_TYPE = "conversationType";    //聊天类型
    public final static String KEY_TARGET_ID = "targetId";            //目标id
    public final static String KEY_FORWARDTYPE = "forwardType";            //转发类型
    public final static String KEY_IMAGE_FORWARD_URL = "ImageForwardUrl";            //当前转发的地址
    public static final String KEY_MESSAGE_SURPLUS_DESTORY_TIME = "messageSurplusDestroyTime";//剩余时间

    public static final String KEY_TEXT = "TEXT";//图文消息的文字
    public static final String KEY_IMAGES = "images";//图文消息的图片
    /**
     * The logo address is assembled from several literals joined into one string.
     */
    public static final String CHAT_SYSTEM_LOGO = "http://" +
            "cdn.example" +
            "/img" +
            "/png/icon_chat_system.png";//系统logo

    public static final String KEY_BURN_AFTER_READING = "burn_after_reading";//阅后即焚


    /**
     * From here on the fields are static but not final, so any code can reassign them at runtime.
     */
    public static String CHAT_HISTORY_ACTION = "chat_history_action";//查看历史消息action
    public static String CHAT_CONVERSATION_ACTION = "chat_conversation_action";//查看消息action
    public static String CONVERSATION_TOP_ID = "conversation_top_id";

    public static String CROWDS_LIST = "crowds_list";

    /**
     * All three hold the same string, so they all name the same action.
     */
    public static String CLOSE_LOGIN_REGISTER = "close_login_register";//关闭登入注册
    public static String CLOSE_LOGIN_REGISTER2 = "close_login_register";//关闭登入注册
    public static String CLOSE_LOGIN_REGISTER3 = "close_login_register";//关闭登入注册
    public static String UNREAD_MESSAGE = "unread_message";//未读消息
    public static String ACTION_MESSAGE_RECEIVER = "ACTION_MESSAGE_RECEIVER";//接收消息

}
