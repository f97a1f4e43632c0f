/*
 * Covers the add-friend flows: searching by #Me ID, accepting a friend request, matching the
 * phone's address book against app users, and listing friends from a third-party platform. Each
 * test seeds the test server, the Contacts provider or Platform.FRIENDS. It then opens a screen,
 * usually by tapping a row of the AddFriendActivity menu, and polls until the UI or server state
 * changes. CommentsTest also uses the static helpers user, texts and shadowIdle, and lastRequest
 * reads the server's log of received requests.
 */
package com.brisano.en.social;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.model.UserBean;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.AddFriendActivity;
import com.brisano.en.view.activity.FriendApplyActivity;
import com.brisano.en.view.activity.OtherCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.twitter.Twitter;
import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Adding friends: by #Me ID, friend requests, the address book and the third-party friends list.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTestSupport {

    /**
     * Creates a server user that has only a nickname; the #Me ID is put on the returned map after
     * createUser.
     */
    static Map<String, Object> user(String nickname, String meNum) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        Map<String, Object> user = server.createUser(fields);
        user.put("meNum", meNum);
        return user;
    }

    /** A signed-in user with a #Me ID, on the server and on this device. */
    static Map<String, Object> signIn(String nickname, String meNum) {
        // The #Me ID is set twice: on the server's user map, and in the device's stored UserBean,
        // which is saved again through loginIn so the local copy carries it too.
        Map<String, Object> user = signIn(nickname);
        user.put("meNum", meNum);
        UserBean bean = UserInfoSettingUtils.getUserBean(RuntimeEnvironment.getApplication());
        bean.setMeNum(meNum);
        UserInfoSettingUtils.loginIn(RuntimeEnvironment.getApplication(), bean);
        return user;
    }

    /** The add-friend menu, then the row with the given id: the screen it opens. */
    private static Activity fromAddFriendMenu(int row) throws Exception {
        // The menu is built with an empty intent. The click starts another activity, and that
        // intent is waited for and then opened as its own activity.
        Activity menu = Robolectric.buildActivity(AddFriendActivity.class, new Intent()).setup().get();
        menu.findViewById(row).performClick();
        return open(waitForStartedActivity());
    }

    private static void search(final Activity screen, String meNum) {
        final EditText box = (EditText) screen.findViewById(R.id.et_search_key);
        box.setText(meNum);
        // Fires the keyboard's search action rather than tapping a button, so the search starts
        // from the screen's editor-action handling.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByMeIdShowsTheUserAndAddSendsARequest() throws Exception {
        signIn("Ann", "7001");
        final Map<String, Object> bob = user("Bob", "7002");
        final Activity screen = fromAddFriendMenu(R.id.ll_find_by_id);
        search(screen, "7002");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        screen.findViewById(R.id.btn_add).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest("/api/friendinfo/post") != null;
            }
        });
        // friendId holds the found user's server id, not the #Me ID that was typed.
        assertEquals(bob.get("id"), lastRequest("/api/friendinfo/post").param("friendId"));
    }

    @Test
    public void anEmptyOrOwnIdIsNotSearchedAndAnUnknownIdShowsNoResult() throws Exception {
        signIn("Ann", "7101");
        final Activity screen = fromAddFriendMenu(R.id.ll_find_by_id);
        // Neither an empty box nor the signed-in user's own ID (7101) may send a searchMeNum
        // request. shadowIdle gives any such request time to arrive before the check.
        search(screen, "");
        search(screen, "7101");
        shadowIdle();
        assertFalse(serverReceived("/api/userInfo/searchMeNum"));

        // An ID that no user has is still sent to the server, but the result panel stays GONE.
        search(screen, "999999");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverReceived("/api/userInfo/searchMeNum");
            }
        });
        shadowIdle();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void theOtherUserAcceptsTheRequestAndBothAreFriends() throws Exception {
        final Map<String, Object> ann = user("Ann", "7201");
        final Map<String, Object> bob = signIn("Bob");
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("id", server.newId());
        apply.put("senderId", ann.get("id"));
        apply.put("recipientId", bob.get("id"));
        // A request from Ann to the signed-in Bob with status 0. The same map is asserted
        // afterwards, so accepting it must change it to 1 in place.
        apply.put("status", 0);
        server.friendRequests.add(apply);

        final Activity screen = Robolectric.buildActivity(FriendApplyActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertTrue(texts(list).contains("Ann"));

        list.getChildAt(0).findViewById(R.id.tv_apply_status).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Acceptance is judged by server.friends holding BackendServer.pair of the two
                // ids.
                return server.friends.contains(BackendServer.pair((String) ann.get("id"), (String) bob.get("id")));
            }
        });
        assertEquals(1, apply.get("status"));
    }

    @Test
    public void addressBookListsContactsSortedAndInvitesTheOthersBySms() throws Exception {
        signIn("Ann");
        Map<String, Object> carl = user("Carl on the app", "7301");
        // Carl's mobile equals the second contact's number, so that contact is the one matched to
        // an app user.
        carl.put("mobile", "13000000002");
        // The contacts differ in letter case and number format: Zed's number has spaces and Bea's
        // has a country prefix.
        Contacts.rows = new String[][]{{"Zed", "130 0000 0001"}, {"carl", "13000000002"}, {"Bea", "+8613000000003"}};
        // Registers the Contacts provider under the contacts authority, so the screen's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        final Activity screen = fromAddFriendMenu(R.id.ll_find_by_ba);
        final ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // The order Bea, carl, Zed ignores case; in plain character order the lowercase "carl"
        // would sort after "Zed".
        assertEquals("Bea", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_country_name)).getText());
        assertEquals("carl", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_country_name)).getText());
        assertEquals("Zed", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_country_name)).getText());

        // Tapping a contact who is an app user opens that user's profile, with their server id in
        // key-id.
        list.getAdapter().getView(1, null, list).performClick();
        Intent profile = waitForStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), className(profile));
        assertEquals(carl.get("id"), profile.getStringExtra("key-id"));

        // Tapping a contact who is not a user sends an SMS invite, and Zed's "130 0000 0001"
        // arrives with its spaces removed.
        list.getAdapter().getView(2, null, list).performClick();
        Intent sms = waitForStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13000000001", sms.getDataString());
    }

    @Test
    public void thirdPartyFriendsAreListedAndATapOpensTheShareDialog() throws Exception {
        signIn("Ann", "7401");
        ArrayList<Object> friends = new ArrayList<>();
        HashMap<String, Object> dan = new HashMap<>();
        dan.put("name", "Dan");
        dan.put("profile_image_url_https", "");
        friends.add(dan);
        // Platform.FRIENDS is keyed by platform name; this gives Twitter one friend, a map holding
        // a name and an avatar URL.
        Platform.FRIENDS.put(Twitter.NAME, friends);
        final Activity screen = fromAddFriendMenu(R.id.ll_find_by_twitter);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertTrue(texts(list).contains("Dan"));
        list.getChildAt(0).performClick();
        // Tapping the row opens a dialog; shadowIdle lets it show before the latest-dialog check.
        shadowIdle();
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is a {name, number} pair. Rows are static so that a test can fill them before
         * the provider is registered, and the empty default yields no contacts.
         */
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and each row fills four values by position:
            // name, number, then 0 and the row index as longs. MatrixCursor.addRow throws unless
            // the projection has exactly four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                cursor.addRow(new Object[]{rows[i][0], rows[i][1], 0L, (long) i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the other operations do nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Scans every received request while holding the list's lock, keeping the last one with a
     * matching path, so the newest wins; it returns null when the path was never requested.
     */
    static BackendServer.Request lastRequest(String path) {
        BackendServer.Request last = null;
        synchronized (server.received) {
            for (BackendServer.Request request : server.received) {
                if (request.path.equals(path)) {
                    last = request;
                }
            }
        }
        return last;
    }

    static void shadowIdle() throws InterruptedException {
        // Ten rounds of running the main looper's pending tasks, each followed by a 30 ms sleep,
        // about 300 ms in all, give background work time to post its results. Unlike waitForLater,
        // this does not move the looper clock forward.
        for (int i = 0; i < 10; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        // Collects depth-first: a view's own text comes first, then each child's in order.
        // EditText and Button are TextView subclasses, so typed text and button labels are
        // included.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
