package com.brisano.en.model;

import android.content.Context;

import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.FriendApplyListener;
import com.brisano.en.model.listener.LoginListener;
import com.brisano.en.model.listener.PhoneConstantsListener;
import com.brisano.en.model.listener.RegisterListener;
import com.brisano.en.model.listener.SearchUserListener;
import com.brisano.en.model.listener.UserInfoResultListener;

/**
 * Every method is void, so results arrive only through the listener passed in.
 */
public interface IUserModel {
    /**
     * 根据手机号和验证码登录
     *
     * @param context
     * @param phoneNum
     * @param code
     * @param UMID
     * @param listener
     */
    void loginWithPhoneNum(final Context context, String phoneNum, String code, String UMID,
                           final LoginListener listener);

    /**
     * Third-party login needs only the UMID, unlike loginWithPhoneNum, which also takes a phone
     * number and a code.
     */
    void loginWithThirdParty(final Context context, String UMID, LoginListener loginListener);

    void getUserInfo(Context context, UserInfoResultListener listener);
    /**
     * 验证验证码
     *
     * @param context
     * @param phoneNumber 手机号
     * @param smsCode     验证码
     */
    void checkedCode(Context context, String phoneNumber, String smsCode, int promocode ,final LoginListener listener);

    /**
     * 绑定手机号
     *
     * @param phoneNumber 手机号
     * @param smsCode     短信验证码
     */
    void bindingMobile(String phoneNumber, String smsCode,ActionResultListener listener);

    /**
     * 注册
     *
     * @param activity
     * @param loginName         (用户名称)
     * @param smsCode         (验证码)
     * @param password      (密码)
     * @param type                (用户类型)
     * @param phoneNumber      (电话号码)
     * @param listener
     */
    void register(Context activity, String loginName, String smsCode, String password, int type,
                    String phoneNumber, RegisterListener listener);
    //屏蔽用户
    void shielduser(Context context, String userId, ActionResultListener listener);
    
    //取消屏蔽
    void cancelShieldUser(Context context, String blackId, ActionResultListener listener);

    /**
     * 更新用户数据
     *
     * @param context
     * @param nickName  用户昵称
     * @param gender   用户性别
     * @param birthday  生日
     * @param age        年龄
     * @param profile  个性签名
     * @param listener
     */
    void updateUserInfo(Context context, String nickName, int gender, String birthday,
                          String age, String headpicurl,String area, int constellation, int onlineStatus,
                          String profile ,String account, ActionResultListener listener);
    
    //判断是否屏蔽用户
    void Checkshielduser(Context context,  String userId, String bloackId , ActionResultListener listener);

    /**
     * type is a String and followId an int, unlike the String ids used elsewhere here.
     */
    void getAddFollowRequest(Context context, String userId, String type, int  followId, ActionResultListener listener);


    void updateImagePath(Context context, String path, ActionResultListener listener);

    /**
     * Takes no Context, unlike most methods here, and works from the image uri and an int status.
     */
    void checkUserInfoUrl(final String imageUri, final int status,final ActionResultListener l);
    /**
     * 获取好友申请列表
     * @param context
     * @param listener
     */
    void getFriendApplyList(Context context, FriendApplyListener listener);

    void handleFriendApply(Context context, String id, int optType, ActionResultListener listener);

    /**
     * The caller supplies its own userId as well as friendId.
     */
    void deleteFriends(Context context, String userId, String friendId, ActionResultListener listener);

    /**
     * Updates only nickname and gender for the entry with this id.
     */
    void updataFriendInfo(Context context, String id, String nickname, int gender, ActionResultListener listener);

    /**
     * 获取关注好友列表
     * @param context
     * @param listener
     */
    void getFollowFriends(Context context, String type, ActionResultListener listener);

    /**
     * targetUserId is a String, and the result comes back through ActionResultListener.
     */
    void getOtherInfo(Context context, String targetUserId, ActionResultListener listener);
    /**
     * Reports through its own PhoneConstantsListener rather than ActionResultListener.
     */
    void  getPhoneConstantsFriendList(Context context, PhoneConstantsListener listener);

    /**
     * Both the reporter's id and the target's id are passed explicitly, along with reportType and
     * resson.
     */
    void reportUser(Context context, String currentUserId, String reportTargetId, int reportType, int resson,
                    ActionResultListener listener);

    /**
     * Takes no search term, only the context and the listener.
     */
    void searchFriendsList(Context context, ActionResultListener listener);

    /**
     * Uses SearchUserListener, matching the single-bean callback in ISearchUserView.
     */
    void searchUserById(Context context, String targetId, SearchUserListener listener);
}
