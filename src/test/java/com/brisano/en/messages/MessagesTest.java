package com.brisano.en.messages;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.home.HomeScreenTest;
import com.brisano.en.rongim.SealNotificationReceiver;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.UserInfoSettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.agora.openvcall.ui.JoinActivity;
import io.rong.imlib.RongIMClient;
import io.rong.push.notification.PushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages and push: the IM connection made at home, what the server sends through IM (friend
 * requests, call invites and their end, notices) and a push that arrives while the app is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessagesTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs in, keeps the IM token the server's login gives, and creates the home screen, which
     * connects IM. Its panes are left unbuilt (the screen is finished before they are), so the
     * checks below read the broadcasts it reacts to.
     */
    private HomeActivity home(String nickname, Map<String, Object>[] me) throws Exception {
        me[0] = signIn(nickname);
        UserInfoSettingUtils.setRongToken(app, "im-" + me[0].get("id"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.finish();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getConnectedToken() != null;
            }
        });
        return home;
    }

    /** Signs in and opens the real home screen (all panes built), which connects IM. */
    private HomeActivity openHome(String nickname, Map<String, Object>[] me) throws Exception {
        me[0] = signIn(nickname);
        UserInfoSettingUtils.setRongToken(app, "im-" + me[0].get("id"));
        HomeActivity home = HomeScreenTest.openHome();
        waitFor(() -> RongIMClient.getConnectedToken() != null);
        return home;
    }

    /** Closes the test's home screens and lets their last replies come. */
    @org.junit.After
    public void closeHome() throws Exception {
        HomeScreenTest.closeOpened();
    }

    /** Another user of the app, talking to the server from their own device. */
    private String otherUser(String nickname, String friendOf) {
        Map<String, Object> other = server.createUser(Collections.<String, Object>singletonMap("nickname", nickname));
        String id = (String) other.get("id");
        if (friendOf != null) {
            server.friends.add(standin.backend.BackendServer.pair(id, friendOf));
        }
        return server.issueUserToken(id);
    }

    /** A request from another device to the server; StrangerChatTest uses it too. */
    public static String send(String method, String path, String params) throws Exception {
        URL url = new URL(server.baseUrl() + path + ("GET".equals(method) ? "?" + params : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private void homeIsRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void afterLoginTheImClientConnectsWithTheServersToken() throws Exception {
        @SuppressWarnings("unchecked") Map<String, Object>[] me = new Map[1];
        home("Ann", me);
        assertEquals("im-" + me[0].get("id"), RongIMClient.getConnectedToken());
        // The push alias: the device's registration id is bound to the user on the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                com.brisano.en.plugin.push.PushHelper.getInstance().setPushAlias(app);
                return true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me[0].get("pushDeviceId") != null;
            }
        });
    }

    @Test
    public void aFriendRequestShowsANotificationAndRaisesTheCountAndBadge() throws Exception {
        @SuppressWarnings("unchecked") Map<String, Object>[] me = new Map[1];
        final HomeActivity home = openHome("Bea", me);
        String reply = send("POST", "/api/friendinfo/post", "token=" + otherUser("Carl", null) + "&friendId=" + me[0].get("id"));
        assertTrue(reply, reply.contains("\"State\":1"));
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Carl requests to add you as a friend", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, UserInfoSettingUtils.getUserBean(app).getFriendApplyCount());
        // The own profile's count reads 1; the dot by the friends pane's button shows.
        final TextView count = (TextView) home.findViewById(R.id.tv_count);
        waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString())
                && home.findViewById(R.id.view_home_red_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCallInviteOpensTheIncomingCallScreenAndTheCallersHangUpClosesIt() throws Exception {
        @SuppressWarnings("unchecked") Map<String, Object>[] me = new Map[1];
        home("Dora", me);
        homeIsRunning();
        String caller = otherUser("Eve", (String) me[0].get("id"));
        String reply = send("GET", "/api/base/generateMediaChannelKey3", "token=" + caller + "&targetId=" + me[0].get("id"));
        String channelName = new org.json.JSONObject(reply).getJSONObject("Data").getString("channelName");
        Intent started = waitForStartedActivity();
        assertEquals(JoinActivity.class.getName(), className(started));
        JoinActivity ring = open(started);
        assertEquals("Eve", ((TextView) ring.findViewById(R.id.tv_user_name)).getText().toString());
        // The caller gives up before an answer: the ring screen closes, a missed call is noted.
        send("POST", "/api/base/push", "token=" + caller + "&type=5&userId=" + me[0].get("id")
                + "&targetId=" + me[0].get("id") + "&map={\"channelName\":\"" + channelName + "\"}");
        final JoinActivity screen = ring;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aNoticeShowsTheRedDotOnTheFriendsPane() throws Exception {
        @SuppressWarnings("unchecked") Map<String, Object>[] me = new Map[1];
        final HomeActivity home = openHome("Fay", me);
        assertEquals(View.GONE, home.findViewById(R.id.view_home_red_hint).getVisibility());
        // Another user follows: the server notes it and tells this user through IM.
        String other = otherUser("Gus", null);
        String otherId = server.userTokens.get(other);
        send("POST", "/api/userfollow/followHandle", "token=" + other + "&userId=" + otherId + "&followId=" + me[0].get("id") + "&type=1");
        waitFor(() -> home.findViewById(R.id.view_home_red_hint).getVisibility() == View.VISIBLE);
        assertTrue(server.notices.toString().contains("targetType=5"));
    }

    @Test
    public void aPushArrivingWhileTheAppIsClosedStartsTheApp() throws Exception {
        Intent push = new Intent(PushMessageReceiver.ACTION_ARRIVED);
        push.setClass(app, SealNotificationReceiver.class);
        push.putExtra("title", "Brisano");
        push.putExtra("content", "Hal liked your video");
        app.sendBroadcast(push);
        assertEquals(LaunchActivity.class.getName(), className(waitForStartedActivity()));
    }
}
