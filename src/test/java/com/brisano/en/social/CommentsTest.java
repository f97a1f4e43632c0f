/*
 * Drives the video comment screen against the in-process test server. The helper methods put
 * videos and comments straight into server.videos and server.comments, then open
 * CommentListActivity on one video's id. Tests poll the RecyclerView while moving the main
 * looper's clock forward. Each test posts or likes through the screen and checks both the rows
 * shown and the seed maps the helpers returned, such as a comment's likedBy set.
 */
package com.brisano.en.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.CommentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static com.brisano.en.social.FriendsTest.texts;
import static com.brisano.en.social.FriendsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's comments: the list, posting one and liking one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTestSupport {

    /**
     * Registers a video under a fresh server id, keyed by that id in server.videos and owned by
     * the given user's id; it starts with no comments.
     */
    private static Map<String, Object> video(Map<String, Object> owner) {
        Map<String, Object> video = new ConcurrentHashMap<>();
        video.put("id", server.newId());
        video.put("userId", owner.get("id"));
        server.videos.put((String) video.get("id"), video);
        return video;
    }

    /**
     * Appends a comment on the video to server.comments. likedBy starts as an empty concurrent
     * set, which the like test later reads to see who liked it.
     */
    private static Map<String, Object> comment(Map<String, Object> video, Map<String, Object> by, String text) {
        Map<String, Object> comment = new ConcurrentHashMap<>();
        comment.put("id", server.newId());
        comment.put("videoId", video.get("id"));
        comment.put("commentUserId", by.get("id"));
        comment.put("comment", text);
        comment.put("addTime", System.currentTimeMillis());
        comment.put("likedBy", ConcurrentHashMap.newKeySet());
        server.comments.add(comment);
        return comment;
    }

    /**
     * The video id travels as the "key-id" extra, and setup() takes the activity through its
     * start-up lifecycle before it is returned.
     */
    private static Activity open(Map<String, Object> video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("key-id", (String) video.get("id"));
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /**
     * Passes only on an exact row count, so an unexpected extra row keeps the wait polling instead
     * of passing.
     */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitForLater(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
    }

    /** Waits while letting the clock run, for what the app posts with a delay (the list reload). */
    private static void waitForLater(final Callable<Boolean> condition) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll moves the main looper's clock 100 ms forward, which runs tasks posted
                // with a delay, before it checks the condition.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    @Test
    public void theListShowsTheVideosCommentsAndPostingAddsOne() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        Map<String, Object> owner = user("Hal", "9001");
        Map<String, Object> video = video(owner);
        comment(video, owner, "first!");
        // This comment is on a second video from the same owner, and the exact one-row wait below
        // shows that the screen lists only the opened video's comments.
        comment(video(owner), owner, "on another video");

        Activity screen = open(video);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.pull_resylerview);
        waitForRows(list, 1);
        assertTrue(texts(list).contains("first!"));
        assertTrue(texts(list).contains("Hal"));

        ((EditText) screen.findViewById(R.id.comment_et)).setText("  great video ");
        screen.findViewById(R.id.tv_send_comment).performClick();
        // The typed text has spaces around it, yet the new row and the server copy both read
        // "great video": the text is trimmed before it is sent, and the box is emptied afterwards.
        waitForRows(list, 2);
        assertTrue(texts(list).contains("great video"));
        Map<String, Object> posted = server.comments.get(server.comments.size() - 1);
        assertEquals("great video", posted.get("comment"));
        assertEquals(me.get("id"), posted.get("commentUserId"));
        assertEquals("", ((EditText) screen.findViewById(R.id.comment_et)).getText().toString());
        // The owner is told.
        Map<String, Object> notice = server.notices.get(server.notices.size() - 1);
        assertEquals(owner.get("id"), notice.get("userId"));
        // The newest notice goes to the video's owner, not to the commenter.
        assertEquals(3, notice.get("targetType"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        signIn("Ann");
        Activity screen = open(video(user("Ida", "9101")));
        ((EditText) screen.findViewById(R.id.comment_et)).setText("   ");
        int before = server.comments.size();
        // Clearing received means serverReceived below sees only requests made by this click.
        server.received.clear();
        screen.findViewById(R.id.tv_send_comment).performClick();
        FriendsTest.shadowIdle();
        // Whitespace-only text counts as empty, so no comment is added and no post request is
        // sent.
        assertEquals(before, server.comments.size());
        assertTrue(!serverReceived("/api/videocomment/post"));
    }

    @Test
    public void likingACommentCountsAndLikingAgainTakesItBack() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        Map<String, Object> owner = user("Jo", "9201");
        Map<String, Object> video = video(owner);
        final Map<String, Object> comment = comment(video, owner, "like me");

        Activity screen = open(video);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.pull_resylerview);
        waitForRows(list, 1);
        // The count starts at "0" because likedBy is empty.
        assertEquals("0", likes(list));

        list.getChildAt(0).findViewById(R.id.rl_comment_like).performClick();
        waitForLater(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first tap adds the signed-in user's id to likedBy and shows "1", and the
                // second tap takes it back to "0".
                return list.getChildCount() == 1 && "1".equals(likes(list));
            }
        });
        assertTrue(((java.util.Set<?>) comment.get("likedBy")).contains(me.get("id")));

        list.getChildAt(0).findViewById(R.id.rl_comment_like).performClick();
        waitForLater(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1 && "0".equals(likes(list));
            }
        });
    }

    /**
     * Reads the like count of the first row only, which is enough because the like test opens a
     * video with a single comment.
     */
    private static String likes(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_sum)).getText().toString();
    }
}
