/*
 * Tests the screen of a one-to-one video call under Robolectric. inACall signs in, creates a
 * friend on the backend and pairs them, then clicks the call button of a friends-list row to get
 * the started intent. It builds the call activity from that intent and has a second engine join
 * the intent's channel under the friend's id. The call counts as connected once the top timer
 * shows. That engine's callbacks fill the two fields the tests poll, and server effects are
 * checked by scanning the backend's received requests.
 */
package com.brisano.en.videochat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.R;
import com.brisano.en.adapters.FriendsAdapter;
import com.brisano.en.bean.FriendsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.openvcall.ui.ChatActivity;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import standin.backend.BackendServer;

import static com.brisano.en.videochat.HomeCameraTest.BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overlay of a call with a friend: mute, switch camera, hang up and the five-minute limit.
 * The friend is a second device of this machine that joins the call's channel with its own
 * video engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InCallTest extends AppTestSupport {

    private ActivityController<ChatActivity> callScreen;
    private RtcEngine friendEngine;
    private String myId;
    /**
     * Null until the friend hears a mute change. This lets the first wait tell true apart from not
     * yet heard, and the second wait tell false apart from null.
     */
    private volatile Boolean friendHearsMeMuted;
    /**
     * Written on the engine's callback thread and read by the polling waits, hence volatile.
     */
    private volatile boolean friendSawMeLeave;

    @Before
    public void twoCameras() {
        HomeCameraTest.addTwoCameras();
    }

    @After
    public void hangUpEverything() {
        if (callScreen != null) {
            // Null when a test has already destroyed the screen itself, as the hang-up test does.
            callScreen.pause().stop().destroy();
        }
        if (friendEngine != null) {
            friendEngine.leaveChannel();
        }
    }

    /** Calls a friend from the friends list; the friend's device joins the call's channel. */
    private ChatActivity inACall() throws Exception {
        Map<String, Object> me = signIn("Ida");
        myId = (String) me.get("id");
        // The friend's id must parse as an int, because it becomes the friend engine's uid below.
        final String friend = (String) server.createUser(Collections.<String, Object>singletonMap("nickname", "Joe")).get("id");
        server.friends.add(BackendServer.pair(myId, friend));
        FriendsBean row = new FriendsBean();
        row.setId(friend);
        row.setNickname("Joe");
        row.setSortLetters("J");
        // A bare activity is enough to host the adapter's row. The row is never shown; only its
        // click handler runs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new FriendsAdapter(host, Collections.singletonList(row)).getView(0, null, new ListView(host))
                .findViewById(R.id.iv_rec).performClick();
        // The click's started activity is the call intent. It carries channelKey and ecHANEL,
        // which the friend uses below to join the same channel.
        Intent call = waitForStartedActivity();
        callScreen = Robolectric.buildActivity(ChatActivity.class, call).setup();
        friendEngine = RtcEngine.create(RuntimeEnvironment.getApplication(), "", new IRtcEngineEventHandler() {
            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                friendHearsMeMuted = muted;
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                friendSawMeLeave = true;
            }
        });
        // The channel key and channel name come from the app's own call intent, so both engines
        // end up in one channel.
        friendEngine.joinChannel(call.getStringExtra("channelKey"), call.getStringExtra("ecHANEL"), "", Integer.parseInt(friend));
        final ChatActivity screen = callScreen.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The visible top time marks the call as connected. The five-minute test relies on
                // its count starting then.
                return screen.findViewById(R.id.tvVerticalTopTime).getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    private static boolean pushed(String path, String type) {
        // The list is locked for the whole scan. A null type matches any request on the path, so
        // pushed("/api/base/quitChannel", null) is true for any quit call.
        synchronized (server.received) {
            for (BackendServer.Request request : server.received) {
                if (request.path.equals(path) && (type == null || type.equals(request.param("type")))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void muteAndSwitchCameraReachTheFriendAndTheCamera() throws Exception {
        ChatActivity call = inACall();
        // The first click mutes and the second unmutes. Each wait passes only once the friend's
        // engine reports that exact state.
        call.findViewById(R.id.ivVerticalVoice).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(friendHearsMeMuted);
            }
        });
        call.findViewById(R.id.ivVerticalVoice).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.FALSE.equals(friendHearsMeMuted);
            }
        });
        // Switching goes from the front camera (1) to the back one (0).
        call.findViewById(R.id.ivVerticalSwitch).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowCamera.getLastOpenedCameraId() == BACK;
            }
        });
    }

    @Test
    public void hangingUpTellsTheFriendAndTheServer() throws Exception {
        final ChatActivity call = inACall();
        call.findViewById(R.id.ivVerticalEndCall).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Hanging up must finish the screen, send a push whose type parameter is "5", and
                // send a quit-channel request.
                return call.isFinishing() && pushed("/api/base/push", "5") && pushed("/api/base/quitChannel", null);
            }
        });
        // The screen is destroyed here and the controller nulled, so the teardown doesn't destroy
        // it again. The friend's offline event is awaited only after the screen is gone.
        callScreen.pause().stop().destroy();
        callScreen = null;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return friendSawMeLeave;
            }
        });
    }

    @Test
    public void theCallEndsAfterFiveMinutes() throws Exception {
        final ChatActivity call = inACall();
        // After 150 s of main-looper time the display reads 02:00 to 02:59 against the 05:00
        // limit, because the count began a little after the screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        // The count starts when the call connects, a moment after the screen opens.
        assertTrue(((TextView) call.findViewById(R.id.tvVerticalTopTime)).getText().toString().matches("02:[0-5][0-9] / 05:00"));
        assertTrue(!call.isFinishing());
        // This brings the total to 300 s. The count began late, though, so the end is not yet
        // certain and is awaited below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The clock goes on while the call's end is awaited.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return call.isFinishing() && pushed("/api/base/quitChannel", null);
            }
        });
    }

    @Test
    public void aPartnerReportedDroppedEndsTheCall() throws Exception {
        final ChatActivity call = inACall();
        // The intent's FriendsBean gives the friend's id, which is the uid passed to the handler.
        FriendsBean friend = (FriendsBean) call.getIntent().getSerializableExtra("FriendsBean");
        // The engine reports the friend's device dropped to the app's handler.
        BrisaNoApp.getInstance().getWorkerThread().eventHandler().onUserOffline(Integer.parseInt(friend.getId()), Constants.USER_OFFLINE_DROPPED);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A dropped partner must finish the screen and send a quit-channel request.
                return call.isFinishing() && pushed("/api/base/quitChannel", null);
            }
        });
    }
}
