/*
 * Static helpers that query the app's own package, version, manifest meta-data, running tasks and
 * processes, lock screen and locale. Many helpers read a static context that setContxt must store
 * first. Until it is stored, they return null, 0 or false without querying anything. Other helpers
 * take an Activity or Context argument and do not use the stored one. Task lookups use
 * ActivityManager.getRunningTasks, which from Android 5.0 on lists only the caller's own tasks.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisano.en.BrisaNoApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Set by setContxt and read by the helpers that take no context argument; null until set.
     */
    private static Context context;

    public static String getAppChannel() {
        return null;
    }

    public static String getAppKey() {
        String key = null;
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Reads the "APPKEY" manifest meta-data entry; if the entry is missing, the result
                // is null.
                key = (String) appInfo.metaData.get("APPKEY");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public static int getCurrentActivity() {
        if (context == null) {
            return 0;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The loop returns on its first pass: the result is numRunning, the count of running
        // activities, in the first listed task; an empty list gives 0.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : rti) {
            return runningTaskInfo.numRunning;
        }
        return 0;

    }

    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        String apiKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no entries, and the result is then null.
            // getString also gives null for a missing key or a value that is not a string. A
            // failed package lookup is swallowed and also gives null.
            Object value = appInfo != null ? appInfo.metaData : null;
            if (value != null) {
                apiKey = ((Bundle) value).getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    public static String getPackageName() {
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    public static int getStatusBarHeight() {
        if (context == null) return 0;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            // Finds the status bar height resource id in the platform's internal dimen class by
            // reflection, then resolves it to pixels; any failure is logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sbar;
    }

    public static String getTopActivity() {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        // Returns the class name of the top activity in the first of up to 100 tasks whose top and
        // base activities both belong to this package; null if no task matches.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            String packageName = runningTaskInfo.topActivity.getPackageName();
            String basePackName = runningTaskInfo.baseActivity.getPackageName();
            if (packageName.equals(context.getPackageName()) && basePackName.equals(context.getPackageName())) {
                return runningTaskInfo.topActivity.getClassName();
            }
        }
        return null;

    }

    public static int getVersionCode() {
        try {
            if (context != null) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName() {
        try {
            if (context != null) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Finds this app's process by its name, which must equal the package name.
        // IMPORTANCE_BACKGROUND gives true and any other importance gives false; if the process is
        // not listed, the result is also false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    LogUtils.i("后台", appProcess.processName);
                    return true;
                } else {
                    LogUtils.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isClsRunning(String packageName, String className, Context context) {
        boolean isRunning = false;
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mAm.getRunningTasks(20);
        // A task matches when either its base or its top activity has both the given package and
        // class; only the first 20 tasks are checked.
        for (ActivityManager.RunningTaskInfo run : runningTasks) {
            if (TextUtils.equals(run.baseActivity.getPackageName(), packageName)) {
                if (TextUtils.equals(run.baseActivity.getClassName(), className)) {
                    isRunning = true;
                    break;
                }
            }
            if (TextUtils.equals(run.topActivity.getPackageName(), packageName)) {
                if (TextUtils.equals(run.topActivity.getClassName(), className)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    public static boolean isCurrentAppPackage(Activity mActivity, String pkgName) {
        boolean flag = false;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            // Compares pkgName with the activity's own package as reported by PackageManager; a
            // failed lookup leaves the result false.
            if (pkgName.equals(info.packageName)) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isExistApp(Activity context, String packageName) {
        boolean isExist = false;
        PackageManager pm = context.getPackageManager();
        List<String> pName = new ArrayList<String>();
        // Collects every installed package name, including packages uninstalled but with their
        // data kept, then checks whether packageName is among them.
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : apps) {
            pName.add(info.packageName);
        }
        if (pName.contains(packageName)) {
            isExist = true;
        }
        return isExist;
    }

    public static boolean isInlandVersion() {
        // True only when the application's process name equals this exact string.
        return BrisaNoApp.getInstance().getApplicationInfo().processName.equals("com.brisano.maillist");
    }

    public static boolean isNotNeedMackStatus() {
        // Fixed value: this always returns true.
        return true;
    }

    public static boolean isRunning() {
        boolean isRunning = false;
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        // True as soon as any of the first 100 tasks has both its top and its base activity in
        // this package.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            String packageName = runningTaskInfo.topActivity.getPackageName();
            String packageNamet = runningTaskInfo.baseActivity.getPackageName();
            if (packageName.equals(context.getPackageName()) && packageNamet.equals(context.getPackageName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static boolean isScreenLocked() {
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static boolean isTopRunning(String packageName, String className, Context context) {
        ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task returned is examined: the result is true when its top activity
        // matches both the given package and the given class.
        List<ActivityManager.RunningTaskInfo> runningTasks = mAm.getRunningTasks(1);
        ActivityManager.RunningTaskInfo run = runningTasks.get(0);
        if (run != null) {
            if (TextUtils.equals(run.topActivity.getPackageName(), packageName)) {
                return TextUtils.equals(run.topActivity.getClassName(), className);
            }
        }
        return false;
    }

    public static boolean isZhVersion() {
        // Fixed value: this always returns false; isZhVersion2 reads the locale instead.
        return false;
    }

    public static boolean isZhVersion2() {
        // Checks only the language code of the default locale, so "zh" matches whatever the region
        // or script.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static void setContxt(Context ctx) {
        // Stores the context used by the parameterless helpers; it stays until replaced.
        context = ctx;
    }

    public static void startApp(Activity activity, String packageName) {
        // Does nothing when the package has no launch intent, for example when it is not installed
        // or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != intent) {
            activity.startActivity(intent);
        }
    }

}
