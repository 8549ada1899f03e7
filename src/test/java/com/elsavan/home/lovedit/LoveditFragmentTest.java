/*
 * Robolectric tests of the loved-your-places page. aMarkListsItsMember is parameterized by a
 * backend call name and view ids, and BeenthereFragmentTest uses it for its own page. The helper
 * has one member mark another's media, then checks both grids and that a tile opens the marker's
 * profile. The paging test loads a second page, makes the page's view again, and expects the grids
 * to start over from the first page.
 */
package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.lovedit.LikeduFragmentTest.firstTile;
import static com.elsavan.home.lovedit.LikeduFragmentTest.home;
import static com.elsavan.home.lovedit.LikeduFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who loved your places. */
@RunWith(RobolectricTestRunner.class)
public class LoveditFragmentTest {

    /**
     * A member marks ("lovedIt" / "beenThere") a media of mine; the page of the side menu row lists them in its grids
     * this month and all time, and a tile opens their profile.
     */
    static void aMarkListsItsMember(String mark, int row, int monthGrid, int allGrid, int name, int tile) throws Exception {
        // The mark name is part of each address, so runs for different marks sign up distinct
        // members.
        JSONObject me = TestSupport.signUp("Maya", "maya." + mark + "@example.com");
        JSONObject fan = TestSupport.signUp("Theo", "theo." + mark + "@example.com");
        String mediaId = TestSupport.addMedia(me.getString("token"));
        // The mark is made on media owned by me, so it shows up on my page.
        TestSupport.call(mark, fan.getString("token"), "userId", fan.getString("userId"), "mediaId", mediaId);

        HomeMenuActivity home = home(me, "SplashActivity");
        open(home, row);
        RecyclerView month = (RecyclerView) home.findViewById(monthGrid);
        RecyclerView all = (RecyclerView) home.findViewById(allGrid);
        until(() -> month.getChildCount() == 1 && all.getChildCount() == 1);
        assertEquals("Theo", firstTile(month, name));
        assertEquals("Theo", firstTile(all, name));

        // The tile in the all-time grid is tapped, and the started intent must name the marker as
        // otherUserId.
        all.getChildAt(0).findViewById(tile).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan.getString("userId"), profile.getStringExtra("otherUserId"));
    }

    @Test
    public void aLoveOnYourMediaListsItsMemberThisMonthAndAllTime() throws Exception {
        // The loved page reuses the liked-you grid and tile ids.
        aMarkListsItsMember("lovedIt", R.string.menu_loved_your_places, R.id.likedu_month_rv, R.id.likedu_alltime_rv,
                R.id.row_likedu_name_tv, R.id.row_likedu_main_ll);
    }

    @Test
    public void aViewMadeAgainAfterPagingStartsFromTheFirstPage() throws Exception {
        JSONObject me = TestSupport.signUp("Lia", "lia.lovedit@example.com");
        String mediaId = TestSupport.addMedia(me.getString("token"));
        // Eleven fans mean one more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            JSONObject fan = TestSupport.signUp("Fan" + i, i + "fan.lovedit@example.com");
            TestSupport.call("lovedIt", fan.getString("token"), "userId", fan.getString("userId"), "mediaId", mediaId);
        }
        HomeMenuActivity home = home(me, "SplashActivity");
        open(home, R.string.menu_loved_your_places);
        RecyclerView month = (RecyclerView) home.findViewById(R.id.likedu_month_rv);
        until(() -> month.getAdapter().getItemCount() == 10 && month.getChildCount() > 0);
        // A one-pixel scroll, stopped at once, is enough to load the 11th item, as the wait below
        // expects.
        month.smoothScrollBy(0, 1);
        month.stopScroll();
        until(() -> month.getAdapter().getItemCount() == 11);

        FragmentManager fm = home.getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.home_content_frame);
        fm.beginTransaction().detach(page).commitNow(); // as on return from the back stack
        fm.beginTransaction().attach(page).commitNow();
        // The grid is looked up on the page's view made by the attach.
        RecyclerView again = (RecyclerView) page.getView().findViewById(R.id.likedu_month_rv);
        until(() -> again.getAdapter().getItemCount() > 0);
        // Exactly 10 items show that the new view starts from the first page rather than keeping
        // all 11.
        assertEquals(10, again.getAdapter().getItemCount());
    }
}
