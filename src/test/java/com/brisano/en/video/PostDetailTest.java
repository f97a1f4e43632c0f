/*
 * Covers a post and the lists around it against the BackendServer: a topic list, the post screen
 * for a visitor and for its owner, liking, blocking and reporting, privacy moves, deletion, the
 * owner's video list and a post whose info fails to load. Posts and users are seeded straight into
 * the server with post and otherUser. Posts are opened with openPost, which passes the same extras
 * a list row does. Each action is then checked both on the server's record and on the screen. The
 * static helpers walk the window's view tree and reach the top dialog through ShadowDialog, and
 * MediaScreensTest reuses them.
 */
package com.brisano.en.video;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.ReportActivity;
import com.brisano.en.view.activity.TopicVideoListActivity;
import com.brisano.en.view.activity.UserVideoListActivity;
import com.brisano.en.view.ui.VideoPlayActivity;
import com.brisano.en.widget.topbanner.CstTopBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostDetailTest extends AppTestSupport {

    /** A post of the given owner as a published one is kept by the server. */
    static Map<String, Object> post(String ownerId, int type, int isSecret, String title) {
        Map<String, Object> post = new HashMap<>();
        String id = server.newId();
        post.put("id", id);
        post.put("userId", ownerId);
        post.put("type", type);
        post.put("title", title);
        // Cover and media URLs point at the server's file path, keyed by the post id.
        post.put("cover", server.baseUrl() + "/cloud/files/cover-" + id);
        post.put("videoUrl", server.baseUrl() + "/cloud/files/media-" + id);
        post.put("isSecret", isSecret);
        post.put("initSecret", 3);
        // Fixed counts: 1200 likes, shown as 1.2K or 1200, is what openPost waits for; 7 comments
        // is what the share test looks for.
        post.put("likeSum", 1200);
        post.put("commentSum", 7);
        post.put("playSum", 40);
        // Ids from newId must be numeric strings for parseInt. Adding the id to the clock lets a
        // post seeded later with a larger id sort as newer even within one millisecond, e.g. ids
        // 12 and 13 at clock T give T+12 and T+13.
        post.put("addTime", System.currentTimeMillis() + Integer.parseInt(id));
        // The map is stored under its id and also returned; tests change it afterwards (topicId,
        // likeSum, addTime) and read it to see what the server changed, such as isSecret and
        // shieldedBy.
        server.videos.put(id, post);
        return post;
    }

    /**
     * A user with only a nickname given; everything else is left to createUser.
     */
    static Map<String, Object> otherUser(String nickname) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        return server.createUser(fields);
    }

    /**
     * Depth-first and parent before children, including the starting view, so the list keeps tree
     * order; texts, byId and byType build on it.
     */
    static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Only shown TextViews count; isShown is false when the view or any ancestor is not visible,
     * so hidden rows and sections are left out.
     */
    static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Unlike findViewById, which stops at the first match, this returns every view with the id in
     * tree order, which the list tests count as rows.
     */
    static List<View> byId(View root, int id) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<View> found = new ArrayList<>();
        for (View view : views) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    /** The rows the list on the screen shows. */
    static int rows(Activity activity) {
        // Lets the frames that lay out new rows pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Rows are counted as the laid-out views with iv_user_cover.
        return byId(root(activity), R.id.iv_user_cover).size();
    }

    static View root(Activity activity) {
        // The decor view spans the whole window, including the toolbar outside the content layout.
        return activity.getWindow().getDecorView();
    }

    /** The sheet or dialog now on top. */
    static View dialog() {
        // Only the latest dialog is used; if none has been shown, getLatestDialog gives null and
        // this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Fails with the id in the message when the view is absent, rather than with a
     * NullPointerException.
     */
    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** Opens a post's screen the way a list row does, as its owner or as someone else. */
    static VideoPlayActivity openPost(Map<String, Object> post, boolean isUser) throws Exception {
        // The extras mirror the post: type under key-int, isSecret under key-ccnumber and
        // initSecret under key-float, while key-boolean tells the screen whether it is opened as
        // the owner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("key-id", (String) post.get("id"));
        bundle.putString("key-other", (String) post.get("userId"));
        // These casts expect the Integer values that post stores.
        bundle.putInt("key-int", (Integer) post.get("type"));
        bundle.putBoolean("key-boolean", isUser);
        bundle.putInt("key-ccnumber", (Integer) post.get("isSecret"));
        bundle.putInt("key-float", (Integer) post.get("initSecret"));
        intent.putExtras(bundle);
        final VideoPlayActivity activity = open(intent);
        // Ready once the seeded like count, 1200, is shown in either format the screen may use.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root(activity)).contains("1.2K") || texts(root(activity)).contains("1200");
            }
        });
        return activity;
    }

    @Test
    public void topicListShowsItsPostsAndARowOpensThePost() throws Exception {
        Map<String, Object> me = signIn("Viewer");
        Map<String, Object> author = otherUser("Topic Author");
        // Three posts by one author: public in topic 5, public in topic 6 and private (isSecret 1)
        // in topic 5, so topic 5 must list exactly one row.
        Map<String, Object> inTopic = post((String) author.get("id"), 2, 0, "Sunset");
        inTopic.put("topicId", 5);
        Map<String, Object> elsewhere = post((String) author.get("id"), 2, 0, "Elsewhere");
        elsewhere.put("topicId", 6);
        post((String) author.get("id"), 2, 1, "Private one").put("topicId", 5);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicVideoListActivity.class);
        // The topic id goes as the string "5" under key-string and the toolbar title under
        // key-title.
        intent.putExtra("key-string", "5");
        intent.putExtra("key-title", "Evenings");
        final TopicVideoListActivity activity = open(intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return byId(root(activity), R.id.iv_user_cover).size() == 1;
            }
        });
        assertTrue(texts(root(activity)).contains("Topic Author"));
        assertTrue(texts(root(activity)).contains("Evenings"));

        // Tapping the cover opens the post as a visitor, so key-boolean must be false.
        byId(root(activity), R.id.iv_user_cover).get(0).performClick();
        Intent started = waitForStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), className(started));
        assertEquals(inTopic.get("id"), started.getStringExtra("key-id"));
        assertFalse(started.getBooleanExtra("key-boolean", true));
    }

    @Test
    public void postShowsAuthorTitleCountsAndShareCopiesTheServersLink() throws Exception {
        signIn("Viewer");
        Map<String, Object> author = otherUser("Maya");
        Map<String, Object> post = post((String) author.get("id"), 2, 0, "Morning run");
        VideoPlayActivity activity = openPost(post, false);

        // 7 is the seeded comment count; the shown texts serve as the failure message.
        List<String> shown = texts(root(activity));
        assertTrue(shown.toString(), shown.contains("Maya"));
        assertTrue(shown.toString(), shown.contains("Morning run"));
        assertTrue(shown.toString(), shown.contains("7"));

        click(root(activity), R.id.iv_video_share);
        // The copy-link entry of the share sheet must put the server's /v/ link for this post on
        // the clipboard.
        click(dialog(), R.id.layout_url_cope);
        final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clipboard.getText() != null;
            }
        });
        assertEquals(server.baseUrl() + "/v/" + post.get("id"), clipboard.getText().toString());
    }

    @Test
    public void ownerMovesThePostBetweenMomentsPrivateAndPublicThenDeletesIt() throws Exception {
        Map<String, Object> me = signIn("Owner");
        final Map<String, Object> post = post((String) me.get("id"), 1, 0, "My clip");
        VideoPlayActivity activity = openPost(post, true);
        // iv_private shows the post's privacy state; picture reads which drawable it was given.
        final View privacy = activity.findViewById(R.id.iv_private);

        // Three states: public -> moments -> private.
        click(root(activity), R.id.btn_click_more);
        // tv_marketing is labelled with the next state: from public (isSecret 0) it offers
        // moments, which the server then holds as 3.
        TextView move = (TextView) dialog().findViewById(R.id.tv_marketing);
        assertEquals(activity.getString(R.string.moments), move.getText().toString());
        move.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Integer.valueOf(3).equals(post.get("isSecret")) && picture(privacy) == R.drawable.icon_myvideo_moments2;
            }
        });
        click(root(activity), R.id.btn_click_more);
        move = (TextView) dialog().findViewById(R.id.tv_marketing);
        // From moments the same entry offers private, which the server stores as 1.
        assertEquals(activity.getString(R.string.user_privatee), move.getText().toString());
        move.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Integer.valueOf(1).equals(post.get("isSecret")) && picture(privacy) == R.drawable.icon_myvideo_private;
            }
        });

        click(root(activity), R.id.btn_click_more);
        // On the owner's own post tv_violence deletes it: the screen finishes, the server drops
        // the post and the result carries its id under key-id.
        click(dialog(), R.id.tv_violence);
        // The activity is copied into a final local so the anonymous Callable can use it.
        final Activity screen = activity;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finishing(screen);
            }
        });
        assertFalse(server.videos.containsKey(post.get("id")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(post.get("id"), shadowOf(activity).getResultIntent().getStringExtra("key-id"));
    }

    @Test
    public void anotherUsersPostCanBeBlockedUnblockedAndReported() throws Exception {
        final Map<String, Object> me = signIn("Viewer");
        Map<String, Object> author = otherUser("Stranger");
        final Map<String, Object> post = post((String) author.get("id"), 2, 0, "Loud post");
        final VideoPlayActivity activity = openPost(post, false);

        click(root(activity), R.id.btn_click_more);
        // For a visitor tv_yellow toggles blocking of this post, and its label flips between block
        // and unblock.
        TextView blockPost = (TextView) dialog().findViewById(R.id.tv_yellow);
        assertEquals(activity.getString(R.string.user_video_block), blockPost.getText().toString());
        blockPost.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a missing shieldedBy into "null", so the check is false
                // until the server records the viewer there.
                return String.valueOf(post.get("shieldedBy")).contains((String) me.get("id"))
                        && activity.getString(R.string.user_video_unblock).equals(moreLabel(activity, R.id.tv_yellow));
            }
        });
        // The change must have gone through the shieldvideo endpoint.
        assertTrue(serverReceived("/api/videoinfo/shieldvideo"));

        click(root(activity), R.id.btn_click_more);
        blockPost = (TextView) dialog().findViewById(R.id.tv_yellow);
        assertEquals(activity.getString(R.string.user_video_unblock), blockPost.getText().toString());
        blockPost.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !String.valueOf(post.get("shieldedBy")).contains((String) me.get("id"));
            }
        });

        // Report: a reason opens the report screen for this user and post.
        click(root(activity), R.id.btn_click_more);
        // For a visitor tv_violence opens a dialog of reasons instead of deleting; choosing
        // tv_twitter starts ReportActivity.
        click(dialog(), R.id.tv_violence);
        click(dialog(), R.id.tv_twitter);
        Intent started = waitForStartedActivity();
        assertEquals(ReportActivity.class.getName(), className(started));
        // The extras are matched through the Bundle's toString, so only the presence of both ids
        // is checked, not their keys.
        assertTrue(started.getExtras().toString().contains((String) post.get("id")));
        assertTrue(started.getExtras().toString().contains((String) author.get("id")));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void myVideosListsMinePicksTwoAndDeletesThemAtOnce() throws Exception {
        // The tall screen from the qualifiers lets all three rows lay out for rows to count. The
        // owner's posts are public, private (1) and moments (3) and are all expected; the other
        // user's post is not.
        Map<String, Object> me = signIn("Owner");
        Map<String, Object> other = otherUser("Someone");
        final Map<String, Object> a = post((String) me.get("id"), 1, 0, "A");
        final Map<String, Object> b = post((String) me.get("id"), 2, 1, "B");
        final Map<String, Object> c = post((String) me.get("id"), 2, 3, "C");
        post((String) other.get("id"), 2, 0, "Not mine");

        final UserVideoListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), UserVideoListActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity) == 3;
            }
        });

        // The toolbar's right icon starts editing; pick the first two (newest first: C, B).
        List<View> all = new ArrayList<>();
        // The toolbar is a CstTopBanner; the parent of its right image is the clickable area that
        // starts editing. If several banners exist, the last one found is used.
        collect(root(activity), all);
        View topRight = null;
        for (View view : all) {
            if (view instanceof CstTopBanner) {
                topRight = (View) ((CstTopBanner) view).getRightImage().getParent();
            }
        }
        assertNotNull(topRight);
        topRight.performClick();
        // Idles so the check boxes exist before they are collected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> boxes = byId(root(activity), R.id.check_box_user);
        // Boxes come in tree order, so 0 and 1 are C and B, the newest by addTime.
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        // The bottom bar deletes the picked posts once the confirm dialog's sure button is
        // pressed.
        click(root(activity), R.id.ll_bottom);
        click(dialog(), R.id.cst_dialog_sure);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when C is gone from the server and one row, A, is left; B and A are checked
                // after.
                return !server.videos.containsKey(c.get("id")) && rows(activity) == 1;
            }
        });
        assertFalse(server.videos.containsKey(b.get("id")));
        assertTrue(server.videos.containsKey(a.get("id")));
    }

    /** Opens the "more" sheet, reads one of its labels and closes it again. */
    static String moreLabel(Activity activity, int id) {
        // Opens the sheet, reads the label and dismisses the sheet so the next click opens a fresh
        // one.
        click(root(activity), R.id.btn_click_more);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        String label = ((TextView) sheet.findViewById(id)).getText().toString();
        sheet.dismiss();
        return label;
    }

    /** The picture the view was last given, as a drawable resource. */
    static int picture(View view) {
        // Robolectric's drawable shadow keeps the resource id a drawable was created from; the
        // view must be an ImageView holding a drawable.
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likingThenUnlikingChangesTheServersCountAndTheIcon() throws Exception {
        signIn("Viewer");
        Map<String, Object> author = otherUser("Liked Author");
        final Map<String, Object> post = post((String) author.get("id"), 2, 0, "Like me");
        final VideoPlayActivity activity = openPost(post, false);
        // From the seeded 1200, the first tap must raise the server's count to 1201 and switch to
        // the liked icon, and the second must bring both back.
        final View like = activity.findViewById(R.id.iv_video_praise);

        like.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoEndpointsView.likes(post) == 1201 && picture(like) == R.drawable.icon_video_preised;
            }
        });
        like.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoEndpointsView.likes(post) == 1200 && picture(like) == R.drawable.icon_video_unpreise;
            }
        });
    }

    @Test
    public void blockingTheAuthorReachesTheServer() throws Exception {
        // Blocking a user belongs to the profiles' endpoints; tested through them when they are there.
        final Map<String, Object> me = signIn("Viewer");
        final Map<String, Object> author = otherUser("Blocked Author");
        VideoPlayActivity activity = openPost(post((String) author.get("id"), 2, 0, "Blocked"), false);
        // For a visitor tv_marketing blocks the author, recorded as viewer>author in the server's
        // blocks.
        click(root(activity), R.id.btn_click_more);
        click(dialog(), R.id.tv_marketing);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.blocks.contains(me.get("id") + ">" + author.get("id"));
            }
        });
    }

    @Test
    public void tapsBeforeThePostsInfoArrivedLeaveTheScreenOpen() throws Exception {
        signIn("Viewer");
        Map<String, Object> author = otherUser("Gone Author");
        Map<String, Object> post = post((String) author.get("id"), 2, 0, "Gone");
        // The server no longer knows the post, so its info comes back failed.
        server.videos.remove(post.get("id"));
        // Opened without key-boolean or the privacy extras, unlike openPost, and without waiting
        // for the like count, which is never loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("key-id", (String) post.get("id"));
        intent.putExtra("key-other", (String) author.get("id"));
        intent.putExtra("key-int", 2);
        final VideoPlayActivity activity = open(intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready once the info request has been made and a toast has appeared.
                return serverReceived("/api/videoinfo/get") && ShadowToast.getLatestToast() != null;
            }
        });

        // Like, avatar and more are tapped with no post info loaded; the screen must stay open.
        click(root(activity), R.id.iv_video_praise);
        click(root(activity), R.id.iv_user_icon);
        click(root(activity), R.id.btn_click_more);
        // Runs whatever the taps posted before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    /** Reads a post's like count as the server holds it. */
    static class VideoEndpointsView {
        /**
         * The count may be stored as an integer or a decimal, so it is read through its text and
         * rounded: "1201.0" gives 1201.
         */
        static long likes(Map<String, Object> post) {
            return Math.round(Double.parseDouble(String.valueOf(post.get("likeSum"))));
        }
    }
}
