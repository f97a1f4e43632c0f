package com.brisano.en.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules a publish rests on: the server's token, and a post only from files it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishRulesTest extends AppTestSupport {

    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the toast, then checks the upload dialog is gone and the user has no post. */
    static void failsWith(final String message, Map<String, Object> user) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), message);
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (Map<String, Object> post : server.videos.values()) {
            assertFalse(user.get("id").equals(post.get("userId")));
        }
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGetsNoUploadToken() throws Exception {
        Map<String, Object> user = signIn("expired");
        // Only this test's screens are open: other tests' screens linger in the app's static stack,
        // and with one there the server's 402 would send the user home instead.
        com.brisano.en.utils.ActivityManager.getInstance().popAllActivity();
        Activity screen = PublishTest.openRecorded(PublishTest.recordVideo());
        server.userTokens.values().remove(user.get("id"));
        screen.findViewById(R.id.ll_my_trending).performClick();

        failsWith("Invalid token", user);
        assertFalse(serverReceived("/cloud/upload"));
        assertTrue(screen.findViewById(R.id.ll_my_trending).isClickable());
    }

    @Test
    public void aPostWhoseClipTheStorageLostIsRefused() throws Exception {
        final Map<String, Object> user = signIn("unlucky");
        Activity screen = PublishTest.openRecorded(PublishTest.recordVideo());
        screen.findViewById(R.id.ll_my_trending).performClick();
        // The storage loses the clip as soon as it holds it, before the app asks for the post.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String key : server.files.keySet()) {
                    if (key.startsWith("video-")) {
                        server.files.remove(key);
                        return true;
                    }
                }
                return false;
            }
        });

        failsWith("The file was not uploaded", user);
        assertTrue(serverReceived("/api/qiniu/pfop"));
    }
}
