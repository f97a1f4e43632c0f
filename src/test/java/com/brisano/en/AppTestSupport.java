package com.brisano.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.utils.UserInfoSettingUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on this machine and points the app at it before the application is
 * created; waits for replies by running the main looper.
 */
public abstract class AppTestSupport {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty(BrisaNoApp.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(BrisaNoApp.BASE_URL_PROPERTY);
    }

    @Before
    public void clearSession() {
        // The app keeps its session in statics, which outlive one test.
        Constant.userId = null;
        Constant.userToken = null;
        Constant.appToken = null;
        server.received.clear();
    }

    /** Ends the test's requests here, so no reply reaches the next test. */
    @After
    public void endRequests() throws Exception {
        IonNetInterface.get().stop();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A user the server knows, signed in on this device as after a login: stored, with a token
     * the server issued.
     */
    protected static Map<String, Object> signIn(String nickname) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nickname", nickname);
        Map<String, Object> user = server.createUser(fields);
        String id = (String) user.get("id");
        UserBean bean = new UserBean();
        bean.setId(id);
        bean.setNickname(nickname);
        UserInfoSettingUtils.loginIn(RuntimeEnvironment.getApplication(), bean);
        UserInfoSettingUtils.setUserToken(RuntimeEnvironment.getApplication(), server.issueUserToken(id));
        UserInfoSettingUtils.initToken(RuntimeEnvironment.getApplication());
        return user;
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits for the next activity that the app starts and returns its intent. */
    protected static Intent waitForStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                started[0] = application.getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Brings up the activity that an intent the app started names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** How many requests for the path the server has received. */
    protected static int requestCount(String path) {
        int count = 0;
        synchronized (server.received) {
            for (BackendServer.Request request : server.received) {
                if (request.path.equals(path)) {
                    count++;
                }
            }
        }
        return count;
    }

    protected static boolean serverReceived(String path) {
        synchronized (server.received) {
            for (BackendServer.Request request : server.received) {
                if (request.path.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static boolean finishing(Activity activity) {
        return activity.isFinishing();
    }
}
