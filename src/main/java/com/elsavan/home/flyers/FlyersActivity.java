/*
 * Hosts one of two flyer list fragments below a toolbar and above a banner ad, choosing the
 * fragment from the launching intent. onCreate sets up the toolbar, then initUI reads the extras
 * "acti_from" and "type". acti_from picks the users fragment or the media fragment. type is passed
 * to that fragment in its argument bundle and also picks the header text. Both fragment paths go
 * through fragmentTransApp, which places the fragment in one container.
 */
package com.elsavan.home.flyers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elsavan.R;
import com.elsavan.utils.AppMethods;

public class FlyersActivity extends AppCompatActivity {

    TextView flyers_head_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.flyers_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
    }

    public void initUI() {
        flyers_head_tv = (TextView) findViewById(R.id.flyers_head_tv);
        getIntentData();
        AdView all_users_adView = (AdView) findViewById(R.id.all_users_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        all_users_adView.loadAd(adRequest);
    }

    public void getIntentData() {
        try {
            Intent intent = getIntent();
            // Missing extras or a null acti_from throw here and land in the catch, which leaves
            // the container empty and the header unset.
            String acti_from = intent.getExtras().getString("acti_from");
            String type = intent.getExtras().getString("type");
            if (acti_from.equals("FlyersUsersFragment")) {
                flyersUsers(type);
            } else if (acti_from.equals("FlyersMediaFragment")) {
                flyersMedia(type);
            }
            // The header is set from type whatever acti_from was, even when neither fragment
            // branch matched.
            setHeaderText(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flyersUsers(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", "FlyersUsersFragment");
        bundle.putString("type", value);
        FlyersAllUsersFragment allUsersFragment = new FlyersAllUsersFragment();
        fragmentTransApp(allUsersFragment, "FlyersAllUsersFragment", bundle);
    }

    /**
     * "1" shows the nearby text and "2" the global text; any other value leaves the TextView as
     * laid out.
     */
    public void setHeaderText(String type) {
        if (type.equals("1")) {
            flyers_head_tv.setText(getResources().getString(R.string.near_by_space));
        } else if (type.equals("2")) {
            flyers_head_tv.setText(getResources().getString(R.string.globarl));
        }
    }

    public void flyersMedia(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", "FlyersMediaFragment");
        bundle.putString("type", value);
        FlyersAllMediaFragment allMediaFragment = new FlyersAllMediaFragment();
        fragmentTransApp(allMediaFragment, "FlyersMediaFragment", bundle);
    }
    public void fragmentTransApp(Fragment fragment, String fragname, Bundle bundle) {
        // Arguments must be attached before the commit so that the fragment's onCreateView can
        // read acti_from and type from them.
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in flyers_fl, so only one list is shown at a time;
        // it is tagged with the fragname passed in.
        ft.replace(R.id.flyers_fl, fragment, fragname);
        ft.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow enabled in onCreate behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
