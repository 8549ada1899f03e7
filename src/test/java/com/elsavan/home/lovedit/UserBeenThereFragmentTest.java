/*
 * Checks that a media posted by another member, once the signed-in member marks it "beenThere" on
 * the server, shows in both the month and all-time lists of home page "2", and that tapping its
 * tile starts the video player for it. Server state is built with TestSupport calls, a "type_been"
 * counter is seeded in SessionManager, home is opened through LikeduFragmentTest.home, and until
 * waits for the lists to fill before the asserts.
 */
package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.lovedit.LikeduFragmentTest.firstTile;
import static com.elsavan.home.lovedit.LikeduFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.UserBeenModel;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media you have been to. */
@RunWith(RobolectricTestRunner.class)
public class UserBeenThereFragmentTest {

    @Test
    public void mediaYouMarkedBeenThereIsListedAndOpensTheViewer() throws Exception {
        JSONObject me = TestSupport.signUp("Nora", "nora.userbeen@example.com");
        JSONObject poster = TestSupport.signUp("Ravi", "ravi.userbeen@example.com");
        String mediaId = TestSupport.addMedia(poster.getString("token"));
        // The marking member is "me", not the poster, so the tile is expected to carry the
        // poster's name "Ravi".
        TestSupport.call("beenThere", me.getString("token"), "userId", me.getString("userId"), "mediaId", mediaId);
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // The counter is seeded with 4, not 0, so the later assert of 0 shows that opening the
        // page cleared it.
        sm.setIntData("type_been", 4);

        HomeMenuActivity home = home(me, "2");
        RecyclerView month = (RecyclerView) home.findViewById(R.id.userbeen_month_rv);
        RecyclerView all = (RecyclerView) home.findViewById(R.id.userbeen_alltime_rv);
        // The one media is expected in both lists, so each must lay out exactly one child.
        until(() -> month.getChildCount() == 1 && all.getChildCount() == 1);
        assertEquals("Ravi", firstTile(month, R.id.row_likedu_name_tv));
        assertEquals(0, sm.getIntData("type_been"));

        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity reads back what this click asked for.
        month.getChildAt(0).findViewById(R.id.row_likedu_media_ll).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole model as a serializable extra, and its media id must be the
        // one added above.
        assertEquals(mediaId, ((UserBeenModel) viewer.getSerializableExtra("video_player_uri")).getMediaId());
    }
}
