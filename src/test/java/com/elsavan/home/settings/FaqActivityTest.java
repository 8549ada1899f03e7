/*
 * Reaches the FAQ through Settings, then Help, then the FAQ button, and checks the search over the
 * server's six questions. Matching ignores case, a match shows closed, no match shows an alert,
 * and clearing the query restores all six with the answers opened earlier still open.
 */
package com.elsavan.home.settings;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static com.elsavan.home.settings.SettingsScreens.follow;
import static com.elsavan.home.settings.SettingsScreens.openSettings;
import static com.elsavan.home.settings.SettingsScreens.signedIn;
import static com.elsavan.home.settings.SettingsScreens.subPage;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.elsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ, from Settings > Help: the server's questions, narrowed as the member types. */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void searchNarrowsTheListAndNoMatchShowsTheAlert() throws Exception {
        signedIn("Gil", "gil.faq@example.com");
        SettingSubActivity help = subPage(openSettings(), R.id.setting_help_rl);
        help.findViewById(R.id.help_faq_iv).performClick();
        FaqActivity faq = follow(help, FaqActivity.class);
        RecyclerView list = (RecyclerView) faq.findViewById(R.id.faq_rv);
        until(() -> list.getChildCount() == 6);
        // Index 3 stays closed, so the one search match can be checked as closed.
        for (int i : new int[]{0, 1, 2, 4, 5}) { // every answer but the blocking one is opened
            list.getChildAt(i).findViewById(R.id.row_faq_main_ll).performClick();
        }

        SearchView search = (SearchView) faq.findViewById(R.id.faq_main_sv);
        assertEquals("FAQ", faq.getSupportActionBar().getTitle().toString());
        assertEquals("Search the questions", search.getQueryHint().toString());
        // An upper-case query still matches "block", so matching ignores case.
        search.setQuery("BLOCK", false);
        until(() -> list.getChildCount() == 1);
        assertEquals("How do I block someone?",
                ((TextView) list.getChildAt(0).findViewById(R.id.row_faq_ques_tv)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.row_faq_ans_ll).getVisibility());
        // An unrotated arrow goes with a closed answer.
        assertEquals(0f, list.getChildAt(0).findViewById(R.id.row_faq_ques_iv).getRotation(), 0f);
        // No alert is shown while something matches.
        assertEquals("", alertText());

        search.setQuery("visa", false);
        until(() -> list.getChildCount() == 0);
        assertEquals(faq.getString(R.string.alert_no_results_found), alertText());

        search.setQuery("", false);
        // A holder is looked up by adapter position, so the wait covers both the full count and
        // position 0 being laid out.
        until(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(0) != null);
        // Answer 0 was opened before searching, and it is open again after the query is cleared.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_faq_ans_ll).getVisibility());
    }
}
