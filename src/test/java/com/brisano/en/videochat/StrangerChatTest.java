/*
 * Tests the stranger chat under Robolectric, against the backend. The nested Stranger plays the
 * other user: it is created with gender 2, gets a token, asks /api/stranger/randomchat for a
 * channel, joins it with its own engine and records what it hears. startChat signs the app user
 * in, opens CenterFragment in a small host activity, waits for the open-hours reply, taps 60s and
 * builds the started chat screen. matched then brings the stranger in, and the two sides swap
 * names over stream messages. The tests compare request counts taken before and after each action.
 */
package com.brisano.en.videochat;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.db.ImMaskDaoHelper;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;

import java.io.File;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.base.BaseFragment;
import android.support.v4.app.Fragment;
import com.brisano.en.ui.fragments.CenterFragment;
import com.brisano.en.utils.UserInfoSettingUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.agora.openvcall.ui.StrangerChatActivity;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import standin.backend.BackendServer;

import static com.brisano.en.messages.MessagesTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/**
 * The 60-second chat with a stranger: the 60s icon of the home camera in the open hours, the
 * server's match, the partner's name, adding them as a friend (the chat grows to five minutes),
 * reporting them and leaving. The stranger is a second device of this machine: it talks to the
 * server over HTTP and joins the channel with its own video engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StrangerChatTest extends AppTestSupport {

    /**
     * Robolectric's application object, used for the stored user settings and for started-activity
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Stranger stranger;

    /** The other user's device: its token, its engine and the stream messages it got. */
    private static class Stranger extends IRtcEngineEventHandler {
        /**
         * The numeric user id, which doubles as the engine uid.
         */
        final String id;
        final String token;
        final RtcEngine engine;
        /**
         * Filled on the engine's callback thread and read by the polling test thread, so it is a
         * synchronized list; heard(String) locks it while iterating.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The uids the stranger's engine reported as joining, in arrival order.
         */
        final List<Integer> joined = Collections.synchronizedList(new ArrayList<Integer>());
        /**
         * Set by match; the teardown uses it to quit this channel on the server.
         */
        String channelName;

        Stranger(String nickname) throws Exception {
            Map<String, Object> fields = new java.util.HashMap<>();
            fields.put("nickname", nickname);
            // Gender 2 is sent again as userGender in matched, and the first test expects the
            // screen to show Female for it.
            fields.put("gender", 2);
            id = (String) server.createUser(fields).get("id");
            token = server.issueUserToken(id);
            // The stranger object itself is the event handler, so all the callbacks below feed its
            // own fields.
            engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "", this);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            heard.add(new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            joined.add(uid);
        }

        /**
         * Written on the callback thread and polled from the test thread, hence volatile.
         */
        volatile boolean left;

        @Override
        public void onUserOffline(int uid, int reason) {
            left = true;
        }

        /** Asks the server for a partner and joins the channel it names. */
        void match() throws Exception {
            // The reply's Data.channelName is the channel the server assigned for this pairing.
            channelName = new JSONObject(send("GET", "/api/stranger/randomchat", "token=" + token))
                    .getJSONObject("Data").getString("channelName");
            // Joins with an empty key and with the numeric user id as uid.
            engine.joinChannel("", channelName, "", Integer.parseInt(id));
        }

        void say(String message) {
            // Each call opens a new reliable, ordered data stream and sends the message as UTF-8
            // bytes.
            engine.sendStreamMessage(engine.createDataStream(true, true), message.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Matches substrings, so heard("\"msgState\":2") is true for any message holding that
         * pair.
         */
        boolean heard(String part) {
            synchronized (heard) {
                for (String message : heard) {
                    if (message.contains(part)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private ActivityController<StrangerChatActivity> chatScreen;

    /** Both leave: the stranger's engine, the app's chat screen and its place on the server. */
    @After
    public void everyoneLeaves() throws Exception {
        if (chatScreen != null) {
            // The app's channel is read from the worker thread's engine config before the screen
            // is destroyed, for the quit request below.
            String channel = BrisaNoApp.getInstance().getWorkerThread().getEngineConfig().mChannel;
            chatScreen.pause().stop().destroy();
            // A match the screen asked for just before is answered first.
            Thread.sleep(300);
            // The app user quits its channel on the server with its own stored token.
            send("GET", "/api/stranger/initiativeQuitChat", "token=" + UserInfoSettingUtils.getUserToken(app) + "&channelName=" + channel);
        }
        if (stranger != null) {
            // The stranger leaves the engine channel first, then quits its pairing on the server
            // with its own token.
            stranger.engine.leaveChannel();
            send("GET", "/api/stranger/initiativeQuitChat", "token=" + stranger.token + "&channelName=" + stranger.channelName);
        }
    }

    /**
     * The home camera pane, held by a screen of the app's own kind (the home screen itself is
     * mended in another piece of work).
     */
    public static class HomePane extends BaseActivity<BaseFragment> {
        /**
         * The fragment this host returns is expected in base_activity_replace, which homeCamera
         * waits for.
         */
        @Override
        protected Fragment getFragment() {
            return new CenterFragment();
        }
    }

    private CenterFragment homeCamera() throws Exception {
        final HomePane home = Robolectric.buildActivity(HomePane.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment may be attached after setup returns, so it is polled rather than
                // read at once.
                return home.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace) != null;
            }
        });
        return (CenterFragment) home.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
    }

    /** Signs in (a user with a gender), taps 60s once the server has opened it, opens the chat. */
    private StrangerChatActivity startChat(String nickname) throws Exception {
        Map<String, Object> me = signIn(nickname);
        // The gender is written to the locally stored user bean only; the server's record is
        // untouched.
        com.brisano.en.model.UserBean bean = UserInfoSettingUtils.getUserBean(app);
        bean.setGender(1);
        UserInfoSettingUtils.setUserBean(app, bean);
        final CenterFragment center = homeCamera();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A seen getDate request plus a visible bubble means the server reported the chat
                // as open. The test for closed hours checks the opposite.
                return serverReceived("/api/stranger/getDate") && center.getView().findViewById(R.id.bubble_layout_home).getVisibility() == View.VISIBLE;
            }
        });
        center.getView().findViewById(R.id.iv_home_60s).performClick();
        Intent started = waitForStartedActivity();
        // The tap must start the stranger chat screen and no other.
        assertEquals(StrangerChatActivity.class.getName(), className(started));
        chatScreen = Robolectric.buildActivity(StrangerChatActivity.class, started).setup();
        return chatScreen.get();
    }

    private static String text(StrangerChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    /** Starts the chat and brings the stranger into it, named on the screen. */
    private StrangerChatActivity matched(final String nickname) throws Exception {
        // The count is taken before the chat opens, so the wait below sees the app's own new match
        // request.
        final int matches = requestCount("/api/stranger/randomchat");
        final StrangerChatActivity chat = startChat(nickname);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestCount("/api/stranger/randomchat") > matches;
            }
        });
        // The stranger asks only after the app's request has reached the server, so its request is
        // the later of the two.
        stranger = new Stranger("Zoe");
        stranger.match();
        // The app says who it is; the stranger does too.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The app introduces itself with a JSON stream message that holds its userName.
                return stranger.heard("\"userName\":\"" + nickname + "\"");
            }
        });
        // msgState 1 carries the stranger's introduction. The screen shows userName in tvChatName
        // and userGender 2 as Female.
        stranger.say("{\"msgState\":1,\"userId\":\"" + stranger.id + "\",\"userName\":\"Zoe\",\"userLogo\":\"\",\"userGender\":2}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Zoe".equals(text(chat, R.id.tvChatName));
            }
        });
        return chat;
    }

    @Test
    public void twoStrangersAreMatchedSeeEachOtherAndTheChatCountsDown() throws Exception {
        final int matches = requestCount("/api/stranger/randomchat");
        final int quits = requestCount("/api/stranger/quitchat");
        StrangerChatActivity chat = matched("Uma");
        assertEquals("Female", text(chat, R.id.tvChatGender));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivAddFriends).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.topChatView).getVisibility());
        // The text reads 60s or 59s, depending on whether a tick has passed. The message argument
        // shows the actual text on failure.
        assertTrue(text(chat, R.id.tvTopCountDownTime), text(chat, R.id.tvTopCountDownTime).matches("(60|59)s"));
        // The minute passes: the pair is over on the server and the app looks for someone new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One quitchat ends the pair. randomchat rises by 3 from the count taken before:
                // the app's first request, the stranger's, and the app's new search.
                return requestCount("/api/stranger/quitchat") == quits + 1 && requestCount("/api/stranger/randomchat") == matches + 3;
            }
        });
        assertEquals(View.GONE, chat.findViewById(R.id.topChatView).getVisibility());
    }

    @Test
    public void addingTheStrangerAsFriendMakesFriendsAndGivesFiveMinutes() throws Exception {
        final StrangerChatActivity chat = matched("Vic");
        // Counted after matching, so the final assertion isolates what happens during the friend
        // timer.
        int quits = requestCount("/api/stranger/quitchat");
        chat.findViewById(R.id.ivAddFriends).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // msgState 2 is the friend request the app sends over the stream. The next line
                // takes its applyId from the last message heard.
                return stranger.heard("\"msgState\":2");
            }
        });
        // The stranger accepts on their device and tells the app.
        String applyId = new JSONObject(stranger.heard.get(stranger.heard.size() - 1)).getString("applyId");
        // The stranger accepts through the server with status 1, then tells the app with msgState
        // 3.
        send("POST", "/api/friendinfo/handlepost", "token=" + stranger.token + "&id=" + applyId + "&status=1");
        stranger.say("{\"msgState\":3}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tvTopTime showing means the five-minute timer has replaced the 60-second count.
                return chat.findViewById(R.id.tvTopTime).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(server.friends.contains(BackendServer.pair(UserInfoSettingUtils.getUserBean(app).getId(), stranger.id)));
        // 90 s passes, more than the 60-second limit. The timer reads 01:30 of 05:00, and no
        // quitchat was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("01:30 / 05:00", text(chat, R.id.tvTopTime));
        assertEquals(quits, requestCount("/api/stranger/quitchat"));
    }

    @Test
    public void theStrangersFriendRequestIsAcceptedOnTheAppsDialog() throws Exception {
        final StrangerChatActivity chat = matched("Wes");
        // The stranger files its own request through post2. The reply's Data.applyId is forwarded
        // inside a msgState 2 message.
        String reply = send("POST", "/api/friendinfo/post2", "token=" + stranger.token + "&friendId=" + UserInfoSettingUtils.getUserBean(app).getId());
        stranger.say("{\"msgState\":2,\"applyId\":\"" + new JSONObject(reply).getJSONObject("Data").getInt("applyId") + "\"}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog names the stranger from the introduction it sent earlier.
        assertEquals("Zoe Apply to add you as a friend.", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        // Accepting on the dialog must make the friendship on the server and send msgState 3 to
        // the stranger.
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stranger.heard("\"msgState\":3");
            }
        });
        assertTrue(server.friends.contains(BackendServer.pair(UserInfoSettingUtils.getUserBean(app).getId(), stranger.id)));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvTopTime).getVisibility());
    }

    @Test
    public void reportingTheStrangerIsRecordedAndLeavingQuitsOnTheServer() throws Exception {
        final StrangerChatActivity chat = matched("Xia");
        int quits = requestCount("/api/stranger/quitchat");
        chat.findViewById(R.id.ivReport).performClick();
        // The report sheet is the latest dialog. Choosing tv_twitter must record a report of type
        // "1" against the stranger's id.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_twitter).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Report sent out.We will slove this soon".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The newest report on the server is the one this click produced.
        Map<String, Object> report = server.reports.get(server.reports.size() - 1);
        assertEquals(stranger.id, report.get("reportId"));
        assertEquals("1", report.get("type"));
        // Closing the chat: the server ends the pair, the stranger sees the app leave.
        chat.findViewById(R.id.ivCloseChat).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen must finish, and the stranger's engine must see the app go offline.
                return chat.isFinishing() && stranger.left;
            }
        });
        // Closing the chat sends exactly one quitchat.
        assertEquals(quits + 1, requestCount("/api/stranger/quitchat"));
    }

    @Test
    public void outsideTheOpenHoursThe60sIconOnlySaysItIsClosed() throws Exception {
        // The open hours are set to start two hours ahead and last one hour. At 10 that gives 12
        // to 13; at 22 it gives 0 to 1; at 21 the end is 24, since only the start wraps.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        com.google.gson.JsonObject hours = new com.google.gson.JsonObject();
        hours.addProperty("from", (hour + 2) % 24);
        hours.addProperty("to", (hour + 2) % 24 + 1);
        // The previous setting is saved and restored in finally. If there was none, the key is
        // just removed.
        com.google.gson.JsonElement before = server.settings.get("strangerChatHours");
        server.settings.add("strangerChatHours", hours);
        try {
            signIn("Bo");
            final int asked = requestCount("/api/stranger/getDate");
            final CenterFragment center = homeCamera();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The wait ensures the app asked after this change, and the 1 s idle lets it
                    // handle the reply.
                    return requestCount("/api/stranger/getDate") > asked;
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, center.getView().findViewById(R.id.bubble_layout_home).getVisibility());
            center.getView().findViewById(R.id.iv_home_60s).performClick();
            // Outside the hours the tap only shows a dialog with tv_sure, and no activity starts.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_sure) != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        } finally {
            server.settings.remove("strangerChatHours");
            if (before != null) {
                server.settings.add("strangerChatHours", before);
            }
        }
    }

    @Test
    public void whenTheStrangerLeavesTheAppEndsThePairAndLooksForAnother() throws Exception {
        final StrangerChatActivity chat = matched("Cy");
        final int matches = requestCount("/api/stranger/randomchat");
        final int quits = requestCount("/api/stranger/quitchat");
        // Only the stranger's engine leaves. The app must end the pair (quitchat +1) and search
        // again (randomchat +1).
        stranger.engine.leaveChannel();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestCount("/api/stranger/quitchat") == quits + 1 && requestCount("/api/stranger/randomchat") == matches + 1;
            }
        });
        assertEquals(View.GONE, chat.findViewById(R.id.topChatView).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ivAddFriends).getVisibility());
    }

    /** The row at the position of a list in the open sheet, laid out. */
    private static View row(View sheet, int list, int position) {
        RecyclerView recycler = (RecyclerView) sheet.findViewById(list);
        // The list is measured exactly at 1080 by 400 and laid out, so it binds view holders.
        // Positions outside that area still return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static int count(View sheet, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) sheet.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as 0, so the waits keep polling.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void aMaskPackagesFileKeepsItsAccentedNameWhenUnpacked() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mask.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            // The folder and the file both carry the non-ASCII letter. The unpacked file must
            // exist under the same name.
            out.putNextEntry(new java.util.zip.ZipEntry("coraz\u00f3n/coraz\u00f3n.png"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mask");
        com.brisano.en.utils.UnZipFileUtil.upZipFile(zip, dir.getAbsolutePath());
        assertTrue(new File(dir, "coraz\u00f3n/coraz\u00f3n.png").isFile());
    }

    @Test
    public void aMaskFromTheServerIsDownloadedWornAndTakenOff() throws Exception {
        // startChat alone, with no stranger, since masks need only the app's own chat screen.
        StrangerChatActivity chat = startChat("Yul");
        chat.findViewById(R.id.ivVerticalMask).performClick();
        final View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The categories: the downloaded ones first, then the server's.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three categories are expected, and position 1 is tapped next.
                return count(sheet, R.id.maskTypeRecyclerView) == 3;
            }
        });
        row(sheet, R.id.maskTypeRecyclerView, 1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chosen category lists two masks.
                return count(sheet, R.id.maskListRecyclerView) == 2;
            }
        });
        // Each mask shows its picture.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Images load asynchronously, so the row is polled until its picture is bound.
                return ((ImageView) row(sheet, R.id.maskListRecyclerView, 1).findViewById(R.id.iv_mask)).getDrawable() != null;
            }
        });
        row(sheet, R.id.maskListRecyclerView, 1).findViewById(R.id.iv_mask).performClick();
        // A mask downloads into a folder named by its id, here 102, and the renderer is handed its
        // png.
        final String image = DownLoadAsyncTask.sdPath + "102/crown/crown.png";
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.equals(UlsRenderer.getMaskFile());
            }
        });
        // The download also leaves the mask's json, stores id 102 in the mask table and hides the
        // row's download icon.
        assertTrue(new File(DownLoadAsyncTask.sdPath + "102/crown.json").isFile());
        assertEquals(102, (int) ImMaskDaoHelper.getInstance().getAllData().get(0).getId());
        assertEquals(View.GONE, row(sheet, R.id.maskListRecyclerView, 1).findViewById(R.id.iv_download).getVisibility());
        // The list's end showed, so the sheet asked for the next page: there is none.
        assertEquals(2, requestCount("/api/mask/list2"));
        // The second list request returned nothing, so the list still holds two masks.
        assertEquals(2, count(sheet, R.id.maskListRecyclerView));
        // Choosing no mask clears the renderer's mask file to null.
        sheet.findViewById(R.id.layout_nomask).performClick();
        assertEquals(null, UlsRenderer.getMaskFile());
    }

    @Test
    public void funEffectsGoToTheStrangerAndTheirsPlayOnTheAppsFace() throws Exception {
        StrangerChatActivity chat = matched("Ari");
        chat.findViewById(R.id.ivVerticalFun).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first fun effect is picked and sent. The stranger must receive exactly
        // "EFFECT_CREAM" as a whole message.
        row(sheet, R.id.maskListRecyclerView, 0).findViewById(R.id.iv_mask).performClick();
        sheet.findViewById(R.id.iv_send_fun1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stranger.heard.contains("EFFECT_CREAM");
            }
        });
        // An effect name from the stranger must play on the app's face, as animation object 1
        // pointing into the effects folder.
        stranger.say("EFFECT_EGG");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (DownLoadAsyncTask.sdEffect + "EFFECT_EGG/eggjidan/eggjidan_001.png").equals(UlsFaceAR.animationObjectAt(1));
            }
        });
    }

}
