/*
 * Builds the full address of each server API endpoint by appending a fixed path to the shared base
 * JAVA_BASE_URL. setDebug must run before any getter is used, because the base starts as an empty
 * string; called earlier, a getter returns only its bare path, such as /api/base/share. Each
 * getter joins the strings at call time, so changing the base later changes every address built
 * afterwards. The getters hold no other state and do not check the base.
 */
package com.brisano.en.net.env;

import com.brisano.en.utils.LogUtils;

/**
 * 基础环境类。包含接口地址
 */
public class UrlAddress {
    /**
     * Only records the last value passed to setDebug; no getter reads it, so it has no effect on
     * the addresses.
     */
    public static boolean isDebug = false;
    /**
     * Public and mutable, so code outside setDebug can also replace it, and the next getter call
     * uses the new value.
     */
    public static String JAVA_BASE_URL = "";
    /**
     * Both base constants hold the same string, so either branch of setDebug leaves JAVA_BASE_URL
     * with the same value.
     */
    public static final String ONLINE_JAVA_URL = "http://api.app-site.example";
    public static final String OUTLINE_JAVA_URL = "http://api.app-site.example";

    //java接口中的分页个数
    public static int PAGE_SIZE = 10;

    /**
     * true selects ONLINE_JAVA_URL and false selects OUTLINE_JAVA_URL; each branch also writes a
     * line through LogUtils.e, with YES or NONONO as the message.
     */
    public static void setDebug(boolean isDeubg) {


        isDebug = isDeubg;
        if(isDeubg){
            //true 正式
            LogUtils.e("isDeubg true", "YES");
            JAVA_BASE_URL  = ONLINE_JAVA_URL;
    }else {
            //false 测试
            LogUtils.e("isDeubg true", "NONONO");
            JAVA_BASE_URL  = OUTLINE_JAVA_URL;
        }

    }



    //获取提交测试路径
    public static String getPostTestUrl() {
        // Example: after setDebug(true) this returns the online base followed by
        // /api/app/base/testPost; before any setDebug call it returns just /api/app/base/testPost.
        return JAVA_BASE_URL + "/api/app/base/testPost";
    }

    /**
     * ***************************************************************************
     *                       基本
     * ***************************************************************************
     */

    //获取语音标签
    public static String getLabelVideoListUrl() {
        // Produces the same address as getVideoReportUrl, so both getters reach one endpoint.
        return JAVA_BASE_URL + "/api/base/report";
    }

    //获取分享
    public static String getShare() {
        // getShare, getShareVideoUrl and getVideoShareUrl all produce /api/base/share on the
        // current base.
        return JAVA_BASE_URL + "/api/base/share";
    }

    //获取分享的链接
    public static String getShareVideoUrl() {
        return JAVA_BASE_URL + "/api/base/share";
    }

    //获取帮助
    public static String getHelpList() {
        return JAVA_BASE_URL + "/api/base/helplist";
    }

    //获取公钥
    public static String getPublicToken() {
        return JAVA_BASE_URL + "/api/base/getPbToken";
    }

    //获取国家
    public static String getCountryUrl() {
        return JAVA_BASE_URL + "/api/base/countrylist";
    }

    //验证码校验
    public static String checkedCode() {
        return JAVA_BASE_URL + "/api/base/checkCode";
    }

    //上传文件(java接口)
    public static String getJavaUpLoadUrl() {
        // Path strings are sent exactly as written, so editing any of them changes which endpoint
        // the caller reaches.
        return JAVA_BASE_URL + "/api/base/uploadFile";
    }

    //获取java接口token值(图片)
    public static String getImageToken() {
        // Ends in getImageToken2, while getGifToken uses getImageToken3, so the two token getters
        // reach different endpoints.
        return JAVA_BASE_URL + "/api/qiniu/getImageToken2";
    }

    //获取java接口token值(视频)
    public static String getVideoToken() {
        return JAVA_BASE_URL + "/api/qiniu/getVideoToken";
    }

    //获取java接口token值(视频封面)
    public static String getVideoImageToken() {
        return JAVA_BASE_URL + "/api/qiniu/getVideoImageToken";
    }

    //视频上传（java接口）
    public static String getUpLoadVideoUrl() {
        return JAVA_BASE_URL + "/api/qiniu/pfop";
    }

    //获取当前系统时间戳（java接口）
    public static String getCurrentTimeUrl() {
        // Sits under /api/stranger, the same prefix as the random-chat endpoints near the end of
        // the class.
        return JAVA_BASE_URL + "/api/stranger/getDate";
    }

    //app更新
    public static String getUpdate() {
        // Shares the /api/app/base prefix only with getPostTestUrl; the other base endpoints use
        // /api/base.
        return JAVA_BASE_URL + "/api/app/base/checkVersion";
    }

    //app推送
    public static String getAppPushUrl() {
        return JAVA_BASE_URL + "/api/base/push";
    }

    //意见反馈
    public static String getIdeaFeedback() {
        return JAVA_BASE_URL + "/api/base/feedback";
    }

    //绑定设备
    public static String getBindDevice() {
        // Device binding sits under /api/userInfo, not under /api/base.
        return JAVA_BASE_URL + "/api/userInfo/bindingDevice";
    }


    /**
     * ***************************************************************************
     *                       用户登录注册相关
     *                       手机号检测及登录和手机号绑定
     * ***************************************************************************
     */

    //注册
    public static String getRegister() {
        return JAVA_BASE_URL + "/api/userInfo/post";
    }

    //发送短信
    public static String getSendSms() {
        return JAVA_BASE_URL + "/api/base/sendSms";
    }

    //第三方登录
    public static String getLoginWithThirdParty() {
        // Third-party login and the phone login in getLoginWithPhoneNum are separate endpoints
        // under /api/userInfo.
        return JAVA_BASE_URL + "/api/userInfo/loginForThird";
    }

    //获取用户信息
    public static String getUserInfoUrl() {
        return JAVA_BASE_URL + "/api/userInfo/get";
    }

    //获取他人信息
    public static String getOtherInfoUrl() {
        return JAVA_BASE_URL + "/api/userInfo/getTargetInfo";
    }

    //更新用户信息
    public static String getUpdateUserInfo() {
        return JAVA_BASE_URL + "/api/userInfo/update";
    }

    //检查用户的token值
    public static String getCheckUserToken() {
        return JAVA_BASE_URL + "/api/base/checkToken";
    }

    //退出登录
    public static String getLoginOut() {
        return JAVA_BASE_URL + "/api/userInfo/logout";
    }


    //第三方登录绑定手机号
    public static String getbindingMobileUrl() {
        // Paired with getLoginWithThirdParty: both paths sit under /api/userInfo.
        return JAVA_BASE_URL + "/api/userInfo/bindingMobile";
    }

    //检测用户手机号
    public static String getcheckUserInfoUrl() {
        // Unlike the other user endpoints, this path sits directly under /api, without the
        // userInfo segment.
        return JAVA_BASE_URL + "/api/chekcMobile";
    }

    //手机号登录
    public static String getLoginWithPhoneNum() {
        return JAVA_BASE_URL + "/api/userInfo/loginForMobile";
    }



    /**
     * ***************************************************************************
     *                       用户信息及状态（未登录状态也产生）
     * ***************************************************************************
     */

    //查询用户Me号
    public static String getSearchUser() {
        return JAVA_BASE_URL + "/api/userInfo/searchMeNum";
    }

    //获取用户屏蔽列表
    public static String getShielduserListUrl() {
        return JAVA_BASE_URL + "/api/userInfo/shielduserlist";
    }

    //屏蔽某人
    public static String getShieldUser() {
        return JAVA_BASE_URL + "/api/userInfo/shielduser";
    }

    //取消屏蔽某人
    public static String getCancelShieldUser() {
        return JAVA_BASE_URL + "/api/userInfo/cancelshield";
    }

    //检测对方是否屏蔽我
    public static String getCheckShieldUser() {
        // The shield check, like the shield list, shield and cancel getters above, is built under
        // /api/userInfo.
        return JAVA_BASE_URL + "/api/userInfo/chekcShield";
    }

    //检测是否有未读信息
    public static String getCheckMsgRedUrl() {
        return JAVA_BASE_URL + "/api/userInfo/checkMsgRed";
    }

    //消息列表
    public static String getMsgUrl() {
        return JAVA_BASE_URL + "/api/userInfo/msg";
    }

    //删除消息列表
    public static String getDeleteMsgUrl() {
        return JAVA_BASE_URL + "/api/userInfo/deletemsg";
    }

    //使用通讯录匹配好友（加密）
    public static String getLikeAddressList() {
        // Only the address is built here; whatever encryption the comment refers to happens in the
        // code that sends the request.
        return JAVA_BASE_URL + "/api/userInfo/likeAddressList";
    }

    /**
     * ***************************************************************************
     *                       音视频（第三方）
     * ***************************************************************************
     */

    //公有视频
    //关注视频列表
    public static String getFollowVideoListUrl() {
        // Produces the same address as getMyMomentVideoListUrl, /api/videoinfo/followlist.
        return JAVA_BASE_URL + "/api/videoinfo/followlist";
    }

    //添加或者取消点赞
    public static String getVideoLikeUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/videolike";
    }

    //视频详情
    public static String getVideoInfoUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/get";
    }

    //添加视频评论
    public static String getAddVideoCommentUrl() {
        return JAVA_BASE_URL + "/api/videocomment/post";
    }

    //视频评论列表
    public static String getVideoCommentListUrl() {
        // Listing comments goes through /api/videocomment, while the comment-like getter below
        // uses the same prefix with videocommentlike.
        return JAVA_BASE_URL + "/api/videocomment/commenlist";
    }

    //视频评论点赞
    public static String getVideoCommentLikeUrl() {
        return JAVA_BASE_URL + "/api/videocomment/videocommentlike";
    }

    //热门视频
    public static String getVideoHotListUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/hotlist";
    }

    //搜索视频
    public static String getSearchListUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/searchlist";
    }

    //话题视频
    public static String getTopicVideoUrl() {
        return JAVA_BASE_URL + "/api/topic/topicsvideo";
    }

    //获取话题列表
    public static String getTopicListUrl() {
        return JAVA_BASE_URL + "/api/topic/list";
    }

    //视频举报列表
    public static String getPostReortVideoUrl() {
        // Report reasons come from /api/lable/getLable, a separate prefix from the
        // /api/base/report address used to submit a report.
        return JAVA_BASE_URL + "/api/lable/getLable";
    }


    //举报视频
    public static String getVideoReportUrl() {
        return JAVA_BASE_URL + "/api/base/report";
    }

    //分享视频
    public static String getVideoShareUrl() {
        return JAVA_BASE_URL + "/api/base/share";
    }


    //屏蔽视频
    public static String getBlockVideoUrl() {
        // Blocking and unblocking a video use two paths under /api/videoinfo: shieldvideo and
        // cancelvideo.
        return JAVA_BASE_URL + "/api/videoinfo/shieldvideo";
    }

    //取消屏蔽视频
    public static String getCancelBlockVideoUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/cancelvideo";
    }


    /**
     * ***************************************************************************
     *                       音视频（个人相关）
     * ***************************************************************************
     */


    //获取我的视频列表
    public static String getMyVideoListUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/list";
    }

    //获取我的时刻视频列表
    public static String getMyMomentVideoListUrl() {
        // Same address as getFollowVideoListUrl, so the two lists are told apart only by what the
        // caller sends.
        return JAVA_BASE_URL + "/api/videoinfo/followlist";
    }

    //迁移视频
    public static String getMoveVideo() {
        return JAVA_BASE_URL + "/api/videoinfo/move";
    }

    //删除视频
    public static String getDeleteVideo() {
        // delete2 and the delete path in getDeleteVideoUrl are distinct endpoints.
        return JAVA_BASE_URL + "/api/videoinfo/delete2";
    }

    //删除视频列表
    public static String getDeleteVideoUrl() {
        return JAVA_BASE_URL + "/api/videoinfo/delete";
    }


    /**
     * ***************************************************************************
     *                       社交相关，对用户关注相关
     * ***************************************************************************
     */

    //关注好友
    public static String getFollowFriendsUrl() {
        // post and the post2 path in getFollowFriendsUrl2 are distinct endpoints under
        // /api/friendinfo.
        return JAVA_BASE_URL + "/api/friendinfo/post";
    }


    //取消关注
    public static String getFollowFriendsUrl2() {
        return JAVA_BASE_URL + "/api/friendinfo/post2";
    }

    //关注用户
    public static String getAddFollowUrl() {
        // Following a user goes through /api/userfollow, separate from the friendinfo paths used
        // for friends.
        return JAVA_BASE_URL + "/api/userfollow/followHandle";
    }

    //关注粉丝及关注列表
    public static String getFollowFansList() {
        return JAVA_BASE_URL + "/api/userfollow/myfollow";
    }

    //审核好友
    public static String getHandleFriendsUrl() {
        return JAVA_BASE_URL + "/api/friendinfo/handlepost";
    }

    //删除好友
    public static String getDeleteFriendsUrl() {
        return JAVA_BASE_URL + "/api/friendinfo/delete";
    }

    //获取申请列表
    public static String getFriendApplyListUrl() {
        return JAVA_BASE_URL + "/api/friendinfo/friendlist";
    }

    //获取搜索用户信息
    public static String getSearchFriendListUrl() {
        return JAVA_BASE_URL + "/api/friendinfo/searchFriend";
    }

    //更新好友信息
    public static String getUpdataFriendInfoUrl() {
        return JAVA_BASE_URL + "/api/friendinfo/updatefriend";
    }

    /**
     * ***************************************************************************
     *                       面具
     * ***************************************************************************
     */

    //获取面具列表
    public static String getMaskList() {
        return JAVA_BASE_URL + "/api/mask/list";
    }

    //获取面具列表
    public static String getMaskList2() {
        // list2 is a distinct endpoint from the list path in getMaskList.
        return JAVA_BASE_URL + "/api/mask/list2";
    }

    //获取面具分类
    public static String getMaskCateList() {
        return JAVA_BASE_URL + "/api/mask/catelist";
    }

    //获取面具下载地址
    public static String getDownloadMaskUrl() {
        // Masks, music and stickers each follow one pattern: list, catelist and download under
        // their own prefix.
        return JAVA_BASE_URL + "/api/mask/download";
    }


    /**
     * ***************************************************************************
     *                       音乐
     * ***************************************************************************
     */

    //获取music列表
    public static String getMusicList() {
        return JAVA_BASE_URL + "/api/music/list";
    }

    //获取music分类
    public static String getMusicCateList() {
        return JAVA_BASE_URL + "/api/music/catelist";
    }

    //获取music下载
    public static String getDownloadMusicUrl() {
        return JAVA_BASE_URL + "/api/music/download";
    }


    /**
     * ***************************************************************************
     *                       贴纸
     * ***************************************************************************
     */

    //获取贴纸列表
    public static String getStickersList() {
        return JAVA_BASE_URL + "/api/stickers/list";
    }

    //获取贴纸分类
    public static String getStickersCateList() {
        return JAVA_BASE_URL + "/api/stickers/catelist";
    }

    //获取贴纸下载地址
    public static String getDownloadStickerUrl() {
        return JAVA_BASE_URL + "/api/stickers/download";
    }


    /**
     * ***************************************************************************
     *                       推流+陌生人视频+好友视频
     * ***************************************************************************
     */

    //获取TOKEN值
    public static String getGifToken() {
        // Ends in getImageToken3 under /api/qiniu, unlike the image token getter above.
        return JAVA_BASE_URL + "/api/qiniu/getImageToken3";
    }

    //获取声网随机聊天频道信息
    public static String getStrangerChatUrl() {
        // Random chat and both ways of leaving it sit under /api/stranger, while joining,
        // resetting and quitting a channel sit under /api/base.
        return JAVA_BASE_URL + "/api/stranger/randomchat";
    }

    //获取声网加入频道号
    public static String getAgoraJoinChannelUrl() {
        return JAVA_BASE_URL + "/api/base/joinChannel";
    }

    //获取声网重置频道号
    public static String getAgoraResetChannelUrl() {
        return JAVA_BASE_URL + "/api/base/resetChannel";
    }

    //获取声网结束频道号
    public static String getAgoraQuitChannelUrl() {
        return JAVA_BASE_URL + "/api/base/quitChannel";
    }

    //生成展示录制信息
    public static String getAgoraRecordingKeyUrl() {
        return JAVA_BASE_URL + "/api/base/generateRecordingKey";
    }

    //获取声网频道密钥（mediaserver)
    public static String getAgoraMediaChannelKeyUrl() {
        // Ends in generateMediaChannelKey3, while the signaling key getter uses
        // generateSignalingKey.
        return JAVA_BASE_URL + "/api/base/generateMediaChannelKey3";
    }

    //获取声网频道密钥（Signaling)
    public static String getAgoraSignalingKeyUrl() {
        return JAVA_BASE_URL + "/api/base/generateSignalingKey";
    }

    //退出随机聊天组队
    public static String getQuitStrangerChatUrl() {
        return JAVA_BASE_URL + "/api/stranger/quitchat";
    }

    //主动结束随机聊天
    public static String getInitiativeQuitChatUrl() {
        // Separate from getQuitStrangerChatUrl: quitchat and initiativeQuitChat are two endpoints.
        return JAVA_BASE_URL + "/api/stranger/initiativeQuitChat";
    }

    /**
     * ***************************************************************************
     *                       轮播图
     * ***************************************************************************
     */

    //获取轮播图列表
    public static String getBannersListUrl() {
        // As with every getter, the result depends on JAVA_BASE_URL at the moment of the call, so
        // a stored copy keeps the old base if setDebug runs again.
        return JAVA_BASE_URL + "/api/base/bannerslist";
    }
}
