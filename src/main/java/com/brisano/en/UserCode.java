package com.brisano.en;

/**
 * Codes shared across features. Values repeat between groups (FOLLOW_FRIENDS and SEARCH_FRIENDS
 * are both 4, DELETE_VIDEO and HANDLE_FRIENDS_AGREE are both 2), so a value means something only
 * within its own group.
 */
public interface UserCode {

    int USER_GENDER_UNKNOWN = 0;
    int USER_GENDER_MAN = 1;
    int USER_GENDER_WOMEN = 2;

    int CONSTELLATION_AQUARIUS = 1;//水瓶座
    int CONSTELLATION_PISCES = 2;//双鱼座
    int CONSTELLATION_ARIES = 3;//白羊座
    int CONSTELLATION_TAURUS = 4;//金牛座
    int CONSTELLATION_GEMINI = 5;//双子座
    int CONSTELLATION_CANCER = 6;//巨蟹座
    int CONSTELLATION_LEO = 7;//狮子座
    int CONSTELLATION_VIRGO = 8;//处女座
    int CONSTELLATION_LIBRA = 9;//天秤座
    int CONSTELLATION_SCORPIO = 10;//天蝎座
    int CONSTELLATION_SAGITTARIUS = 11;//射手座
    int CONSTELLATION_CAPRICORNUS = 12;//摩羯座

    int THIRDPARTH_LOGIN_TYPE_UNKNOWN = 0;//其他
    int THIRDPARTH_LOGIN_TYPE_FACEBOOK = 1;//Facebook
    int THIRDPARTH_LOGIN_TYPE_TWITTER = 2;//Twitter
    int THIRDPARTH_LOGIN_TYPE_INSTAGRAM = 3;//Instagram
    int THIRDPARTH_LOGIN_TYPE_WECHAT = 4;//WeChat
    int THIRDPARTH_LOGIN_TYPE_QQ = 5;//QQ
    int THIRDPARTH_LOGIN_TYPE_WEIBO = 6;//新浪微博
    /**
     * LINE is 8; 7 is not used in this group.
     */
    int THIRDPARTH_LOGIN_TYPE_LINE = 8;//line

    int ACTON_LOGIN_WITH_CODE = 1;//使用手机验证码登录或注册
    int ACTON_LOGIN_WITH_PWD = 2;//使用账号名密码登录
    int ACTON_LOGIN_WITH_THIRD_PARTY = 3;//使用第三方登录注册
    int ACTON_SEND_SMS_CODE = 4;//发送短信验证码
    int ACTON_SEND_VOICE_CODE = 5;//发送语音验证码
    int ACTION_UPDATE_USER_INFO = 6;//用户更改自己的用户信息
    int ACTION_FOLLOW_HANDLE = 7;//关注用户
    int ACTION_FOLLOW_CANCEL = 8;//取消关注
    int ACTION_ADD_GROUP = 9;//添加分组
    int ACTION_DELETE_GROUP = 10;//删除分组
    int ACTION_MOVE_GROUP = 11;//移动分组
    int ACTION_USER_TARGET_INFO = 12;//获取他人用户信息
    int ACTION_USER_BIND_MOBILE = 13;//用户绑定手机
    int ACTION_VIDEO_ADD_COMMENT = 14;//添加视频评论
    int ACTION_VIDEO_DELETE = 15;//删除视频
    int ACTION_VIDEO_REPORT = 16;//将视频提交举报
    int ACTION_VIDEO_LIKE = 17;//点赞视频
    int ACTION_VIDEO_COMMENT_LIKE = 18;//点赞评论
    int ACTION_UPDATE_GROUP = 19;//更新分组
    int ACTION_DELETE_CROWDS = 20;//删除群组
    int ACTION_ADD_CROWDS_MEMBER = 21;//添加群成员
    int ACTION_DELETE_CROWDS_MEMBER = 22;//删除群成员
    int ACTION_UPDATE_FRIEND = 23;//更新好友备注
    int ACTION_CROWDS_SHIELD = 24;//屏蔽群消息
    int ACTION_GET_IM_TOKEN = 25;//获取用户IMToken
    int ACTION_VIDEO_COMMENT_LIST = 26;//获取某条视频的评论
    int ACTION_LOGIN_OUT = 27;//退出登录
    int ACTION_EXIT_CROWDS = 28;//用户主动退群
    int ACTION_CHECK_USER_BIND_MOBILE = 29;//验证是否绑定了手机
    int ACTION_TRANS_CROWDS = 30;//群主转让
    int ACTION_QUEST_SIGNALINGKEY = 31;//获取信令Key
    /**
     * 32 is not used in this group.
     */
    int ACTION_QUEST_JOINCHANNEL = 33;//加入频道
    int ACTION_QUEST_QUITCHANNEL = 34;//退出频道
    int ACTION_QUEST_RESETCHANNEL = 35;//重置频道
    int ACTION_PUSH = 36;//推送消息

    int SHIELD_TYPE_NO = 1;//接收该群消息
    int SHIELD_TYPE_DO = 2;//不接收该群消息

    /**
     * Same value as USER_CENTER_VIDEO_FOLLOW_LIST.
     */
    int USER_INFO = 8;
    int FOLLOW_FRIENDS = 4;

    int FRIENDS_APPLY_LIST = 6;//好友申请列表

    int SEARCH_FRIENDS = 4;//搜索好友

    int UPDATA_FRIENDS_INFO = 5;//更新好友信息

    int HANDLE_FRIENDS_AGREE = 2;//同意好友申请
    int HANDLE_FRIENDS_REFUSE = 3;//拒绝好友申请

    int DELETE_FRIENDS = 1;//删除好友
    int DELETE_VIDEO = 2;//删除视屏

    //视屏类型
    int RECORD_VIDEO = 20;//录制好的视屏

    int PUBLIC_VIDEO = 0;//公开视频
    int SECRET_VIDEO = 1;//隐私视频
    /**
     * Same value as SECRET_VIDEO, so the two cannot be told apart by value.
     */
    int MOVE_VIDEO = 1;//移动视屏

    //注册类型
    int REGISTER_TYPE = 1;

    int LOGIN_TYPE = 2;

    //登录类型
    int PHONE_LOGIN = 1;//手机登陆
    int EMAIL_LOGIN = 2;//邮箱登陆

    //视屏点赞
    int LIKE_TYPE_DO = 1;//点赞
    int LIKE_TYPE_CANCEL = 2;//取消点赞

    //关注类型
    int FOLLOW_TYPE_HANDLE = 1;//关注
    int FOLLOW_TYPE_CANCEL = 2;//取消关注

    //关注列表
    int FOLLOW_LIST_FOLLOW=1;
    int FOLLOW_LIST_FANS=2;
//选择结果
    int CHOOSE_SUCCESS=1;
    int CHOOSE_FAIL=2;
    int CHOOSE_GROUP=3;
//结果码
    int RESULT_SUCCESS=1;
    int RESULT_FAIL=2;
    int RESULT_CANCEL=3;
    String  SHARE_PLATFORM_BRISANO="BRISANO";
    String  SHARE_CANCEL_CLEAR="CLEAR";
    String URL_COPE="URL";
    String EXTRA_INPUT_URI=".InputUri";
    String EXTRA_OUTPUT_URI=".OutputUri";
    String EXTRA_ASPECT_RATIO_X=".AspectRatioX";
    String EXTRA_ASPECT_RATIO_Y=".AspectRatioY";
    String EXTRA_ASPECT_RATIO_SET=".AspectRatioSet";
    String EXTRA_MAX_SIZE_X=".MaxSizeX";
    String EXTRA_MAX_SIZE_Y=".MaxSizeY";
    String EXTRA_MAX_SIZE_SET=".MaxSizeSet";
    String EXTRA_ERROR = ".Error";
    /**
     * Must not collide with other request or result codes handled by the same screen.
     */
    int REQUEST_CROP=69;
    int RESULT_ERROR=96;
    String EXTRA_OUTPUT_CROP_ASPECT_RATIO=".CropAspectRatio";

    int TYPE_PHONE=1;//手机
    int TYPE_EMAIL=2;//邮箱

    int CODE_TYPE_SMS=1;
    int CODE_TYPE_VOICE=2;
    /**
     * Same value as CODE_TYPE_SMS; the two are told apart only by where they are used.
     */
    int CODE_TYPE_LOGIN_OR_REGISTER=1;
    int CODE_TYPE_CHECK_OR_REGISTER=4;

    //视屏上传
    int USER_VIDEO_CHECK=1;//视屏列表 已审核
    int USER_VIDEO_NO_CHECK=2;//视屏列表 未审核
    int USER_CENTER_VIDEO_LIST=7;//用户视频列表
    int USER_CENTER_VIDEO_FOLLOW_LIST=8;//用户关注列表
    //举报类型
    int REPORT_TYPE_VODEO=1;//视频
    int REPORT_TYPE_PIC=2;//头像
    int REPORT_TYPE_CROWDS=3;//群
    int REPORT_TYPE_USER=4;//用戶
    int REPORT_SUCCESS=33;
}
