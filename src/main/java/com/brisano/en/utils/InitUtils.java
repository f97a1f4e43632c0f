/*
 * Sets up app-wide state at startup. setDebug records the debug flag, hands the application
 * context to the network layer and to each helper, and then fills Constant with package, version,
 * channel and screen metrics. It finishes by starting the share, push and Facebook SDKs. The
 * helpers must receive their context before initParams runs, because initDeviceParams reads every
 * value through AppUtils and DevUtils.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.FacebookSdk;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.plugin.umeng.YouMengManager;

/**
 * description:初始化帮助类
 */
public class InitUtils {
	
	/** 初始化设备参数 */
	private static void initDeviceParams() {
		AppUtils.setContxt(BrisaNoApp.getInstance());
		Constant.PACKAGE_NAME = AppUtils.getPackageName();
		Constant.VERSION_NAME = AppUtils.getVersionName();
		Constant.VERSION_CODE = AppUtils.getVersionCode();
		Constant.INSTALL_CHANNEL = AppUtils.getAppChannel();
		Constant.SCREEN_DENSITY = DevUtils.getDensity();
		Constant.SCREEN_DENSITY_DPI = DevUtils.getDensityDpi();
		Constant.STATUSBAR_HEIGHT = DevUtils.getStatusBarHeight();
		Constant.SCREEN_WIDTH = DevUtils.getScreenWidth();
		Constant.SCREEN_HEIGHT = DevUtils.getScreenHeight();
		// Device id and line number are read only below API 23; on newer versions those two fields
		// keep whatever value they already had.
		if (Build.VERSION.SDK_INT < 23) {
			Constant.DEVICE_ID = DevUtils.getDeviceId();
			Constant.PHONE_NUM = DevUtils.getLine1Number();
		}
		// Swapping keeps SCREEN_WIDTH as the shorter side in any orientation, e.g. a reported
		// 1920x1080 is stored as width 1080 and height 1920.
		if (Constant.SCREEN_WIDTH > Constant.SCREEN_HEIGHT) {
			int temp = Constant.SCREEN_WIDTH;
			Constant.SCREEN_WIDTH = Constant.SCREEN_HEIGHT;
			Constant.SCREEN_HEIGHT = temp;
		}
	}
	
	private static void initParams() {
		BrisaNoApp.getInstance();
		initDeviceParams();
	}
	
	/** 设置Context */
	private static void setContext(Context context) {
		// A null context skips every helper setup without any error, while setDebug still goes on
		// to the SDK calls.
		if (context != null) {
			IonNetInterface.get().start(context);
			BitmapFileUtil.init(context);//保存bitmap文件
			AppUtils.setContxt(context);
			DevUtils.setContext(context);
			DisplayUtils.setContext(context);
			NetworkUtils.setContext(context);
			LoadImgUtils.setContext(context);
			SharedPreferencesUtils.setContext(context);
			YouMengManager.init(context);
		}
	}
	
	public static void setDebug(boolean isDebu) {
		Context context = BrisaNoApp.getInstance();
		Constant.isDebu = isDebu;
		LogUtils.setDebug(isDebu);
		setContext(context);
		UrlAddress.setDebug(isDebu);
		initParams();
		ShareSDK.initSDK(BrisaNoApp.getInstance());
		// 初始化极光推送
		JPushInterface.setDebugMode(isDebu);
		JPushInterface.init(BrisaNoApp.getInstance());
		
		FacebookSdk.sdkInitialize(BrisaNoApp.getInstance());     // 初始化 Facebook sdk
	}
}
