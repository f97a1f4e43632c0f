/*
 * Drives the profile edit form under Robolectric and checks that nickname, signature, gender and
 * birthday edits reach the server's user record and show again on screen. The helpers find views
 * by walking the window's view tree, so the save button is reached through the first
 * CstTopBanner's right layout rather than by an id. Each editor test clicks a form button, takes
 * the started Intent and opens that screen itself, and stops the form while the editor runs. It
 * then restarts the form and expects the new value to be shown. Server writes finish after the
 * click, so results are polled for rather than checked at once.
 */
package com.brisano.en.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.view.activity.EditDataActivity;
import com.brisano.en.view.activity.EditNameActivit;
import com.brisano.en.view.activity.EditSignActivity;
import com.brisano.en.view.fragment.UserCenterFragment;
import com.brisano.en.widget.topbanner.CstTopBanner;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the own profile: nickname, signature, gender and birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestSupport {

    /**
     * Depth-first walk that adds a matching view before visiting its children, so the list is in
     * layout order and index 0 is the first match in the tree. The same list is filled and
     * returned. A view that is both a match and a ViewGroup is added and also searched.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Takes the first CstTopBanner in tree order and returns its right layout as the save button.
     * Throws IndexOutOfBoundsException if the screen has no banner.
     */
    private static View save(Activity activity) {
        return views(activity.getWindow().getDecorView(), CstTopBanner.class, new ArrayList<CstTopBanner>())
                .get(0).getRightLayout();
    }

    /** A finger's tap: a disabled view takes none. */
    private static void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares with equals on the expected object, so the stored value must have the same type as
     * well as the same value: an Integer 2 for gender does not match a Long or a String.
     */
    private static void waitForField(final Map<String, Object> user, final String field, final Object value) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(user.get(field));
            }
        });
    }

    /**
     * setup() takes the form through create, start and resume. The controller is returned, not the
     * activity, so tests can stop and restart it later.
     */
    private static ActivityController<EditDataActivity> editData() {
        return Robolectric.buildActivity(EditDataActivity.class, new Intent()).setup();
    }

    @Test
    public void aNewNicknameIsStoredAndShown() throws Exception {
        Map<String, Object> me = signIn("Ann");
        ActivityController<EditDataActivity> edit = editData();
        assertEquals("Ann", text(edit.get(), R.id.tv_nick));
        // The form's nickname button only starts the editor. The test catches that Intent and
        // opens the editor screen itself.
        edit.get().findViewById(R.id.bt_nickname).performClick();
        Intent started = waitForStartedActivity();
        // The form is stopped while the editor is on top, so the later restart() goes through the
        // return path that must show the saved nickname.
        edit.pause().stop();
        assertEquals(EditNameActivit.class.getName(), className(started));
        Activity name = open(started);
        ((TextView) name.findViewById(R.id.edit_name)).setText("Annie");
        // tap() and not performClick(), so the save only happens if the button is enabled after
        // the text change.
        tap(save(name));
        waitForField(me, "nickname", "Annie");
        final Activity named = name;
        // The editor is expected to close itself once the save succeeds.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finishing(named);
            }
        });

        // The form sees the new nickname only after this restart, start and resume round trip.
        edit.restart().start().resume();
        assertEquals("Annie", text(edit.get(), R.id.tv_nick));
        // The nickname must also reach the user center's name field, not just the edit form.
        final UserCenterFragment profile = OwnProfileTest.openOwnProfile();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Annie".equals(OwnProfileTest.text(profile, R.id.tv_user_name));
            }
        });
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        Map<String, Object> me = signIn("Ann");
        Intent intent = new Intent();
        // The editor is built directly with the current nickname in the key-string extra, instead
        // of being started from the form.
        intent.putExtra("key-string", "Ann");
        Activity name = Robolectric.buildActivity(EditNameActivit.class, intent).setup().get();
        // Request count before any edits. It must be unchanged at the end.
        int received = server.received.size();
        ((TextView) name.findViewById(R.id.edit_name)).setText("   ");
        assertFalse(save(name).isEnabled());
        tap(save(name));
        ((TextView) name.findViewById(R.id.edit_name)).setText("Ann");
        assertFalse(save(name).isEnabled());
        // Runs the main looper for 500 ms so that any send posted by the taps has happened before
        // the counts are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(received, server.received.size());
        assertEquals("Ann", me.get("nickname"));
        assertFalse(finishing(name));
    }

    @Test
    public void aNewSignatureIsStoredAndShown() throws Exception {
        Map<String, Object> me = signIn("Ann");
        ActivityController<EditDataActivity> edit = editData();
        edit.get().findViewById(R.id.bt_sign).performClick();
        Intent started = waitForStartedActivity();
        edit.pause().stop();
        assertEquals(EditSignActivity.class.getName(), className(started));
        Activity sign = open(started);
        ((TextView) sign.findViewById(R.id.et_edit_sign)).setText("Out walking");
        // "Out walking" has 11 characters, the number the counter shows before the slash.
        assertEquals("11/30", text(sign, R.id.tv_textnum));
        tap(save(sign));
        // The signature is stored in the user record's profile field.
        waitForField(me, "profile", "Out walking");
        final Activity signed = sign;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finishing(signed);
            }
        });
        edit.restart().start().resume();
        assertEquals("Out walking", text(edit.get(), R.id.tv_sign));
    }

    @Test
    public void genderAndBirthdayAreStored() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        ActivityController<EditDataActivity> edit = editData();
        // Choosing the female radio button saves at once, with no save button. The record's gender
        // is then expected to be the Integer 2.
        edit.get().findViewById(R.id.female).performClick();
        waitForField(me, "gender", 2);

        // Clears Robolectric's dialog record, so getLatestDialog returns the birthday picker
        // opened next.
        ShadowDialog.reset();
        edit.get().findViewById(R.id.bt_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's wheels are taken in layout order. The test sets them as year, month and
        // day.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(25);
        // All TextViews in the picker, in layout order. The one at index 1 is clicked to confirm
        // the date.
        List<TextView> buttons = views(picker.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
        buttons.get(1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.get("birthday") != null;
            }
        });
        // Once the birthday is stored, the record's constellation is expected to be 3 for 25 March
        // 1990.
        assertEquals(3, me.get("constellation"));
        // endsWith, because the label may hold text before the date. The date is shown as
        // month/day/year.
        assertTrue(text(edit.get(), R.id.tv_birthday).endsWith("03/25/1990"));

        // Back on the form later, the birthday the server answered is read as a date.
        edit.pause().stop().restart().start().resume();
        assertTrue(text(edit.get(), R.id.tv_birthday).endsWith("03/25/1990"));
        // The stored gender must still check the female button after the form reloads.
        assertTrue(((android.widget.RadioButton) edit.get().findViewById(R.id.female)).isChecked());
    }
}
