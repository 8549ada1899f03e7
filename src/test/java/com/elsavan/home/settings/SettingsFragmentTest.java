/*
 * Tests SettingsActivity, reached through the SettingsScreens helpers. Saved changes must reach
 * the server's stored settings and show again when Settings is reopened. Logout and delete account
 * go through confirm dialogs and end in assertSignedOut. Share starts a chooser with the app's
 * share text, and terms and privacy show their strings. confirm taps OK on the latest dialog, so
 * it must follow the click that opened it.
 */
package com.elsavan.home.settings;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static com.elsavan.home.settings.SettingsScreens.openSettings;
import static com.elsavan.home.settings.SettingsScreens.signedIn;
import static com.elsavan.home.settings.SettingsScreens.subPage;
import static com.elsavan.home.settings.SettingsScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.rangeseekbar.RangeSeekBar;
import com.elsavan.registration.SigninActivity;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The settings screen: load and save, logout, delete account, share, terms and privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();
        until(() -> true);
    }

    /** The app's exit to sign-in: session cleared, SigninActivity on top of a cleared task, settings finishing. */
    private static void assertSignedOut(SettingsActivity settings) {
        // Waits for finishing before reading the started intent.
        until(settings::isFinishing);
        Intent signin = shadowOf(settings).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());
        assertTrue((signin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The userId in the session reads back as an empty string.
        assertEquals("", new SessionManager(RuntimeEnvironment.getApplication()).getStringData("userId"));
    }

    @Test
    public void savedChangesReachTheServerAndAReloadShowsThem() throws Exception {
        JSONObject me = signedIn("Ana", "ana.settings@example.com");
        SettingsActivity settings = openSettings();
        RadioButton both = (RadioButton) settings.findViewById(R.id.both_rb);
        // The defaults are both genders, an age max of 60 and online status on.
        until(both::isChecked);
        RangeSeekBar age = (RangeSeekBar) settings.findViewById(R.id.setting_showage_sb);
        assertEquals(60, age.getSelectedMaxValue());
        assertTrue(((ToggleButton) settings.findViewById(R.id.setting_online_toggle)).isChecked());

        settings.findViewById(R.id.female_rb).performClick();
        settings.findViewById(R.id.setting_online_toggle).performClick();
        settings.findViewById(R.id.setting_othfind_city_rb).performClick();
        // Pressing and releasing at the right edge moves the max thumb there; the saved ageMax is
        // then "80".
        touch(age, age.getWidth() - 1, age.getWidth() - 1);
        // Dragging from the left edge to the middle gives the min thumb, saved as "49".
        touch(age, 1, age.getWidth() / 2f);
        RangeSeekBar distance = (RangeSeekBar) settings.findViewById(R.id.setting_distacne_sb);
        // Dragging the distance min to a tenth of the width is only checked to be above 0.
        touch(distance, 1, distance.getWidth() / 10f);
        settings.findViewById(R.id.settings_save_ll).performClick();

        until(() -> alertText().equals("Settings updated"));
        Map<String, String> saved = TestSupport.server().store().user(me.getString("userId")).settings;
        assertEquals("f", saved.get("showMeGender"));
        assertEquals("0", saved.get("showMyOnlineStatus"));
        assertEquals("0", saved.get("findMeByCity"));
        // Only the city box was touched, so find-by-name stays "1".
        assertEquals("1", saved.get("findMeByName"));
        assertEquals("80", saved.get("ageMax"));
        assertEquals("49", saved.get("ageMin"));
        assertEquals("100", saved.get("distanceMax"));
        // The saved distance min is kept to compare with the reloaded bar.
        int distanceMin = Integer.parseInt(saved.get("distanceMin"));
        assertTrue(distanceMin > 0);

        // A fresh home and Settings, so the values shown come from a reload.
        SettingsActivity again = openSettings();
        RadioButton female = (RadioButton) again.findViewById(R.id.female_rb);
        until(female::isChecked);
        RangeSeekBar ageAgain = (RangeSeekBar) again.findViewById(R.id.setting_showage_sb);
        assertEquals(49, ageAgain.getSelectedMinValue());
        assertEquals(80, ageAgain.getSelectedMaxValue());
        assertEquals(distanceMin, ((RangeSeekBar) again.findViewById(R.id.setting_distacne_sb)).getSelectedMinValue());
        assertTrue(!((ToggleButton) again.findViewById(R.id.setting_online_toggle)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.setting_othfind_city_rb)).isChecked());
    }

    @Test
    public void logoutClearsTheSessionAndTheTokenIsRefused() throws Exception {
        JSONObject me = signedIn("Bea", "bea.settings@example.com");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_logout_rl).performClick();
        confirm();

        assertSignedOut(settings);
        // After logout the old token gets "Session expired" from the server.
        assertEquals("Session expired", TestSupport.call("userSettings", me.getString("token")).getString("message"));
    }

    @Test
    public void deleteAccountAfterTwoConfirmationsForgetsTheMember() throws Exception {
        JSONObject me = signedIn("Cid", "cid.settings@example.com");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_delacc_rl).performClick();
        confirm();
        // After the first confirm the member still exists; only the second deletes them.
        assertTrue(TestSupport.server().store().user(me.getString("userId")) != null);
        confirm();

        assertSignedOut(settings);
        assertNull(TestSupport.server().store().user(me.getString("userId")));
    }

    @Test
    public void shareOffersTheAppsShareText() throws Exception {
        signedIn("Dan", "dan.settings@example.com");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_share_rl).performClick();

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termsAndPrivacyShowTheirText() throws Exception {
        signedIn("Eve", "eve.settings@example.com");
        SettingsActivity settings = openSettings();
        // Each row holds the row's id, the page's heading string and its body string.
        int[][] pages = {{R.id.setting_terms_rl, R.string.terms_conditions, R.string.terms_text},
                {R.id.setting_pripol_rl, R.string.privacy_policy, R.string.privacy_text}};
        for (int[] page : pages) {
            SettingSubActivity sub = subPage(settings, page[0]);
            assertEquals(sub.getString(page[1]), ((TextView) sub.findViewById(R.id.setting_head_tv)).getText().toString());
            // The body is a ScrollView, the sub frame's first child, with the text as its first
            // child.
            ScrollView shown = (ScrollView) ((ViewGroup) sub.findViewById(R.id.setting_sub_fl)).getChildAt(0);
            assertEquals(sub.getString(page[2]), ((TextView) shown.getChildAt(0)).getText().toString());
        }
    }
}
