/*
 * Runs the home screen end to end against the test server: the three-pane pager, the trending feed
 * and its tabs, the friends list with its notice strip, a logout on state 402, and the like and
 * notice rules. Each test first seeds the server's maps of users, videos, follows, friends and
 * notices. It then opens home through openHome, which records the controller in a static list that
 * closeOpened drains after every test. The static helpers find panes and views, build server
 * records and search the server's request log; MessagesTest reuses openHome, closeOpened and the
 * request helpers.
 */
package com.brisano.en.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.ui.fragments.CenterFragment;
import com.brisano.en.ui.fragments.LeftFragment;
import com.brisano.en.ui.fragments.RightFragment;
import com.brisano.en.view.fragment.UserCenterFragment;
import com.brisano.en.views.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen after login: three panes, the trending feed, the friends list and the own
 * profile page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

    /**
     * Static so that openHome calls from MessagesTest are closed too; closeOpened empties it, or
     * later tests would tear down controllers already destroyed.
     */
    private static final List<org.robolectric.android.controller.ActivityController<HomeActivity>> opened = new ArrayList<>();

    /** Closes the test's home screens and lets their last replies come, so none reaches the next test. */
    @org.junit.After
    public void closeHome() throws Exception {
        closeOpened();
    }

    public static void closeOpened() throws Exception {
        for (org.robolectric.android.controller.ActivityController<HomeActivity> controller : opened) {
            // Each controller is taken through pause, stop and destroy, the lifecycle order
            // Android expects.
            controller.pause().stop().destroy();
        }
        opened.clear();
        final long end = System.currentTimeMillis() + 1000;
        // The wait here is on the clock rather than a condition: waitFor keeps polling until a
        // second has passed.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static HomeActivity openHome() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        opened.add(controller);
        final HomeActivity home = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Home counts as ready once its pager has an adapter; tests look panes up only
                // after this returns.
                return pager(home).getAdapter() != null;
            }
        });
        return home;
    }

    static MyViewPager pager(HomeActivity home) {
        return (MyViewPager) home.findViewById(R.id.home_viewpager);
    }

    static <T extends Fragment> T pane(HomeActivity home, Class<T> type) {
        // The first fragment of the asked type in the activity's manager is returned; if none is
        // found, an AssertionError naming the type fails the test.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Map<String, Object> user(String nickname) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        return server.createUser(fields);
    }

    static Map<String, Object> post(Map<String, Object> author, int isSecret, int likeSum) {
        Map<String, Object> video = new LinkedHashMap<>();
        // The server's next id serves both as the map key and, parsed, as the numeric video id.
        // User ids must also be numeric strings, or parseInt fails the test.
        String id = server.newId();
        video.put("id", Integer.parseInt(id));
        video.put("userId", Integer.parseInt((String) author.get("id")));
        // Type 1 by default; the photo test changes it to 2 afterwards, which takes effect because
        // this is the same map the server holds.
        video.put("type", 1);
        video.put("isSecret", isSecret);
        video.put("likeSum", likeSum);
        video.put("cover", server.baseUrl() + "/cloud/files/cover-" + id + ".jpg");
        // Adding the id to the current time keeps addTime rising with each post, e.g. ids 7 and 8
        // made in the same millisecond still order 7 before 8.
        video.put("addTime", System.currentTimeMillis() + Integer.parseInt(id));
        server.videos.put(id, video);
        return video;
    }

    /** The views with the id under the root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // The root is checked before its children, so a matching container comes before any
        // matches inside it.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static String id(Map<String, Object> user) {
        return (String) user.get("id");
    }

    @Test
    public void homeOpensOnTheCameraPaneAndMovesToTheFeedTheFriendsAndTheProfile() throws Exception {
        signIn("Ann");
        HomeActivity home = openHome();
        MyViewPager pager = pager(home);
        // Index 1 is the camera pane; the left and right buttons move to 0 and 2, and the test
        // goes back to 1 between them so each button starts from the middle.
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.iv_home_left).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        home.findViewById(R.id.iv_home_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);

        // The own head picture on the camera pane scrolls up to the own profile page.
        // (The profile page inside the vertical pager has a view of the same id.)
        CenterFragment centre = pane(home, CenterFragment.class);
        List<View> logos = all(centre.getView(), R.id.iv_user_logo);
        // Taking the last match relies on the camera pane's logo coming after the profile page's
        // in layout order.
        logos.get(logos.size() - 1).performClick();
        // Vertical page 0 is the profile page above the camera view.
        assertEquals(0, centre.getVerticalViewPager().getCurrentItem());
        final TextView name = (TextView) pane(home, UserCenterFragment.class).getView().findViewById(R.id.tv_user_name);
        waitFor(() -> "Ann".equals(name.getText().toString()));
    }

    @Test
    public void theFeedTabsLoadFromTheServerAndARowIsLikedAndOpened() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = user("Bob");
        Map<String, Object> cat = user("Cat");
        // A follow is stored as "follower>followed" ids, and a friendship as the server's pair of
        // the two ids.
        server.follows.add(id(me) + ">" + id(bob));
        server.friends.add(com.brisano.en.home.HomeScreenTest.pair(me, cat));
        post(bob, 0, 5);
        post(cat, 0, 9);
        // The third post, with isSecret 3, is the one the moments tab must show on its own.
        final Map<String, Object> moment = post(cat, 3, 0);
        final HomeActivity home = openHome();
        home.findViewById(R.id.iv_home_left).performClick();
        final View feed = pane(home, LeftFragment.class).getView();
        final RecyclerView list = (RecyclerView) feed.findViewById(R.id.recyclerview_trending);
        // Topics come first, one row each.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each shows the picture the server holds for it: opaque, not the error picture.
        final int error = centre(home.getResources().getDrawable(R.drawable.img_video_default));
        waitFor(() -> {
            android.graphics.drawable.Drawable cover = ((android.widget.ImageView) all(list, R.id.iv_center).get(0)).getDrawable();
            int colour = cover == null ? 0 : centre(cover);
            // colour >>> 24 is the alpha byte, and 0xff means fully opaque. This rules out a
            // transparent placeholder and a null drawable, which is read as 0.
            return colour >>> 24 == 0xff && colour != error;
        });

        tab(feed, R.id.iv_hot);
        // The hot tab is checked through the server's request log: both the list and the banners
        // must have been asked for.
        assertTrue(serverReceived("/api/videoinfo/hotlist") && serverReceived("/api/base/bannerslist"));
        // Follow: the one public post of the followed user.
        tab(feed, R.id.iv_follow);
        assertTrue(receivedFeed("1"));
        assertEquals(1, list.getAdapter().getItemCount());
        tab(feed, R.id.iv_recent);
        // The recent tab reuses the hotlist path with sortType 1 instead of a path of its own.
        assertTrue(sortedRecent());
        // Moments: the friend's post, with its like bar.
        tab(feed, R.id.iv_moment);
        assertTrue(receivedFeed("2"));
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !all(list, R.id.ll_like).isEmpty());
        all(list, R.id.ll_like).get(0).performClick();
        waitFor(() -> "1".equals(((TextView) all(list, R.id.tv_like).get(0)).getText().toString()));
        // The like changes the server's own record, so the count and likedBy are read back from
        // that same map.
        assertEquals(1, moment.get("likeSum"));
        assertEquals(java.util.Collections.singletonList(id(me)), moment.get("likedBy"));

        all(list, R.id.iv_center).get(0).performClick();
        Intent detail = waitForStartedActivity();
        // The video id may come inside the EXTRA_BUNDLE bundle or as a top-level extra; either is
        // accepted and compared as a string.
        assertEquals(String.valueOf(moment.get("id")), detail.getExtras().getBundle(com.brisano.en.net.env.Constant.EXTRA_BUNDLE) != null
                ? detail.getExtras().getBundle(com.brisano.en.net.env.Constant.EXTRA_BUNDLE).getString("key-id") : detail.getExtras().getString("key-id"));

        // The camera button offers recording or the album.
        feed.findViewById(R.id.iv_trending_camera).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The colour at the middle of the picture. */
    static int centre(android.graphics.drawable.Drawable picture) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        // A fresh drawable from the constant state is drawn, so setting its bounds leaves the
        // instance the resources gave untouched.
        picture = picture.getConstantState().newDrawable();
        picture.setBounds(0, 0, 40, 40);
        picture.draw(new android.graphics.Canvas(bitmap));
        // Drawing into a 40 by 40 bitmap and reading pixel (20, 20) samples the middle whatever
        // the picture's own size; the result is ARGB with alpha in the top byte.
        return bitmap.getPixel(20, 20);
    }

    /** Taps a feed tab and waits for its list: the tabs take taps again once it has come. */
    static void tab(final View feed, int id) throws Exception {
        feed.findViewById(id).performClick();
        waitFor(() -> feed.findViewById(R.id.iv_topic).isClickable());
    }

    static String pair(Map<String, Object> a, Map<String, Object> b) {
        // Uses the server's own pair format so that test and server key a friendship the same way.
        return standin.backend.BackendServer.pair(id(a), id(b));
    }

    static boolean receivedFeed(String type) {
        // The request log is read under its lock, as the server may record requests while the test
        // iterates.
        synchronized (server.received) {
            for (standin.backend.BackendServer.Request request : server.received) {
                // Follow and moments share the followlist path and differ only by type: "1" for
                // follow and "2" for moments, as the feed test uses them.
                if (request.path.equals("/api/videoinfo/followlist") && type.equals(request.param("type"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean sortedRecent() {
        synchronized (server.received) {
            for (standin.backend.BackendServer.Request request : server.received) {
                if (request.path.equals("/api/videoinfo/hotlist") && "1".equals(request.param("sortType"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theFriendsListIsSortedByLetterNarrowedBySearchAndShowsTheNewestNotice() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> bob = user("Bob");
        // Friends are added as zoe, Bob, amy, so the expected amy, Bob, zoe shows the list sorts
        // by letter ignoring case, not by insertion order.
        for (Map<String, Object> friend : java.util.Arrays.asList(user("zoe"), bob, user("amy"))) {
            server.friends.add(pair(me, friend));
        }
        // A user without a friendship must not be listed, which the count of 3 confirms.
        user("Stranger");
        // Bob follows Ann from his device: the server's notice names him.
        as(bob, "/api/userfollow/followHandle", "userId=" + id(bob) + "&followId=" + id(me) + "&type=1");
        HomeActivity home = openHome();
        home.findViewById(R.id.iv_home_right).performClick();
        View friends = pane(home, RightFragment.class).getView();
        final ListView list = (ListView) friends.findViewById(R.id.lvFriends);
        final com.chanven.lib.cptr.PtrFrameLayout empty = (com.chanven.lib.cptr.PtrFrameLayout) friends.findViewById(R.id.ptr_frame1);
        final com.chanven.lib.cptr.PtrFrameLayout full = (com.chanven.lib.cptr.PtrFrameLayout) friends.findViewById(R.id.ptr_frame2);
        // The pane reloads on show and on both frames' first refresh: let those end first.
        Callable<Boolean> loaded = () -> names(list).size() == 3 && !empty.isRefreshing() && !full.isRefreshing();
        waitFor(loaded);
        // The main looper is advanced a second so refreshes the first load set off can run; the
        // same condition is then awaited again until they settle.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(loaded);
        assertEquals(java.util.Arrays.asList("amy", "Bob", "zoe"), names(list));
        TextView info = (TextView) all(list, R.id.tvRedMsgInfo).get(0);
        // Bob's follow gave the server its newest notice, so the strip names him.
        assertEquals("Bob " + home.getString(R.string.followed_you), info.getText().toString());
        assertEquals(View.VISIBLE, all(list, R.id.redHintMsgView).get(0).getVisibility());

        ((TextView) friends.findViewById(R.id.edit_search)).setText("zo");
        waitFor(() -> names(list).equals(java.util.Collections.singletonList("zoe")));
    }

    /** A request that another user makes from their own device. */
    static void as(Map<String, Object> user, String path, String params) throws Exception {
        // The other user's token, issued by the server, is sent with the form fields, so the
        // request is made as them over HTTP rather than through the app.
        com.brisano.en.messages.MessagesTest.send("POST", path, "token=" + server.issueUserToken(id(user)) + "&" + params);
    }

    @Test
    public void aLikeOnAPhotoIsTheNewestNoticeUntilTheNoticesAreOpened() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Map<String, Object> photo = post(me, 0, 0);
        // Setting type 2 on the server's map makes the post a photo, which gives the
        // liked_your_photo wording in the notice.
        photo.put("type", 2);
        as(user("Hal"), "/api/videoinfo/videolike", "id=" + photo.get("id") + "&type=1");
        final HomeActivity home = openHome();
        home.findViewById(R.id.iv_home_right).performClick();
        final View friends = pane(home, RightFragment.class).getView();
        final TextView info = (TextView) friends.findViewById(R.id.tvRedMsgInfo);
        waitFor(() -> ("Hal " + home.getString(R.string.liked_your_photo)).equals(info.getText().toString()));
        assertEquals(View.VISIBLE, friends.findViewById(R.id.redHintMsgView).getVisibility());
        // The notices list is opened and the user comes back: its notices are read now.
        friends.findViewById(R.id.layout_notice).performClick();
        final ListView notices = (ListView) open(waitForStartedActivity()).findViewById(R.id.lv_notice);
        waitFor(() -> notices.getAdapter().getCount() == 1);
        // Pausing and resuming the first home screen makes it read the notice state again after
        // the notices list was opened.
        opened.get(0).pause().resume();
        waitFor(() -> friends.findViewById(R.id.redHintMsgView).getVisibility() == View.GONE);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only FriendsBean rows are named; rows of any other type are skipped.
            if (item instanceof com.brisano.en.bean.FriendsBean) {
                names.add(((com.brisano.en.bean.FriendsBean) item).getNickname());
            }
        }
        return names;
    }

    @Test
    public void aReplyWithState402WhileHomeIsOpenSendsTheUserToLogIn() throws Exception {
        signIn("Ann");
        HomeActivity home = openHome();
        // Clearing every token on the server makes its next answer the state 402 under test, set
        // off by the hot tab's request.
        server.userTokens.clear();
        home.findViewById(R.id.iv_home_left).performClick();
        pane(home, LeftFragment.class).getView().findViewById(R.id.iv_hot).performClick();
        Intent next = waitForStartedActivity();
        assertEquals(com.brisano.en.view.activity.LoginActivityNew.class.getName(), className(next));
        // Both must hold: home must be finishing as the login screen opens, and the saved user
        // must be gone.
        assertTrue(finishing(home));
        assertEquals(null, com.brisano.en.utils.UserInfoSettingUtils.getUserBean(home));
    }

    @Test
    public void aLikeCountsOncePerUserAndReadNoticesShowNoRedDot() throws Exception {
        Map<String, Object> me = signIn("Ann");
        final Map<String, Object> video = post(user("Bob"), 0, 0);
        final String videoId = String.valueOf(video.get("id"));
        // A one-element array lets the anonymous listener count answers; success and failure both
        // count, so each wait ends either way.
        final int[] answers = new int[1];
        com.brisano.en.model.listener.SimpleListener count = new com.brisano.en.model.listener.SimpleListener() {
            @Override
            public void onSuccess(Object object) {
                answers[0]++;
            }

            @Override
            public void onFail() {
                answers[0]++;
            }
        };
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.brisano.en.utils.CenterHelper.getmHelper().praiseVideo(app, videoId, 1, count);
        waitFor(() -> answers[0] == 1);
        // A second type-1 like by the same user must leave likeSum at 1; type 2 then takes it back
        // to 0.
        com.brisano.en.utils.CenterHelper.getmHelper().praiseVideo(app, videoId, 1, count);
        waitFor(() -> answers[0] == 2);
        assertEquals(1, video.get("likeSum"));
        com.brisano.en.utils.CenterHelper.getmHelper().praiseVideo(app, videoId, 2, count);
        waitFor(() -> answers[0] == 3);
        assertEquals(0, video.get("likeSum"));

        Map<String, Object> notice = new HashMap<>();
        notice.put("userId", id(me));
        notice.put("targetType", 0);
        // An already-read notice for this user: the strip must show its plain title and no red
        // dot.
        notice.put("isRead", true);
        server.notices.add(notice);
        HomeActivity home = openHome();
        home.findViewById(R.id.iv_home_right).performClick();
        // With no friends the pane shows its own notice strip; the list header holds the same views.
        final View friends = pane(home, RightFragment.class).getView();
        waitFor(() -> {
            // Every tvRedMsgInfo must read the notifications title, since the pane's strip and the
            // list header each hold one.
            for (View info : all(friends, R.id.tvRedMsgInfo)) {
                if (!home.getString(R.string.notifications).equals(((TextView) info).getText().toString())) {
                    return false;
                }
            }
            return true;
        });
        for (View dot : all(friends, R.id.redHintMsgView)) {
            assertEquals(View.GONE, dot.getVisibility());
        }
    }
}
