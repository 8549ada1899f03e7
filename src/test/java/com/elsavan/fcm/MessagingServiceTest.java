/*
 * Feeds the app's push service data messages shaped as the server sends them and checks the
 * results on the phone. These are the per-type unread counters in the session, the launcher badge
 * broadcast, tray notifications and what tapping them opens, and a chat already in front showing
 * the message without a notification. Members, likes and sent messages come from
 * ChatActivityTest's helpers against the test server.
 */
package com.elsavan.fcm;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.chat.ChatActivityTest.friends;
import static com.elsavan.home.chat.ChatActivityTest.like;
import static com.elsavan.home.chat.ChatActivityTest.member;
import static com.elsavan.home.chat.ChatActivityTest.openFromProfile;
import static com.elsavan.home.chat.ChatActivityTest.row;
import static com.elsavan.home.chat.ChatActivityTest.send;
import static com.elsavan.home.chat.ChatActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.utils.SessionManager;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Pushes as MessagingService receives them: {"body": "{message, type, chat}"}. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private Application app;
    private SessionManager sm;

    /**
     * Runs before each test, so api.host is set and the static singletons below start empty.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        sm = new SessionManager(app);
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "mShortcutBadger", null); // it keeps the first context
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // it keeps earlier tests' home screens
    }

    /**
     * The service reads one "body" string of JSON, and putOpt leaves out "chat" when it is null,
     * as the like pushes send it. The service is built through Robolectric and called directly on
     * the test thread.
     */
    private static void push(String message, String type, JSONObject chat) throws Exception {
        Bundle data = new Bundle();
        data.putString("body", new JSONObject().put("message", message).put("type", type).putOpt("chat", chat).toString());
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** The count of the last launcher badge update. */
    private int launcherBadge() {
        // reduce keeps the last BADGE_COUNT_UPDATE broadcast. get() throws if none was sent, and
        // -1 marks one without a count.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()))
                .reduce((a, b) -> b).get().getIntExtra("badge_count", -1);
    }

    /** The intent the notification with this text opens. */
    private Intent opened(String text) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                // The last saved intent of the PendingIntent is the one that ends on top.
                Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
                return intents[intents.length - 1];
            }
        }
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void eachChatPushRaisesANotificationThatOpensItsChat() throws Exception {
        JSONObject[] p = friends("Lia", "Max");
        JSONObject ned = member("Ned");
        like(ned, p[0]);
        like(p[0], ned);
        TestSupport.signInOnPhone(p[0]);
        push("Max: Hi Lia", "1", send(p[1], p[0], "Hi Lia").getJSONObject("chat"));
        Thread.sleep(5); // notification ids are the clock's milliseconds
        push("Ned: Hello", "1", send(ned, p[0], "Hello").getJSONObject("chat"));
        // Each chat push adds one to type_chat, so two pushes give 2.
        assertEquals(2, sm.getIntData("type_chat"));

        Intent intent = opened("Max: Hi Lia");
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the notification's own intent, so its extras alone must be enough to load the
        // conversation with Max.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        until(() -> text(row(chat, 0), R.id.row_chat_tv).equals("Hi Lia"));
        // The header shows the other member's name and age.
        assertEquals("Max, " + p[1].getString("userAge"), ((TextView) chat.findViewById(R.id.chat_head_tv)).getText().toString());
        until(() -> chat.findViewById(R.id.user_status_iv).getVisibility() == View.VISIBLE); // Max was active just now
    }

    @Test
    public void anOpenChatShowsThePushedMessageWithoutANotification() throws Exception {
        JSONObject[] p = friends("Ola", "Pia");
        ChatActivity chat = openFromProfile(p[0], p[1]);
        // Making ChatActivity the top running task puts the chat in front, and the push is then
        // expected on the open screen with no tray notification.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, ChatActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        push("Pia: Still there?", "1", send(p[1], p[0], "Still there?").getJSONObject("chat"));
        until(() -> text(row(chat, 0), R.id.row_chat_tv).equals("Still there?"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // The chat counter still rises to 1 although nothing is shown in the tray.
        assertEquals(1, sm.getIntData("type_chat"));
    }

    @Test
    public void aLikePushBumpsItsCounterAndTheLauncherBadgeAndReadingItLowersThem() throws Exception {
        TestSupport.signInOnPhone(member("Quin"));
        // Type 5 is a profile like and carries no chat.
        push("Rae likes you", "5", null);
        assertEquals(1, sm.getIntData("type_profile_like"));
        assertEquals(1, sm.getIntData("total_msg_count"));
        assertEquals(1, launcherBadge());

        Intent intent = opened("Rae likes you");
        assertEquals(HomeMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The notification passes the push type on as acti_from.
        assertEquals("5", intent.getStringExtra("acti_from"));

        // An unread chat arrives before home opens, so the total still holds it after the like is
        // read.
        push("Sam: Hi", "1", null);
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, intent).setup().get();
        // Reading the like clears its counter, while the total keeps the chat's 1 and the badge
        // follows the total.
        until(() -> sm.getIntData("type_profile_like") == 0);
        assertEquals(1, sm.getIntData("total_msg_count")); // the chat's, unread
        assertEquals(1, launcherBadge());
        // Third row of the side menu, badged with the one unread chat.
        View friendsRow = ((ListView) home.findViewById(R.id.home_side_menu_lv)).getChildAt(2);
        assertEquals(home.getString(R.string.menu_friends), text(friendsRow, R.id.row_side_menu_tv));
        assertEquals("1", text(friendsRow, R.id.row_side_menu_badge_tv));
    }
}
