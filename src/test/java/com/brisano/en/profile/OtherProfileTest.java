/*
 * Opens another user's profile screen the way the app's lists do, and checks what it loads and
 * sends. The cases are shown info and public post count, paging after a failed page, an unknown
 * token, follow, friend request and removal, block, report, and coming back from a second profile.
 * Users and posts are put straight into the server's maps. Each action is checked on screen
 * (button backgrounds, texts, dialog labels) and in the server's follows, friends, blocks or
 * reports collections. The static controller holds the profile opened last, so comeBack() acts on
 * that one; the last test keeps the first controller before opening a second.
 */
package com.brisano.en.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.view.activity.OtherCenterActivity;
import com.brisano.en.ui.activitys.ReportActivity;
import com.brisano.en.views.SuperSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile: info and posts, follow, friend request and removal, block, report.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest extends AppTestSupport {

    /**
     * The meNum value 555 is what the profile is expected to show as "Me ID:  555".
     */
    private static Map<String, Object> otherUser(String nickname) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        fields.put("meNum", "555");
        return server.createUser(fields);
    }

    /**
     * Puts a post straight into the server's videos map under a new id. Posts with isSecret 1 are
     * expected to be left out of the profile's count and grid.
     */
    private static void post(Map<String, Object> owner, int isSecret) {
        Map<String, Object> post = new LinkedHashMap<>();
        String id = server.newId();
        post.put("id", id);
        // Held as a number, as the app's post beans hold it.
        post.put("userId", Integer.valueOf((String) owner.get("id")));
        post.put("isSecret", isSecret);
        // Each cover points to its own path under the server's /cloud/files.
        post.put("cover", server.baseUrl() + "/cloud/files/cover" + id);
        post.put("addTime", System.currentTimeMillis());
        server.videos.put(id, post);
    }

    /** Opens the profile the way the app's lists do, by the user's id. */
    private static Activity openProfile(Map<String, Object> user) throws Exception {
        // A plain Activity stands in for the screen the user comes from. Its started Intent is
        // caught and checked before the profile is built from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toOtherUserCenterActivity(from, (String) user.get("id"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), className(intent));
        // Overwrites the static controller, so later comeBack() calls act on this profile.
        controller = Robolectric.buildActivity(OtherCenterActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Holds the most recent openProfile() result. Every test here sets it before using it.
     */
    private static ActivityController<OtherCenterActivity> controller;

    /** The user comes back to the profile from another screen. */
    private static void comeBack() {
        // A full lifecycle round trip: pause, stop, restart, start and resume.
        controller.pause().stop().restart().start().resume();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns whichever dialog is latest once one is showing. Callers reset ShadowDialog first
     * when an earlier dialog could still count as latest.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    @Test
    public void showsTheUserAndTheirPublicPosts() throws Exception {
        signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        post(bob, 0);
        post(bob, 0);
        post(bob, 1);
        final Activity profile = openProfile(bob);
        waitForText(profile, R.id.tv_othser_name, "Bob");
        // Two spaces after the colon, exactly as the screen formats the ID.
        assertEquals("Me ID:  555", text(profile, R.id.tv_other_id));
        // Two of Bob's three posts are public, and only those are counted.
        assertEquals("2", text(profile, R.id.tv_video_sum));
        final RecyclerView grid = (RecyclerView) profile.findViewById(R.id.pull_resylerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header and the two public posts.
                return grid.getAdapter().getItemCount() == 3;
            }
        });
    }

    @Test
    public void afterAFailedPageTheUserCanAskForTheNextPageAgain() throws Exception {
        signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        post(bob, 0);
        Activity profile = openProfile(bob);
        final RecyclerView grid = (RecyclerView) profile.findViewById(R.id.pull_resylerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One header plus Bob's single post.
                return grid.getAdapter().getItemCount() == 2;
            }
        });
        // From here on the post list endpoint answers with a failure and the message "Busy".
        server.register("/api/videoinfo/list", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.fail(BackendServer.FAIL, "Busy");
            }
        });
        // The load-more listener is private in the refresh layout, so it is read by reflection and
        // called directly instead of by a swipe.
        final SuperSwipeRefreshLayout.OnPushLoadMoreListener loadMore = ReflectionHelpers.getField(
                profile.findViewById(R.id.pull_resylerview_srf), "mOnPushLoadMoreListener");
        // The user pushes for more until a page is asked for again after the first one failed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calls load-more on each poll. Three requests means the first page on opening,
                // the failed page, and one more try after the failure.
                loadMore.onLoadMore();
                return requestCount("/api/videoinfo/list") == 3;
            }
        });
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheUserHomeToLogInAgain() throws Exception {
        signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        // Clearing the server's tokens makes the signed-in token unknown. Opening a profile must
        // then start HomeActivity.
        server.userTokens.clear();
        openProfile(bob);
        assertEquals(com.brisano.en.ui.activitys.HomeActivity.class.getName(), className(waitForStartedActivity()));
    }

    private static int background(Activity activity, int id) {
        // Reads the resource id the background was inflated from, so button states are compared by
        // drawable id.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void confirm() throws Exception {
        // Waits for the confirmation dialog and presses its confirm button.
        waitForDialog().findViewById(R.id.cst_dialog_sure).performClick();
    }

    @Test
    public void followThenUnfollowChangesTheCountsAndTheButton() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        // The server stores follows as "followerId>followedId".
        final String following = me.get("id") + ">" + bob.get("id");
        final Activity profile = openProfile(bob);
        waitForText(profile, R.id.tv_othser_name, "Bob");
        assertEquals("0", text(profile, R.id.tv_video_follows));

        profile.findViewById(R.id.iv_other_follow).performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(profile, R.id.iv_other_follow) == R.drawable.icon_follow_y_1;
            }
        });
        assertTrue(server.follows.contains(following));
        // The follower count is checked only after a lifecycle round trip, which makes the profile
        // load it again.
        comeBack();
        waitForText(profile, R.id.tv_video_follows, "1");

        // Clears the dialog record, so confirm() waits for the new confirmation and not the
        // earlier one.
        ShadowDialog.reset();
        profile.findViewById(R.id.iv_other_follow).performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(profile, R.id.iv_other_follow) == R.drawable.icon_follow_n_1;
            }
        });
        assertFalse(server.follows.contains(following));
    }

    @Test
    public void addFriendSendsARequestAndAFriendCanBeRemoved() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        final Map<String, Object> bob = otherUser("Bob");
        final Activity profile = openProfile(bob);
        waitForText(profile, R.id.tv_othser_name, "Bob");
        profile.findViewById(R.id.iv_other_add).performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(profile, R.id.iv_other_add) == R.drawable.icon_friend_add_1;
            }
        });
        // Once a request is sent, the add button is disabled, so it cannot be sent twice.
        assertFalse(profile.findViewById(R.id.iv_other_add).isEnabled());
        Map<String, Object> request = server.friendRequests.get(0);
        assertEquals(me.get("id"), request.get("senderId"));
        assertEquals(bob.get("id"), request.get("recipientId"));
        // A new request is stored with status 0.
        assertEquals(0, request.get("status"));

        // Bob accepts; a tap on the friend button then ends the friendship.
        server.friendRequests.clear();
        // Adds the pair as friends directly on the server, as if Bob had accepted.
        server.friends.add(server.pair((String) me.get("id"), (String) bob.get("id")));
        comeBack();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(profile, R.id.iv_other_add) == R.drawable.icon_friend_y_1;
            }
        });
        // Removing a friend takes a single tap, with no confirmation dialog.
        profile.findViewById(R.id.iv_other_add).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(profile, R.id.iv_other_add) == R.drawable.icon_friend_n_1;
            }
        });
        assertTrue(server.friends.isEmpty());
    }

    /** Opens the menu, reads its block label and closes it again. */
    private static String menuLabel(Activity profile) {
        // The menu's tv_take_picture view holds the block or unblock label.
        profile.findViewById(R.id.iv_other_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        String label = ((TextView) menu.findViewById(R.id.tv_take_picture)).getText().toString();
        // Dismissed so the next menu opens fresh.
        menu.dismiss();
        return label;
    }

    private static Dialog menu(Activity profile) throws Exception {
        // Clears the dialog record so waitForDialog() returns this menu and not an earlier dialog.
        ShadowDialog.reset();
        profile.findViewById(R.id.iv_other_menu).performClick();
        return waitForDialog();
    }

    @Test
    public void blockThenUnblock() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        final String blocked = me.get("id") + ">" + bob.get("id");
        final Activity profile = openProfile(bob);
        waitForText(profile, R.id.tv_othser_name, "Bob");

        Dialog menu = menu(profile);
        TextView block = (TextView) menu.findViewById(R.id.tv_take_picture);
        assertEquals(profile.getString(R.string.user_other_block), block.getText().toString());
        block.performClick();
        confirm();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reopens the menu on each poll until the server holds the block and the label has
                // switched to unblock.
                return server.blocks.contains(blocked) && profile.getString(R.string.user_other_unblock).equals(menuLabel(profile));
            }
        });

        TextView unblock = (TextView) menu(profile).findViewById(R.id.tv_take_picture);
        assertEquals(profile.getString(R.string.user_other_unblock), unblock.getText().toString());
        // Unblocking sends with no confirmation dialog.
        unblock.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.blocks.contains(blocked);
            }
        });
    }

    @Test
    public void reportOpensTheReportScreenAndTheServerKeepsTheReport() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        Activity profile = openProfile(bob);
        waitForText(profile, R.id.tv_othser_name, "Bob");

        // The menu's tv_album_select option opens the report dialog, and tv_twitter picks the
        // reason sent as key-int 2.
        menu(profile).findViewById(R.id.tv_album_select).performClick();
        waitForDialog().findViewById(R.id.tv_twitter).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ReportActivity.class.getName(), className(started));
        assertEquals(2, started.getIntExtra("key-int", -1));

        final Activity report = open(started);
        ((TextView) report.findViewById(R.id.et_edit_suggestion)).setText("Spam");
        report.findViewById(R.id.btn_send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.reports.isEmpty();
            }
        });
        Map<String, Object> kept = server.reports.get(0);
        assertEquals(bob.get("id"), kept.get("reportId"));
        assertEquals(me.get("id"), kept.get("reportUserId"));
        // The int extra 2 reaches the server as the string "2".
        assertEquals("2", kept.get("type"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finishing(report);
            }
        });

        // The report screen's answer brings up the "report complete" dialog.
        shadowOf(profile).receiveResult(started, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        TextView done = (TextView) waitForDialog().findViewById(R.id.tv_content_dialog);
        assertEquals(profile.getString(R.string.user_other_report_complete_title), done.getText().toString());
    }

    @Test
    public void comingBackFromAnotherProfileShowsTheFirstUserAgain() throws Exception {
        signIn("Ann");
        Map<String, Object> bob = otherUser("Bob");
        final Map<String, Object> cid = otherUser("Cid");
        Activity bobs = openProfile(bob);
        // Kept aside, because opening Cid's profile overwrites the static controller.
        ActivityController<OtherCenterActivity> first = controller;
        waitForText(bobs, R.id.tv_othser_name, "Bob");
        first.pause().stop();
        Activity cids = openProfile(cid);
        waitForText(cids, R.id.tv_othser_name, "Cid");
        // Cid's screen is destroyed before Bob's comes back to the front.
        controller.pause().stop().destroy();

        first.restart().start().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Bob's profile must ask for its own user's info again, not reuse Cid's.
                return serverReceivedTargetInfoAfter(cid);
            }
        });
        assertEquals("Bob", text(bobs, R.id.tv_othser_name));
    }

    /** The profile asked for Bob's info after Cid's screen closed (the last info request names Bob). */
    private static boolean serverReceivedTargetInfoAfter(Map<String, Object> cid) {
        // Locks the received list while scanning it from the newest request back.
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--) {
                if (server.received.get(i).path.equals("/api/userInfo/getTargetInfo")) {
                    // The newest getTargetInfo request decides the result: true if it does not
                    // name Cid. Returns false if there is no such request.
                    return !cid.get("id").equals(server.received.get(i).param("targetId"));
                }
            }
        }
        return false;
    }
}
