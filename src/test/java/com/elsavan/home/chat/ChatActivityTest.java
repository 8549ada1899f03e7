/*
 * Robolectric tests for ChatActivity and its ChatFragment against the backend from
 * TestSupport.server(), whose chats list each test inspects directly. Public static helpers create
 * members with unique emails, make pairs friends with likes in both directions and send messages
 * through the server. One helper opens a chat the way a profile does, passing the otherUserProfile
 * reply fetched by the signed-in member as the otheruserResponse extra. Tests then read rows by
 * adapter position and check sending, seen flags and relative times, paging through older
 * messages, an empty send, back navigation and the emoji panel.
 */
package com.elsavan.home.chat;

import static com.elsavan.TestSupport.call;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import backend.Chat;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Chat between two members who like each other, opened from a profile. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Fetched afresh before each test; the tests read and even change store().chats through it.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    public static JSONObject member(String name) throws Exception {
        // The nanoTime suffix keeps each email distinct, so repeated names never clash on the
        // shared server; "Ana" becomes "ana" followed by the digits and the domain.
        return TestSupport.signUp(name, name.toLowerCase() + System.nanoTime() + "@example.com");
    }

    public static JSONObject like(JSONObject from, JSONObject to) throws Exception {
        return call("likeUser", from.getString("token"), "userId", from.getString("userId"), "otherUserId", to.getString("userId"));
    }

    /** Two new members who liked each other. */
    public static JSONObject[] friends(String a, String b) throws Exception {
        // Each member likes the other, which makes the pair mutual likes, as a chat requires.
        JSONObject[] pair = {member(a), member(b)};
        like(pair[0], pair[1]);
        like(pair[1], pair[0]);
        return pair;
    }

    /** Sends a message through the server and answers the reply. */
    public static JSONObject send(JSONObject from, JSONObject to, String message) throws Exception {
        return call("sendMessage", from.getString("token"), "senderId", from.getString("userId"),
                "receiverId", to.getString("userId"), "message", message);
    }

    /** Signed in as me, opens the chat from other's profile as OtherUserProfileActivity does. */
    public static ChatActivity openFromProfile(JSONObject me, JSONObject other) throws Exception {
        TestSupport.signInOnPhone(me);
        // The profile is fetched as me, so the extra holds the same reply OtherUserProfileActivity
        // would pass on when its chat button opens the chat.
        String profile = call("otherUserProfile", me.getString("token"), "userId", me.getString("userId"),
                "otherUserId", other.getString("userId")).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("acti_from", "OtherUserProfileActivity").putExtra("otherUserId", other.getString("userId"))
                .putExtra("otheruserResponse", profile);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    public static ChatFragment chat(ChatActivity activity) {
        // The fragment is looked up by its tag, so the result is null if it was added under any
        // other tag.
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatFragment");
    }

    /** The row at this list position (0 = newest, at the bottom), or null while it is not laid out. */
    public static View row(ChatActivity activity, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.chat_rv)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static String text(View row, int id) {
        // A missing row yields "" rather than an exception, so until conditions built on it keep
        // waiting while the list is still being laid out.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsChatAndTheOtherSeesTheMessageWithItsTime() throws Exception {
        JSONObject[] p = friends("Ana", "Bea");
        ChatActivity ana = openFromProfile(p[0], p[1]);
        // The header shows the other member's name and age, joined as "Bea, " plus her age.
        assertEquals("Bea, " + p[1].getString("userAge"), ((TextView) ana.findViewById(R.id.chat_head_tv)).getText().toString());
        until(() -> ana.findViewById(R.id.user_status_iv).getVisibility() == View.VISIBLE); // Bea was active just now

        ((EditText) ana.findViewById(R.id.chat_et)).setText("Hello Bea");
        ana.findViewById(R.id.chat_send_ll).performClick();
        // The sender's own message appears in row_chat_sender_tv, while the receiver sees it in
        // row_chat_tv.
        until(() -> text(row(ana, 0), R.id.row_chat_sender_tv).equals("Hello Bea"));
        // The last entry in the store is the message just sent; sender, receiver and text are
        // joined so one assertion checks all three.
        Chat stored = server.store().chats.get(server.store().chats.size() - 1);
        assertEquals(p[0].getString("userId") + ">" + p[1].getString("userId") + ":Hello Bea",
                stored.senderId + ">" + stored.receiverId + ":" + stored.message);
        assertFalse(stored.seen);
        // Moves the message 3 * 3600000 ms = 3 hours into the past, so Bea's row reads "3 hours
        // ago"; the entry is changed in place in the store, and the wait for seen below relies on
        // it.
        stored.createdTime -= 3 * 3600_000L;

        ChatActivity bea = openFromProfile(p[1], p[0]);
        until(() -> text(row(bea, 0), R.id.row_chat_tv).equals("Hello Bea"));
        // Received rows show the other-user block that holds the time label.
        assertEquals(View.VISIBLE, row(bea, 0).findViewById(R.id.row_chat_user_ll).getVisibility());
        assertEquals("3 hours ago", text(row(bea, 0), R.id.row_chat_user_time_tv));
        // Bea opening the chat has to mark the stored message seen.
        until(() -> stored.seen);
    }

    @Test
    public void backLeavesAChatOpenedWithoutItsOpener() throws Exception {
        JSONObject[] p = friends("Gil", "Hal");
        TestSupport.signInOnPhone(p[0]);
        // The intent has no acti_from, which is the case under test for back.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("otherUserId", p[1].getString("userId"))).setup().get();
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void pullingDownLoadsOlderPagesUntilNoneAreLeft() throws Exception {
        JSONObject[] p = friends("Cy", "Dan");
        // i % 2 alternates senders: odd i goes from Dan to Cy and even i from Cy to Dan, so m12 is
        // Cy's own message and m1 is Dan's.
        for (int i = 1; i <= 12; i++) {
            send(p[i % 2], p[(i + 1) % 2], "m" + i);
        }
        ChatActivity cy = openFromProfile(p[0], p[1]);
        ChatFragment chat = chat(cy);
        until(() -> text(row(cy, 0), R.id.row_chat_sender_tv).equals("m12"));
        // Only the newest 10 of the 12 messages load at first.
        assertEquals(10, chat.adapter.getItemCount());

        // The refresh listener is read from SwipeRefreshLayout's private mListener field so a pull
        // can be triggered without a gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(chat.chat_sfl, "mListener");
        pull.onRefresh();
        // The second page adds the last 2 messages, so position 11, the oldest, holds m1 as a
        // received message.
        until(() -> text(row(cy, 11), R.id.row_chat_tv).equals("m1"));
        assertEquals(12, chat.adapter.getItemCount());
        pull.onRefresh();
        // With nothing older left, the pull turns refreshing off and the count stays at 12.
        until(() -> !chat.chat_sfl.isEnabled());
        assertEquals(12, chat.adapter.getItemCount());
    }

    @Test
    public void anEmptyMessageSendsNothing() throws Exception {
        JSONObject[] p = friends("Eve", "Fay");
        ChatActivity eve = openFromProfile(p[0], p[1]);
        until(() -> !chat(eve).chat_sfl.isEnabled()); // no history yet
        // This tap comes while the field is empty and must not reach the server.
        eve.findViewById(R.id.chat_send_ll).performClick();
        ((EditText) eve.findViewById(R.id.chat_et)).setText("Hi");
        eve.findViewById(R.id.chat_send_ll).performClick();
        until(() -> text(row(eve, 0), R.id.row_chat_sender_tv).equals("Hi"));
        // eve.otherUserId is Fay's id, and exactly one stored chat involves her, so the empty tap
        // sent nothing.
        assertEquals(1, server.store().chats.stream().filter(c -> c.senderId.equals(eve.otherUserId)
                || c.receiverId.equals(eve.otherUserId)).count());
        // A successful send clears the field.
        assertEquals("", ((EditText) eve.findViewById(R.id.chat_et)).getText().toString());
    }

    @Test
    public void theEmojiPanelTypesAndDeletesInTheField() throws Exception {
        JSONObject[] p = friends("Uma", "Val");
        ChatActivity uma = openFromProfile(p[0], p[1]);
        EditText field = (EditText) uma.findViewById(R.id.chat_et);
        field.setText("Hi ");
        // The cursor is placed after "Hi ", where the emoji key inserts its text.
        field.setSelection(3);
        ImageView icon = (ImageView) uma.findViewById(R.id.chat_emoji_iv);
        icon.performClick();
        // Opening the panel swaps the icon to the keyboard drawable.
        assertEquals(R.drawable.ic_action_keyboard, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The popup's content view holds the keys as direct children; the first one inserts a
        // two-char surrogate pair.
        ViewGroup keys = (ViewGroup) chat(uma).popup.getContentView();
        keys.getChildAt(0).performClick();
        assertEquals("Hi \uD83D\uDE00", field.getText().toString());
        keys.getChildAt(keys.getChildCount() - 1).performClick(); // backspace
        // One backspace removes both chars of the pair, leaving "Hi " as it was.
        assertEquals("Hi ", field.getText().toString());
    }
}
