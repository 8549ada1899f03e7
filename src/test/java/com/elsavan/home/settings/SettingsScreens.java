package com.elsavan.home.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the settings tests: a signed-in member reaching Settings from the home side menu, and following a screen to the next one. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    /** Signs a new member up and in on the phone; answers their userDetails. */
    static JSONObject signedIn(String name, String email) throws Exception {
        TestSupport.server();
        JSONObject me = TestSupport.signUp(name, email);
        TestSupport.signInOnPhone(me);
        return me;
    }

    /** Home's "Settings" row, as the member taps it. */
    static SettingsActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "SplashActivity");
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        home.openMenuRow("Settings");
        return follow(home, SettingsActivity.class);
    }

    /** The page SettingSubActivity shows for this settings row. */
    static SettingSubActivity subPage(SettingsActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        return follow(settings, SettingSubActivity.class);
    }

    /** Starts the activity the screen just asked for, with its intent, after checking it is the one expected. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A finger down and up at x (from the view's left), as a real tap or drag end. */
    static void touch(View view, float downX, float upX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, upX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, upX, y, 0));
        TestSupport.until(() -> true);
    }
}
