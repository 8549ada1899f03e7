/*
 * Hosts one settings sub-page, chosen by the "type" extra of the launching intent. sendDataToFrag
 * maps the type to a fragment, gives it an arguments bundle carrying acti_from, places it in the
 * frame through fragmentTransApp and sets the matching heading text. The toolbar's up arrow acts
 * as back.
 */
package com.elsavan.home.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.utils.AppMethods;

public class SettingSubActivity extends AppCompatActivity {

    TextView setting_head_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sub);

        Toolbar toolbar = (Toolbar) findViewById(R.id.settting_sub_toolbar);
        setSupportActionBar(toolbar);

        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    public void initUI() {
        setting_head_tv = (TextView) findViewById(R.id.setting_head_tv);
        sendDataToFrag();
    }

    /**
     * The launching intent must carry a "type" extra; with no extras or no type, the lookup or the
     * equals call throws. A type matching none of the four names adds no fragment and leaves the
     * heading as laid out. Each branch sends acti_from set to SettingSubActivity in the fragment's
     * arguments.
     */
    public void sendDataToFrag() {
        Intent i = getIntent();
        Bundle bundle = new Bundle();
        String type = i.getExtras().getString("type");
        if (type.equals("TermsCondFragment")) {
            bundle.putString("acti_from", "SettingSubActivity");
            TermsCondFragment termsCondFragment = new TermsCondFragment();
            fragmentTransApp(termsCondFragment, "TermsCondFragment", bundle);
            setting_head_tv.setText(getResources().getString(R.string.terms_conditions));
        } else if (type.equals("PrivacyPolicyFragment")) {
            bundle.putString("acti_from", "SettingSubActivity");
            PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
            fragmentTransApp(privacyPolicyFragment, "PrivacyPolicyFragment", bundle);
            setting_head_tv.setText(getResources().getString(R.string.privacy_policy));
        } else if (type.equals("HelpFragment")) {
            bundle.putString("acti_from", "SettingSubActivity");
            HelpFragment helpFragment = new HelpFragment();
            fragmentTransApp(helpFragment, "HelpFragment", bundle);
            setting_head_tv.setText(getResources().getString(R.string.help));
        } else if (type.equals("ContactFragment")) {
            bundle.putString("acti_from", "SettingSubActivity");
            ContactFragment contactFragment = new ContactFragment();
            fragmentTransApp(contactFragment, "ContactFragment", bundle);
            setting_head_tv.setText(getResources().getString(R.string.contact_ifly));
        }
    }

    /**
     * setArguments is called before the transaction, while the new fragment is not yet added.
     * replace removes whatever the frame holds and tags the new fragment with fragname, and commit
     * schedules the change rather than running it at once. Because onCreate runs again when the
     * activity is recreated, a fresh fragment replaces any restored one.
     */
    public void fragmentTransApp(Fragment fragment, String fragname, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.setting_sub_fl, fragment, fragname);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
