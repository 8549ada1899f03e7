/*
 * Tests MyMemoriesActivity, the "see all" grid. It is reached either from the photo and video
 * pages of home's Memories row or started directly with acti_from and time extras. Media are
 * posted at chosen ages with MyMemoriesFragmentTest.post, and home is driven with that class's
 * openMemories, tab and grid. seeAllOneTile follows a page's see-all button into the activity and
 * taps its single tile. The tests cover the viewer header for the member's own video, a date
 * picked after paging, and this month's photos only.
 */
package com.elsavan.home.memories;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.grid;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.openMemories;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.post;
import static com.elsavan.home.memories.MyMemoriesFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.PhotoMemoryModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "See all": the full grid of a period's photos or videos. */
@RunWith(RobolectricTestRunner.class)
public class MyMemoriesActivityTest {

    /** Taps the page's "see all" button and, once the screen it opens shows its one tile, that tile; answers what it starts. */
    private static Intent seeAllOneTile(HomeMenuActivity home, Fragment page, int button) {
        // The click only records an intent on home; the next line builds the activity from it.
        page.getView().findViewById(button).performClick();
        // Robolectric does not start the recorded activity by itself, so it is built from that
        // intent and run through setup.
        MyMemoriesActivity all = Robolectric.buildActivity(MyMemoriesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.photo_memory_all_rv);
        // The callers arrange for exactly one media of the page's type to fall in the chosen
        // period.
        until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.row_photo_memory_play_ll).performClick();
        // The tile's tap is likewise only recorded, on the see-all activity this time.
        return shadowOf(all).getNextStartedActivity();
    }

    @Test
    public void seeAllVideosListsThemAndOpensYourOwnVideoInTheViewer() throws Exception {
        JSONObject me = TestSupport.signUp("Vic", "vic1@example.com");
        // Type "2" posts a video and "1" a photo, so the video page has one tile to show.
        post(me, "2", 0);
        post(me, "1", 0);
        HomeMenuActivity home = openMemories(me);
        tab(home, 1);
        until(() -> grid(VideoMemoryFragment.instance(), R.id.photo_memory_all_rv).getChildCount() == 1);
        // On the video page the all list's button is used.
        Intent shown = seeAllOneTile(home, VideoMemoryFragment.instance(), R.id.photo_memory_all_iv);

        VideoPlayerActivity viewer = Robolectric.buildActivity(VideoPlayerActivity.class, shown).setup().get();
        // The header is the name, a comma and the age the server returned at sign-up.
        assertEquals("Vic, " + me.getString("userAge"), ((TextView) viewer.findViewById(R.id.user_status_tv)).getText().toString());
    }

    @Test
    public void aDatePickedAfterScrollingListsThatDayFromItsFirstItem() throws Exception {
        JSONObject me = TestSupport.signUp("Dag", "dag1@example.com");
        TestSupport.server().store().user(me.getString("userId")).firstClassUntil = "2999-01-01"; // may hold more than 20
        TestSupport.signInOnPhone(me);
        // Each pair is the acti_from value naming the page and the media type posted for it, so
        // the same steps run for photos and then for videos.
        String[][] pages = {{"PhotoMemoryFragment", "1"}, {"VideoMemoryFragment", "2"}};
        for (String[] page : pages) {
            // 26 media is one more than the 25 of the first load, so the last one only arrives
            // through a further page.
            for (int i = 0; i < 26; i++) {
                post(me, page[1], 0);
            }
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MyMemoriesActivity.class)
                    .putExtra("acti_from", page[0]).putExtra("time", "2");
            MyMemoriesActivity all = Robolectric.buildActivity(MyMemoriesActivity.class, start).setup().get();
            RecyclerView grid = (RecyclerView) all.findViewById(R.id.photo_memory_all_rv);
            until(() -> grid.getAdapter().getItemCount() == 25);
            grid.scrollToPosition(24);
            until(() -> ((GridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition() == 24);
            // A short scroll past the last visible item is what asks for the next page.
            grid.smoothScrollBy(0, 50);
            // The 26th item arriving shows the list has paged before the date is picked.
            until(() -> grid.getAdapter().getItemCount() == 26);

            all.findViewById(R.id.all_photos_date_tv).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // today
            // Waits until the list refills after the pick.
            until(() -> grid.getAdapter().getItemCount() > 0);
            // All media were posted today, so 25 matches a fresh first page from the first item,
            // not the 26 held before the pick. The message names the page that failed.
            assertEquals(page[0], 25, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void seeAllOfThisMonthsPhotosListsOnlyThemAndATapOpensThePhoto() throws Exception {
        JSONObject me = TestSupport.signUp("Pia", "pia1@example.com");
        // Only this photo is recent. The other photo is 40 days old, and the video is of the other
        // type.
        String recent = post(me, "1", 0);
        post(me, "1", 40);
        post(me, "2", 0);
        HomeMenuActivity home = openMemories(me);
        // The near list must hold only the recent photo.
        until(() -> grid(PhotoMemoryFragment.instance(), R.id.photo_memory_near_rv).getChildCount() == 1);
        // On the photo page the near list's button is used.
        Intent shown = seeAllOneTile(home, PhotoMemoryFragment.instance(), R.id.photo_memory_show_iv);

        assertEquals(VideoPlayerActivity.class.getName(), shown.getComponent().getClassName());
        // The tapped photo goes to VideoPlayerActivity too, carrying the recent photo's model.
        assertEquals(recent, ((PhotoMemoryModel) shown.getSerializableExtra("video_player_uri")).getMediaId());
    }
}
