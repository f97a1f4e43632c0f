/*
 * Holds process-wide settings as public static fields: storage folders under external storage,
 * screen metrics, session tokens, page links and one shared Gson instance. Most fields are mutable
 * and start at Java defaults (0, false, null) or at fixed values, so every reader sees whatever
 * was last assigned. Nothing here synchronizes access.
 */
package com.brisano.en.net.env;

import android.os.Environment;

import com.google.gson.Gson;
import com.brisano.en.R;

import java.io.File;
import java.util.List;

/**
 * 基础配置类
 */
public class Constant {
    /**
     * Returns the public isDebu flag, which starts as true, so assigning isDebu directly changes
     * what this returns.
     */
    public static boolean isDebug() {
        return isDebu;
    }

    public static boolean isDebu = true;

    /**
     * VERSION_CODE and VERSION_NAME stay 0 and null until some caller assigns them.
     */
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    // 软件启动入参
    public static final String EXTRA_BUNDLE = "launchBundle";


    //通用的前缀 建立客户端文件夹
    public static final String COMMON_NAME = "brisano";
    /**
     * Evaluated once, when the class is first loaded, so the image, audio and cache paths below
     * stay fixed to the storage directory reported at that moment; each of them ends with a
     * separator so a file name can be appended directly.
     */
    public final static String SDCARD_NAME = Environment.getExternalStorageDirectory() + File.separator + COMMON_NAME;
    //截图路径
    public static final String IMAGE_PATH = SDCARD_NAME + File.separator + "image" + File.separator;
    // 语音路径
    public static final String AUDIO_PATH = SDCARD_NAME + File.separator + "audio" + File.separator;

    // 缓存路径
    public final static String CACHE_PATH = SDCARD_NAME + File.separator + "cache" + File.separator;

    //友盟的渠道获取值
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    //区分下载包之类
    public static String DEVICE_ID = "ffffffff-8f03-60eb-ffff-ffff9f0c9d88";
    public static String INSTALL_CHANNEL;

    /**
     * MD R-F
     */
    public static int[] MD_RF_COLOR = {R.color.blue_4bded1,
            R.color.blue_18b4ed, R.color.red_fe565e, R.color.yellow_ffc962};

    public static float SCREEN_DENSITY;
    public static int STATUSBAR_HEIGHT;
    public static int SCREEN_HEIGHT;

    /**
     * 消息时间戳
     */
    public static long MSG_TIME = 0;
    public static long NOTICE_TIME = 0;
    public static int SCREEN_WIDTH;
    public static float SCREEN_DENSITY_DPI;

    public static int MAIN_TAB_HEIGHT;
    public static String PHONE_NUM;

    /**
     * 应用是否在运行
     */
    public static boolean appRunning;

    //唯一标识
    public static String MAC_ADDRESS = "";

    public static String PACKAGE_NAME;

    public static String service_url = "http://www.app-site.example/rt.html";
    public static String term_url = "http://www.app-site.example/mobile/term.html";
    public static String privacy_url = "http://www.app-site.example/mobile/privacy.html";
    public static String reportRules_url = "http://www.app-site.example/mobile/report.html";
    public static final String ON_CALL_SMOOTH_LIST_TOP = "smooth_list_top";

    //自定义的权限
    public static String MY_PERMISSION_DISC = "com.brisano.en.permissions_MY_PERMISSION";


    public static String appToken = "";
    public static String userId = "";
    public static String userToken = "";
    public static boolean isLogin = false;

    /**
     * One Gson instance is shared by all callers instead of each building its own.
     */
    public static Gson gson = new Gson();

    public static List<String> listUrl;

    public static String ACTION_QUIT = "quit";
}
