/*
 * Opens Contact us from Settings for a signed-in member. It checks that the second of the server's
 * contacts is listed under its title, and that tapping it starts a chooser wrapping an
 * ACTION_SENDTO intent to that contact's mailto address.
 */
package com.elsavan.home.settings;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.settings.SettingsScreens.openSettings;
import static com.elsavan.home.settings.SettingsScreens.signedIn;
import static com.elsavan.home.settings.SettingsScreens.subPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact us, from Settings: the server's contacts; a row starts an e-mail to that contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Test
    public void aRowOpensAnEmailToThatContact() throws Exception {
        signedIn("Ida", "ida.contact@example.com");
        SettingSubActivity contact = subPage(openSettings(), R.id.setting_contus_rl);
        RecyclerView list = (RecyclerView) contact.findViewById(R.id.contact_rv);
        // The server holds three contacts.
        until(() -> list.getChildCount() == 3);

        // The contacts are fetched straight from the server, with an empty token, to compare the
        // row against.
        JSONObject second = TestSupport.call("getContacts", "").getJSONArray("contacts").getJSONObject(1);
        assertEquals(second.getString("title"), ((TextView) list.getChildAt(1).findViewById(R.id.row_contact_tv)).getText().toString());
        list.getChildAt(1).findViewById(R.id.row_contact_ll).performClick();

        Intent chooser = shadowOf(contact).getNextStartedActivity();
        // The chooser carries the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + second.getString("email"), mail.getDataString());
    }
}
