/*
 * Turns incoming Rong IM messages into a sound, short local notifications, app broadcasts and, for
 * call invitations, the video call screen. onReceived plays a sound for every message; for text
 * messages it shows a brief notification and passes the JSON extra to handleMessage, which
 * branches on its "type" field. Friend requests update the stored user and are broadcast at once.
 * The other types first measure their age against the HTTP Date of the configured base URL on a
 * worker thread. The shared Handler schedules the notification cancel and the repeated checks that
 * wait for the home activity before videoChat opens the call.
 */
package com.brisano.en.rongim;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.TimeUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.fragment.UserCenterFragment;

import io.agora.openvcall.ui.JoinActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RongImReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    private Context context;
    /**
     * Reused for every text message: icon and vibration are set once in the constructor, and only
     * the content text changes per notification.
     */
    private NotificationCompat.Builder builder;
    /**
     * Kept for the listener's lifetime so pause() can stop the previous message's sound before the
     * next one starts.
     */
    private MediaNotifyManager mediaNotifyManager;

    public RongImReceiveMessageListener(Context context) {
        this.context = context;
        builder = NotifyUtil.create(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        mediaNotifyManager = new MediaNotifyManager();
    }


    /**
     * Malformed JSON, a missing "type" or, for any type other than "1", a missing "createTime"
     * throws here; the outer catch only prints it, so nothing else happens for that message.
     */
    private void handleMessage(String extra) {
        try {
            final JSONObject extraObj = new JSONObject(extra);
            final String type = extraObj.getString("type");
            if ("1".equals(type)) {
                final UserBean userBean = UserInfoSettingUtils.getUserBean(context);
                // Read-modify-write of the stored user: each such message, duplicates included,
                // adds one to the pending friend-request count.
                userBean.setFriendApplyCount(userBean.getFriendApplyCount() + 1);
                UserInfoSettingUtils.setUserBean(context, userBean);
                Intent intent = new Intent(UserCenterFragment.ACTION_FRIEND_APPLY);
                // setAction replaces the action passed to the constructor, so this broadcast
                // carries the permission string as its action and reaches only receivers that hold
                // that permission.
                intent.setAction("com.brisano.en.permissions_MY_PERMISSION");
                context.sendBroadcast(intent, "com.brisano.en.permissions_MY_PERMISSION");
                // A second broadcast, with no permission, tells listeners of the "receiver" action
                // through the newAddFriends flag that a request arrived.
                Intent intent1 = new Intent("receiver");
                intent1.putExtra("newAddFriends", true);
                context.sendBroadcast(intent1);
            } else {
                final String createTime = extraObj.getString("createTime");
                // Treated as epoch milliseconds, the same unit as the server date it is later
                // subtracted from.
                final long pushTime = Long.parseLong(createTime);
                // The date request is blocking network I/O, so it and everything that depends on
                // it run on a fresh thread for each message.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            URL url = new URL(System.getProperty(com.brisano.en.BrisaNoApp.BASE_URL_PROPERTY, "http://api.app.example"));// 取得资源对象
                            URLConnection uc = url.openConnection();// 生成连接对象
                            uc.connect(); // 发出连接
                            // The response's Date header, not the device clock, is the reference
                            // time for the age check.
                            long ld = uc.getDate(); // 取得网站日期时间
                            if (uc instanceof HttpURLConnection) {
                                ((HttpURLConnection) uc).disconnect();
                            }
                            Date date = new Date(ld); // 转换为标准时间对象
                            LogUtils.e("系统时间: " + date.getHours() + "时" + date.getMinutes() + "分" + date.getSeconds() + "秒");
                            final long systemTime = ld;
                            // Age in whole seconds, truncated by integer division. For example,
                            // pushed at 1,000,000 ms with a server date of 1,029,999 ms gives 29
                            // and passes, while 1,030,000 ms gives 30 and the message is dropped.
                            final long differ = (systemTime - pushTime) / 1000;
                            LogUtils.e("推送消息时间间隔 : " + differ);
                            LogUtils.e("push   time : " + TimeUtils.getTime(pushTime, TimeUtils.DEFAULT_DATE_FORMAT));
                            LogUtils.e("system time : " + TimeUtils.getTime(systemTime, TimeUtils.DEFAULT_DATE_FORMAT));
                            // Stale messages are ignored entirely, so an old call invitation never
                            // opens the call screen.
                            if (differ >= 30) {
                                return;
                            }
                            if ("3".equals(type)) {
                                String packageName = context.getPackageName();
                                // For a call invitation, the call screen opens directly only when
                                // the home activity is already running.
                                boolean isRunning = AppUtils.isClsRunning(packageName, packageName + ".ui.activitys.HomeActivity", context);
                                LogUtils.e("isClsRunning 1 : " + isRunning);
                                if (isRunning) {
                                    videoChat(context, extraObj);
                                } else {
                                    // Otherwise the app is launched first, and the runnable below
                                    // opens the call once the home activity exists.
                                    Intent intent = new Intent(context, LaunchActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    final long startLocal = System.currentTimeMillis();
                                    // Polls every 500 ms and reschedules itself until the home
                                    // activity appears or the message age plus the time spent
                                    // waiting reaches 30 seconds. For example, a message that
                                    // arrived 10 s old stops being retried after about 20 s of
                                    // waiting.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            String packageName2 = context.getPackageName();
                                            boolean isRunning2 = AppUtils.isClsRunning(packageName2, packageName2 + ".ui.activitys.HomeActivity", context);
                                            LogUtils.e("isClsRunning 2 : " + isRunning2);
                                            if (isRunning2) {
                                                // Drops any pending copy of this runnable so the
                                                // call is opened only once.
                                                handler.removeCallbacks(this);
                                                videoChat(context, extraObj);
                                            } else if (differ + (System.currentTimeMillis() - startLocal) / 1000 < 30) {
                                                handler.postDelayed(this, 500);
                                            }
                                        }
                                    }, 500);
                                }
                            } else if ("5".equals(type)) {
                                // Type 5 ends a call; the peer's userId and the channel name
                                // travel in both broadcasts.
                                String targetId = extraObj.getString("userId");
                                String channelId = extraObj.getString("channelName");
                                Intent intent = new Intent(Constant.ACTION_QUIT);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("channelName", channelId);
                                // As with type 1, setAction overrides the constructor action, so
                                // both broadcasts use the disconnect permission string as action
                                // and require that permission of receivers.
                                intent.setAction(Constant.MY_PERMISSION_DISC);
                                context.sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
                                Intent intent1 = new Intent(JoinActivity.ACTION_JOIN_QUIT);
                                intent1.setAction(Constant.MY_PERMISSION_DISC);
                                context.sendBroadcast(intent1, Constant.MY_PERMISSION_DISC);
                            }
                        } catch (Exception ex) {
                            // A network failure or a missing userId or channelName ends the thread
                            // after printing the trace, and the user sees nothing.
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the call screen intent from the invitation. Any missing key throws JSONException,
     * which is printed, and no activity starts.
     */
    private void videoChat(Context context, JSONObject extraObj) {
        try {
            final String channelName = extraObj.getString("channelName");
            final String nickname = extraObj.getString("nickname");
            final String avatar = extraObj.getString("avatar");
            // The JSON "userId" is stored as the bean's target id, and the JSON "targetId" becomes
            // the bean's own id.
            final String targetId = extraObj.getString("userId");
            final String sourceId = extraObj.getString("targetId");
            final String channel = extraObj.getString("channel");
            FriendsBean friendsBean = new FriendsBean();
            friendsBean.setId(sourceId);
            friendsBean.setNickname(nickname);
            friendsBean.setHeadPic(avatar);
            friendsBean.setTargetId(targetId);
            Intent intent = new Intent(context, JoinActivity.class);
            intent.putExtra("FriendsBean", friendsBean);
            intent.putExtra("channelKey", channel);
            intent.putExtra("ecHANEL", channelName);
            // The context passed in need not be an activity, so the activity has to start in a new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the listener is constructed, so it is bound to the constructing thread's
     * looper, and posts made from the worker thread run there. new Handler() throws if that thread
     * has no looper.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onReceived(Message message, int left) {
        LogUtils.e("rongToken : onReceived " + message.getContent().toString());
        // Runs for every message type, not only text: any sound still playing is stopped before
        // the new one starts.
        mediaNotifyManager.pause();
        mediaNotifyManager.playSound(context, R.raw.sound, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // Only text messages carry the JSON extra. Object names other than the two checked here
        // get the sound and nothing else.
        if (message.getObjectName().equals("RC:TxtMsg")) {
            final TextMessage msg = (TextMessage) message.getContent();
            LogUtils.e("rongToken : onReceived content " + msg.getContent());
            LogUtils.e("rongToken : onReceived extra   " + msg.getExtra());
            builder.setContentText(msg.getContent());
            // Because the id is fixed at 1, a new text replaces the previous notification instead
            // of stacking.
            NotifyUtil.notify(context, 1, builder.build());
            // NotifyUtil.cancelAll runs 800 ms later, so the notification shows only briefly.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotifyUtil.cancelAll(context);
                }
            }, 800);
            // Called after the notification is posted. Its time check runs on a separate thread,
            // so onReceived returns without waiting for it.
            handleMessage(msg.getExtra());
        } else if (message.getObjectName().equals("RC:InfoNtf")) {
            LogUtils.e("小红点---->" + message.getObjectName());
            // An info notification only raises the red-dot hint for listeners of the "receiver"
            // action.
            Intent intent1 = new Intent("receiver");
            intent1.putExtra("showRedHint", true);
            context.sendBroadcast(intent1);
        }
        return false;
    }
}
