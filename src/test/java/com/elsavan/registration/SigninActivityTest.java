/*
 * Drives the sign in screen against the in-process backend, covering sign up, signing in again, a
 * wrong password, an empty username and skipping the form when a session already exists.
 * fillAndSubmit fills the profile fragment's fields and calls the fragment's own place and date
 * callbacks directly, then presses submit. The tests check the started intents, what the backend
 * stores, and the session values kept by SessionManager.
 */
package com.elsavan.registration;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import backend.Backend;
import backend.User;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: sign up, sign in, and going straight home with a session. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    private Backend server;
    private SessionManager sm;

    @Before
    public void setUp() {
        // The server and the session wrapper are taken fresh before each test.
        server = TestSupport.server();
        sm = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private SigninActivity fillAndSubmit(String name, String email, String password) throws Exception {
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ProfileFragment form = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.signin_frame);
        ((TextInputEditText) activity.findViewById(R.id.profile_username_tet)).setText(name);
        ((TextInputEditText) activity.findViewById(R.id.profile_email_tet)).setText(email);
        ((TextInputEditText) activity.findViewById(R.id.profile_pwd_tet)).setText(password);
        ((TextInputEditText) activity.findViewById(R.id.profile_profession_tet)).setText("Pilot");
        ((AppCompatSpinner) activity.findViewById(R.id.profile_gender_spin)).setSelection(2);
        // The place counts as chosen only through the fragment's item click. So a one-item
        // dropdown is built by hand, and position 0 is passed as if the user had tapped that
        // suggestion.
        AutoCompleteTextView location = (AutoCompleteTextView) activity.findViewById(R.id.location_auto_complete);
        location.setText("Lisbon, Portugal");
        ListView dropdown = new ListView(activity);
        dropdown.setAdapter(new ArrayAdapter<>(activity, R.layout.cust_spinner_blue, new String[]{"Lisbon, Portugal"}));
        form.onItemClick(dropdown, null, 0, 0);
        // The birth date is passed as a year-month-day string without zero padding, as the date
        // callback receives it.
        form.onAlertTypeGET("1990-3-7");
        // Running the main looper lets work posted by these callbacks finish before submit is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.profile_update_btn).performClick();
        return activity;
    }

    private Intent waitForHome(SigninActivity activity) {
        // peekNextStartedActivity only looks, and getNextStartedActivity then takes the intent off
        // the queue.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newMemberSignsUpAndLandsHome() throws Exception {
        // With location permission granted, a successful sign up starts the PlayLocation service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SigninActivity form = fillAndSubmit("Ana", "ana@example.com", "secret1");
        assertEquals(PlayLocation.class.getName(), shadowOf(form).getNextStartedService().getComponent().getClassName());
        Intent home = waitForHome(form);

        assertEquals(HomeMenuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("SplashActivity", home.getStringExtra("acti_from"));
        User user = server.store().userByEmail("ana@example.com");
        assertEquals("Ana", user.userName);
        // Gender spinner index 2 is stored on the server as "f".
        assertEquals("f", user.gender);
        // The session token is written asynchronously, so the test waits for it before comparing
        // it with the server's.
        until(() -> !sm.getStringData("token").isEmpty());
        assertEquals(user.userId, sm.getStringData("userId"));
        assertEquals(user.token, sm.getStringData("token"));
    }

    @Test
    public void signedInSessionGoesStraightHome() {
        // With isUserLogin set, the activity goes home and finishes without showing the form.
        sm.setBooleanData("isUserLogin", true);
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();

        assertEquals(HomeMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knownEmailSignsInAgainAndWrongPasswordShowsServerMessage() throws Exception {
        TestSupport.signUp("Bea", "bea@example.com");
        String oldToken = server.store().userByEmail("bea@example.com").token;

        SigninActivity wrong = fillAndSubmit("Bea", "bea@example.com", "nottheone");
        until(() -> alertText().equals("Wrong password"));
        // After the wrong password, no activity is started.
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());

        // The second attempt uses secret1, which the backend accepts for this account.
        waitForHome(fillAndSubmit("Bea", "bea@example.com", "secret1"));
        until(() -> !sm.getStringData("token").isEmpty());
        // Signing in again issues a token different from the one issued at sign up.
        assertTrue(!oldToken.equals(sm.getStringData("token")));
        assertEquals(server.store().userByEmail("bea@example.com").userId, sm.getStringData("userId"));
    }

    @Test
    public void emptyUsernameShowsAlertAndSendsNothing() throws Exception {
        int users = server.store().users.size();
        SigninActivity activity = fillAndSubmit("", "cid@example.com", "secret1");

        assertEquals(activity.getString(R.string.alert_please_enter_username), alertText());
        // The pause and the idle give any request that was started time to reach the server, so an
        // unchanged user count shows that nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(users, server.store().users.size());
    }
}
