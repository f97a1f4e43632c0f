/*
 * Logs a user in through a ShareSDK platform and reports the user id, name and icon to one stored
 * listener. thirdPartyLogin registers a PlatformActionListener and then calls authorize and
 * showUser. User-info completion, cancellation and errors, plus authorization errors, become
 * Messages for handler, which runs on the Looper of the thread that first called getInstance. On
 * completion, handler reads the profile from the platform's PlatformDb rather than from the result
 * map. removeThirdParthLogin uses the platform name saved in shared preferences to remove that
 * account and clear the saved name.
 */
package com.brisano.en.plugin.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.HashMap;

public class ThirdPartyLoginManager {

	private static byte[] lock = new byte[0];
	private static ThirdPartyLoginManager instance = null;
	
	public static final int MSG_SMSSDK_CALLBACK = 1;
	public static final int MSG_AUTH_CANCEL = 2;
	public static final int MSG_AUTH_ERROR= 3;
	public static final int MSG_AUTH_COMPLETE = 4;
	
	/**
	 * Listener codes for cancel and error; success is reported with the literal 1, not
	 * AUTH_COMPLETE.
	 */
	public static final int AUTH_CANCEL = 2;
	public static final int AUTH_ERROR = 3;
	public static final int AUTH_COMPLETE = 4;
	/**
	 * Replaced on each thirdPartyLogin call, so the latest listener receives any later result.
	 */
	private ThirdLoginListener loginListener;
	
	public static ThirdPartyLoginManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new ThirdPartyLoginManager();
			}
		}
		return instance;
	}


	/**
	 * authFlag is 1 on success, or AUTH_CANCEL or AUTH_ERROR. On failure the strings are empty,
	 * and platfrom is filled only when a completed platform cannot be looked up again.
	 */
	public interface ThirdLoginListener {
		void onThirdLoginCallback(int authFlag, String platfrom, 
				String userId, String userName, String userIcon);
	}
	
	/**
	 * The no-argument constructor ties this handler to the Looper of the thread constructing the
	 * instance, so toasts and listener calls run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			 switch (msg.what) {
	            case MSG_AUTH_CANCEL: {
	            	if(AppUtils.isZhVersion())
						SWToast.show("取消第三方登录");
					else
						SWToast.show("Cancel...");
					if(loginListener != null)
						loginListener.onThirdLoginCallback(AUTH_CANCEL, "", "", "", "");
	            }
	            break;
	            case MSG_AUTH_ERROR: {
	            	if(AppUtils.isZhVersion())
						SWToast.show("第三方登录失败");
					else
						SWToast.show("Couldn't Connect...");
					if(loginListener != null)
						loginListener.onThirdLoginCallback(AUTH_ERROR, "", "", "", "");
	            }
	            break;
	            case MSG_AUTH_COMPLETE: {
	            	// objs[1], the SDK result map, is not read; the id, name and icon come from
	            	// pdb. gender is only logged.
	            	Object[] objs = (Object[])msg.obj;
					String platfrom = (String) objs[0];
					Platform plat = ShareSDK.getPlatform(BrisaNoApp.getInstance(), platfrom);
					if (plat != null) {
						PlatformDb pdb = plat.getDb();
						String gender = pdb.getUserGender();
						String userIcon = pdb.getUserIcon();
						String userId = pdb.getUserId();
						String userName = pdb.getUserName();
						
						LogUtils.d("SW plat", "platType = " + platfrom + " gender = " + gender
								+ " userIcon = " + userIcon + " userId = " + userId + " userName = " + userName);
						if(loginListener != null)
							loginListener.onThirdLoginCallback(1, platfrom, userId, userName, userIcon);
					} else {
						if(loginListener != null)
							loginListener.onThirdLoginCallback(AUTH_CANCEL, platfrom, "", "", "");
					}
	            }
	            break;
	        }
		}
	};
	
	/**
	 * Does nothing if no platform name is saved or the platform is not valid. The saved name is
	 * cleared only after removeAccount, so a name whose session is no longer valid stays in
	 * preferences.
	 */
	public void removeThirdParthLogin(Context context) {
		String platfrom = SharedPreferencesUtils.getThirdPartyPlatfrom(context);
		LogUtils.d("SW", "platfrom = " + platfrom);
		if (!TextUtils.isEmpty(platfrom)) {
			Platform qzone = ShareSDK.getPlatform(context, platfrom);
			LogUtils.d("SW", "qzone = " + (qzone != null) + "    | qzone.isValid  = " + (qzone != null && qzone.isValid()));
			if (qzone != null && qzone.isValid()) {
				qzone.removeAccount();
				SharedPreferencesUtils.setThirdPartyPlatfrom(context, "");
			}
		}
	}
	
	public void thirdPartyLogin(String platfrom, ThirdLoginListener listener) {
		loginListener = listener;
		final Platform plat = ShareSDK.getPlatform(BrisaNoApp.getInstance(), platfrom);
		if (plat == null) {
			listener.onThirdLoginCallback(AUTH_ERROR, "", "", "", "");
			return;
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// An authorization error is reported as a cancel and a user-info error as an
				// error; the stack trace is printed in every case.
				if (action == Platform.ACTION_USER_INFOR) {
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
				if (action == Platform.ACTION_AUTHORIZING) {
					handler.sendEmptyMessage(MSG_AUTH_CANCEL);
				}

				t.printStackTrace();
			}
			
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_COMPLETE;
					Object[] objs = new Object[2];
					objs[0] = plat.getName();
					objs[1] = arg2;
					msg.obj = objs;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onCancel(Platform plat, int action) {
				// Only a cancel of the user-info step is forwarded; a cancel during authorization
				// sends nothing to handler.
				if (action == Platform.ACTION_USER_INFOR) {
					handler.sendEmptyMessage(MSG_AUTH_CANCEL);
				}
			}
		});
		plat.SSOSetting(false);
        // authorize and showUser are called back to back, and only the ACTION_USER_INFOR
        // completion delivers the login result.
        plat.authorize();
        plat.showUser(null);
	}
	
}
