package com.elsavan.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elsavan.R;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.SessionManager;

/**
 * The launcher. A signed-in member goes straight home; anyone else gets the profile form, whose
 * submit signs up a new email or signs in a known one. Either way PlayLocation starts when the
 * location permission is granted, so the profile forms send the member's coordinates.
 */
public class SigninActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermessionUtil.checkLocation(this)) {
            startService(new Intent(this, PlayLocation.class));
        }
        if (new SessionManager(this).getBooleanData("isUserLogin")) {
            Intent in = new Intent(this, HomeMenuActivity.class);
            in.putExtra("acti_from", "SplashActivity");
            startActivity(in);
            finish();
            return;
        }
        setContentView(R.layout.activity_signin);
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            Bundle args = new Bundle();
            args.putString("acti_from", "SigninActivity");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.signin_frame, fragment).commit();
        }
    }
}
