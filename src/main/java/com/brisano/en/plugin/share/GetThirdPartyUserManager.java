/*
 * Fetches a friend list from a ShareSDK platform and hands it back as TwitterUserBean objects
 * through one stored listener. getThirdParthUser stores the listener, registers a
 * PlatformActionListener and calls listFriend. The SDK callbacks forward only friend-list events,
 * as Messages, to handler, which runs on the Looper of the thread that first called getInstance.
 * handler shows toasts for cancel and error, and on completion parses the result map only when the
 * platform is Twitter. Because the listener is a single shared field, a second request made before
 * the first finishes sends the earlier result to the newer listener.
 */
package com.brisano.en.plugin.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetThirdPartyUserManager {
	/**
	 * A zero-length array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static GetThirdPartyUserManager instance = null;
	
	/**
	 * Values of Message.what sent from the SDK callbacks to handler; handleMessage has cases for
	 * 2, 3 and 4.
	 */
	public static final int MSG_SMSSDK_CALLBACK = 1;
	public static final int MSG_AUTH_CANCEL = 2;
	public static final int MSG_AUTH_ERROR= 3;
	public static final int MSG_AUTH_COMPLETE = 4;
	
	/**
	 * Codes passed to the listener for cancel and error; a parsed Twitter list is reported with
	 * the literal 1, not with AUTH_COMPLETE (4).
	 */
	public static final int AUTH_CANCEL = 2;
	public static final int AUTH_ERROR = 3;
	public static final int AUTH_COMPLETE = 4;
	/**
	 * Overwritten by every getThirdParthUser call and read later by handler, so the most recent
	 * caller receives any pending result.
	 */
	private ThirdParthUserListener getUserListener;
	
	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static GetThirdPartyUserManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new GetThirdPartyUserManager();
			}
		}
		return instance;
	}
	
	
	/**
	 * twitterUserBeans is null on cancel and error, and on success it may be empty or hold only
	 * the entries parsed before a failure.
	 */
	public interface ThirdParthUserListener {
		void onGetThirdParthUserCallback(int code, List<TwitterUserBean> twitterUserBeans);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
	 * constructing this instance; that thread must have a Looper, and toasts and listener calls
	 * run there instead of on the SDK callback thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			 switch (msg.what) {
	            case MSG_AUTH_CANCEL: {
	            	SWToast.show(BrisaNoApp.getInstance().getResources().getString(R.string.user_cancel));
	            	if (getUserListener != null) {
						getUserListener.onGetThirdParthUserCallback(AUTH_CANCEL, null);
					}
	            }
	            break;
	            case MSG_AUTH_ERROR: {
	            	SWToast.show(BrisaNoApp.getInstance().getResources().getString(R.string.not_connect));
	            	if (getUserListener != null) {
						getUserListener.onGetThirdParthUserCallback(AUTH_ERROR, null);
					}
	            }
	            break;
	            case MSG_AUTH_COMPLETE: {
	            	// obj is the two-element array built in onComplete: the platform name first,
	            	// then the SDK result map.
	            	Object[] objs = (Object[])msg.obj;
	        		String platfrom = (String)objs[0];
	            	Platform plat = ShareSDK.getPlatform(BrisaNoApp.getInstance(), platfrom);
					HashMap<String,Object> res = (HashMap<String,Object>)objs[1];
					LogUtils.e("SW RES = ============================" + res);
	            	// A platform that cannot be found, or a null result map, is reported to the
	            	// listener as AUTH_CANCEL rather than as an error.
	            	if (plat != null && res != null) {
						// A non-Twitter platform that completes with a result produces no listener
						// call.
						if (platfrom.equals(Twitter.NAME)) {
							List<TwitterUserBean> twitterUserBeans = new ArrayList<TwitterUserBean>();
							// A cast failure, a missing "users" list or a missing field stops the
							// loop, but the beans built so far are kept and delivered. For
							// example, if the third item has no "name", toString throws and two
							// beans are returned.
							try {
								ArrayList<Object> list = (ArrayList<Object>)res.get("users");
								for (int i = 0; i < list.size(); i++) {
									HashMap<String, Object> item = (HashMap<String, Object>)list.get(i);
									TwitterUserBean twitterUserBean = new TwitterUserBean();
									twitterUserBean.setName(item.get("name").toString());
									twitterUserBean.setProfile_image_url_https(item.get("profile_image_url_https").toString());
									twitterUserBeans.add(twitterUserBean);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (getUserListener != null) {
								getUserListener.onGetThirdParthUserCallback(1, twitterUserBeans);
							}
						}
					}else {
						if (getUserListener != null) {
							getUserListener.onGetThirdParthUserCallback(AUTH_CANCEL, null);
						}
					}
	            }
	            break;
	        }
		}
	};
	
	/**
	 * Returns as soon as the request is made, and results arrive later through handler. If the
	 * platform lookup gives null, the listener is called at once with AUTH_ERROR on the calling
	 * thread and no toast is shown.
	 */
	public void getThirdParthUser(String platfrom, ThirdParthUserListener listener) {
		getUserListener = listener;
		final Platform plat = ShareSDK.getPlatform(BrisaNoApp.getInstance(), platfrom);
		if (plat == null) {
			listener.onGetThirdParthUserCallback(AUTH_ERROR, null);
			return;
		}
		// Only ACTION_GETTING_FRIEND_LIST events are forwarded; for other actions onError still
		// prints the stack trace, but nothing is sent to handler.
		plat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				if (action == Platform.ACTION_GETTING_FRIEND_LIST) {
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}

				t.printStackTrace();
			}
			
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
				if (action == Platform.ACTION_GETTING_FRIEND_LIST) {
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
				if (action == Platform.ACTION_GETTING_FRIEND_LIST) {
					handler.sendEmptyMessage(MSG_AUTH_CANCEL);
				}
			}
		});
		plat.SSOSetting(false);
		plat.listFriend(0, 1000, null);
	}
}
