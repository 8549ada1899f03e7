/*
 * Robolectric tests of the Flyers section reached from HomeMenuActivity's Flyers row. The section
 * has a users tab and a media tab under the home content frame, each with near and global rows,
 * plus a SearchView above them and FlyersActivity for "see all". Every test adds a base-36
 * nanoTime suffix to its names, so members and media left by other tests on the same server cannot
 * match its checks. farAway moves a member to Tokyo coordinates so they fall in the global row
 * instead of nearby. The tests read the names shown in each row, the lists the fragments keep and
 * the intents started through the application.
 */
package com.elsavan.home.flyers;

import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.FlyersMediaModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Flyers section: members nearby and worldwide, search, see all. */
@RunWith(RobolectricTestRunner.class)
public class FlyersMainFragmentTest {

    /** A member far from Lisbon (where TestSupport.signUp puts everyone). */
    static JSONObject farAway(String name, String email) throws Exception {
        JSONObject u = TestSupport.signUp(name, email);
        // Moves the member to Tokyo's coordinates and location name, far enough to leave the
        // nearby row.
        TestSupport.call("updateUserProfile", u.getString("token"), "latitude", "35.68", "longitude", "139.69", "location", "Tokyo, Japan");
        return u;
    }

    /** Home as the app opens it, on the Flyers row; answers its users or media tab. */
    static <T extends Fragment> T openFlyers(JSONObject me, Class<T> tab) throws Exception {
        TestSupport.signInOnPhone(me);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "SplashActivity");
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        home.openMenuRow(home.getString(R.string.menu_flyers));
        // As in settle, a wait on an always-true condition is used to let pending work finish
        // before the child fragments are searched.
        until(() -> true);
        // Tabs are child fragments of whatever fragment holds home_content_frame; the first one of
        // the requested class is returned, and the test fails with an AssertionError if there is
        // none.
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The names the list shows. */
    static List<String> names(View page, int list) {
        RecyclerView rv = (RecyclerView) page.findViewById(list);
        List<String> names = new ArrayList<>();
        // Only rows that are laid out are read, not every adapter item, and each name's index
        // matches getChildAt, which the taps rely on.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.row_flyers_user_tv)).getText().toString());
        }
        return names;
    }

    static String unique() {
        // Base 36 keeps the suffix short; for example a count of 35 would give "z".
        return Long.toString(System.nanoTime(), 36);
    }

    @Test
    public void nearMemberInNearbyRowFarOneWorldwideAndATapOpensTheProfile() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Mia" + t, t + "me@example.com");
        JSONObject near = TestSupport.signUp("Nadia" + t, t + "near@example.com");
        farAway("Farid" + t, t + "far@example.com");
        View users = openFlyers(me, FlyersUsersFragment.class).getView();

        until(() -> names(users, R.id.flyers_users_near_rv).contains("Nadia" + t) && names(users, R.id.flyers_users_global_rv).contains("Farid" + t));
        // Each member appears in one row only, and the caller is left out of their own results.
        assertFalse(names(users, R.id.flyers_users_near_rv).contains("Farid" + t));
        assertFalse(names(users, R.id.flyers_users_global_rv).contains("Nadia" + t));
        assertFalse(names(users, R.id.flyers_users_near_rv).contains("Mia" + t));

        RecyclerView nearRv = (RecyclerView) users.findViewById(R.id.flyers_users_near_rv);
        nearRv.getChildAt(names(users, R.id.flyers_users_near_rv).indexOf("Nadia" + t)).findViewById(R.id.row_flyers_users_main_ll).performClick();
        // The profile is started through the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(near.getString("userId"), profile.getStringExtra("otherUserId"));
    }

    @Test
    public void searchNarrowsBothRowsAndClosingItBringsEveryoneBack() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Mo" + t, t + "me@example.com");
        TestSupport.signUp("Otto" + t, t + "otto@example.com");
        TestSupport.signUp("Sol" + t, t + "sol@example.com");
        // This name begins with the same "Sol" plus suffix, so one lower-case query matches a near
        // and a far member at once, which also shows the match ignores case.
        farAway("Sol" + t + "far", t + "solfar@example.com");
        View users = openFlyers(me, FlyersUsersFragment.class).getView();
        until(() -> names(users, R.id.flyers_users_near_rv).contains("Otto" + t));

        // The SearchView lives in the parent fragment's view, two levels above the users page.
        SearchView search = (SearchView) ((View) users.getParent().getParent()).findViewById(R.id.flyers_main_sv);
        search.setQuery("sol" + t, true);
        // Otto is dropped from both rows, and each row keeps only its own match.
        until(() -> names(users, R.id.flyers_users_near_rv).equals(List.of("Sol" + t))
                && names(users, R.id.flyers_users_global_rv).equals(List.of("Sol" + t + "far")));

        search.findViewById(R.id.search_close_btn).performClick();
        until(() -> names(users, R.id.flyers_users_near_rv).contains("Otto" + t));
        // Closing the search clears the query as well as the filter.
        assertEquals("", search.getQuery().toString());
    }

    /** Waits for the condition, then for the replies of requests sent before the one that met it. */
    static void settle(BooleanSupplier condition) throws Exception {
        until(condition);
        // The pause gives replies to earlier requests time to arrive after the condition first
        // holds, so a late reply that overwrote the rows would still be caught.
        Thread.sleep(300);
        until(() -> true);
    }

    @Test
    public void aSearchMadeBeforeTheLastOnesRepliesShowsOnlyItsOwnMatches() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Mae" + t, t + "me@example.com");
        TestSupport.signUp("Sol" + t, t + "sol@example.com");
        JSONObject far = farAway("Sol" + t + "far", t + "solfar@example.com");
        // Tokyo member's Kyoto media gives the media "see all" screen below something far away to
        // find.
        TestSupport.addMedia(far.getString("token"), "location", "Kyoto" + t, "latitude", "35.01", "longitude", "135.77");
        View users = openFlyers(me, FlyersUsersFragment.class).getView();
        until(() -> names(users, R.id.flyers_users_near_rv).contains("Sol" + t));

        SearchView search = (SearchView) ((View) users.getParent().getParent()).findViewById(R.id.flyers_main_sv);
        // The narrower query goes first; if its reply were applied last, the near row would lose
        // Sol, which the assertions after settling rule out.
        search.setQuery("sol" + t + "far", true);
        search.setQuery("sol" + t, true);
        settle(() -> names(users, R.id.flyers_users_near_rv).contains("Sol" + t) && names(users, R.id.flyers_users_global_rv).contains("Sol" + t + "far"));
        assertEquals(List.of("Sol" + t), names(users, R.id.flyers_users_near_rv));
        assertEquals(List.of("Sol" + t + "far"), names(users, R.id.flyers_users_global_rv));

        for (String from : new String[]{"FlyersUsersFragment", "FlyersMediaFragment"}) { // see all, worldwide: a name typed letter by letter
            Intent all = new Intent(RuntimeEnvironment.getApplication(), FlyersActivity.class).putExtra("acti_from", from).putExtra("type", "2");
            FlyersActivity screen = Robolectric.buildActivity(FlyersActivity.class, all).setup().get();
            // Each keystroke changes the text and can fire its own search, and the single result
            // must come from the final text only.
            for (String typed : new String[]{"s", "so", "sol" + t}) ((TextView) screen.findViewById(R.id.flyers_search_et)).setText(typed);
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.flyers_all_users_rv);
            settle(() -> grid.getAdapter().getItemCount() > 0);
            assertEquals(1, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void seeAllListsEveryoneTheRowPagesByTen() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Max" + t, t + "me@example.com");
        List<String> far = new ArrayList<>();
        // Eleven far members, one more than a page, so the global row's limit shows.
        for (int i = 0; i < 11; i++) {
            far.add("Far" + i + t);
            farAway(far.get(i), t + i + "@example.com");
        }
        View users = openFlyers(me, FlyersUsersFragment.class).getView();
        RecyclerView global = (RecyclerView) users.findViewById(R.id.flyers_users_global_rv);
        until(() -> names(users, R.id.flyers_users_global_rv).contains("Far10" + t));
        // The row's adapter stops at 10 even though 11 far members exist.
        assertEquals(10, global.getAdapter().getItemCount());

        users.findViewById(R.id.flyers_users_global_iv).performClick();
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FlyersActivity screen = Robolectric.buildActivity(FlyersActivity.class, all).setup().get();
        View page = screen.findViewById(R.id.flyers_fl);
        // See all lists all eleven, including the one the row's first page left out.
        until(() -> names(page, R.id.flyers_all_users_rv).containsAll(far));
        assertEquals(screen.getString(R.string.globarl), ((TextView) screen.findViewById(R.id.flyers_head_tv)).getText().toString());
    }

    @Test
    public void afterAMediaSearchScrollingOnKeepsTheFilter() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Moe" + t, t + "me@example.com");
        JSONObject poster = TestSupport.signUp("Pat", t + "pat@example.com");
        // Eleven media share the searched location, one more than a page; the one added next has
        // no location and must never show under the filter.
        for (int i = 0; i < 11; i++) TestSupport.addMedia(poster.getString("token"), "location", "Sintra" + t + " Palace");
        TestSupport.addMedia(poster.getString("token"));
        FlyersMediaFragment tab = openFlyers(me, FlyersMediaFragment.class);
        View media = tab.getView();
        View main = (View) media.getParent().getParent();
        ((TabLayout) main.findViewById(R.id.flyers_tab)).getTabAt(1).select();
        ((SearchView) main.findViewById(R.id.flyers_main_sv)).setQuery("sintra" + t, true);
        RecyclerView near = (RecyclerView) media.findViewById(R.id.flyers_users_near_rv);
        // The first page holds 10 of the 11 matches.
        until(() -> near.getAdapter().getItemCount() == 10 && near.getChildCount() > 0);

        // Scrolling to the last item and then dragging a little further triggers the next page;
        // the looper is advanced 100 ms on each check so the scroll keeps running.
        near.scrollToPosition(9);
        near.smoothScrollBy(50, 0);
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return near.getAdapter().getItemCount() > 10;
        });
        // The second page adds only the eleventh Sintra item, and every model carries the searched
        // location, so the filter was kept for the next page.
        assertEquals(11, tab.nearByArraylist.size());
        for (FlyersMediaModel m : tab.nearByArraylist) assertEquals("Sintra" + t + " Palace", m.getLocation());

        near.getChildAt(0).findViewById(R.id.row_flyer_media_ll).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        // The tapped view's adapter position gives the model it shows, whose media id must be the
        // one handed to the viewer.
        FlyersMediaModel shown = tab.nearByArraylist.get(near.getChildAdapterPosition(near.getChildAt(0)));
        assertEquals(shown.getMediaId(), ((FlyersMediaModel) viewer.getSerializableExtra("video_player_uri")).getMediaId());
    }

    @Test
    public void seeAllMediaListsTheRowsMediaAndATapOpensTheViewer() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Meg" + t, t + "me@example.com");
        // A far poster places the media in the global row, which is the row whose "see all" is
        // tapped.
        JSONObject poster = farAway("Paz" + t, t + "paz@example.com");
        String mediaId = TestSupport.addMedia(poster.getString("token"), "location", "Kyoto" + t, "latitude", "35.01", "longitude", "135.77");
        FlyersMediaFragment tab = openFlyers(me, FlyersMediaFragment.class);
        until(() -> !tab.globalArraylist.isEmpty());

        tab.getView().findViewById(R.id.flyers_users_global_iv).performClick();
        FlyersActivity screen = Robolectric.buildActivity(FlyersActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        FlyersAllMediaFragment all = (FlyersAllMediaFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flyers_fl);
        RecyclerView grid = (RecyclerView) all.getView().findViewById(R.id.flyers_all_users_rv);
        // The grid must show this test's media first, and it is the item tapped next.
        until(() -> grid.getChildCount() > 0 && all.arrayList.get(0).getMediaId().equals(mediaId));
        grid.getChildAt(0).findViewById(R.id.row_flyer_media_ll).performClick();

        // Here the viewer is started from the FlyersActivity screen itself, so its own shadow
        // records the intent.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(mediaId, ((FlyersMediaModel) viewer.getSerializableExtra("video_player_uri")).getMediaId());
    }

    @Test
    public void onlyMembersOfTheChosenGenderAgesAndDistancesShowAndAHiddenOnlineStatusShowsOffline() throws Exception {
        String t = unique();
        JSONObject me = TestSupport.signUp("Meli" + t, t + "me@example.com");
        // The caller asks for men aged 30 to 40 at a distance of at least 5.
        TestSupport.call("updateUserSettings", me.getString("token"), "showMeGender", "m", "ageMin", "30", "ageMax", "40", "distanceMin", "5");
        // Eva differs from Adam only in gender, Old only in birth date and Ned only in latitude,
        // so each is hidden by a single setting; Hal matches everything but hides his online
        // status.
        String[][] members = {{"Adam", "m", "1990-3-7", "38.80"}, {"Hal", "m", "1990-3-7", "38.80"},
                {"Eva", "f", "1990-3-7", "38.80"}, {"Old", "m", "1950-3-7", "38.80"}, {"Ned", "m", "1990-3-7", "38.72"}};
        for (String[] m : members) { // 38.80 is 9 km north of the caller, 38.72 where the caller is
            String token = TestSupport.signUp(m[0] + t, t + m[0] + "@example.com").getString("token");
            TestSupport.call("updateUserProfile", token, "gender", m[1], "dateOfBirth", m[2], "latitude", m[3]);
            if (m[0].equals("Hal")) TestSupport.call("updateUserSettings", token, "showMyOnlineStatus", "0");
        }
        View users = openFlyers(me, FlyersUsersFragment.class).getView();
        until(() -> names(users, R.id.flyers_users_near_rv).containsAll(List.of("Adam" + t, "Hal" + t)));
        List<String> near = names(users, R.id.flyers_users_near_rv);
        for (String hidden : new String[]{"Eva", "Old", "Ned"}) assertFalse(near.contains(hidden + t));

        RecyclerView nearRv = (RecyclerView) users.findViewById(R.id.flyers_users_near_rv);
        // The status icon is shown for Adam but hidden for Hal, whose showMyOnlineStatus is "0".
        assertEquals(View.VISIBLE, nearRv.getChildAt(near.indexOf("Adam" + t)).findViewById(R.id.row_flyers_status_iv).getVisibility());
        assertEquals(View.GONE, nearRv.getChildAt(near.indexOf("Hal" + t)).findViewById(R.id.row_flyers_status_iv).getVisibility());
    }
}
