package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.lovedit.LikeduFragmentTest.firstTile;
import static com.elsavan.home.lovedit.LikeduFragmentTest.home;
import static com.elsavan.home.lovedit.LikeduFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    @Test
    public void aLoveOnYourMediaListsItsMemberThisMonthAndAllTime() throws Exception {
        JSONObject me = TestSupport.signUp("Maya", "maya.lovedit@example.com");
        JSONObject fan = TestSupport.signUp("Theo", "theo.lovedit@example.com");
        String mediaId = TestSupport.addMedia(me.getString("token"));
        TestSupport.call("lovedIt", fan.getString("token"), "userId", fan.getString("userId"), "mediaId", mediaId);

        HomeMenuActivity home = home(me, "SplashActivity");
        open(home, R.string.menu_loved_your_places);
        RecyclerView month = (RecyclerView) home.findViewById(R.id.likedu_month_rv);
        RecyclerView all = (RecyclerView) home.findViewById(R.id.likedu_alltime_rv);
        until(() -> month.getChildCount() == 1 && all.getChildCount() == 1);
        assertEquals("Theo", firstTile(month, R.id.row_likedu_name_tv));
        assertEquals("Theo", firstTile(all, R.id.row_likedu_name_tv));

        all.getChildAt(0).findViewById(R.id.row_likedu_main_ll).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan.getString("userId"), profile.getStringExtra("otherUserId"));
    }
}
