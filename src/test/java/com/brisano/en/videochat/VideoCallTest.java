/*
 * Robolectric tests that drive the app's video-call flow against the backend server from
 * AppTestSupport. The outgoing tests sign a user in, optionally record a friendship in
 * server.friends, and tap the call button through tapCall. They then check either the started
 * activity's extras or a toast. The incoming tests go through incomingCall, which has the friend
 * request a channel key over HTTP and returns the ring screen the app starts. Order matters there:
 * the IM token, HomeActivity creation and the IM connection must all come before the friend's
 * request.
 */
package com.brisano.en.videochat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.adapters.FriendsAdapter;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.UserInfoSettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.agora.openvcall.ui.ChatActivity;
import io.agora.openvcall.ui.JoinActivity;
import io.rong.imlib.RongIMClient;
import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video call a friend: the call button of a friend's row, the server's channel or refusal, and
 * the friend's side (incoming call screen, accept).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoCallTest extends AppTestSupport {

    /**
     * Supplies the preferences context and the ActivityManager shadowed in incomingCall.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the call button on the friend's row of the friends list. */
    private void tapCall(String friendId, String nickname) {
        FriendsBean friend = new FriendsBean();
        friend.setId(friendId);
        friend.setNickname(nickname);
        // The nickname must be non-empty, since substring(0, 1) throws on ""; for example "Jon"
        // gives "J".
        friend.setSortLetters(nickname.substring(0, 1));
        // A bare Activity gives the adapter a context to inflate rows with, without opening the
        // real friends screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FriendsAdapter adapter = new FriendsAdapter(host, Collections.singletonList(friend));
        // A null convertView makes the adapter inflate a fresh row for position 0, the only
        // friend.
        View row = adapter.getView(0, null, new ListView(host));
        row.findViewById(R.id.iv_rec).performClick();
    }

    private String user(String nickname) {
        // The server assigns the id, so tests learn it only from the returned map.
        return (String) server.createUser(Collections.<String, Object>singletonMap("nickname", nickname)).get("id");
    }

    /**
     * Returns true if the view, or any view below it, is a TextView whose text equals the given
     * text exactly. A leaf that is not a TextView gives false; a match on "x" does not match "x ".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void callingAFriendOpensTheCallScreenOnTheServersChannel() throws Exception {
        Map<String, Object> me = signIn("Ivy");
        String friend = user("Jon");
        // The friendship is recorded before the tap, so the server grants a channel rather than
        // refusing.
        server.friends.add(BackendServer.pair((String) me.get("id"), friend));
        tapCall(friend, "Jon");
        Intent call = waitForStartedActivity();
        assertEquals(ChatActivity.class.getName(), className(call));
        // Type 1 marks the calling side; the accepting side gets 2 in
        // theFriendAcceptsTheIncomingCall.
        assertEquals(1, call.getIntExtra("type", 0));
        String channelName = call.getStringExtra("ecHANEL");
        // The server pairs each channel with the key "key-" plus its name. For example, channel
        // "abc" must arrive with "key-abc", which ties both extras to one server reply.
        assertEquals("key-" + channelName, call.getStringExtra("channelKey"));
    }

    @Test
    public void callingANonFriendShowsTheServersRefusal() throws Exception {
        signIn("Kim");
        // No friendship is recorded, so the server's refusal is what the toast must show.
        tapCall(user("Lou"), "Lou");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because no toast exists until the server has replied.
                return ShadowToast.getLatestToast() != null
                        && shows(ShadowToast.getLatestToast().getView(), "The other party is not your friend");
            }
        });
    }

    /** A friend calls this user from their own device; returns the ring screen the app opens. */
    private Intent incomingCall(String friend) throws Exception {
        Map<String, Object> me = signIn("Max");
        // Set before HomeActivity is created, so that creation has a token to connect with.
        UserInfoSettingUtils.setRongToken(app, "im-" + me.get("id"));
        // Only the side effects of onCreate are needed, so the activity is finished at once.
        Robolectric.buildActivity(HomeActivity.class).create().get().finish();
        // The single running task has HomeActivity as both base and top, for any code that reads
        // running tasks from ActivityManager.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Blocks until the IM connection holds a token; a call sent earlier could arrive before
        // the app listens.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getConnectedToken() != null;
            }
        });
        server.friends.add(BackendServer.pair((String) me.get("id"), friend));
        try (InputStream in = new URL(server.baseUrl() + "/api/base/generateMediaChannelKey3?token="
                + server.issueUserToken(friend) + "&targetId=" + me.get("id")).openStream()) {
            // The "\\A" delimiter reads the whole body as one token. Reading it to the end waits
            // for the request to finish.
            new Scanner(in).useDelimiter("\\A").next();
        }
        return waitForStartedActivity();
    }

    @Test
    public void theFriendAcceptsTheIncomingCall() throws Exception {
        // The friend must exist before incomingCall signs in Max.
        String friend = user("Ned");
        JoinActivity ring = open(incomingCall(friend));
        ring.findViewById(R.id.layout_accept).performClick();
        Intent call = waitForStartedActivity();
        assertEquals(ChatActivity.class.getName(), className(call));
        assertEquals(2, call.getIntExtra("type", 0));
        // The accepted call's FriendsBean names the caller as its target.
        assertEquals(friend, ((FriendsBean) call.getSerializableExtra("FriendsBean")).getTargetId());
    }

    @Test
    public void aRingScreenClosedWithinASecondStartsNoSecondRing() throws Exception {
        // The ring screen is only created, then destroyed at once, before it could ring for long.
        ActivityController<JoinActivity> ring = Robolectric.buildActivity(JoinActivity.class, incomingCall(user("Ned"))).create();
        ring.destroy();
        // Running the main looper 1.5 seconds ahead lets any delayed task posted during creation
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, ring.get().findViewById(R.id.view2).getVisibility());
    }
}
