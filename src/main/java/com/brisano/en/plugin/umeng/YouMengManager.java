/*
 * Thin static wrapper over the Umeng MobclickAgent analytics SDK. init sets session and tracking
 * options, and the other methods pass events, page spans and activity lifecycle calls straight to
 * the SDK. Calls to onPageStart should be paired with onPageEnd for the same id, and onResume with
 * onPause for each screen.
 */
package com.brisano.en.plugin.umeng;

import android.content.Context;

import com.brisano.en.BrisaNoApp;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class YouMengManager {

    public static void init(Context context) {
        // 30L * 1000L is 30000 ms, so a return to the app within 30 seconds counts as the same
        // session.
        MobclickAgent.setSessionContinueMillis(30L * 1000L);
        // Automatic per-activity duration tracking is off, so page times come only from
        // onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEvent(String eventId) {
        // Uses the application instance as the context, so callers without a Context can log an
        // event that has no attributes.
        MobclickAgent.onEvent(BrisaNoApp.getInstance(), eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    //页面开始统计
    public static void onPageStart(String id) {
        MobclickAgent.onPageStart(id);
    }

    //页面结束统计
    public static void onPageEnd(String id) {
        MobclickAgent.onPageEnd(id);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

}
