/*
 * Holds the login cases and the steps that the sign-up and country tests share. loginScreen starts
 * the splash, opens what it launches and picks a tab. askForCode fills the number and waits for
 * the code page, and typeCode feeds digits to the keypad. Tests chain them in that order and read
 * the sent code from the server's smsCodes map, keyed by the full number with its dialling code.
 * toastText reads the latest toast's words, and registered creates the server user first.
 */
package com.brisano.en.account;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brisano.en.AppTestSupport;
import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.LoginActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by phone number and SMS code on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /** The login screen the splash opens, with the given tab open. */
    static LoginActivityNew loginScreen(int tab) throws Exception {
        Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup();
        LoginActivityNew activity = open(waitForStartedActivity());
        // The tab is clicked only once the screen is open; callers pass text_login for the login
        // path and text_sign for the sign-up path.
        activity.findViewById(tab).performClick();
        return activity;
    }

    /** Enters the number and asks for a code; waits for the code page. */
    static void askForCode(final LoginActivityNew activity, String number) throws Exception {
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(number);
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Page index 2 of the login pager is the code page; on the sign-up path SignUpTest
                // expects index 3 once the code is typed.
                return ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager_login)).getCurrentItem() == 2;
            }
        });
    }

    /** Types the code on the code page's keypad. */
    static void typeCode(LoginActivityNew activity, String code) {
        KeyboardView keypad = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        // The keypad's listener is fetched by reflection and called directly, so digits go through
        // the real key handler without touch events. Each char is widened to its character value
        // as the key code, so '7' is sent as 55.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
        for (char digit : code.toCharArray()) {
            keys.onKey(digit, null);
        }
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        // The toast's text is gathered from the TextViews in its view tree, concatenated in the
        // order they are found.
        collect(toast.getView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Depth-first: a TextView adds its text, a ViewGroup is searched child by child, and any
        // other view adds nothing.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Map<String, Object> registered(String phone) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("nickname", "Bea");
        // The phone is stored with its dialling code, e.g. "+15550001111", while askForCode is
        // given only "5550001111", so the screen's preset code must supply "+1".
        return server.createUser(fields);
    }

    @Test
    public void theCodeTheServerSentLogsIn() throws Exception {
        Map<String, Object> user = registered("+15550001111");
        LoginActivityNew activity = loginScreen(R.id.text_login);
        askForCode(activity, "5550001111");
        typeCode(activity, server.smsCodes.get("+15550001111"));
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
        assertEquals(user.get("id"), UserInfoSettingUtils.getUserBean(RuntimeEnvironment.getApplication()).getId());
    }

    @Test
    public void aDigitAfterTheCodeDoesNotLogInAgain() throws Exception {
        registered("+15550005555");
        LoginActivityNew activity = loginScreen(R.id.text_login);
        askForCode(activity, "5550005555");
        // An extra "7" after a full code must not trigger a second login: the server must count
        // one loginForMobile request and no further activity may start.
        typeCode(activity, server.smsCodes.get("+15550005555") + "7");
        assertEquals(HomeActivity.class.getName(), className(waitForStartedActivity()));
        assertEquals(1, requestCount("/api/userInfo/loginForMobile"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeShowsTheFailureText() throws Exception {
        registered("+15550002222");
        LoginActivityNew activity = loginScreen(R.id.text_login);
        askForCode(activity, "5550002222");
        String code = server.smsCodes.get("+15550002222");
        // Any code other than the sent one will do; "4321" is used only when the server happened
        // to send "1234".
        typeCode(activity, code.equals("1234") ? "4321" : "1234");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_code_fail).getVisibility());
    }

    @Test
    public void anEmptyNumberAsksForOne() throws Exception {
        LoginActivityNew activity = loginScreen(R.id.text_login);
        // The number of codes sent before the tap shows that an empty number never reached the
        // server.
        int sent = server.smsCodes.size();
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(activity.getString(R.string.mobile_number_sign_sw), toastText());
        assertEquals(sent, server.smsCodes.size());
    }

    @Test
    public void anUnknownNumberIsNotRegistered() throws Exception {
        LoginActivityNew activity = loginScreen(R.id.text_login);
        askForCode(activity, "5550003333");
        typeCode(activity, server.smsCodes.get("+15550003333"));
        // An unregistered number still gets a code, so the failure shows only after typing it, as
        // a toast that arrives later and must be waited for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_account_no_sign), toastText());
    }
}
