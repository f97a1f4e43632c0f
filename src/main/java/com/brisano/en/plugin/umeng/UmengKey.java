package com.brisano.en.plugin.umeng;

/**
 * 常用事件的key
 */
public interface UmengKey {

    /***登录注册***/
    String SEND_SMS_AGAIN = "send_sms_again";//重新发送短信验证码
    String LOGIN_CONTINUE_CLICK = "login_continue_click";//登录 界面 继续按钮
    String OPEN_JURISDICTION = "open_jurisdiction";//开通权限界面 开通按钮
    String SELECT_PHOTO = "select_photo";//选择头像
    String REGISTER_CONTINUE_CLICK = "register_continue_click";//设置信息界面 继续按钮

    /***1v1***/
    String RECEIVE_VIDEO = "receive_video";//接受视频聊天
    String REFUSE_VIDEO = "refuse_video";//拒绝视频聊天
    String CHAT_EXCHANGE_CAMERA = "chat_exchange_camera";//视频聊天切换摄像头
    String CHAT_VIDEO_DOWNLOAD = "chat_video_download";//视频聊天下载视频
    String CHAT_VIDEO_SHARE = "chat_video_share";//视频聊天分享视频
    String CHAT_PUBLISH_VIDEO = "chat_publish_video";//视频聊天 发布视频

    /***自拍***/
    String AUTODYNE_OPEN_FLASHLIGHT = "autodyne_open_flashlight";//自拍打开手电筒
    String AUTODYNE_CHANGE_CAMERA = "autodyne_change_camera";//自拍切换摄像头
    String AUTODYNE_SELECT_MASK = "autodyne_select_mask";//自拍选择面具

    /***服务器发布***/
    String RECORD_VIDEO_CLICK = "record_video_click";//礼物界面 录制视频按钮
    String SELECT_FILTER = "select_filter";//选择滤镜
    String SELECT_MASK = "select_mask";//选择面具

    /***短视频***/
    String ADD_FRIEND_METHOD = "add_friend_method";//短视频界面 添加好友方式
    String AUTODYNE_VP_SHARE = "autodyne_vp_share";//自拍 模块分享方式选择
    /**
     * The value is the bare "share", unlike the other keys. DycVideoPrasenter reports video shares
     * under it.
     */
    String VP_SHARE = "share";//短视频界面分享方式选择
    String VIDEO_PRAISE = "video_praise";//短视频点赞

    /***视频详情***/
    String SELECT_FUN = "select_fun";//选择功能
    String VIDEO_REPORT = "video_report";//短视频举报
    String VIDEO_SCREEN = "video_screen";//短视频屏蔽
    String AUTODUNE_SELECT_FILTER = "autodune_select_filter";//视频聊天详情选择功能
    String AGREEMENT_CLICK = "agreement_click";//协议点击

    String AUTODYNE_TAKE_PHOTO = "autodyne_take_photo";//自拍 拍照
    String AUTODYNE_TAKE_VIDEO = "autodyne_take_video";//自拍 录制
    String AUTODYNE_VIDEO_DOWNLOAD = "autodyne_video_download";//自拍 下载视频
    String AUTODYNE_PUBLISH_VIDEO = "autodyne_publish_video";//自拍 发布视频
    /**
     * The value "third_login" differs from the constant name, so match on the value when looking
     * up events.
     */
    String THIRD_PARTY_LOGIN = "third_login";//第三方登陆

}
