/*
 * Opens app screens with explicit Intents, packs their arguments into Bundles under string keys
 * such as "key-string", "key-id" and "key-int", and pairs most starts and finishes with slide
 * animations. Most to* helpers build an Intent and delegate to one of the toActivity overloads or
 * to toActivityForResult, which null-check and then set the target class. The Activity-typed paths
 * also override the window transition, which the Context overload cannot do. The same key carries
 * different meanings for different screens, so each receiving screen must read the key and type
 * its caller wrote.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brisano.en.JumpCode;
import com.brisano.en.R;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.net.env.Key;
import com.brisano.en.photo.SelectPhotosActivity;
import com.brisano.en.ui.activitys.BlackListActivity;
import com.brisano.en.ui.activitys.CommentListActivity;
import com.brisano.en.ui.activitys.FansListActivity;
import com.brisano.en.ui.activitys.FollowingActivity;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.ui.activitys.NoticeActivity;
import com.brisano.en.ui.activitys.ReportActivity;
import com.brisano.en.view.activity.AboutUsActivity;
import com.brisano.en.view.activity.AccountSafeActivity;
import com.brisano.en.view.activity.AddFriendActivity;
import com.brisano.en.view.activity.AddFriendByMeIdActivity;
import com.brisano.en.view.activity.AddFriendFromAddressActivity;
import com.brisano.en.view.activity.AddHeadActivity;
import com.brisano.en.view.activity.ChooseCoverActivity;
import com.brisano.en.view.activity.CountryListActivity;
import com.brisano.en.view.activity.EditDataActivity;
import com.brisano.en.view.activity.EditNameActivit;
import com.brisano.en.view.activity.EditSignActivity;
import com.brisano.en.view.activity.FeedbackActivity;
import com.brisano.en.view.activity.FriendApplyActivity;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.view.activity.NewMediaPlayerActivity;
import com.brisano.en.view.activity.NewPhotosActivity;
import com.brisano.en.view.activity.OtherCenterActivity;
import com.brisano.en.view.activity.PhoneNumLoginActivity;
import com.brisano.en.view.activity.SendSmsCodeActivity;
import com.brisano.en.view.activity.SettingActivity;
import com.brisano.en.view.activity.ShareVideoActivity;
import com.brisano.en.view.activity.TopicVideoListActivity;
import com.brisano.en.view.activity.UserCenterActivity;
import com.brisano.en.view.activity.UserPermissionActivity;
import com.brisano.en.view.activity.UserVideoListActivity;
import com.brisano.en.view.fragment.GetTwitterUserActivity;
import com.brisano.en.view.ui.VideoFullPlayActivity;
import com.brisano.en.view.ui.VideoPlayActivity;
import com.brisano.en.webview.OnWebViewLoadInSelfListener;
import com.brisano.en.webview.WebViewActivity;
import com.brisano.en.widget.photos.Photos;
import com.brisano.en.widget.photos.PhotosActivity;

import io.agora.openvcall.ui.ChatActivity;
import io.agora.openvcall.ui.JoinActivity;

import java.util.ArrayList;
import java.util.List;

/** 直接跳转到某个页面 */
public class JumpUtils implements Key, JumpCode {
	
	/**
	* WebView跳转页面
	*/
	public static boolean dispatchByUrl(Activity activity,WebView webView,String url,OnWebViewLoadInSelfListener listener) {
		// A null activity or WebView, or an empty url, returns false so the caller can handle the
		// url some other way.
		if (activity == null || webView == null || TextUtils.isEmpty(url)) {
			return false;
		}
		
		// Only http and https urls load in place; a url beginning with "tel:" or "mailto:", for
		// example, returns false and nothing is loaded.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return false;
		}
		// The page loads inside the given WebView itself, and the listener is told only after
		// loadUrl has been issued, before true reports the url as handled.
		webView.loadUrl(url);
		if (listener != null) {
			listener.onLoad();
		}
		return true;
	}
	
	/** activity结束Activity */
	public static void onFinsihActivity(Activity activity) {
		// The isFinishing check stops a second finish and a second exit animation when this is
		// called twice for the same screen.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			// overridePendingTransition is called right after finish so it applies to this exit;
			// left_in and right_out are the same pair onFinsihActivityToRight uses.
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	/** 从底部进入的则返回 */
	public static void onFinsihActivityToBottom(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
		}
	}
	
	/** activity结束Activity */
	public static void onFinsihActivityToLeft(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			// right_in and left_out here are the same pair the forward toActivity overload uses
			// when a screen enters.
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	/** activity结束Activity */
	public static void onFinsihActivityToRight(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	/** 从顶部进入的则返回 */
	public static void onFinsihActivityToTop(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			// bottom_in and top_out are the same resources toActivityFromBottom uses when a screen
			// enters.
			activity.overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
		}
	}
	
	/** 跳转到关于我们 */
	public static void toAboutUsActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, AboutUsActivity.class);
	}
	
	/** 跳转到账号与安全界面 */
	public static void toAccountSafeActivity(Context context) {
		Intent intent = new Intent();
		// The parameter is typed Context, so Java picks the Context overload of toActivity at
		// compile time and no transition is set, even when the caller passes an Activity.
		toActivity(context, intent, AccountSafeActivity.class);
	}
	
	/** 跳转到一个页面 */
	public static void toActivity(Activity activity, Intent intent, Class<? extends Activity> clazz) {
		// intent must be non-null; only activity and clazz are checked, and a null intent fails at
		// setClass.
		if (activity == null || clazz == null) {
			return;
		}
		// setClass replaces the target component but keeps the extras and flags already on the
		// intent, so callers can fill in arguments beforehand.
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/** 跳转到一个页面 */
	public static void toActivity(Context context, Intent intent, Class<? extends Activity> clazz) {
		// Context has no overridePendingTransition, so this overload starts the screen with the
		// system's default transition.
		if (context == null || clazz == null) {
			return;
		}
		intent.setClass(context, clazz);
		context.startActivity(intent);
	}
	
	/** 跳转到一个可返回的页面 */
	public static void toActivityForResult(Activity activity, Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
		if (activity == null) {
			return;
		}
		// Unlike the other helpers, this method builds its own Intent, and clazz is not checked
		// for null here.
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// requestCode returns to this activity's onActivityResult; callers in this class use 69,
		// 13, 14 and 8.
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/** 进入的是由下往上动画 */
	public static void toActivityFromBottom(Activity activity, Intent intent, Class<? extends Activity> clazz) {
		if (activity == null || clazz == null) {
			return;
		}
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
	}
	
	/** 由左进入 */
	public static void toActivityFromLeft(Activity activity, Intent intent, Class<? extends Activity> clazz) {
		if (activity == null || clazz == null) {
			return;
		}
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/** 由右进入 */
	public static void toActivityFromRight(Activity activity, Intent intent, Class<? extends Activity> clazz) {
		if (activity == null || clazz == null) {
			return;
		}
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/** 进入的是由上往下动画 */
	public static void toActivityFromTop(Activity activity, Intent intent, Class<? extends Activity> clazz) {
		if (activity == null || clazz == null) {
			return;
		}
		intent.setClass(activity, clazz);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}
	
	/** 跳转到添加好友页面 */
	public static void toAddFriendActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, AddFriendActivity.class);
	}
	
	/** 跳转到根据ID添加好友页面 */
	public static void toAddFriendActivityById(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, AddFriendByMeIdActivity.class);
	}
	
	/** 跳转到根据通讯录添加好友页面 */
	public static void toAddFriendFromAbActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, AddFriendFromAddressActivity.class);
	}
	
	/** 跳转到编辑头像以及名称页面 */
	public static void toAddHeadActivity(Context context, String phone, String ccNumber) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The phone number goes under "key-string" and the country calling code under
		// "key-ccnumber".
		bundle.putString("key-string", phone);
		bundle.putString("key-ccnumber", ccNumber);
		intent.putExtras(bundle);
		toActivity(context, intent, AddHeadActivity.class);
	}
	
	/** 跳转到黑名单列表 */
	public static void toBlackListActivity(Context context) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// An empty Bundle is attached, so the started screen sees non-null extras with no entries.
		intent.putExtras(bundle);
		toActivity(context, intent, BlackListActivity.class);
	}
	
	/** 选择国家列表 */
	public static void toChooseCountryListForResult(Activity activity, int requestCode, int type) {
		Bundle bundle = new Bundle();
		// The type goes under "key-int", and the chosen country comes back to the caller under the
		// given requestCode.
		bundle.putInt("key-int", type);
		toActivityForResult(activity, CountryListActivity.class, bundle, requestCode);
	}
	
	/** 跳转到选择封面页面 */
	public static void toChooseCoverActivity(Context context, String path, String title, int allTime, boolean isChoosed, int width, int height) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", path);
		bundle.putString("key-title", title);
		bundle.putInt("key-int", allTime);
		bundle.putBoolean("key-boolean", isChoosed);
		bundle.putInt("key-width", width);
		bundle.putInt("key-height", height);
		intent.putExtras(bundle);
		// context must really be an Activity, or this cast throws ClassCastException; the cover
		// screen receives the bundle through toActivityForResult under request code 69.
		toActivityForResult((Activity) context, ChooseCoverActivity.class, bundle, 69);
	}
	
	/** 跳转到编辑资料页面 */
	public static void toEditDataActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, EditDataActivity.class);
	}
	
	/** 跳转到修改昵称页面 */
	public static void toEditNameActivity(Activity activity, String nickName) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", nickName);
		intent.putExtras(bundle);
		toActivity(activity, intent, EditNameActivit.class);
	}
	
	/** 跳转到修改签名页面 */
	public static void toEditSignActivity(Context context) {
		Intent intent = new Intent();
		toActivity(context, intent, EditSignActivity.class);
	}
	
	/** 跳转到粉丝列表 */
	public static void toFansListActivity(Activity activity, String mMeId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The user id whose fans are listed goes under "key-string", the same key
		// toFollowingActivity uses for its id.
		bundle.putString("key-string", mMeId);
		intent.putExtras(bundle);
		toActivity(activity, intent, FansListActivity.class);
	}
	
	/** 跳转到意见反馈 */
	public static void toFeedbackActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, FeedbackActivity.class);
	}
	
	/** 跳转到关注列表 */
	public static void toFollowingActivity(Activity activity, String id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", id);
		intent.putExtras(bundle);
		toActivity(activity, intent, FollowingActivity.class);
	}
	
	/** 跳转到好友申请列表 */
	public static void toFriendApplyListActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, FriendApplyActivity.class);
	}
	
	/** 跳转到好友申请列表(这里的Activity不是在task中) */
	public static void toFriendApplyListActivityNewTask(Activity activity) {
		// This method starts the screen directly instead of going through toActivity, so activity
		// must be non-null here; FLAG_ACTIVITY_NEW_TASK asks the system to place the screen in a
		// new task or in an existing task with its affinity.
		Intent intent = new Intent(activity, FriendApplyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/** 跳转到查看头像 */
	public static void toHeadPhotosActivity(Activity activity, String path, View view) {
		// The scale-up grows from the centre of view at zero size, e.g. a 100x100 avatar expands
		// from point (50, 50); view must already be laid out so that its width and height are not
		// zero.
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth()/2, view.getHeight()/2, 0, 0);
		Intent intent = new Intent(activity, NewPhotosActivity.class);
		// The options bundle also carries the image path as an extra, and a second call to
		// toBundle supplies the animation options to startActivity.
		Bundle bundle = options.toBundle();
		bundle.putString("key-string", path);
		intent.putExtras(bundle);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
		// Passing zero for both resources turns off the default window transition, so only the
		// scale-up animation shows.
		activity.overridePendingTransition(0, 0);
	}
	
	/** 跳转到首页 */
	public static void toHomeActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, HomeActivity.class);
	}
	
	/** 跳转到首页 */
	public static void toHomeActivity(Activity activity, Intent intent) {
		// The caller's intent keeps its extras and flags; only the target class is set on it.
		toActivity(activity, intent, HomeActivity.class);
	}
	
	/** 跳转到首页将之前的页面清除 */
	public static void toHomeActivityForClear(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		// With CLEAR_TOP, if HomeActivity is already in the task, every activity above it is
		// finished and that instance is brought to the front; this path sets no animation and does
		// no null check.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/** 跳转到视频通话界面 */
	public static void toJoinVideoChatActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, JoinActivity.class);
	}
	
	/** 跳转到登录页 */
	public static void toLoginActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, LoginActivityNew.class);
	}
	
	/** 跳转到音乐播放页 */
	public static void toMediaPlayerActivity(Activity activity, String key, boolean state) {
		Bundle bundle = new Bundle();
		// The key goes under "key-string" and the state under "key-boolean".
		bundle.putString("key-string", key);
		bundle.putBoolean("key-boolean", state);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(activity, intent, NewMediaPlayerActivity.class);
	}
	
	/** 跳转到通知列表 */
	public static void toNoticeActivity(Context context) {
		Intent intent = new Intent();
		toActivity(context, intent, NoticeActivity.class);
	}
	
	/** 跳转到其它人的个人中心 */
	public static void toOtherUserCenterActivity(Activity activity, String id) {
		Bundle bundle = new Bundle();
		// The other user's id goes under "key-id", not under "key-string" as in the fans and
		// following helpers.
		bundle.putString("key-id", id);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(activity, intent, OtherCenterActivity.class);
	}
	
	/** 跳转到手机号登录界面 */
	public static void toPhoneNumLoginActivity(Context context, int loginType) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("key-int", loginType);
		intent.putExtras(bundle);
		// context must be an Activity for this cast to succeed; the login type goes under
		// "key-int", and the result returns with request code 13.
		toActivityForResult((Activity) context, PhoneNumLoginActivity.class, bundle, 13);
	}
	
	/** 跳转到网络图片查看页面 */
	public static void toPhotosActivity(Context context, int position, List<? extends Photos> list) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// list must be an ArrayList at runtime for this raw cast to succeed, and the position goes
		// under "key-int".
		bundle.putParcelableArrayList("key-list", (ArrayList) list);
		bundle.putInt("key-int", position);
		intent.putExtras(bundle);
		toActivity(context, intent, PhotosActivity.class);
	}
	
	/** 跳转到举报页 */
	public static void toReportActivity(Activity activity, int type, String id, String data) {
		Bundle bundle = new Bundle();
		bundle.putInt("key-int", type);
		bundle.putString("key-id", id);
		bundle.putString("key-string", data);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The report type, target id and extra data travel under "key-int", "key-id" and
		// "key-string", and the result returns with request code 14.
		toActivityForResult(activity, ReportActivity.class, bundle, 14);
	}
	
	/** 跳转到选择照片页 */
	public static void toSelectPhotoActivity(Activity activity, List<String> paths, int maxCount) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// paths must be an ArrayList at runtime, or this cast throws ClassCastException.
		bundle.putSerializable("key-list", (ArrayList<String>) paths);
		// The caller's Class object is stored under "key-other"; Class is Serializable, so it can
		// travel in the Bundle.
		bundle.putSerializable("key-other", activity.getClass());
		bundle.putInt("key-int", maxCount);
		intent.putExtras(bundle);
		toActivity(activity, intent, SelectPhotosActivity.class);
	}
	
	/** 跳转到发送验证码页面 */
	public static void toSendSmsCodeActivity(Context context, String phoneNumber, String codeId, String ccNumber, int type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", phoneNumber);
		// codeId is a String but is stored under "key-int", so the receiver must read it with
		// getString, not getInt.
		bundle.putString("key-int", codeId);
		bundle.putString("key-ccnumber", ccNumber);
		bundle.putInt("key-type", type);
		intent.putExtras(bundle);
		toActivity(context, intent, SendSmsCodeActivity.class);
	}
	
	/** 跳转到设置 */
	public static void toSettingActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, SettingActivity.class);
	}
	
	/** 跳转到分享页 */
	public static void toShareVideoActivity(Context context, String path, int videoId, int videoType, int width, int height) {
		Bundle bundle = new Bundle();
		// In this overload "key-other" holds the video type as an int and "key-string" holds the
		// local path, whereas the overloads below put the source under "key-string" and the path
		// under "key-video".
		bundle.putInt("key-id", videoId);
		bundle.putInt("key-other", videoType);
		bundle.putInt("key-height", height);
		bundle.putInt("key-width", width);
		bundle.putString("key-string", path);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(context, intent, ShareVideoActivity.class);
	}
	
	/** 跳转到分享页 */
	public static void toShareVideoActivity(Context context, String videoPath, String videoCover, String source, int videoId, int videoType, boolean isFull) {
		Bundle bundle = new Bundle();
		bundle.putInt("key-id", videoId);
		bundle.putInt("key-other", videoType);
		bundle.putString("key-string", source);
		bundle.putString("key-video", videoPath);
		// The cover path is stored under "key-audio".
		bundle.putString("key-audio", videoCover);
		bundle.putBoolean("key-boolean", isFull);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(context, intent, ShareVideoActivity.class);
	}
	
	/** 跳转到分享页 */
	public static void toShareVideoActivity(Context context, String videoPath, String videoCover, String source, int videoId, int videoType, boolean isFull, int width, int height) {
		Bundle bundle = new Bundle();
		bundle.putInt("key-id", videoId);
		bundle.putInt("key-other", videoType);
		bundle.putString("key-string", source);
		bundle.putString("key-video", videoPath);
		bundle.putString("key-audio", videoCover);
		// This overload adds width and height under "key-height" and "key-width" to the fields the
		// previous overload sets.
		bundle.putInt("key-height", height);
		bundle.putInt("key-width", width);
		bundle.putBoolean("key-boolean", isFull);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(context, intent, ShareVideoActivity.class);
	}
	
	/** 跳转到分享页 */
	public static void toShareVideoActivity(Context context, String videoPath, String videoCover, String source, int videoId, int videoType, boolean isFull, boolean isSystem) {
		Bundle bundle = new Bundle();
		bundle.putInt("key-id", videoId);
		bundle.putInt("key-other", videoType);
		bundle.putString("key-string", source);
		bundle.putString("key-video", videoPath);
		bundle.putString("key-audio", videoCover);
		bundle.putBoolean("key-boolean", isFull);
		// isSystem travels under "key-system", which only this overload sets; a receiver reading
		// that key after the other overloads gets getBoolean's default of false.
		bundle.putBoolean("key-system", isSystem);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(context, intent, ShareVideoActivity.class);
	}
	
	/** 用于测试*/
	public static void toTestTopActivity(Activity activity) {
		Intent intent = new Intent();
		// Opens UserCenterActivity with the top-in animation of toActivityFromTop.
		toActivityFromTop(activity, intent, UserCenterActivity.class);
	}
	
	/** 话题视频列表 */
	public static void toTopicVideoListActivity(Activity activity, String topic, String topicPicture) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", topic);
		// The topic picture goes under "key-title".
		bundle.putString("key-title", topicPicture);
		intent.putExtras(bundle);
		toActivity(activity, intent, TopicVideoListActivity.class);
	}
	
	/** 跳转到选择添加的好友界面 */
	public static void toTwitterUserListActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, GetTwitterUserActivity.class);
	}
	
	/** 用户权限 */
	public static void toUserPermissionActivity(Context context, String mPhone, String mMail) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-string", mPhone);
		// The mail value goes under "key-ccnumber", the key other helpers use for a country
		// calling code.
		bundle.putString("key-ccnumber", mMail);
		intent.putExtras(bundle);
		toActivity(context, intent, UserPermissionActivity.class);
	}
	
	/** 跳转到用户视频列表 */
	public static void toUserVideoListActivity(Activity activity) {
		Intent intent = new Intent();
		toActivity(activity, intent, UserVideoListActivity.class);
	}
	
	/** 视频通话 */
	public static void toVideoChatActivity(Activity activity, FriendsBean bean, String ecHANEL, String channel) {
		Intent intent = new Intent();
		// This screen uses the plain keys "FriendsBean", "channelKey", "type" and "ecHANEL"
		// instead of the key- names, and this helper always sets type to 1.
		intent.putExtra("FriendsBean",bean);
		intent.putExtra("channelKey",channel);
		intent.putExtra("type",1);
		intent.putExtra("ecHANEL",ecHANEL);
		toActivity(activity, intent, ChatActivity.class);
	}
	
	/** 跳转到视频评论列表 */
	public static void toVideoCommentListActivity(Context context, String videoId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-id", videoId);
		intent.putExtras(bundle);
		toActivity(context, intent, CommentListActivity.class);
	}
	
	/** 跳转到视频详情 */
	public static void toVideoDetailActivity(Activity activity, String videoId, String videoLike, int location, boolean moveToComment, int ref, int ref2) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-id", videoId);
		bundle.putString("key-other", videoLike);
		bundle.putInt("key-int", location);
		bundle.putBoolean("key-boolean", moveToComment);
		// The two ref ints travel under "key-ccnumber" and "key-float", so the player must read
		// both keys with getInt.
		bundle.putInt("key-ccnumber", ref);
		bundle.putInt("key-float", ref2);
		intent.putExtras(bundle);
		toActivity(activity, intent, VideoPlayActivity.class);
	}
	
	/** 跳转到视频详情 */
	public static void toVideoDetailActivityforResult(Activity activity, String videoId, String videoLike, int location, boolean moveToComment, int ref, int ref2) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key-id", videoId);
		bundle.putString("key-other", videoLike);
		bundle.putInt("key-int", location);
		bundle.putBoolean("key-boolean", moveToComment);
		bundle.putInt("key-ccnumber", ref);
		bundle.putInt("key-float", ref2);
		intent.putExtras(bundle);
		// toVideoFullPlayActivity also uses request code 8, so a caller that starts both screens
		// cannot tell the results apart by the code alone.
		toActivityForResult(activity, VideoPlayActivity.class, bundle, 8);
	}
	
	/** 全屏播放视频 */
	public static void toVideoFullPlayActivity(Activity activity, String path, int time) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The video path goes under "key-url" and the time under "key-int".
		bundle.putString("key-url", path);
		bundle.putInt("key-int", time);
		intent.putExtras(bundle);
		toActivityForResult(activity, VideoFullPlayActivity.class, bundle, 8);
	}
	
	/** 跳转到WebView */
	public static void toWebViewActivity(Activity activity, String url, String shareTitle) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The url and the share title go under "key-url" and "key-title", and the activity null
		// check happens before the Bundle is built.
		bundle.putString("key-url", url);
		bundle.putString("key-title", shareTitle);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		toActivity(activity, intent, WebViewActivity.class);
	}
}
