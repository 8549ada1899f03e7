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
        sm.setIntData("type_lovedit", 3);

        HomeMenuActivity home = home(me, "3");
        RecyclerView all = (RecyclerView) home.findViewById(R.id.userlikedu_alltime_rv);
        until(() -> all.getChildCount() == 1);
        assertEquals("Kofi", firstTile(all, R.id.row_likedu_name_tv));
        assertEquals(0, sm.getIntData("type_lovedit"));
    }
}
