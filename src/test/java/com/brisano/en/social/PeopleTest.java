/*
 * Drives the fans, following, block list, report and notice screens under Robolectric against the
 * BackendServer, then checks what each screen shows or what request or record reached the server.
 * The server's follows, blocks and videos are seeded directly before a screen is opened with
 * start. Relationships are "a>b" id strings in server.follows and server.blocks, where the left id
 * follows or blocks the right one. Lists fill asynchronously, so every check waits by polling
 * through waitFor. The notices test uses as to act for other users over plain HTTP, each with a
 * token of their own.
 */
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
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * Builds an explicit intent for the class, adds the extras when given, and runs the activity
     * through setup(), meaning create, start and resume, so its layout is inflated and visible
     * when it returns.
     */
    private static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null bundle opens the screen with no extras, as the block list and notices tests do.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A one-entry bundle; the tests pass the user id to most of these screens under key-string.
     */
    private static Bundle extra(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Polls until the RecyclerView has exactly rows child views. The child count covers only
     * laid-out rows, not adapter items, so it matches only while every row fits on screen, and a
     * count above rows never satisfies it.
     */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
    }

    /**
     * Waits until lastRequest finds a request to the path, meaning the app's call has reached the
     * server.
     */
    private static void waitForRequest(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest(path) != null;
            }
        });
    }

    /**
     * User maps hold their id as a String under "id"; the cast throws if another type is stored
     * there.
     */
    private static String id(Map<String, Object> user) {
        return (String) user.get("id");
    }

    @Test
    public void fansAndFollowingListTheServersFollowsAndTheRowButtonFollowsBack() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = user("Bob", "8001");
        Map<String, Object> cat = user("Cat", "8002");
        // The fan follows the signed-in user and the signed-in user follows the third user, so
        // before any tap each list should hold one row.
        server.follows.add(id(bob) + ">" + id(me));
        server.follows.add(id(me) + ">" + id(cat));

        Activity fans = start(FansListActivity.class, extra("key-string", id(me)));
        RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.pull_resylerview);
        waitForRows(fanList, 1);
        assertTrue(texts(fanList).contains("Bob"));
        // Empties the server's record of requests before the click, so a follow request from
        // earlier in the test cannot already satisfy the wait.
        server.received.clear();
        // The follow button of the fan's row; the request it sends must name the fan as followId
        // and carry type "1".
        fanList.getChildAt(0).findViewById(R.id.iv_follow).performClick();
        waitForRequest("/api/userfollow/followHandle");
        BackendServer.Request follow = lastRequest("/api/userfollow/followHandle");
        assertEquals(id(bob), follow.param("followId"));
        assertEquals("1", follow.param("type"));

        Activity following = start(FollowingActivity.class, extra("key-string", id(me)));
        RecyclerView followingList = (RecyclerView) following.findViewById(R.id.pull_resylerview);
        // Bob, followed back from the fans list, and Cat.
        waitForRows(followingList, 2);
        // The follow-back must have reached the server's follow records, not only the screen.
        assertTrue(server.follows.contains(id(me) + ">" + id(bob)));
        // Row order is not fixed, so the third user's row is found by its text; with two rows the
        // other index is 1.
        int catRow = texts(followingList.getChildAt(0)).contains("Cat") ? 0 : 1;
        // Cleared again so the earlier follow-back request cannot satisfy the wait below.
        server.received.clear();
        followingList.getChildAt(catRow).findViewById(R.id.iv_follow).performClick();
        waitForRequest("/api/userfollow/followHandle");
        follow = lastRequest("/api/userfollow/followHandle");
        assertEquals(id(cat), follow.param("followId"));
        // A row of an already followed user sends type "2" to the same endpoint.
        assertEquals("2", follow.param("type"));
    }

    @Test
    public void aFansListWhoseFirstLoadFailsShowsTheErrorAndATapOnItAsksAgain() throws Exception {
        Map<String, Object> me = signIn("Ann");
        // Reads the server's private endpoints map by reflection to keep the normal myfollow
        // handler, which the finally block puts back.
        Map<String, BackendServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
        BackendServer.Endpoint lists = endpoints.get("/api/userfollow/myfollow");
        // Every call to the list endpoint now fails with "Busy", so the first load cannot succeed.
        server.register("/api/userfollow/myfollow", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.fail(BackendServer.FAIL, "Busy");
            }
        });
        try {
            Activity fans = start(FansListActivity.class, extra("key-string", id(me)));
            final View error = fans.findViewById(R.id.app_exception);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return error.isShown();
                }
            });
            error.performClick();
            // The reload is asked for 800 ms after the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Two calls means the failed first load plus the one reload caused by the tap.
                    return requestCount("/api/userfollow/myfollow") == 2;
                }
            });
        } finally {
            // Restores the normal handler even when an assertion above throws.
            server.register("/api/userfollow/myfollow", lists);
        }
    }

    @Test
    public void blockListShowsBlockedUsersAndDeleteUnblocks() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> dan = user("Dan", "8101");
        // The signed-in user blocks this user, so the block list has one row.
        server.blocks.add(id(me) + ">" + id(dan));

        Activity screen = start(BlackListActivity.class, null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        waitForRows(list, 1);
        assertTrue(texts(list).contains("Dan"));
        // The swipe is dispatched to the swipelayout itself; a positive scrollX shows that the row
        // slid sideways to reveal its delete button.
        View row = list.getChildAt(0).findViewById(R.id.swipelayout);
        swipeLeft(row);
        assertTrue(row.getScrollX() > 0);
        // Delete is clicked on the opened row, then the test waits until the pair is gone from the
        // server's blocks.
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> !server.blocks.contains(id(me) + ">" + id(dan)));
    }

    @Test
    public void aReportIsRecordedAndTheScreenCloses() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> eve = user("Eve", "8201");
        // The reported user's id goes under key-id and the kind 2 under key-int; the stored report
        // must carry that kind as the string "2".
        Bundle bundle = extra("key-id", id(eve));
        bundle.putInt("key-int", 2);
        bundle.putString("key-string", "");
        Activity screen = start(ReportActivity.class, bundle);
        ((EditText) screen.findViewById(R.id.et_edit_suggestion)).setText("spam");
        // Sending with text entered must record exactly one report and finish the screen.
        screen.findViewById(R.id.btn_send).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(1, server.reports.size());
        Map<String, Object> report = server.reports.get(0);
        assertEquals(id(eve), report.get("reportId"));
        assertEquals(id(me), report.get("reportUserId"));
        assertEquals("2", report.get("type"));
    }

    @Test
    public void noticesShowWhatOthersDidThroughTheServerAndFollowBackWorks() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> fay = user("Fay", "8301");
        // A video owned by the signed-in user with no likes, so the comment and the like below
        // have a target.
        Map<String, Object> video = new java.util.LinkedHashMap<>();
        video.put("id", server.newId());
        video.put("userId", id(me));
        video.put("likeSum", 0);
        server.videos.put((String) video.get("id"), video);
        // Four other users, each from their own device.
        as(fay, "/api/userfollow/followHandle", "userId=" + id(fay) + "&followId=" + id(me) + "&type=1");
        as(user("Gus", "8302"), "/api/videocomment/post", "videoId=" + video.get("id") + "&comment=nice+one");
        as(user("Hal", "8303"), "/api/videoinfo/videolike", "id=" + video.get("id") + "&type=1");
        as(user("Ivy", "8304"), "/api/friendinfo/post", "friendId=" + id(me));

        final Activity screen = start(NoticeActivity.class, null);
        final ListView list = (ListView) screen.findViewById(R.id.lv_notice);
        // Four notices, one per action above.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The comment was sent form-encoded as nice+one, so it must be shown as "nice one".
        assertTrue(texts(row(list, "Gus", R.id.layoutComment)).contains("nice one"));
        // Its AssertionError fails the test when no row shows this user in the like section.
        row(list, "Hal", R.id.layoutLike);
        row(list, "Ivy", R.id.layoutAdd);
        // Following back from the follow notice must add signed-in user>follower to the server's
        // follows.
        row(list, "Fay", R.id.layoutFollow).findViewById(R.id.ivFollowFriend).performClick();
        waitFor(() -> server.follows.contains(id(me) + ">" + id(fay)));
    }

    /** The notice row of the user, which must show the section of its kind. */
    private static View row(ListView list, String nickname, int section) {
        // getView is called with no recycled view, so each row is inflated fresh and can be found
        // even when the ListView has not laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the section of the notice's kind counts: the name must appear inside that
            // section, and the section must be visible.
            if (row.findViewById(section).getVisibility() == View.VISIBLE && texts(row.findViewById(section)).contains(nickname)) {
                return row;
            }
        }
        throw new AssertionError("no notice of " + nickname);
    }

    /** A request that another user makes from their own device, with a token the server issued them. */
    private static void as(Map<String, Object> user, String path, String params) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The token is issued for the acting user and placed before params, which must already be
        // form-encoded; spaces are sent as +, as in the comment above.
        connection.getOutputStream().write(("token=" + server.issueUserToken(id(user)) + "&" + params).getBytes("UTF-8"));
        // A Scanner split on \A, the start of input, returns the whole body in one next() call.
        String reply = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply is the assertion message, so a failure shows what the server answered.
        assertTrue(reply, reply.contains("\"State\":1"));
    }

    /** A finger drawn from the right edge of the view to its left edge. */
    private static void swipeLeft(View view) {
        // All events share the down time t; moves come 20 ms apart and the lift comes 400 ms after
        // the press.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Example: a width of 400 gives right = 395; the moves reach 355.5, 316 and so on, down to
        // 0 at step 10.
        float right = view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
        }
        // The lift is at x 0, the left edge, where the last move ended.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 0, y, 0));
        // Advances the main looper 500 ms so anything the layout posted in response to the gesture
        // runs before the caller reads scrollX.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
