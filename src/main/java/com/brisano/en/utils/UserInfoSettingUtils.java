/*
 * Stores login and token data in the "u_settings" SharedPreferences file and mirrors it into
 * static fields of Constant. loginIn saves the serialized UserBean and marks the user logged in;
 * initToken restores userId and userToken from storage; loginOut clears the saved user data, the
 * Constant fields, the Rong token and the JPush alias. The token setters write to preferences and
 * to Constant together, so both stay in step.
 */
package com.brisano.en.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;

import java.io.IOException;

public class UserInfoSettingUtils {

    /**
     * Name of the preferences file; the constants below are keys within it.
     */
    private final static String PREFERENCE_NAME = "u_settings";
    private final static String USER_TOKEN = "user_token";
    private final static String SCHOOL_INFO = "school_info";
    private final static String USER_INFO = "user_info";
    private final static String BUILD_NAME = "floor_name";
    private final static String BUILD_ID = "build_id";
    private final static String EARTH_ID = "earth_id";
    private final static String EARTH_IS_WORK = "earth_is_work";
    private final static String SEARCH_HISTORY = "search_history";
    private final static String IM_TOKEN = "im_token";
    private final static String PUSH_CHANNER_ID = "push_channel_id";
    private final static String PUSH_SWITCH = "push_switch";
    private final static String WALLET_TK = "wallet_tk";

    public static void init() {

    }

    /**
     * isLogin becomes true even for a null bean, though setUserBean then stores nothing and userId
     * keeps its old value.
     */
    public static void loginIn(Context context, UserBean bean) {
        if (bean != null) {
            Constant.userId = bean.getId();

        }
        setUserBean(context, bean);
        Constant.isLogin = true;
    }

    /**
     * 退出登录后清空数据
     */
    public static void loginOut(Context context) {
        // Only the stored UserBean is blanked; the token under USER_TOKEN stays in preferences,
        // while the in-memory tokens below are emptied.
        clearUserInfo(context);
        Constant.isLogin = false;
        Constant.userToken = "";
        Constant.userId = "";
        Constant.appToken = "";
        //清空融云token
        SharedPreferencesUtils.setRongToken(context, "");

        //注销极光推送
        JPushInterface.setAlias(context, "", null);
        // Removes notifications this app already posted, so none remain after logout.
        JPushInterface.clearLocalNotifications(context);
    }

    private static void clearUserInfo(Context context) {
        SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME, USER_INFO, "");
    }

    public static void initToken(Context context) {
        // Without a stored bean, Constant keeps its current userId and userToken.
        UserBean bean = getUserBean(context);
        if (bean == null)
            return;
        Constant.userId = bean.getId();
        Constant.userToken = getUserToken(context);
    }

    public static void setUserBean(Context context, UserBean bean) {
        if (bean == null)
            return;
        try {
            SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME,
                    USER_INFO, SerializeUtils.obj2Str(bean));
            LogUtils.i("set userbean success");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UserBean getUserBean(Context context) {
        String userInfoStr = SharedPreferencesUtils.getPreference(context, PREFERENCE_NAME, USER_INFO,
                null);
        // null means nothing was ever stored; a deserialization IOException is logged and also
        // yields null.
        if (userInfoStr != null) {
            UserBean bean = null;
            try {
                bean = (UserBean) SerializeUtils.str2Obj(userInfoStr);
                return bean;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //userToken
    public static void setUserToken(Context context, String userToken) {
        SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME, USER_TOKEN, userToken);
        // Preference and Constant are updated together, so code reading Constant.userToken sees
        // the new value at once.
        Constant.userToken = userToken;
    }

    public static String getUserToken(Context context) {
        return SharedPreferencesUtils.getPreference(context, PREFERENCE_NAME, USER_TOKEN, null);
    }

    //公共token
    public static void setPublicToken(Context context, String userToken) {
        // The key is written as a literal here rather than as one of the constants above.
        SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME, "publicToken", userToken);
        Constant.appToken = userToken;
    }

    public static String getPublicToken(Context context) {
        return SharedPreferencesUtils.getPreference(context, PREFERENCE_NAME, "publicToken", null);
    }

    //Im token
    public static void setRongToken(Context context, String rongToken) {
        // Written under IM_TOKEN in this file; loginOut clears the Rong token through
        // SharedPreferencesUtils.setRongToken instead.
        SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME, IM_TOKEN, rongToken);
    }

    public static String getRongToken(Context context) {
        return SharedPreferencesUtils.getPreference(context, PREFERENCE_NAME, IM_TOKEN, null);
    }


    //bdPush ChanId
    public static void setBdPushChannelId(Context context, String chanId) {
        SharedPreferencesUtils.setPreferences(context, PREFERENCE_NAME, PUSH_CHANNER_ID, chanId);
    }

    public static String getBdPushChannelId(Context context) {
        return SharedPreferencesUtils.getPreference(context, PREFERENCE_NAME, PUSH_CHANNER_ID, null);
    }



}
