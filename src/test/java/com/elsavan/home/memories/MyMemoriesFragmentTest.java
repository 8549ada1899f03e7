/*
 * Tests the photo and video pages of the Memories row and supplies the helpers that
 * MyMemoriesActivityTest reuses. post adds a media through the server and moves its stored
 * createdAt back. openMemories signs in on the phone, builds home as if from the splash screen and
 * opens the Memories row. grid and tab reach a page's list and switch tabs. Pages are reached
 * through the fragments' instance() methods. Each page has an all list and a near list, and the
 * tests treat the near list as this month. The tests cover listing by type, a picked date, delete
 * after confirming, and delete with nothing selected on the shown page.
 */
package com.elsavan.home.memories;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** My memories: the photo and video pages of the home screen's "Memories" row. */
@RunWith(RobolectricTestRunner.class)
public class MyMemoriesFragmentTest {

    /** A media this member posts through the server, dated this many days back; answers its id. */
    static String post(JSONObject member, String type, int daysAgo) throws Exception {
        // In these tests type "1" is a photo and "2" a video.
        String id = TestSupport.addMedia(member.getString("token"), "mediaType", type);
        // 24L makes the product long. For 40 days it is 40*24*60*60*1000 = 3,456,000,000 ms, past
        // the int maximum of 2,147,483,647.
        TestSupport.server().store().media.get(id).createdAt -= daysAgo * 24L * 60 * 60 * 1000;
        return id;
    }

    /** Signs the member in on the phone and opens home on the Memories row. */
    static HomeMenuActivity openMemories(JSONObject member) throws Exception {
        TestSupport.signInOnPhone(member);
        // The acti_from extra makes home start as it would after the splash screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "SplashActivity");
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        home.openMenuRow("Memories");
        // The tab layout is only present once the Memories page has been added, so nothing can be
        // reached before this wait ends.
        until(() -> home.findViewById(R.id.my_memories_tab) != null);
        return home;
    }

    static RecyclerView grid(Fragment page, int id) {
        // getView is null until the fragment's view exists, so callers use this only after
        // openMemories.
        return (RecyclerView) page.getView().findViewById(id);
    }

    /**
     * Position 0 is the photo page and 1 the video page in these tests.
     */
    static void tab(HomeMenuActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.my_memories_tab)).getTabAt(position).select();
    }

    @Test
    public void listsPhotosAndVideosUnderTheirTabs() throws Exception {
        JSONObject me = TestSupport.signUp("Mira", "mira1@example.com");
        post(me, "1", 0);
        post(me, "1", 0);
        post(me, "2", 0);
        HomeMenuActivity home = openMemories(me);
        // Two photos posted today are expected on both lists. Only the all list is waited on; the
        // near list is read right after.
        until(() -> grid(PhotoMemoryFragment.instance(), R.id.photo_memory_all_rv).getChildCount() == 2);
        assertEquals(2, grid(PhotoMemoryFragment.instance(), R.id.photo_memory_near_rv).getChildCount());

        tab(home, 1);
        until(() -> grid(VideoMemoryFragment.instance(), R.id.photo_memory_all_rv).getChildCount() == 1);
        assertEquals(1, grid(VideoMemoryFragment.instance(), R.id.photo_memory_near_rv).getChildCount());
    }

    @Test
    public void aPickedDateKeepsOnlyThatDaysMedia() throws Exception {
        JSONObject me = TestSupport.signUp("Mira", "mira2@example.com");
        post(me, "1", 0);
        post(me, "1", 40);
        HomeMenuActivity home = openMemories(me);
        RecyclerView all = grid(PhotoMemoryFragment.instance(), R.id.photo_memory_all_rv);
        until(() -> all.getChildCount() == 2);

        // The date text opens a DatePickerDialog.
        home.findViewById(R.id.my_memories_date_tv).performClick();
        Calendar day = Calendar.getInstance();
        // 40 days back is the day the older photo was dated to.
        day.add(Calendar.DAY_OF_MONTH, -40);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Only the 40-day-old photo is left in the all list.
        until(() -> all.getChildCount() == 1);
        // The near list empties, since the one media left is 40 days old.
        assertEquals(0, grid(PhotoMemoryFragment.instance(), R.id.photo_memory_near_rv).getChildCount());
        // The date text shows the picked day as two-digit day, two-digit month and four-digit
        // year, joined by hyphens.
        assertEquals(String.format("%1$td-%1$tm-%1$tY", day), ((TextView) home.findViewById(R.id.my_memories_date_tv)).getText().toString());
    }

    @Test
    public void deletesASelectedPhotoAfterConfirming() throws Exception {
        JSONObject me = TestSupport.signUp("Mira", "mira3@example.com");
        String kept = post(me, "1", 40);
        String gone = post(me, "1", 0); // under "This month" and "All"
        HomeMenuActivity home = openMemories(me);
        RecyclerView all = grid(PhotoMemoryFragment.instance(), R.id.photo_memory_all_rv);
        RecyclerView month = grid(PhotoMemoryFragment.instance(), R.id.photo_memory_near_rv);
        until(() -> all.getChildCount() == 2 && month.getChildCount() == 1);

        // A long click starts selection. Child 0 must be the recent photo, since that is the one
        // asserted gone below.
        all.getChildAt(0).findViewById(R.id.row_photo_memory_play_ll).performLongClick();
        home.findViewById(R.id.home_delete_mem_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();

        // An alert appearing is the sign that the delete finished.
        until(() -> !alertText().isEmpty());
        assertEquals(1, all.getChildCount());
        assertEquals(0, month.getChildCount());
        assertFalse(TestSupport.server().store().media.containsKey(gone));
        assertTrue(TestSupport.server().store().media.containsKey(kept));
        // The delete icon hides again once the delete is done.
        assertEquals(View.GONE, home.findViewById(R.id.home_delete_mem_iv).getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedOnTheShownPageAlertsAndBackLeavesDeleteMode() throws Exception {
        JSONObject me = TestSupport.signUp("Mira", "mira4@example.com");
        String photo = post(me, "1", 0);
        post(me, "2", 0);
        HomeMenuActivity home = openMemories(me);
        RecyclerView photos = grid(PhotoMemoryFragment.instance(), R.id.photo_memory_near_rv);
        until(() -> photos.getChildCount() == 1);
        // Selects the photo on the photo page.
        photos.getChildAt(0).findViewById(R.id.row_photo_memory_play_ll).performLongClick();

        tab(home, 1);
        // The video page is shown and nothing is selected there, so delete only alerts and the
        // photo stays on the server.
        home.findViewById(R.id.home_delete_mem_iv).performClick();
        assertEquals(home.getString(R.string.alert_please_selected_item), alertText());
        assertTrue(TestSupport.server().store().media.containsKey(photo));

        ShadowDialog.getLatestDialog().dismiss();
        // Back leaves delete mode, hiding the icon, without finishing home.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.home_delete_mem_iv).getVisibility());
        assertFalse(home.isFinishing());
    }
}
