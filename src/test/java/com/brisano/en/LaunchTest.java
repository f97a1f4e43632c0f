/*
 * Tests where the splash sends the user by launching LaunchActivity against the local server and
 * reading the next activity it starts. Each test changes the server's behaviour, either through
 * server.settings (updateOffer, signKey) or by registering its own endpoint handler, and seeds the
 * stored session through UserInfoSettingUtils before launching. Settings a test changes are put
 * back afterwards, updateOffer after each test and signKey in a finally block, so that later tests
 * see the defaults.
 */
package com.brisano.en;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brisano.en.model.UserBean;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.LoginActivityNew;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash: update check, public token, then home or login by the stored session.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    /**
     * Gson stores JsonNull for a null value, so the key stays but holds JSON null in place of an
     * offer.
     */
    @After
    public void noOffer() {
        server.settings.add("updateOffer", null);
    }

    /**
     * setup() runs create, start and resume so the splash starts its requests; the controller is
     * returned so a test can check whether the activity is finishing.
     */
    private static ActivityController<LaunchActivity> launch() {
        return Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
    }

    /**
     * Unlike signIn, this user never exists on the server, its token was never issued, and
     * initToken is not called.
     */
    private static void storeUser(String id, String token) {
        UserBean bean = new UserBean();
        bean.setId(id);
        UserInfoSettingUtils.loginIn(RuntimeEnvironment.getApplication(), bean);
        UserInfoSettingUtils.setUserToken(RuntimeEnvironment.getApplication(), token);
    }

    @Test
    public void withNoStoredUserTheSplashOpensLogin() throws Exception {
        launch();
        Intent next = waitForStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), className(next));
        // Both requests must have gone out even though no user is stored.
        assertTrue(serverReceived("/api/app/base/checkVersion"));
        assertTrue(serverReceived("/api/base/getPbToken"));
    }

    @Test
    public void aTokenTheServerKnowsOpensHome() throws Exception {
        signIn("Ann");
        launch();
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
    }

    @Test
    public void anUnknownTokenClearsTheUserAndOpensLogin() throws Exception {
        // The server never issued this token, so the check rejects it and the app is expected to
        // drop the stored user.
        storeUser("424242", "not-issued");
        launch();
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
        assertNull(UserInfoSettingUtils.getUserBean(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aServerFailureOfTheTokenCheckOpensLoginAndKeepsTheUser() throws Exception {
        final String id = (String) signIn("Dora").get("id");
        // The server answers this user's token check with a plain failure, not 4020.
        server.register("/api/base/checkToken", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                // A token the server does not know, or one whose user doesn't match the userId
                // parameter, still gets INVALID_TOKEN; only Dora's valid check gets FAIL.
                Map<String, Object> user = server.userOf(request);
                if (user == null || !String.valueOf(user.get("id")).equals(request.param("userId"))) {
                    return BackendServer.fail(BackendServer.INVALID_TOKEN, "Invalid token");
                }
                return id.equals(user.get("id")) ? BackendServer.fail(BackendServer.FAIL, "Server busy") : BackendServer.ok("ok");
            }
        });
        launch();
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
        assertTrue(serverReceived("/api/base/checkToken"));
        // A plain failure leaves the stored user in place, unlike the unknown-token case above.
        assertEquals(id, UserInfoSettingUtils.getUserBean(RuntimeEnvironment.getApplication()).getId());
    }

    @Test
    public void aFailedPublicTokenRequestOpensLogin() throws Exception {
        // The original key is kept so the finally block can restore it even if the assertion
        // fails.
        JsonElement key = server.settings.get("signKey");
        // The server refuses the token request's sign.
        server.settings.addProperty("signKey", "another key");
        try {
            launch();
            assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
        } finally {
            server.settings.add("signKey", key);
        }
    }

    /**
     * Polls until the most recent dialog ShadowDialog has recorded is showing, then returns it.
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

    /**
     * The tests use type 1, where cancelling goes on to login, and type 2, where cancelling
     * finishes the splash.
     */
    private static void offer(int type) {
        JsonObject offer = JsonParser.parseString("{\"version\":\"9.9.9\",\"type\":" + type
                + ",\"content\":\"Faster video chat\"}").getAsJsonObject();
        server.settings.add("updateOffer", offer);
    }

    @Test
    public void anIgnoredOptionalUpdateIsNotOfferedAgain() throws Exception {
        offer(1);
        launch();
        Dialog dialog = waitForDialog();
        TextView version = (TextView) dialog.findViewById(R.id.tv_version_name);
        assertTrue(version.getText().toString().endsWith("9.9.9"));
        assertEquals("Faster video chat", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // The check box is ticked before cancelling, which is what makes the second launch skip
        // the dialog while the same offer is still set.
        dialog.findViewById(R.id.check_iv).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));

        // Clearing the recorded dialog means the assertNull below sees only what the second launch
        // shows.
        ShadowDialog.reset();
        launch();
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingAForcedUpdateClosesTheApp() throws Exception {
        offer(2);
        ActivityController<LaunchActivity> controller = launch();
        Dialog dialog = waitForDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
