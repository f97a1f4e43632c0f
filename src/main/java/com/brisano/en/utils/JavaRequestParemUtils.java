/*
 * Builds request descriptors for the app's server calls without sending them. Each static method
 * takes an endpoint from UrlAddress, creates a JavaRequestParem through one of four factories
 * (get, getWithToken, post or postWithToken), adds entries and returns it as a RequestParem. The
 * builders share only two things: the lazily cached appVersion, and the session values
 * Constant.userId and Constant.userToken. Those session values are read at the moment a builder
 * runs, so a request built before they are set carries whatever they held then. Many builders
 * treat a null or empty string, or a zero int, as "absent" and leave that key out entirely.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.net.JavaRequestParem;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.env.UrlAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * Every builder has the same shape: a factory call, then entries, then return. In the code here,
 * the get and getWithToken factories are always filled with put, and the post and postWithToken
 * factories with putBody. A new endpoint should follow the same pairing.
 */
public class JavaRequestParemUtils {
    /**
     * Cached version string shared by all callers of getAppVersion. It stays null until the first
     * call fills it.
     */
    private static String appVersion;

    /**
     * Uses the plain get factory and adds no token entry. The caller's mobile, code and sendType
     * are passed through unchanged, with no emptiness checks, so null values reach put as they
     * are.
     */
    public static RequestParem checkedCode(Context context, String mobile, String code, int sendType) {
         JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.checkedCode());
        javaRequestParem.put("mobile", mobile);
        javaRequestParem.put("code", code);
        javaRequestParem.put("sendType", sendType);
        return javaRequestParem;
    }

    /**
     * Both ids come from the caller rather than from Constant.userId, so this can build a follow
     * request for any user pair. The type int is forwarded unchanged.
     */
    public static RequestParem getAddFollow(Context context, String userId, String followId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getAddFollowUrl());
        javaRequestParem.putBody("userId", userId);
        javaRequestParem.putBody("followId", followId);
        javaRequestParem.putBody("type", type);
        return javaRequestParem;
    }

    /**
     * The commenter id is not a parameter. It is read from Constant.userId when the request is
     * built, so the comment is attributed to whoever is the session user at that moment.
     */
    public static RequestParem getAddVideoCommentParem(Context context, String videoId, String comment) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getAddVideoCommentUrl());
        javaRequestParem.putBody("videoId", videoId);
        javaRequestParem.putBody("commentUserId", Constant.userId);
        javaRequestParem.putBody("comment", comment);
        return javaRequestParem;
    }

    /**
     * Only the sender id is added. Any other request data is whatever the getWithToken factory
     * attaches itself.
     */
    public static RequestParem getAgoraJoinChannelParem(Context context, String senderId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraJoinChannelUrl());
        javaRequestParem.put("senderId", senderId);
        return javaRequestParem;
    }

    public static RequestParem getAgoraMediaChannelKeyParem(Context context, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraMediaChannelKeyUrl());
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    public static RequestParem getAgoraQuitChannelParem(Context context, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraQuitChannelUrl());
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    /**
     * Hits the same endpoint as getAgoraQuitChannelParem with the same targetId. The only
     * difference is the extra fixed entry type = 1, which lets the server tell this variant apart
     * from the plain quit.
     */
    public static RequestParem getAgoraQuitChannelParemAuto(Context context, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraQuitChannelUrl());
        javaRequestParem.put("targetId", targetId);
        javaRequestParem.put("type", 1);
        return javaRequestParem;
    }

    public static RequestParem getAgoraRecordingKeyParem(Context context, String channelName) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraRecordingKeyUrl());
        javaRequestParem.put("channel", channelName);
        return javaRequestParem;
    }

    /**
     * The caller's type is forwarded unchanged, along with the target id, to the reset endpoint.
     */
    public static RequestParem getAgoraResetChannelParem(Context context, int type, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraResetChannelUrl());
        javaRequestParem.put("type", type);
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    /**
     * Adds no entries at all. The request is fully defined by the endpoint and the getWithToken
     * factory.
     */
    public static RequestParem getAgoraSignalingKeyParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getAgoraSignalingKeyUrl());
        return javaRequestParem;
    }

    /**
     * Returns the cached version, filling it from Constant.VERSION_NAME on first use. Example: the
     * first call sees appVersion null, isEmpty is true, so it copies VERSION_NAME; a second call
     * finds it non-empty and returns the cached value.
     */
    protected static String getAppVersion() {
        // TextUtils.isEmpty is true for both null and a zero-length string. If VERSION_NAME is
        // itself empty, the cache never fills and is re-read on every call, with no error.
        if (TextUtils.isEmpty(appVersion)) appVersion = Constant.VERSION_NAME;
        return appVersion;
    }

    public static RequestParem getBannersListUrlParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getBannersListUrl());
        return javaRequestParem;
    }

    public static RequestParem getBindDeviceParem(Context context, String registrationID) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getBindDevice());
        javaRequestParem.putBody("channelId", registrationID);
        return javaRequestParem;
    }

    /**
     * Takes no Context and uses the application instance from BrisaNoApp.getInstance() instead, so
     * it can be called from code that holds no Context. Because the plain get factory is used,
     * userId and token are added here explicitly from Constant.
     */
    public static RequestParem getBindingMobile(String mobile, String ccnumber) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(BrisaNoApp.getInstance(), UrlAddress.getbindingMobileUrl());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("mobile", mobile);
        javaRequestParem.put("ccnumber", ccnumber);
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    public static RequestParem getBlockVideoParem(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getBlockVideoUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    public static RequestParem getCancelBlockVideoParem(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCancelBlockVideoUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    public static RequestParem getCancelShieldUserParem(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCancelShieldUser());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    /**
     * Sends the session user id explicitly, even though the factory is the token variant.
     */
    public static RequestParem getCheckMsgRed(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCheckMsgRedUrl());
        javaRequestParem.put("userId", Constant.userId);
        return javaRequestParem;
    }

    public static RequestParem getCheckShieldUserParem(Context context, String userId, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCheckShieldUser());
        javaRequestParem.put("userId", userId);
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    /**
     * Checks the current session: the user id comes from Constant.userId rather than from a
     * parameter.
     */
    public static RequestParem getCheckUserTokenParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCheckUserToken());
        javaRequestParem.put("userId", Constant.userId);
        return javaRequestParem;
    }

    public static RequestParem getCountryListParem(Context context) {
         JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getCountryUrl());
        return javaRequestParem;
    }

    public static RequestParem getCurrentTimeParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getCurrentTimeUrl());
        return javaRequestParem;
    }

    /**
     * Both sides of the friendship are caller supplied. Neither is taken from the session.
     */
    public static RequestParem getDeleteFriends(Context context, String senderId, String recipientId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDeleteFriendsUrl());
        javaRequestParem.put("senderId", senderId);
        javaRequestParem.put("recipientId", recipientId);
        return javaRequestParem;
    }

    /**
     * The caller's int moveId is sent under the key id, next to the session user id.
     */
    public static RequestParem getDeleteMsg(Context context, int moveId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDeleteMsgUrl());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("id", moveId);
        return javaRequestParem;
    }

    /**
     * Goes to the getDeleteVideo endpoint, not the getDeleteVideoUrl endpoint used by
     * getDeleteVideoParem. It uses the plain get factory, so the session userId and token are
     * added as explicit entries.
     */
    public static RequestParem getDeleteVideo(Context context, String videoId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getDeleteVideo());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("id", videoId);
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * The variant sent through getWithToken to the getDeleteVideoUrl endpoint. It carries the
     * video id and the caller's isSecret flag, and no explicit user id.
     */
    public static RequestParem getDeleteVideoParem(Context context, String videoId, int isSecret) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDeleteVideoUrl());
        javaRequestParem.put("id", videoId);
        javaRequestParem.put("isSecret", isSecret);
        return javaRequestParem;
    }

    /**
     * The three download builders (mask, music, sticker) have the same shape. Each sends one int
     * id to its own endpoint.
     */
    public static RequestParem getDownloadMaskUrlParem(Context context, int id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDownloadMaskUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    public static RequestParem getDownloadMusicUrlParem(Context context, int id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDownloadMusicUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    public static RequestParem getDownloadStickerUrlParem(Context context, int id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getDownloadStickerUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }


    /**
     * The type int is forwarded as given, so the caller picks which list the server returns.
     */
    public static RequestParem getFollowFansList(Context context, String userId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getFollowFansList());
        javaRequestParem.put("userId", userId);
        javaRequestParem.put("type", type);
        return javaRequestParem;
    }

    /**
     * getFollowFriends and getFollowFriends2 differ only in their endpoint. Both post one friendId
     * in the body.
     */
    public static RequestParem getFollowFriends(Context context, String friendId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getFollowFriendsUrl());
        javaRequestParem.putBody("friendId", friendId);
        return javaRequestParem;
    }

    public static RequestParem getFollowFriends2(Context context, String friendId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getFollowFriendsUrl2());
        javaRequestParem.putBody("friendId", friendId);
        return javaRequestParem;
    }

    /**
     * Paging values pass through unchanged. The caller keeps cursor, pageNum and pageSize
     * consistent across successive calls.
     */
    public static RequestParem getFollowVideoList(Context context, int cursor, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getFollowVideoListUrl());
        javaRequestParem.put("cursor", cursor);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getFriendApplyList(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getFriendApplyListUrl());
        return javaRequestParem;
    }

    /**
     * Like the other token-fetching builders (image, video, video image), this uses the plain get
     * factory and adds Constant.userToken as an explicit token entry.
     */
    public static RequestParem getGifToken(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getGifToken());
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * The caller's friendId is posted under the key id, and the handling type under the key
     * status.
     */
    public static RequestParem getHandleFriends(Context context, String friendId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getHandleFriendsUrl());
        javaRequestParem.putBody("id", friendId);
        javaRequestParem.putBody("status", type);
        return javaRequestParem;
    }

    public static RequestParem getHelpListParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getHelpList());
        return javaRequestParem;
    }

    /**
     * Allows feedback without a session. userId and token are added only when Constant holds
     * non-empty values, and an empty or null content sends no ask key.
     */
    public static RequestParem getIdeaFeedbackParem(Context context, String content) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getIdeaFeedback());
        if (!TextUtils.isEmpty(Constant.userId)) {
            javaRequestParem.putBody("userId", Constant.userId);
        }
        if (!TextUtils.isEmpty(content)) {
            javaRequestParem.putBody("ask", content);
        }
        if (!TextUtils.isEmpty(Constant.userToken)) {
            javaRequestParem.putBody("token", Constant.userToken);
        }
        return javaRequestParem;
    }

    public static RequestParem getImageToken(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getImageToken());
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    public static RequestParem getInitiativeQuitChat(Context context, String channelName) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getInitiativeQuitChatUrl());
        javaRequestParem.put("channelName", channelName);
        return javaRequestParem;
    }

    public static RequestParem getLabelVideoList(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getLabelVideoListUrl());
        javaRequestParem.put("lableId", id);
        return javaRequestParem;
    }

    public static RequestParem getLikeVideoOrCancelParem(Context context, String id, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoLikeUrl());
        javaRequestParem.put("id", id);
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("type", type);
        return javaRequestParem;
    }

    public static RequestParem getLoginOut(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getLoginOut());
        javaRequestParem.put("userId", Constant.userId);
        return javaRequestParem;
    }

    /**
     * Each of mobile, ccnumber and code is added only when non-empty. For example, a null ccnumber
     * yields a body with just mobile and code. The plain post factory is used and no token is
     * added.
     */
    public static RequestParem getLoginWithPhoneNum(Context context, String mobile, String ccnumber, String code) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getLoginWithPhoneNum());
        if (!TextUtils.isEmpty(mobile)) {
            javaRequestParem.putBody("mobile", mobile);
        }
        if (!TextUtils.isEmpty(ccnumber)) {
            javaRequestParem.putBody("ccnumber", ccnumber);
        }
        if (!TextUtils.isEmpty(code)) {
            javaRequestParem.putBody("code", code);
        }
        return javaRequestParem;
    }

    /**
     * All four values are added unconditionally, even when null or empty. The caller's nickName
     * and headPic go in under the keys nickname and headUrl.
     */
    public static RequestParem getLoginWithThirdParty(Context context, String thirdId, String nickName, String headPic, int thirdType) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getLoginWithThirdParty());
        javaRequestParem.putBody("thirdId", thirdId);
        javaRequestParem.putBody("nickname", nickName);
        javaRequestParem.putBody("headUrl", headPic);
        javaRequestParem.putBody("thirdType", thirdType);
        return javaRequestParem;
    }

    public static RequestParem getMaskCateListParem(Context context, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMaskCateList());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * Sends the fixed values useType 3 and type 1 plus the caller's paging values to the
     * getMaskList endpoint.
     */
    public static RequestParem getMaskListParem(Context context, int cateId, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMaskList());
        javaRequestParem.put("useType", 3);
        javaRequestParem.put("type", 1);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * Second mask-list builder for the getMaskList2 endpoint. It keeps useType 3, sends the
     * caller's category id and has no fixed type entry.
     */
    public static RequestParem getMaskListParem2(Context context, int cateId, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMaskList2());
        javaRequestParem.put("useType", 3);
        javaRequestParem.put("cateId", cateId);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * The message list is always for the session user. Only paging comes from the caller.
     */
    public static RequestParem getMsgList(Context context, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMsgUrl());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getMusicCateListParem(Context context, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMusicCateList());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * The music and sticker list builders share this shape: a category id plus paging values.
     */
    public static RequestParem getMusicListParem(Context context, int cateId, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMusicList());
        javaRequestParem.put("cateId", cateId);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * Uses the same endpoint as getMyMomentVideoListParem but sends a caller-chosen type together
     * with full paging values.
     */
    public static RequestParem getMyFollowVideoListParem(Context context, int pageNum, int pageSize, int cursor, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMyMomentVideoListUrl());
        javaRequestParem.put("type", type);

        javaRequestParem.put("cursor", cursor);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getMyMomentVideoListParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMyMomentVideoListUrl());
        // The cursor is put as the string "0", whereas the paging builders elsewhere put cursor as
        // an int.
        javaRequestParem.put("cursor", String.valueOf(0));
        return javaRequestParem;
    }

    /**
     * This overload sends only the user id. The paged overload below adds isSecret, cursor,
     * pageNum and pageSize to the same endpoint.
     */
    public static RequestParem getMyVideoListParem(Context context, String userId, int isSecret) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMyVideoListUrl());
        javaRequestParem.put("userId", userId);
        return javaRequestParem;
    }

    public static RequestParem getMyVideoListParem(Context context, String userId, int isSecret, int cursor, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getMyVideoListUrl());
        javaRequestParem.put("userId", userId);
        javaRequestParem.put("isSecret", isSecret);
        javaRequestParem.put("cursor", cursor);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getOtherInfo(Context context, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getOtherInfoUrl());
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    /**
     * The whole phone list travels as one string under the key mobiles. Splitting and formatting
     * it is the caller's job.
     */
    public static RequestParem getPhoneConstantsList(Context context, String phoneList) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getLikeAddressList());
        javaRequestParem.putBody("mobiles", phoneList);
        return javaRequestParem;
    }

    public static RequestParem getPostTestParem(Context context, String account) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getPostTestUrl());
        javaRequestParem.putBody("mobile", account);
        return javaRequestParem;
    }

    /**
     * Builds the unauthenticated public-token request. Four values are signed, but only createTime
     * and the resulting sign are added to the request. The other three signed values reach the
     * request only through the signature.
     */
    public static RequestParem getPublicTokenParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getPublicToken());
        // The time is read once and the same value is used both in the signed map and in the
        // request. Two separate currentTimeMillis calls could differ by a millisecond and make the
        // sent createTime disagree with the signed one.
        long createTime = System.currentTimeMillis();
        //签名方式 SignUtil
        Map<String, Object> obj = new HashMap<>();
        // Signed inputs: the device id, a fixed device_source of 1, the cached app version and the
        // timestamp. Changing any key or value here changes the sign that is sent.
        obj.put("device_id", Constant.DEVICE_ID);
        obj.put("device_source", 1);
        obj.put("app_version", getAppVersion());
        obj.put("createTime", createTime);
        // The sign is computed after every map entry is in place. Adding an entry after this line
        // would leave it out of the signature.
        String sign = SignUtil.MD5sign(obj);
        //--设置签名参数
        javaRequestParem.put("createTime", createTime);
        javaRequestParem.put("sign", sign);
        return javaRequestParem;
    }

    public static RequestParem getQuitStrangerChat(Context context, String channelName, String targetId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getQuitStrangerChatUrl());
        javaRequestParem.put("channelName", channelName);
        javaRequestParem.put("targetId", targetId);
        return javaRequestParem;
    }

    /**
     * Every field is optional: strings are added only when non-empty, and gender only when
     * non-zero. For example, gender 0 with nickName "" yields a body with no gender or nickname
     * key.
     */
    public static RequestParem getRegisterParem(Context context, String ccnumber, String mobile, String headPic, int gender, String nickName) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getRegister());
        if (!TextUtils.isEmpty(ccnumber)) {
            javaRequestParem.putBody("ccnumber", ccnumber);
        }
        if (!TextUtils.isEmpty(mobile)) {
            // The phone number is posted under the key account, not mobile.
            javaRequestParem.putBody("account", mobile);
        }
        if (!TextUtils.isEmpty(headPic)) {
            javaRequestParem.putBody("headPic", headPic);
        }
        // Zero means "not chosen", so a gender value of 0 can never be sent through this builder.
        if (gender != 0) {
            javaRequestParem.putBody("gender", gender);
        }
        if (!TextUtils.isEmpty(nickName)) {
            javaRequestParem.putBody("nickname", nickName);
        }
        return javaRequestParem;
    }

    /**
     * Uses the getMoveVideo endpoint and the plain get factory. The caller's type is sent as
     * isSecret, and the session userId and token are added explicitly.
     */
    public static RequestParem getRemoveVideo(Context context, String videoId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getMoveVideo());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("id", videoId);
        javaRequestParem.put("isSecret", type);
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * The caller's otherUserId becomes reportId, and the reporter is always the session user, read
     * from Constant.userId.
     */
    public static RequestParem getReportParem(Context context, String otherUserId, int type, int reportType) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getVideoReportUrl());
        javaRequestParem.putBody("reportId", otherUserId);
        javaRequestParem.putBody("reportUserId", Constant.userId);
        javaRequestParem.putBody("type", type);
        javaRequestParem.putBody("reportType", reportType);
        return javaRequestParem;
    }

    /**
     * Unlike getReportParem, this builder sends no reportUserId. It posts to the
     * getPostReortVideoUrl endpoint with the video id as an int.
     */
    public static RequestParem getReportVideoParem(Context context, int videoId, int reportType, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getPostReortVideoUrl());
        javaRequestParem.putBody("reportId", videoId);
        javaRequestParem.putBody("reportType", reportType);
        javaRequestParem.putBody("type", type);
        return javaRequestParem;
    }

    /**
     * Uses a post factory with an empty body. Everything the server needs must come from the
     * factory itself.
     */
    public static RequestParem getSearchFriendList(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getSearchFriendListUrl());
        return javaRequestParem;
    }

    /**
     * The search text, though named phone, is sent under the key title together with paging
     * values.
     */
    public static RequestParem getSearchList(Context context, String phone, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getSearchListUrl());
        javaRequestParem.put("title", phone);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * The search key is sent under the key meNum.
     */
    public static RequestParem getSearchUserParem(Context context, String key) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getSearchUser());
        javaRequestParem.put("meNum", key);
        return javaRequestParem;
    }

    /**
     * The mobile, type and sendType are always posted. userId is added only when a session id
     * exists, and it is sent as an int, not as a string.
     */
    public static RequestParem getSendSmsParem(Context context, String mobile, int type, int sendType) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getSendSms());
        javaRequestParem.putBody("mobile", mobile);
        javaRequestParem.putBody("type", type);
        javaRequestParem.putBody("sendType", sendType);
        if (!TextUtils.isEmpty(Constant.userId)) {
            // Integer.parseInt throws NumberFormatException when Constant.userId is non-empty but
            // not a decimal integer in int range, for example "12a" or "99999999999". The builder
            // then fails instead of returning.
            javaRequestParem.putBody("userId", Integer.parseInt(Constant.userId));
        }
        return javaRequestParem;
    }

    /**
     * Converts the int videoId to its string form before putting it. getShareVideoParem puts its
     * id as an int, and getShareShortUrlParem takes a string id.
     */
    public static RequestParem getShare(Context context, int videoId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getShare());
        javaRequestParem.put("token", Constant.userToken);
        javaRequestParem.put("videoId", String.valueOf(videoId));
        return javaRequestParem;
    }

    public static RequestParem getShareShortUrlParem(Context context, String videoId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoShareUrl());
        javaRequestParem.put("videoId", videoId);
        return javaRequestParem;
    }

    public static RequestParem getShareVideoParem(Context context, int id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getShareVideoUrl());
        javaRequestParem.put("videoId", id);
        return javaRequestParem;
    }

    /**
     * The user to shield is sent under the key id. The shielding side is not a parameter.
     */
    public static RequestParem getShieldUserParem(Context context, String userId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getShieldUser());
        javaRequestParem.put("id", userId);
        return javaRequestParem;
    }

    public static RequestParem getShielduserList(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getShielduserListUrl());
        return javaRequestParem;
    }

    public static RequestParem getStickersCateListParem(Context context, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getStickersCateList());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getStickersListParem(Context context, int cateId, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getStickersList());
        javaRequestParem.put("cateId", cateId);
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    public static RequestParem getStrangerChat(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getStrangerChatUrl());
        return javaRequestParem;
    }

    public static RequestParem getTopicListParem(Context context, int pageNum, int pageSize) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getTopicListUrl());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        return javaRequestParem;
    }

    /**
     * getTopicVideoParem has two overloads. This one sends paging values with an int topicId; the
     * overload below sends only a string topicId to the same endpoint.
     */
    public static RequestParem getTopicVideoParem(Context context, int pageNum, int pageSize, int topicId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getTopicVideoUrl());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        javaRequestParem.put("topicId", topicId);
        return javaRequestParem;
    }

    public static RequestParem getTopicVideoParem(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getTopicVideoUrl());
        javaRequestParem.put("topicId", id);
        return javaRequestParem;
    }

    /**
     * Paging is always sent, but sortType is added only when sort is exactly 1. For example, sort
     * 0 or 2 produces a request with no sortType key.
     */
    public static RequestParem getTrendingVideoListParem(Context context, int pageNum, int pageSize, int sort) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoHotListUrl());
        javaRequestParem.put("pageNum", pageNum);
        javaRequestParem.put("pageSize", pageSize);
        if (sort == 1) {
            javaRequestParem.put("sortType", sort);
        }
        return javaRequestParem;
    }

    /**
     * The caller's userId is posted as id, the nickName argument under the key status, and type
     * under the key relationship.
     */
    public static RequestParem getUpdataFriendInfo(Context context, String userId, String nickName, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getUpdataFriendInfoUrl());
        javaRequestParem.putBody("id", userId);
        javaRequestParem.putBody("status", nickName);
        javaRequestParem.putBody("relationship", type);
        return javaRequestParem;
    }

    public static RequestParem getUpdateParem(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getUpdate());
        return javaRequestParem;
    }

    /**
     * Posts to the same endpoint as getUpdateUserInfoParem. With gender 0 the body holds only the
     * session userId and token.
     */
    public static RequestParem getUpdateUserGenderParem(Context context, int gender) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getUpdateUserInfo());
        javaRequestParem.putBody("userId", Constant.userId);
        javaRequestParem.putBody("token", Constant.userToken);
        if (gender != 0) {
            javaRequestParem.putBody("gender", gender);
        }
        return javaRequestParem;
    }

    /**
     * The full profile update always sends the session userId and token. Each other field is added
     * only when non-empty (strings) or non-zero (ints), so a field cannot be set to an empty
     * string or to 0 through this builder. For example, profile "" and shieldType 0 send neither
     * key.
     */
    public static RequestParem getUpdateUserInfoParem(Context context, String headPic, int gender, String profile, String mobile, String nickName, String inviteCode, int constellation, int shieldType, String age, String birthday) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getUpdateUserInfo());
        javaRequestParem.putBody("userId", Constant.userId);
        javaRequestParem.putBody("token", Constant.userToken);
        if (!TextUtils.isEmpty(headPic)) {
            javaRequestParem.putBody("headPic", headPic);
        }
        if (gender != 0) {
            javaRequestParem.putBody("gender", gender);
        }
        if (!TextUtils.isEmpty(profile)) {
            javaRequestParem.putBody("profile", profile);
        }
        if (!TextUtils.isEmpty(mobile)) {
            javaRequestParem.putBody("mobile", mobile);
        }
        if (!TextUtils.isEmpty(nickName)) {
            javaRequestParem.putBody("nickname", nickName);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            javaRequestParem.putBody("inviteCode", inviteCode);
        }
        if (constellation != 0) {
            javaRequestParem.putBody("constellation", constellation);
        }
        if (shieldType != 0) {
            javaRequestParem.putBody("shieldType", shieldType);
        }
        if (!TextUtils.isEmpty(age)) {
            javaRequestParem.putBody("age", age);
        }
        if (!TextUtils.isEmpty(birthday)) {
            javaRequestParem.putBody("birthday", birthday);
        }
        return javaRequestParem;
    }

    public static RequestParem getUserInfo(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getUserInfoUrl());
        return javaRequestParem;
    }

    /**
     * The like or unlike choice is carried by the caller's type, next to the comment id and the
     * session user id.
     */
    public static RequestParem getVideoCommentLikeParem(Context context, String commentId, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoCommentLikeUrl());
        javaRequestParem.put("id", commentId);
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("type", type);
        return javaRequestParem;
    }

    /**
     * The argument named url is sent as the videoId. The session user id is added alongside it.
     */
    public static RequestParem getVideoCommentListParem(Context context, String url) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoCommentListUrl());
        javaRequestParem.put("videoId", url);
        javaRequestParem.put("userId", Constant.userId);
        return javaRequestParem;
    }

    /**
     * Same endpoint as getVideoCommentListParem, but with fixed paging: cursor 0, pageNum 0 and
     * pageSize 1000. This asks for up to a thousand comments in one page.
     */
    public static RequestParem getVideoCommentListParemToPaseSize(Context context, String url) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoCommentListUrl());
        javaRequestParem.put("videoId", url);
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("cursor", 0);
        javaRequestParem.put("pageSize", 1000);
        javaRequestParem.put("pageNum", 0);
        return javaRequestParem;
    }

    /**
     * Same endpoint as getTrendingVideoListParem but without paging. It follows the same rule:
     * sortType is added only when sort is 1.
     */
    public static RequestParem getVideoHotListParem(Context context, int sort) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoHotListUrl());
        if (sort == 1) {
            javaRequestParem.put("sortType", sort);
        }
        return javaRequestParem;
    }

    public static RequestParem getVideoImageToken(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getVideoImageToken());
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * The int overload relies on the getWithToken factory. The string overload below uses plain
     * get and adds userId, a fixed source of "1" and the token itself.
     */
    public static RequestParem getVideoInfoParem(Context context, int id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.getWithToken(context, UrlAddress.getVideoInfoUrl());
        javaRequestParem.put("id", id);
        return javaRequestParem;
    }

    public static RequestParem getVideoInfoParem(Context context, String id) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getVideoInfoUrl());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("source", "1");
        javaRequestParem.put("id", id);
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    public static RequestParem getVideoToken(Context context) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(context, UrlAddress.getVideoToken());
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * Like getBindingMobile, this takes no Context and uses BrisaNoApp.getInstance(). It adds the
     * session userId and token explicitly next to the account.
     */
    public static RequestParem getcheckUserInfoUrl(String account, int type) {
        JavaRequestParem javaRequestParem = JavaRequestParem.get(BrisaNoApp.getInstance(), UrlAddress.getcheckUserInfoUrl());
        javaRequestParem.put("userId", Constant.userId);
        javaRequestParem.put("account", account);
        javaRequestParem.put("token", Constant.userToken);
        return javaRequestParem;
    }

    /**
     * Posts the push with the plain post factory plus an explicit token. The caller's userId and
     * targetId are sent as given.
     */
    public static RequestParem postAppPushParem(Context context, int type, String userId, String targetId, String channelId) {
        JavaRequestParem javaRequestParem = JavaRequestParem.post(context, UrlAddress.getAppPushUrl());
        javaRequestParem.putBody("type", type);
        javaRequestParem.putBody("targetId", targetId);
        javaRequestParem.putBody("userId", userId);
        javaRequestParem.putBody("token", Constant.userToken);
        // The channel id is wrapped in a one-entry map and serialized with Gson, so the body value
        // is a JSON string. For example, channelId "c1" becomes {"channelName":"c1"}.
        Map<String, String> map = new HashMap<>();
        map.put("channelName", channelId);
        javaRequestParem.putBody("map", new Gson().toJson(map));
        return javaRequestParem;
    }

    /**
     * Builds the video upload body. Most fields are added only when meaningful; type and isSecret
     * are always sent, and title and profile always get a value.
     */
    public static RequestParem postUpLoadVideoParem(Context context, String userId, int tagId, int width, int height, String title, String profile, String videoImgUrl, String coverImgUrl, int time, int isSecret, int type, String covImgKey) {
        JavaRequestParem javaRequestParem = JavaRequestParem.postWithToken(context, UrlAddress.getUpLoadVideoUrl());
        if (!TextUtils.isEmpty(userId)) {
            javaRequestParem.putBody("userId", userId);
        }
        // The caller's tagId is sent as cateId. Tag, width and height are added only when
        // positive, so 0 or a negative value omits the key.
        if (tagId > 0) {
            javaRequestParem.putBody("cateId", tagId);
        }
        if (width > 0) {
            javaRequestParem.putBody("width", width);
        }
        if (height > 0) {
            javaRequestParem.putBody("height", height);
        }
        javaRequestParem.putBody("type", type);
        // An empty or null title is replaced with a single space, so the title key is always
        // present. The profile field just below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            javaRequestParem.putBody("title", title);
        } else {
            javaRequestParem.putBody("title", " ");
        }
        if (!TextUtils.isEmpty(profile)) {
            javaRequestParem.putBody("profile", profile);
        } else {
            javaRequestParem.putBody("profile", " ");
        }
        // The caller's videoImgUrl is sent as videoKey and coverImgUrl as imageKey. Each is added
        // only when non-empty.
        if (!TextUtils.isEmpty(videoImgUrl)) {
            javaRequestParem.putBody("videoKey", videoImgUrl);
        }
        if (!TextUtils.isEmpty(coverImgUrl)) {
            javaRequestParem.putBody("imageKey", coverImgUrl);
        }
        if (!TextUtils.isEmpty(covImgKey)) {
            javaRequestParem.putBody("coverImgKey", covImgKey);
        }
        // The play time is sent only when type is 1. For any other type, time is ignored even if
        // non-zero.
        if (type == 1) {
            javaRequestParem.putBody("playTime", time);
        }
        javaRequestParem.putBody("isSecret", isSecret);
        return javaRequestParem;
    }
}
