/*
 * Runs the shared mark test from LoveditFragmentTest with the beenThere call and the ids of the
 * been-to-your-places page.
 */
package com.elsavan.home.lovedit;

import static com.elsavan.home.lovedit.LoveditFragmentTest.aMarkListsItsMember;

import com.elsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who has been to your places. */
@RunWith(RobolectricTestRunner.class)
public class BeenthereFragmentTest {

    @Test
    public void aBeenThereOnYourMediaListsItsMemberThisMonthAndAllTime() throws Exception {
        // The arguments are, in order: the mark call, the menu row, the month grid, the all-time
        // grid, the name view and the tappable tile.
        aMarkListsItsMember("beenThere", R.string.menu_been_to_your_places, R.id.been_month_rv, R.id.been_alltime_rv,
                R.id.row_been_name_tv, R.id.row_been_main_ll);
    }
}
