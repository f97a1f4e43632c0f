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

    static HomeActivity openHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager(home).getAdapter() != null;
            }
        });
        return home;
    }

    static MyViewPager pager(HomeActivity home) {
        return (MyViewPager) home.findViewById(R.id.home_viewpager);
    }

    static <T extends Fragment> T pane(HomeActivity home, Class<T> type) {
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
        String id = server.newId();
        video.put("id", Integer.parseInt(id));
        video.put("userId", Integer.parseInt((String) author.get("id")));
        video.put("type", 1);
        video.put("isSecret", isSecret);
        video.put("likeSum", likeSum);
        video.put("cover", server.baseUrl() + "/cloud/files/cover-" + id + ".jpg");
        video.put("addTime", System.currentTimeMillis() + Integer.parseInt(id));
        server.videos.put(id, video);
        return video;
    }

    /** The views with the id under the root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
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
        logos.get(logos.size() - 1).performClick();
        assertEquals(0, centre.getVerticalViewPager().getCurrentItem());
        View profile = pane(home, UserCenterFragment.class).getView();
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
