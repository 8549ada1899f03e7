package com.elsavan.home.memories;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.grid;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.openMemories;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.post;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.media.VideoPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "See all": the full grid of a period's photos or videos. */
@RunWith(RobolectricTestRunner.class)
public class MyMemoriesActivityTest {

    @Test
    public void seeAllVideosListsThemAndOpensYourOwnVideoInTheViewer() throws Exception {
        JSONObject me = TestSupport.signUp("Vic", "vic1@example.com");
        post(me, "2", 0);
        post(me, "1", 0);
        HomeMenuActivity home = openMemories(me);
        tab(home, 1);
        until(() -> grid(VideoMemoryFragment.instance(), R.id.photo_memory_all_rv).getChildCount() == 1);
        VideoMemoryFragment.instance().getView().findViewById(R.id.photo_memory_all_iv).performClick();

        MyMemoriesActivity all = Robolectric.buildActivity(MyMemoriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView videos = (RecyclerView) all.findViewById(R.id.photo_memory_all_rv);
        until(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).findViewById(R.id.row_photo_memory_play_ll).performClick();

        VideoPlayerActivity viewer = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals("Vic, " + me.getString("userAge"), ((TextView) viewer.findViewById(R.id.user_status_tv)).getText().toString());
    }
}
