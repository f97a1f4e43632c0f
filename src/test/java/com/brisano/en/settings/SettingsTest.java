/*
 * Drives the settings, account-safety, feedback and about screens under Robolectric against the
 * backend held in server, then checks what the screens show and what the server and the device
 * keep afterwards. Helpers start a screen from an Intent, wait for the latest dialog, click views
 * in it by their text, read toast text and pick a country from the list screen. For the update
 * test, deliver does the system download service's work by fetching the queued file and sending
 * the completion broadcast. The bind helper reads the code the screen received through reflection,
 * so a test can type that code or a wrong one.
 */
package com.brisano.en.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.bean.CountryBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.update.UpdateService;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.AboutUsActivity;
import com.brisano.en.view.activity.AccountSafeActivity;
import com.brisano.en.view.activity.CountryListActivity;
import com.brisano.en.view.activity.FeedbackActivity;
import com.brisano.en.view.activity.LoginActivityNew;
import com.brisano.en.view.activity.SettingActivity;
import com.brisano.en.view.fragment.ConnectionPhotoFragment;
import com.brisano.en.webview.WebViewActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: log out, update check and download, clear cache, binding a phone, feedback, about and
 * the terms pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Runs after every test and sets updateOffer back to null, so an offer set by one test is not
     * seen by the next.
     */
    @After
    public void noOffer() {
        server.settings.add("updateOffer", null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the given screen with a plain Intent built on the test application and returns the
     * running activity.
     */
    private static <T extends Activity> T start(Class<T> type) throws Exception {
        return open(new Intent(app(), type));
    }

    /**
     * Waits for the most recent dialog and returns it.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before any dialog exists the latest one is null, and an older dismissed dialog
                // is not showing, so both checks are needed.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The clickable view showing the text, under the root. */
    private static View button(View root, String text) {
        // Searches depth-first in child order and returns the first TextView, or a subclass such
        // as Button, that has a click listener and exactly this text; a label with the same text
        // but no listener is passed over.
        if (root instanceof TextView && root.hasOnClickListeners() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A miss gives null, so tapInDialog then fails with a NullPointerException rather than an
        // assertion.
        return null;
    }

    private static void tapInDialog(String text) throws Exception {
        button(waitForDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Waits until the latest showing dialog holds the view with this id, then returns that view's
     * text.
     */
    private static String dialogText(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The id check is needed because a dialog without that view may be the latest one
                // for a moment.
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of every TextView inside the latest toast's view, so this fails if no toast
     * was shown.
     */
    private static String toast() {
        StringBuilder text = new StringBuilder();
        collect(ShadowToast.getLatestToast().getView(), text);
        return text.toString();
    }

    /**
     * Walks the view tree in child order and appends each TextView's text. Groups are only
     * descended into, and other views add nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndOnTheDevice() throws Exception {
        signIn("Ann");
        // The token is read before logging out so the server-side session can still be looked up
        // afterwards.
        String token = Constant.userToken;
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        tapInDialog("Log Out");
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
        // The server must have dropped the session, and the device must have cleared the saved
        // user.
        assertFalse(server.userTokens.containsKey(token));
        assertNull(UserInfoSettingUtils.getUserBean(app()));

        // A fresh launch after logging out has to land on the login screen again, which shows that
        // nothing on the device still counts as signed in.
        Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
        assertEquals(LoginActivityNew.class.getName(), className(waitForStartedActivity()));
    }

    @Test
    public void withNoOfferTheUpdateRowSaysSo() throws Exception {
        signIn("Ann");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.layout_update).performClick();
        assertEquals("You already have the latest version", dialogText(R.id.tv_content_dialog));
        // With no offer, the update badge stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.iv_update).getVisibility());
    }

    @Test
    public void anOfferIsShownAndItsFileDownloadedAndChecked() throws Exception {
        signIn("Ann");
        // The offer is set before the screen starts, so the screen's own check on opening finds it
        // and shows the badge that the wait below expects.
        server.settings.add("updateOffer", JsonParser.parseString(
                "{\"version\":\"9.9.9\",\"type\":1,\"content\":\"Faster video chat\"}"));
        final SettingActivity settings = start(SettingActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.iv_update).getVisibility() == View.VISIBLE;
            }
        });
        settings.findViewById(R.id.layout_update).performClick();
        assertTrue(dialogText(R.id.tv_version_name).endsWith("9.9.9"));
        assertEquals("Faster video chat", dialogText(R.id.tv_update_content));
        // Confirming the offer is expected to start the update service, not download in place.
        waitForDialog().findViewById(R.id.tv_sure).performClick();

        // Robolectric records started services without running them, so the test takes the Intent
        // and runs the service itself with flags 0 and start id 1.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), className(start));
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        // The private myDownloadReference field holds the id under which the service queued its
        // download, and deliver needs that id to find the request.
        long id = ReflectionHelpers.getField(service, "myDownloadReference");
        File file = deliver(id);
        // The requested path carries the offered version 9.9.9.
        assertTrue(serverReceived("/app/download/brisano-9.9.9.apk"));
        // The file isn't signed like the app: it is removed and no installer opens.
        assertFalse(file.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theInstallerReadsTheDownloadThroughAContentUri() throws Exception {
        // A three-byte file in the public Downloads folder stands for a downloaded package.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "brisano.apk");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{7, 8, 9});
        }
        // A device keeps the public folders under the storage root; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        // install has to report true and start an installer activity.
        assertTrue(UpdateService.install(app(), file.getPath()));
        Intent installer = shadowOf(app()).getNextStartedActivity();
        // The installer gets a content URI, not a file path.
        assertEquals("content", installer.getData().getScheme());
        // Reading through the content resolver must return the bytes that were written, starting
        // with 7.
        try (InputStream in = app().getContentResolver().openInputStream(installer.getData())) {
            assertEquals(7, in.read());
        }
    }

    /** Does what the system's download service does for the request: fetch, store, announce. */
    private static File deliver(long id) throws Exception {
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow keeps each queued request by id, along with its source URI and its
        // destination.
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // The destination is a file URI, so its path is used as the local file.
        File file = new File(shadow.getDestination().getPath());
        file.getParentFile().mkdirs();
        // The file is fetched from the request's URI over a real URL connection to the test
        // server.
        try (InputStream in = new URL(shadow.getUri().toString()).openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] chunk = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, so the loop stops there.
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
        }
        // An empty file would mean the server sent nothing, so the test stops before announcing.
        assertTrue(file.length() > 0);
        // This broadcast carries the request id, as the system sends when a download finishes.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        return file;
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        signIn("Ann");
        // An empty file is put under Constant.CACHE_PATH so the clear has something to remove.
        File cached = new File(Constant.CACHE_PATH, "cover.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.tv_clear_cache).performClick();
        tapInDialog("Clear");
        assertFalse(cached.exists());
        // The whole Constant.SDCARD_NAME folder must be gone, not just its contents.
        assertFalse(new File(Constant.SDCARD_NAME).exists());
        assertEquals("Cache cleared", toast());
    }

    @Test
    public void bindingAPhoneNumber() throws Exception {
        Map<String, Object> bo = signIn("Bo");
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        assertEquals("Not linked", text(safe, R.id.tv_phone_numb));
        assertEquals("Low", text(safe, R.id.tv_account_safe_level));
        // A user with no linked phone is shown the low level in red.
        assertEquals(safe.getResources().getColor(R.color.red_fe565e), ((TextView) safe.findViewById(R.id.tv_account_safe_level)).getCurrentTextColor());
        typeNumberAndCode(safe, "5550100", true);
        safe.findViewById(R.id.tv_phone_find_next).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5550100".equals(UserInfoSettingUtils.getUserBean(app()).getMobile());
            }
        });
        // The app sends the number without a country code, and the server stores it with the +1 of
        // the chosen country.
        assertEquals("+15550100", server.users.get(bo.get("id")).get("phone"));
        // Lets queued main-thread work run so the screen shows the new number.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5550100", text(safe, R.id.tv_phone_numb));
        assertEquals("High", text(safe, R.id.tv_account_safe_level));
        assertEquals(safe.getResources().getColor(R.color.green_4ddd51), ((TextView) safe.findViewById(R.id.tv_account_safe_level)).getCurrentTextColor());
        // A newly started settings screen also shows the linked number.
        assertEquals("5550100", text(start(SettingActivity.class), R.id.tv_connection_phone));
    }

    /**
     * On the bind screen: picks the country, types the number, asks for a code and types the code
     * the server sent, or another one.
     */
    private static void typeNumberAndCode(AccountSafeActivity safe, String number, boolean rightCode) throws Exception {
        // Opens the bind screen. The idle below lets the fragment transaction finish before its
        // views are used.
        safe.findViewById(R.id.ll_connection_photo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickCountry(safe, "United States");
        ((EditText) safe.findViewById(R.id.et_account_phone_find)).setText(number);
        safe.findViewById(R.id.iv_code_get_phone_find).performClick();
        // The bind fragment sits in the activity's replace container.
        final ConnectionPhotoFragment bind = (ConnectionPhotoFragment) safe.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        // mCode becomes non-null once the code request has been answered, so this waits for that
        // reply.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(bind, "mCode") != null;
            }
        });
        // The last request the server received must be the code request, with the number prefixed
        // by +1 and sendType 2.
        BackendServer.Request sms = server.received.get(server.received.size() - 1);
        assertEquals("/api/base/sendSms", sms.path);
        assertEquals("+1" + number, sms.param("mobile"));
        assertEquals("2", sms.param("sendType"));
        // The wrong code is chosen to always differ from the sent one: a sent 4821 gives 0000, and
        // a sent 0000 gives 1111.
        String sent = ReflectionHelpers.getField(bind, "mCode");
        ((EditText) safe.findViewById(R.id.et_phone_code_find)).setText(rightCode ? sent : sent.equals("0000") ? "1111" : "0000");
    }

    @Test
    public void aWrongCodeOrANumberLinkedToSomeoneElseLinksNothing() throws Exception {
        // Another user already owns +15550122, which the second half of this test tries to bind.
        Map<String, Object> taken = new HashMap<>();
        taken.put("phone", "+15550122");
        server.createUser(taken);
        signIn("Cy");
        AccountSafeActivity safe = start(AccountSafeActivity.class);
        typeNumberAndCode(safe, "5550111", false);
        safe.findViewById(R.id.tv_phone_find_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A wrong code shows the failure label and never sends a binding request.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_code_fail).getVisibility());
        assertFalse(serverReceived("/api/userInfo/bindingMobile"));

        // A fresh screen is started so the second attempt begins from a clean state.
        safe = start(AccountSafeActivity.class);
        typeNumberAndCode(safe, "5550122", true);
        safe.findViewById(R.id.tv_phone_find_next).performClick();
        // Waits for both the binding request and the toast that answers it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverReceived("/api/userInfo/bindingMobile") && ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("This phone number is already linked", toast());
        // The refused number leaves the saved user with no mobile.
        assertNull(UserInfoSettingUtils.getUserBean(app()).getMobile());
    }

    /** Opens the country list the way the bind screen asks for it and brings back the choice. */
    private static void pickCountry(Activity host, String name) throws Exception {
        host.findViewById(R.id.tv_phone_find_country).performClick();
        // The shadow records the list request instead of opening it, so the test opens that Intent
        // itself.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        final CountryListActivity countries = open(asked);
        final ListView list = countries.findViewById(R.id.country_lvcountry);
        // Waits until the list holds entries before searching it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // Every entry whose getCountryZhName equals the name is clicked, and the loop does not
        // stop at the first match.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((CountryBean) list.getItemAtPosition(i)).getCountryZhName())) {
                list.performItemClick(null, i, i);
            }
        }
        // Choosing an entry must finish the list screen.
        assertTrue(countries.isFinishing());
        // Hands the list's result Intent to the host with RESULT_OK, as the system would when the
        // list screen closes.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsNotSent() throws Exception {
        signIn("Ann");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText input = feedback.findViewById(R.id.et_edit_suggestion);
        // Text made only of spaces counts as empty. The idle below gives any send a chance to
        // happen before the check.
        input.setText("   ");
        feedback.findViewById(R.id.btn_feedback).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(serverReceived("/api/base/feedback"));

        input.setText("Please add more masks");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Thanks for your feedback!", dialogText(R.id.tv_content_dialog));
        // The last stored feedback must hold the typed text and the current user's id.
        Map<String, Object> saved = server.feedback.get(server.feedback.size() - 1);
        assertEquals("Please add more masks", saved.get("ask"));
        assertEquals(Constant.userId, saved.get("userId"));
        // The text box is emptied after a successful send.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheTermsRowsOpenTheWebPages() throws Exception {
        signIn("Ann");
        assertEquals("Version : 2.3.0", text(start(AboutUsActivity.class), R.id.tv_version));
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.tv_terms_of_user).performClick();
        Intent terms = waitForStartedActivity();
        assertEquals(WebViewActivity.class.getName(), className(terms));
        // The terms page address travels in the key-url extra, and the privacy row below uses the
        // same extra.
        assertEquals(Constant.term_url, terms.getStringExtra("key-url"));
        // Opening the web page screen with this Intent must not fail.
        open(terms);
        settings.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(Constant.privacy_url, waitForStartedActivity().getStringExtra("key-url"));
    }
}
