/*
 * Shows the settings form in a SettingsFragment placed into a frame. Tapping the save layout asks
 * that fragment to send its values through its own updateSettingsApi, so the activity holds no
 * settings state itself.
 */
package com.elsavan.home.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavan.R;
import com.elsavan.utils.AppMethods;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout settings_save_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);

        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    public void initUI() {
        settings_save_ll = (LinearLayout) findViewById(R.id.settings_save_ll);
        SettingsFragment settingsFragment = new SettingsFragment();
        fragmentTransApp(settingsFragment, "SettingsFragment");
        settings_save_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton();
            }
        });
    }

    /**
     * replace puts the fragment into settings_fl under the given tag. commit only schedules the
     * change, so the fragment cannot be found in the container until the transaction has run.
     */
    public void fragmentTransApp(Fragment fragment, String fragname) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.settings_fl, fragment, fragname);
        ft.commit();
    }

    /**
     * Finds the fragment by container id rather than by tag, then casts it. This requires
     * settings_fl to hold a SettingsFragment, the one placed by initUI, otherwise the cast fails.
     */
    public void saveButton() {
        SettingsFragment fragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_fl);
        fragment.updateSettingsApi();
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
