/*
 * Lets the user view and change five notification preferences, each shown as a toggle. initUI
 * binds the toggles, requests the current settings and attaches one listener per toggle. A user
 * tap posts just that one key, with "1" or "0", to the update endpoint. Both the fetch and the
 * update replies arrive in onAsyncHttpResponseGet, which picks a parser by URL and sets the
 * toggles from the returned userSettings object. The isPressed check in every listener keeps these
 * server-driven setChecked calls from posting updates back.
 */
package com.elsavan.home.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.elsavan.R;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener {

    /**
     * Supplies the userId and token sent with every request.
     */
    SessionManager sm;
    /**
     * Each toggle maps to one server key: messages to notificationMessage, likedu to
     * notificationLiked, been to notificationBeenThere, lovedit to notificationLovedIt, and
     * uewuser to notificationNewFlyer.
     */
    ToggleButton notif_messages_toggle, notif_likedu_toggle, notif_been_toggle, notif_lovedit_toggle, notif_uewuser_toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.notif_toolbar);
        setSupportActionBar(toolbar);

        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public void initUI() {
        sm = new SessionManager(this);
        notif_messages_toggle = (ToggleButton) findViewById(R.id.notif_messages_toggle);
        notif_likedu_toggle = (ToggleButton) findViewById(R.id.notif_likedu_toggle);
        notif_been_toggle = (ToggleButton) findViewById(R.id.notif_been_toggle);
        notif_lovedit_toggle = (ToggleButton) findViewById(R.id.notif_lovedit_toggle);
        notif_uewuser_toggle = (ToggleButton) findViewById(R.id.notif_uewuser_toggle);

        // The fetch is only started here. Its reply comes back later through
        // onAsyncHttpResponseGet, so the toggles keep the state they have from the layout until
        // setSettingsData runs.
        getSettingsApiCall();

        // setChecked fires this listener too, including when setSettingsData applies server
        // values. isPressed is true only during a user tap, so only taps send an update.
        notif_messages_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (notif_messages_toggle.isPressed()) {
                    if (isChecked) {
                        // When user turns ON the toggle
                        updateSettingsApi("notificationMessage","1");
                    } else {
                        // When Toggle is OFF
                        updateSettingsApi("notificationMessage","0");
                    }
                }//isPressed() ends here
            }
        });
        notif_likedu_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notif_likedu_toggle.isPressed()) {
                    if (isChecked) {
                        // When user turns ON the toggle
                        updateSettingsApi("notificationLiked","1");
                    } else {
                        // When Toggle is OFF
                        updateSettingsApi("notificationLiked","0");
                    }
                }//isPressed() ends here
            }
        });
        notif_been_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notif_been_toggle.isPressed()) {
                    if (isChecked) {
                        // When user turns ON the toggle
                        updateSettingsApi("notificationBeenThere","1");
                    } else {
                        // When Toggle is OFF
                        updateSettingsApi("notificationBeenThere","0");
                    }
                }//isPressed() ends here
            }
        });
        notif_lovedit_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notif_lovedit_toggle.isPressed()) {
                    if (isChecked) {
                        // When user turns ON the toggle
                        updateSettingsApi("notificationLovedIt","1");
                    } else {
                        // When Toggle is OFF
                        updateSettingsApi("notificationLovedIt","0");
                    }
                }//isPressed() ends here
            }
        });
        // Unlike the other four, this toggle is not set again from the update reply, because
        // updateSettingsData does not read notificationNewFlyer. After a tap it keeps the state
        // the user chose.
        notif_uewuser_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notif_uewuser_toggle.isPressed()) {
                    if (isChecked) {
                        // When user turns ON the toggle
                        updateSettingsApi("notificationNewFlyer","1");
                    } else {
                        // When Toggle is OFF
                        updateSettingsApi("notificationNewFlyer","0");
                    }
                }//isPressed() ends here
            }
        });
    }

    /**
     * Posts only userId, along with the session token. setSettingsData handles the reply.
     */
    public void getSettingsApiCall() {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        asyncHttpResponse.postAsyncHttp("https://api.backend.example/api/mobapp/v1/userSettings", params, sm.getStringData("token"));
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

    /**
     * Sends one setting per request. For example, turning off the loved-it toggle posts userId
     * plus notificationLovedIt=0. Rapid taps send separate requests, and each reply sets the
     * toggles when it arrives.
     */
    public void updateSettingsApi(String param, String value) {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put(param, value);
        asyncHttpResponse.postAsyncHttp("https://api.backend.example/api/mobapp/v1/updateUserSettings", params, sm.getStringData("token"));
    }

    /**
     * Every key, including settingId, userId and updatedTime, is read before any toggle is
     * touched. A single missing key therefore throws, is caught and logged, and leaves all five
     * toggles unchanged. A status other than "1" also changes nothing. Only the exact string "1"
     * checks a toggle; "0", "true" or any other value unchecks it.
     */
    public void setSettingsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                JSONObject userSettings = jsonObject.getJSONObject("userSettings");
                String settingsId = userSettings.getString("settingId");
                String userId = userSettings.getString("userId");
                String notificationMessage = userSettings.getString("notificationMessage");
                String notificationLiked = userSettings.getString("notificationLiked");
                String notificationBeenThere = userSettings.getString("notificationBeenThere");
                String notificationLovedIt = userSettings.getString("notificationLovedIt");
                String notificationNewFlyer = userSettings.getString("notificationNewFlyer");
                String updatedTime = userSettings.getString("updatedTime");
                if (notificationMessage.equals("1")) {
                    notif_messages_toggle.setChecked(true);
                } else {
                    notif_messages_toggle.setChecked(false);
                }

                if (notificationLiked.equals("1")) {
                    notif_likedu_toggle.setChecked(true);
                } else {
                    notif_likedu_toggle.setChecked(false);
                }

                if (notificationBeenThere.equals("1")) {
                    notif_been_toggle.setChecked(true);
                } else {
                    notif_been_toggle.setChecked(false);
                }
                if (notificationLovedIt.equals("1")) {
                    notif_lovedit_toggle.setChecked(true);
                } else {
                    notif_lovedit_toggle.setChecked(false);
                }
                if (notificationNewFlyer.equals("1")) {
                    notif_uewuser_toggle.setChecked(true);
                } else {
                    notif_uewuser_toggle.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply to a single-setting update in the same way, but reads only four
     * notification keys and sets only the messages, liked, been-there and loved-it toggles. A
     * missing key among those read, or a status other than "1", leaves the toggles as the tap left
     * them.
     */
    public void updateSettingsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                JSONObject userSettings = jsonObject.getJSONObject("userSettings");
                String settingsId = userSettings.getString("settingId");
                String userId = userSettings.getString("userId");
                String notificationMessage = userSettings.getString("notificationMessage");
                String notificationLiked = userSettings.getString("notificationLiked");
                String notificationBeenThere = userSettings.getString("notificationBeenThere");
                String notificationLovedIt = userSettings.getString("notificationLovedIt");
                String updatedTime = userSettings.getString("updatedTime");
                if (notificationMessage.equals("1")) {
                    notif_messages_toggle.setChecked(true);
                } else {
                    notif_messages_toggle.setChecked(false);
                }

                if (notificationLiked.equals("1")) {
                    notif_likedu_toggle.setChecked(true);
                } else {
                    notif_likedu_toggle.setChecked(false);
                }

                if (notificationBeenThere.equals("1")) {
                    notif_been_toggle.setChecked(true);
                } else {
                    notif_been_toggle.setChecked(false);
                }
                if (notificationLovedIt.equals("1")) {
                    notif_lovedit_toggle.setChecked(true);
                } else {
                    notif_lovedit_toggle.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routing uses substring matching on the full request URL. The fetch path is not contained in
     * the update path, so each reply reaches exactly one parser. Replies for other URLs are
     * ignored.
     */
    @Override
    public void onAsyncHttpResponseGet(String responseString, String URL) throws JSONException {
        if (URL.contains("https://api.backend.example/api/mobapp/v1/userSettings")) {
            setSettingsData(responseString);
        } else if (URL.contains("https://api.backend.example/api/mobapp/v1/updateUserSettings")){
            updateSettingsData(responseString);
        }
    }
}
