/*
 * Covers sign-up and third-party sign-in end to end against the test server. The sign-up case
 * walks the sign-up tab through number, code and profile page. It then checks the user record the
 * server stored and that a fresh splash goes straight home. The other cases check a third-party
 * button's sign-in and that the terms link opens the in-app web page with the terms URL.
 * LoginTest's helpers supply each step up to the profile page.
 */
package com.brisano.en.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.brisano.en.AppTestSupport;
import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign up with a number, code, head photo, nickname and gender; sign in with a third-party
 * account; read the terms; a restart after sign-up goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestSupport {

    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        FileOutputStream out = new FileOutputStream(file);
        // An 8 by 8 ARGB bitmap compressed to PNG in app storage gives the upload a real image
        // file; its pixels do not matter.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void aNewUserSignsUpWithAHeadPhotoAndARestartGoesHome() throws Exception {
        final LoginActivityNew activity = LoginTest.loginScreen(R.id.text_sign);
        LoginTest.askForCode(activity, "5550004444");
        LoginTest.typeCode(activity, server.smsCodes.get("+15550004444"));
        // Index 3 is the profile page that follows the code on the sign-up path, whereas the same
        // code on the login tab starts home.
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager_login)).getCurrentItem());

        // The picture the user picked (and cropped) in the album is uploaded.
        activity.getAddHeadFragment().onResultPhoto(Collections.singletonList(picture().getPath()));
        ((EditText) activity.findViewById(R.id.et_data_name)).setText("Cleo");
        activity.findViewById(R.id.female).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The next button is clicked only once it reports itself clickable, which the test
                // waits for before submitting.
                return activity.findViewById(R.id.tv_add_head_next).isClickable();
            }
        });
        activity.findViewById(R.id.tv_add_head_next).performClick();
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
        // No second activity may follow home, so finishing the profile starts exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Map<String, Object> user = server.findUser("phone", "+15550004444");
        assertEquals("Cleo", user.get("nickname"));
        // Tapping the female option must store gender 2 on the server's user record.
        assertEquals(2, user.get("gender"));
        // The head picture must be a URL under the server's file store, which shows the picked
        // file was uploaded rather than its local path saved.
        assertTrue(((String) user.get("headPic")).startsWith(server.baseUrl() + "/cloud/files/"));

        // A second splash run, with the sign-up's saved login, must skip the login screen.
        Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
    }

    @Test
    public void aThirdPartyAccountSignsIn() throws Exception {
        // The system property sets the user id the third-party sign-in reports; the server is then
        // expected to hold the user under "third" as "2:tw-42".
        System.setProperty("sharesdk.Twitter.userId", "tw-42");
        LoginActivityNew activity = LoginTest.loginScreen(R.id.text_login);
        activity.findViewById(R.id.iv_twitter).performClick();
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
        assertNotNull(server.findUser("third", "2:tw-42"));
    }

    @Test
    public void theTermsOpenInTheInAppWebPage() throws Exception {
        LoginActivityNew activity = LoginTest.loginScreen(R.id.text_sign);
        activity.findViewById(R.id.ll_weblink1).performClick();
        Intent web = waitForStartedActivity();
        assertEquals(WebViewActivity.class.getName(), className(web));
        // The terms address travels as the "key-url" extra and must equal Constant.term_url.
        assertEquals(Constant.term_url, web.getStringExtra("key-url"));
    }
}
