package com.brisano.en.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.BlackListActivity;
import com.brisano.en.ui.activitys.FansListActivity;
import com.brisano.en.ui.activitys.FollowingActivity;
import com.brisano.en.ui.activitys.NoticeActivity;
import com.brisano.en.ui.activitys.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static com.brisano.en.social.FriendsTest.lastRequest;
import static com.brisano.en.social.FriendsTest.texts;
import static com.brisano.en.social.FriendsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fans and following, the block list, reporting a user and the notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends AppTestSupport {

    private static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Bundle extra(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
    }

    private static void waitForRequest(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest(path) != null;
            }
        });
    }

    private static String id(Map<String, Object> user) {
        return (String) user.get("id");
    }

    @Test
    public void fansAndFollowingListTheServersFollowsAndTheRowButtonFollowsBack() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = user("Bob", "8001");
        Map<String, Object> cat = user("Cat", "8002");
        server.follows.add(id(bob) + ">" + id(me));
        server.follows.add(id(me) + ">" + id(cat));

        Activity fans = start(FansListActivity.class, extra("key-string", id(me)));
        RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.pull_resylerview);
        waitForRows(fanList, 1);
        assertTrue(texts(fanList).contains("Bob"));
        server.received.clear();
        fanList.getChildAt(0).findViewById(R.id.iv_follow).performClick();
        waitForRequest("/api/userfollow/followHandle");
        BackendServer.Request follow = lastRequest("/api/userfollow/followHandle");
        assertEquals(id(bob), follow.param("followId"));
        assertEquals("1", follow.param("type"));

        Activity following = start(FollowingActivity.class, extra("key-string", id(me)));
        RecyclerView followingList = (RecyclerView) following.findViewById(R.id.pull_resylerview);
        // Bob, followed back from the fans list, and Cat.
        waitForRows(followingList, 2);
        assertTrue(server.follows.contains(id(me) + ">" + id(bob)));
        int catRow = texts(followingList.getChildAt(0)).contains("Cat") ? 0 : 1;
        server.received.clear();
        followingList.getChildAt(catRow).findViewById(R.id.iv_follow).performClick();
        waitForRequest("/api/userfollow/followHandle");
        follow = lastRequest("/api/userfollow/followHandle");
        assertEquals(id(cat), follow.param("followId"));
        assertEquals("2", follow.param("type"));
    }

    @Test
    public void blockListShowsBlockedUsersAndDeleteUnblocks() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> dan = user("Dan", "8101");
        server.blocks.add(id(me) + ">" + id(dan));

        Activity screen = start(BlackListActivity.class, null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        waitForRows(list, 1);
        assertTrue(texts(list).contains("Dan"));
        View row = list.getChildAt(0).findViewById(R.id.swipelayout);
        swipeLeft(row);
        assertTrue(row.getScrollX() > 0);
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitForRequest("/api/userInfo/cancelshield");
        assertEquals(id(dan), lastRequest("/api/userInfo/cancelshield").param("id"));
    }

    @Test
    public void reportSendsTheTargetAndTheReason() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> eve = user("Eve", "8201");
        Bundle bundle = extra("key-id", id(eve));
        bundle.putInt("key-int", 2);
        bundle.putString("key-string", "");
        Activity screen = start(ReportActivity.class, bundle);
        ((EditText) screen.findViewById(R.id.et_edit_suggestion)).setText("spam");
        screen.findViewById(R.id.btn_send).performClick();
        waitForRequest("/api/base/report");
        BackendServer.Request report = lastRequest("/api/base/report");
        assertEquals(id(eve), report.param("reportId"));
        assertEquals(id(me), report.param("reportUserId"));
        assertEquals("2", report.param("type"));
    }

    @Test
    public void noticesShowWhatOthersDidAndFollowBackWorks() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> fay = user("Fay", "8301");
        Map<String, Object> gus = user("Gus", "8302");
        notice(me, fay, 5, null, null);
        notice(me, gus, 3, "77", "nice one");

        final Activity screen = start(NoticeActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.lv_notice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View comment = list.getAdapter().getView(0, null, list);
        assertTrue(texts(comment).contains("Gus"));
        assertTrue(texts(comment).contains("nice one"));
        View follow = list.getAdapter().getView(1, null, list);
        assertTrue(texts(follow).contains("Fay"));

        follow.findViewById(R.id.ivFollowFriend).performClick();
        waitForRequest("/api/userfollow/followHandle");
        BackendServer.Request request = lastRequest("/api/userfollow/followHandle");
        assertEquals(id(fay), request.param("followId"));
        assertEquals("1", request.param("type"));
    }

    /** A finger drawn from the right edge of the view to its left edge. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float right = view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void notice(Map<String, Object> to, Map<String, Object> from, int type, String objectId, String msg) {
        Map<String, Object> notice = new java.util.LinkedHashMap<>();
        notice.put("id", server.newId());
        notice.put("userId", to.get("id"));
        notice.put("senderUserId", from.get("id"));
        notice.put("targetType", type);
        notice.put("objectId", objectId);
        notice.put("msg", msg);
        notice.put("addTime", System.currentTimeMillis());
        server.notices.add(notice);
    }
}
