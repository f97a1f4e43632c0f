/*
 * Checks that the own profile page shows the signed-in user as the server returns them.
 * openOwnProfile hosts the page in its own activity and picks it out of the fragment manager. The
 * test changes the server's record for the user, then polls the page until the reply has filled it
 * in, reading fields through text.
 */
package com.brisano.en.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.view.activity.UserCenterActivity;
import com.brisano.en.view.fragment.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest extends AppTestSupport {

    /**
     * The own profile page. The home screen shows it as the top page of its centre pane; until
     * that pane builds here, the page's own activity hosts it.
     */
    static UserCenterFragment openOwnProfile() throws Exception {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, new Intent()).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                return (UserCenterFragment) fragment;
            }
        }
        // Reached when no attached fragment is a UserCenterFragment, which fails the calling test.
        throw new AssertionError("no profile page");
    }

    @Test
    public void showsTheStoredUserFromTheServer() throws Exception {
        Map<String, Object> me = signIn("Ann");
        // These values are set only here, after sign-in, so the wait below can pass only once the
        // page shows the server's reply.
        me.put("meNum", "777");
        me.put("gender", 2);
        final UserCenterFragment profile = openOwnProfile();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(profile, R.id.tv_user_number).contains("777");
            }
        });
        assertEquals("Ann", text(profile, R.id.tv_user_name));
    }

    /**
     * Works only after the fragment has built its view; the cast fails if the id names no
     * TextView.
     */
    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
