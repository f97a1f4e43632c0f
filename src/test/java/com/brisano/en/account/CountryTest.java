/*
 * Drives the login screen's country picker against the test server. It opens the list and waits
 * until it holds every country in the server's settings. It then narrows the list by typed text,
 * taps the single match, and checks that the dialling code reaches both the label and the SMS-code
 * request. LoginTest's helpers open the screen and ask for the code.
 */
package com.brisano.en.account;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.bean.CountryBean;
import com.brisano.en.view.activity.LoginActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The country list of the login screen: loaded from the server, narrowed by search, a tap sets the
 * dialling code.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryTest extends AppTestSupport {

    @Test
    public void aPickedCountrySetsTheDiallingCode() throws Exception {
        LoginActivityNew activity = LoginTest.loginScreen(R.id.text_login);
        activity.findViewById(R.id.tv_country).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
        // The expected length comes from the server's own settings, so the test follows whatever
        // country set the server serves rather than a fixed count.
        final int all = server.settings.getAsJsonArray("countries").size();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == all;
            }
        });
        ((EditText) activity.findViewById(R.id.et_country)).setText("Germ");
        assertEquals(1, list.getAdapter().getCount());
        CountryBean germany = (CountryBean) list.getAdapter().getItem(0);
        assertEquals("+49", germany.getCountryNum());

        // The click passes position 0 and id 0 with no row view. The picked code is then prefixed
        // to the typed number, so "301234567" must reach the server as "+49301234567".
        list.performItemClick(null, 0, 0);
        assertEquals("+49", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());
        LoginTest.askForCode(activity, "301234567");
        assertTrue(server.smsCodes.containsKey("+49301234567"));
    }
}
