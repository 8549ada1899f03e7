/*
 * Opens home with acti_from AddMediaActivity, which lands on the first-class page, and checks that
 * a new member sees the server's not-first-class message.
 */
package com.elsavan.home;

import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-class page, opened as AddMediaActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class FirstClassFragmentTest {

    @Test
    public void showsTheServersFirstClassMessage() throws Exception {
        TestSupport.server();
        TestSupport.signInOnPhone(TestSupport.signUp("Karl", "karl.firstclass@example.com"));
        // The credits page uses the same fclass_reamin_tv view, and acti_from decides which page
        // opens.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "AddMediaActivity");
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        TextView remain = (TextView) home.findViewById(R.id.fclass_reamin_tv);
        // The text view stays empty until the server's reply is handled.
        until(() -> remain.getText().length() > 0);
        assertEquals("You are not first class yet.", remain.getText().toString());
    }
}
