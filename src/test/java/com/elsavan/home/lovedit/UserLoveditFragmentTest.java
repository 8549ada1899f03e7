/*
 * Tests the loved-it page, home page "3". One test checks that a media the member loved shows in
 * the all-time list under the poster's name and that the "type_lovedit" session counter is zeroed.
 * The other checks that reaching the end of the month list asks the server for exactly one more
 * page. Both build server state with TestSupport and wait with until.
 */
package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.lovedit.LikeduFragmentTest.firstTile;
import static com.elsavan.home.lovedit.LikeduFragmentTest.home;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media you loved. */
@RunWith(RobolectricTestRunner.class)
public class UserLoveditFragmentTest {

    @Test
    public void mediaYouLovedIsListedAndItsCounterCleared() throws Exception {
        JSONObject me = TestSupport.signUp("Ada", "ada.userlovedit@example.com");
        JSONObject poster = TestSupport.signUp("Kofi", "kofi.userlovedit@example.com");
        String mediaId = TestSupport.addMedia(poster.getString("token"));
        TestSupport.call("lovedIt", me.getString("token"), "userId", me.getString("userId"), "mediaId", mediaId);
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // Seeded with 3 rather than 0, so the assert of 0 below shows the page reset it.
        sm.setIntData("type_lovedit", 3);

        HomeMenuActivity home = home(me, "3");
        RecyclerView all = (RecyclerView) home.findViewById(R.id.userlikedu_alltime_rv);
        until(() -> all.getChildCount() == 1);
        assertEquals("Kofi", firstTile(all, R.id.row_likedu_name_tv));
        assertEquals(0, sm.getIntData("type_lovedit"));
    }

    @Test
    public void aFlingToTheEndOfTheListAsksForOnePage() throws Exception {
        JSONObject me = TestSupport.signUp("Ida", "ida.userlovedit@example.com");
        // Two posters with 11 media each give 22 loved media. One extra page brings the list to
        // 20, and a second extra request would push it to 22, so the exact count can tell them
        // apart.
        for (int p = 0; p < 2; p++) {
            String token = TestSupport.signUp("Poster" + p, p + "poster.userlovedit@example.com").getString("token");
            for (int i = 0; i < 11; i++) {
                TestSupport.call("lovedIt", me.getString("token"), "userId", me.getString("userId"), "mediaId", TestSupport.addMedia(token));
            }
        }
        HomeMenuActivity home = home(me, "3");
        RecyclerView month = (RecyclerView) home.findViewById(R.id.userlikedu_month_rv);
        // The first page holds 10 items.
        until(() -> month.getAdapter().getItemCount() == 10 && month.getChildCount() > 0);
        // Index 9 is the last of the 10 loaded items, so the list sits at its end.
        month.scrollToPosition(9);
        until(() -> true);
        month.smoothScrollBy(0, 1); // settling at the end, moving, then idle, all before the next page's reply
        month.scrollBy(0, -1);
        month.stopScroll();
        // Waits for the second page to land.
        until(() -> month.getAdapter().getItemCount() >= 20);
        // The sleep and the further until leave time for any second request to answer before the
        // count is read.
        Thread.sleep(300);
        until(() -> true);
        // Exactly 20 means one page was added, not two.
        assertEquals(20, month.getAdapter().getItemCount());
    }
}
