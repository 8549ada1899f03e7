/*
 * Signs a new member up on the test server, puts the session on the phone and opens home's
 * edit-profile section, checking each field against what sign-up sent. It then changes the
 * profession and relationship status, saves, and reads the result back from the server's store.
 */
package com.elsavan.home;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.TextView;

import backend.Backend;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Edit profile, the home screen's first section. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

    @Test
    public void showsSavedProfileAndSavesAChange() throws Exception {
        Backend server = TestSupport.server();
        JSONObject me = TestSupport.signUp("Dora", "dora@example.com");
        TestSupport.signInOnPhone(me);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "SplashActivity");
        // acti_from SplashActivity opens home as the app's start does.
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        home.openMenuRow(home.getString(R.string.menu_edit_profile));
        // The section's views exist only after its fragment is added, so wait for them first.
        until(() -> home.findViewById(R.id.profile_profession_tet) != null);
        TextInputEditText profession = (TextInputEditText) home.findViewById(R.id.profile_profession_tet);
        // Fields fill once the server's profile reply is handled.
        until(() -> profession.getText().toString().equals("Pilot"));
        assertEquals("Dora", ((TextInputEditText) home.findViewById(R.id.profile_username_tet)).getText().toString());
        assertEquals("dora@example.com", ((TextInputEditText) home.findViewById(R.id.profile_email_tet)).getText().toString());
        // Sign-up sent 1990-3-7, which shows day first and zero-padded.
        assertEquals("07-03-1990", ((TextView) home.findViewById(R.id.profile_dob_tv)).getText().toString());
        // Position 2 is what sign-up's gender "f" selects.
        assertEquals(2, ((AppCompatSpinner) home.findViewById(R.id.profile_gender_spin)).getSelectedItemPosition());
        assertEquals("", ((TextInputEditText) home.findViewById(R.id.profile_pwd_tet)).getText().toString()); // never sent back

        profession.setText("Navigator");
        ((AppCompatSpinner) home.findViewById(R.id.profile_relations_spin)).setSelection(3);
        // Runs the looper once so the spinner's selection is handled before the click.
        until(() -> true);
        home.findViewById(R.id.profile_update_btn).performClick();

        until(() -> alertText().equals("Profile updated"));
        assertEquals("Navigator", server.store().user(me.getString("userId")).profession);
        // The stored status is the spinner position chosen above.
        assertEquals(3, server.store().user(me.getString("userId")).relationshipStatus);
        assertEquals("secret1", server.store().user(me.getString("userId")).password); // an empty field keeps it
    }
}
