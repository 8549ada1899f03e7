/*
 * Opens home with acti_from PromoteActivity, which lands on the credits page. It checks a new
 * member's remaining credits from the server, and that tapping a pack without Play billing leaves
 * them unchanged.
 */
package com.elsavan.home;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The credits page, opened as PromoteActivity opens it when credits run short. */
@RunWith(RobolectricTestRunner.class)
public class FirstClassCreditFragmentTest {

    /**
     * Signs in, opens home and waits for the remaining-credits text, which is filled from a server
     * reply.
     */
    static HomeMenuActivity openCredits(JSONObject me) throws Exception {
        TestSupport.signInOnPhone(me);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "PromoteActivity");
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        TextView remain = (TextView) home.findViewById(R.id.fclass_reamin_tv);
        until(() -> remain.getText().length() > 0);
        return home;
    }

    @Test
    public void showsTheServersRemainingCreditsForANewMember() throws Exception {
        TestSupport.server();
        HomeMenuActivity home = openCredits(TestSupport.signUp("Ines", "ines.credits@example.com"));
        // A new member has 5 credits on the server.
        assertEquals("You have 5 credits left.", ((TextView) home.findViewById(R.id.fclass_reamin_tv)).getText().toString());
        // The page records firstClassStatus "0" in the session for a member who isn't first class.
        assertEquals("0", new SessionManager(home).getStringData("firstClassStatus"));
    }

    @Test
    public void aPackIsUnpaidWithoutThePlayStoreAndTheCreditsStay() throws Exception {
        // signUp reaches server() itself, so the server is up here too.
        JSONObject me = TestSupport.signUp("Jonas", "jonas.credits@example.com");
        HomeMenuActivity home = openCredits(me);
        home.findViewById(R.id.fclass_creditpack3_iv).performClick();
        // Without Play billing on the device the purchase fails with response 3, which the app
        // shows in its alert.
        until(() -> alertText().equals("Billing service unavailable on device. (response: 3:Billing Unavailable)"));
        assertEquals(5, TestSupport.server().store().user(me.getString("userId")).credits);
    }
}
