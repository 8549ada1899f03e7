/*
 * Reaches NotificationSettingActivity from Settings and flips the "liked" toggle with a touch. The
 * server must then store notificationLiked as "0" while notificationMessage and
 * notificationNewFlyer stay "1".
 */
package com.elsavan.home.settings;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.settings.SettingsScreens.follow;
import static com.elsavan.home.settings.SettingsScreens.openSettings;
import static com.elsavan.home.settings.SettingsScreens.signedIn;
import static com.elsavan.home.settings.SettingsScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ToggleButton;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Notification settings: a toggle the member flips is stored on the server, alone. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Test
    public void aFlippedToggleIsStored() throws Exception {
        JSONObject me = signedIn("Fay", "fay.notif@example.com");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_notif_rl).performClick();
        NotificationSettingActivity notif = follow(settings, NotificationSettingActivity.class);
        ToggleButton liked = (ToggleButton) notif.findViewById(R.id.notif_likedu_toggle);
        // The toggle starts checked once the loaded settings are shown.
        until(liked::isChecked);

        // Both the down and up points are at the same x, so the touch is a tap, not a drag.
        touch(liked, liked.getWidth() / 2f, liked.getWidth() / 2f);

        Map<String, String> saved = TestSupport.server().store().user(me.getString("userId")).settings;
        // The test waits on the server's stored map, so it checks the saved value, not just the
        // toggle.
        until(() -> "0".equals(saved.get("notificationLiked")));
        assertEquals("1", saved.get("notificationMessage"));
        assertEquals("1", saved.get("notificationNewFlyer"));
        assertFalse(liked.isChecked());
    }
}
