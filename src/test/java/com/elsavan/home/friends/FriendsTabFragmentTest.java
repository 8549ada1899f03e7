/*
 * Robolectric tests of the Friends section against the test backend, each seen as the member "me"
 * created in setUp. Helpers build the situation through backend calls: friend sends likes in both
 * directions, and blocks are made with blockUser. openFriends then signs in, opens home, chooses
 * the Friends menu row and returns the tab fragment. Page 0 of its adapter is the friends list and
 * page 1 is the blocked list. Tests act through row buttons, the search view, tabs and touch
 * events, then check the pages' arrayList and RecyclerView children as well as server.store().
 */
package com.elsavan.home.friends;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.call;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Chat;
import backend.Store;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.media.MapPinsListActivity;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The Friends section: friends and blocked members, search, block, unblock, delete conversation. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabFragmentTest {

    /**
     * This field is set afresh in setUp, and tests read server.store() to check blocks and chats.
     */
    private Backend server;
    private JSONObject me;
    /**
     * This field is assigned by openFriends. Tests use it for started activities and for the side
     * menu list, so it is only valid after openFriends has run.
     */
    private HomeMenuActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        me = member("Me");
    }

    private JSONObject member(String name) throws Exception {
        // nanoTime makes the address unique, so the same name can be signed up more than once in a
        // run.
        return TestSupport.signUp(name, name.toLowerCase() + System.nanoTime() + "@friends.example");
    }

    /** A member who liked me and whom I liked. */
    private JSONObject friend(String name) throws Exception {
        JSONObject other = member(name);
        // Each like is sent with its own sender's token, one in each direction, so the member is
        // liked by me and likes me.
        call("likeUser", me.getString("token"), "userId", me.getString("userId"), "otherUserId", other.getString("userId"));
        call("likeUser", other.getString("token"), "userId", other.getString("userId"), "otherUserId", me.getString("userId"));
        return other;
    }

    private JSONObject send(JSONObject from, JSONObject to, String message) throws Exception {
        // The reply is returned so tests can read its status;
        // blockMovesTheMemberToTheBlockedTabAndChatIsRefused expects "0" for a refused send.
        return call("sendMessage", from.getString("token"), "senderId", from.getString("userId"),
                "receiverId", to.getString("userId"), "message", message);
    }

    private FriendsTabFragment openFriends() throws Exception {
        TestSupport.signInOnPhone(me);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "");
        home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        // The menu row is chosen by its visible label.
        home.openMenuRow(home.getString(R.string.menu_friends));
        // The wait ensures the content frame already holds the Friends tab before the cast below.
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof FriendsTabFragment);
        return (FriendsTabFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
    }

    private static View row(RecyclerView list, int position) {
        // A view holder is null until its row has been laid out, so the helper waits for it before
        // reading itemView.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        // The text has the form "Name, age", for example "Bo, " followed by the signed-up age.
        return ((TextView) row(list, position).findViewById(R.id.row_friends_name_tv)).getText().toString();
    }

    private static void confirm() {
        // This clicks OK on the newest dialog, so a confirm dialog must have been opened just
        // before the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();
    }

    @Test
    public void mutualLikesMakeAFriendListedWithTheLastMessageAndOpeningClearsTheCounters() throws Exception {
        JSONObject bo = friend("Bo");
        send(bo, me, "See you in Porto");
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // Both counters start non-zero so the test can show that opening the Friends list sets
        // them to 0 and hides every side menu badge.
        sm.setIntData("type_added", 2);
        sm.setIntData("type_chat", 1);

        FriendsFragment friends = (FriendsFragment) openFriends().adapter.getItem(0);
        until(() -> friends.friends_rv.getChildCount() == 1);

        assertEquals("Bo, " + bo.getString("userAge"), name(friends.friends_rv, 0));
        assertEquals("See you in Porto", friends.arrayList.get(0).getLastMessage());
        View row = row(friends.friends_rv, 0);
        // The count of 1 comes from the single message Bo sent.
        assertEquals("1", ((TextView) row.findViewById(R.id.row_friends_unread_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_friends_new_ll).getVisibility());
        assertEquals(0, sm.getIntData("type_added"));
        assertEquals(0, sm.getIntData("type_chat"));
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu_lv);
        // This assert ensures the badge loop below checks at least one row.
        assertTrue(menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertEquals(View.GONE, menu.getChildAt(i).findViewById(R.id.row_side_menu_badge_tv).getVisibility());
        }
    }

    @Test
    public void aRowOpensTheChatTheMediaListAndTheProfile() throws Exception {
        JSONObject jo = friend("Jo");
        FriendsFragment friends = (FriendsFragment) openFriends().adapter.getItem(0);
        until(() -> friends.friends_rv.getChildCount() == 1);
        // The two arrays are parallel: buttons[i] must start screens[i], and every screen receives
        // Jo's id as otherUserId.
        int[] buttons = {R.id.row_friend_chat_ll, R.id.friends_media_ll, R.id.row_profile_rl};
        Class<?>[] screens = {ChatActivity.class, MapPinsListActivity.class, OtherUserProfileActivity.class};

        for (int i = 0; i < buttons.length; i++) {
            row(friends.friends_rv, 0).findViewById(buttons[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(jo.getString("userId"), next.getStringExtra("otherUserId"));
        }
    }

    @Test
    public void blockMovesTheMemberToTheBlockedTabAndChatIsRefused() throws Exception {
        JSONObject ed = friend("Ed");
        // A second friend keeps a row in the list after Ed leaves it, so position 0 can be checked
        // again.
        friend("Flo");
        FriendsTabFragment tab = openFriends();
        FriendsFragment friends = (FriendsFragment) tab.adapter.getItem(0);
        FriendsBlockFragment blocked = (FriendsBlockFragment) tab.adapter.getItem(1);
        until(() -> friends.friends_rv.getChildCount() == 2);

        // The dot opens Ed's panel first, so the check below can show that the panel is closed on
        // the row that now holds Flo.
        row(friends.friends_rv, 0).findViewById(R.id.row_friend_dot_ll).performClick();
        row(friends.friends_rv, 0).findViewById(R.id.friends_block_ll).performClick();
        confirm();

        until(() -> alertText().equals("Ed is blocked"));
        assertTrue(name(friends.friends_rv, 0).startsWith("Flo, "));
        assertEquals(View.GONE, row(friends.friends_rv, 0).findViewById(R.id.friends_open_ll).getVisibility()); // Ed's panel was open
        tab.friends_tab.getTabAt(1).select();
        // Both lists are checked together: one friend is left and one member is blocked.
        until(() -> friends.arrayList.size() == 1 && blocked.block_rv.getChildCount() == 1);
        assertEquals(1, tab.currentFrag());
        assertTrue(name(blocked.block_rv, 0).startsWith("Ed, "));
        assertTrue(server.store().blocks.contains(Store.pair(me.getString("userId"), ed.getString("userId"))));
        // A block refuses messages in both directions.
        assertEquals("0", send(ed, me, "Hello?").getString("status"));
        assertEquals("0", send(me, ed, "Hello?").getString("status"));
    }

    @Test
    public void blockingDuringASearchReloadsOnlyMatchingFriends() throws Exception {
        friend("Zed");
        friend("Pal");
        FriendsTabFragment tab = openFriends();
        FriendsFragment friends = (FriendsFragment) tab.adapter.getItem(0);
        until(() -> friends.arrayList.size() == 2);
        // Submitting the query filters the list to the one matching friend.
        tab.friends_main_sv.setQuery("zed", true);
        until(() -> friends.arrayList.size() == 1);

        row(friends.friends_rv, 0).findViewById(R.id.friends_block_ll).performClick();
        // The log is cleared right before confirming, so the setFriendsData line that is matched
        // comes from the reload after the block.
        ShadowLog.clear();
        confirm();
        until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("setFriendsData--->"))); // the reload
        // The reload keeps the search, so the blocked Zed leaves and Pal does not come back, which
        // leaves 0 rows.
        assertEquals(0, friends.arrayList.size());
    }

    @Test
    public void closingTwoRowsPanelsOneAfterTheOtherClosesBoth() throws Exception {
        friend("Ivy");
        friend("Jan");
        for (String name : new String[]{"Kit", "Lou"}) {
            call("blockUser", me.getString("token"), "userId", me.getString("userId"),
                    "otherUserId", member(name).getString("userId"), "blockStatus", "1");
        }
        FriendsTabFragment tab = openFriends();
        FriendsFragment friends = (FriendsFragment) tab.adapter.getItem(0);
        FriendsBlockFragment blocked = (FriendsBlockFragment) tab.adapter.getItem(1);
        until(() -> friends.friends_rv.getChildCount() == 2);
        tab.friends_tab.getTabAt(1).select();
        until(() -> blocked.block_rv.getChildCount() == 2);

        for (RecyclerView list : new RecyclerView[]{friends.friends_rv, blocked.block_rv}) {
            View first = row(list, 0), second = row(list, 1);
            // For each list, the dot opens both panels and then the close button closes both. The
            // second click comes before the looper runs, so two slides overlap, and the one-second
            // idle lets both finish.
            for (int button : new int[]{R.id.row_friend_dot_ll, R.id.friends_close_ll}) {
                first.findViewById(button).performClick();
                second.findViewById(button).performClick(); // before the first slide ends
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(View.GONE, first.findViewById(R.id.friends_open_ll).getVisibility());
            assertEquals(View.GONE, second.findViewById(R.id.friends_open_ll).getVisibility());
        }
    }

    @Test
    public void unblockingTheSecondOfTwoRemovesThatOne() throws Exception {
        JSONObject fy = member("Fy");
        JSONObject gu = member("Gu");
        for (JSONObject other : new JSONObject[]{fy, gu}) {
            call("blockUser", me.getString("token"), "userId", me.getString("userId"),
                    "otherUserId", other.getString("userId"), "blockStatus", "1");
        }
        FriendsTabFragment tab = openFriends();
        tab.friends_tab.getTabAt(1).select();
        FriendsBlockFragment blocked = (FriendsBlockFragment) tab.adapter.getItem(1);
        until(() -> blocked.block_rv.getChildCount() == 2);

        // On the blocked page, the same button id unblocks the member.
        row(blocked.block_rv, 1).findViewById(R.id.friends_block_ll).performClick();

        until(() -> alertText().equals("Gu is unblocked"));
        until(() -> blocked.block_rv.getChildCount() == 1);
        // Only Fy remains and moves to position 0, both on screen and in the store.
        assertTrue(name(blocked.block_rv, 0).startsWith("Fy, "));
        assertTrue(server.store().blocks.contains(Store.pair(me.getString("userId"), fy.getString("userId"))));
        assertFalse(server.store().blocks.contains(Store.pair(me.getString("userId"), gu.getString("userId"))));
    }

    @Test
    public void theBlockedPageMadeAgainAfterScrollingStartsAtItsFirstRows() throws Exception {
        // There are eleven blocked members: the first page holds 10 of them and scrolling loads
        // the 11th.
        for (int i = 1; i <= 11; i++) {
            call("blockUser", me.getString("token"), "userId", me.getString("userId"),
                    "otherUserId", member("Kai" + i).getString("userId"), "blockStatus", "1");
        }
        FriendsTabFragment tab = openFriends();
        tab.friends_tab.getTabAt(1).select();
        FriendsBlockFragment blocked = (FriendsBlockFragment) tab.adapter.getItem(1);
        until(() -> blocked.arrayList.size() == 10);
        // The jump to row 9, followed by a small smooth scroll, reaches the end of the first page
        // so the next page loads.
        blocked.block_rv.scrollToPosition(9);
        until(() -> blocked.manager.findLastVisibleItemPosition() == 9);
        blocked.block_rv.smoothScrollBy(0, 50);
        until(() -> blocked.arrayList.size() == 11);

        // Detaching and attaching makes the page's view again; the page must then hold only its
        // first 10 rows.
        tab.getChildFragmentManager().beginTransaction().detach(blocked).commitNow();
        tab.getChildFragmentManager().beginTransaction().attach(blocked).commitNow();
        until(() -> !blocked.arrayList.isEmpty());
        assertEquals(10, blocked.arrayList.size());
    }

    @Test
    public void deleteConversationEmptiesTheChatHistory() throws Exception {
        JSONObject hal = friend("Hal");
        send(me, hal, "Hi Hal");
        send(hal, me, "Hi there");
        FriendsFragment friends = (FriendsFragment) openFriends().adapter.getItem(0);
        until(() -> friends.friends_rv.getChildCount() == 1);

        row(friends.friends_rv, 0).findViewById(R.id.friends_delete_ll).performClick();
        confirm();

        until(() -> alertText().equals("Conversation deleted"));
        // No chat with Hal as sender or receiver remains after the delete.
        for (Chat chat : server.store().chats) {
            assertFalse(chat.senderId.equals(hal.getString("userId")) || chat.receiverId.equals(hal.getString("userId")));
        }
        // Deleting the conversation keeps Hal as a friend.
        assertEquals(1, friends.arrayList.size());
    }

    @Test
    public void scrollingAfterASearchKeepsTheFilter() throws Exception {
        for (int i = 1; i <= 11; i++) {
            friend("Zed" + i);
        }
        friend("Pal");
        FriendsTabFragment tab = openFriends();
        FriendsFragment friends = (FriendsFragment) tab.adapter.getItem(0);
        // With 12 friends, the first page shows 10 of them.
        until(() -> friends.arrayList.size() == 10);
        tab.friends_main_sv.setQuery("zed", true);
        // Eleven friends match "zed", so the filtered first page is also 10 rows.
        until(() -> friends.arrayList.size() == 10);

        friends.friends_rv.scrollToPosition(9);
        until(() -> friends.manager.findLastVisibleItemPosition() == 9);
        long t = SystemClock.uptimeMillis();
        // A real drag from y=300 up to y=100 over 200 ms scrolls the list, so paging goes through
        // the touch path rather than a programmatic scroll.
        friends.friends_rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        friends.friends_rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        friends.friends_rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 100, 0));

        until(() -> friends.arrayList.size() >= 11);
        // Exactly 11 rows, all named Zed, show that the next page kept the query.
        assertEquals(11, friends.arrayList.size());
        for (int i = 0; i < 11; i++) {
            assertTrue(friends.arrayList.get(i).getUserName().startsWith("Zed"));
        }

        tab.friends_main_sv.setQuery("pal", true); // a new search starts at the first rows
        until(() -> friends.arrayList.size() == 1);
        assertEquals("Pal", friends.arrayList.get(0).getUserName());
    }
}
