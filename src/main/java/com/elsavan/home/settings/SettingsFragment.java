/*
 * Loads the signed-in user's discovery and privacy settings from the server, shows them in
 * toggles, checkboxes, radio groups and two range bars, and keeps a string copy of each value in
 * fields that the widget listeners update as the user edits. The same fields are posted back by
 * the update call. All server replies come back through one callback that routes by request URL to
 * a parser for that request. Logout and account deletion are guarded by confirmation dialogs whose
 * answers arrive in a second callback; account deletion needs two confirmations. Either flow ends
 * by clearing the session and returning to sign-in.
 */
package com.elsavan.home.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.elsavan.R;
import com.elsavan.alerts.AlertsConfirm;
import com.elsavan.home.BaseFragment;
import com.elsavan.rangeseekbar.RangeSeekBar;
import com.elsavan.registration.SigninActivity;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener,
        View.OnClickListener, AlertsConfirm.AppAlertsDialogConfimListener {
    SessionManager sm;
    ToggleButton setting_online_toggle, setting_discovery_toggle;
    /**
     * Settings as the server exchanges them: flags hold "1" or "0", ranges hold numbers as text.
     * They start empty, so until a load or a widget change sets them, updateSettingsApi posts
     * empty strings.
     */
    String show_dist = "", showMeGender = "", distanceMin = "", distanceMax = "", ageMin = "", ageMax = "", showMyOnlineStatus = "", showMeInDiscovery = "";
    String findMeByEmail = "", findMeByName = "", findMeByCity = "";
    RangeSeekBar setting_distacne_sb, setting_showage_sb;
    RadioGroup setting_gender_rg, setting_show_dist_rg;
    RelativeLayout setting_notif_rl, setting_help_rl, setting_contus_rl, setting_share_rl, setting_terms_rl,
            setting_pripol_rl, setting_logout_rl, setting_delacc_rl;
    CheckBox setting_othfind_email_rb, setting_othfind_name_rb, setting_othfind_city_rb;
    /**
     * Dialog helper built with this fragment as its listener, so each confirmation comes back
     * through onAlertTypeGET with the id passed when it was shown.
     */
    AlertsConfirm confirm;

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initUI(rootView);
        return rootView;
    }

    /**
     * Binds every view and attaches listeners before starting the settings request, because
     * setSettingsData writes to these views when the reply arrives.
     */
    public void initUI(View rootView) {
        sm = new SessionManager(getActivity());
        confirm = new AlertsConfirm(this);
        setting_online_toggle = (ToggleButton) rootView.findViewById(R.id.setting_online_toggle);
        setting_discovery_toggle = (ToggleButton) rootView.findViewById(R.id.setting_discovery_toggle);

        setting_distacne_sb = (RangeSeekBar) rootView.findViewById(R.id.setting_distacne_sb);
        setting_showage_sb = (RangeSeekBar) rootView.findViewById(R.id.setting_showage_sb);

        setting_gender_rg = (RadioGroup) rootView.findViewById(R.id.setting_gender_rg);
        setting_show_dist_rg = (RadioGroup) rootView.findViewById(R.id.setting_show_dist_rg);

        setting_othfind_email_rb = (CheckBox) rootView.findViewById(R.id.setting_othfind_email_rb);
        setting_othfind_name_rb = (CheckBox) rootView.findViewById(R.id.setting_othfind_name_rb);
        setting_othfind_city_rb = (CheckBox) rootView.findViewById(R.id.setting_othfind_city_rb);
//notification
        setting_notif_rl = (RelativeLayout) rootView.findViewById(R.id.setting_notif_rl);
        setting_help_rl = (RelativeLayout) rootView.findViewById(R.id.setting_help_rl);
        setting_contus_rl = (RelativeLayout) rootView.findViewById(R.id.setting_contus_rl);
        setting_share_rl = (RelativeLayout) rootView.findViewById(R.id.setting_share_rl);
        setting_terms_rl = (RelativeLayout) rootView.findViewById(R.id.setting_terms_rl);
        setting_pripol_rl = (RelativeLayout) rootView.findViewById(R.id.setting_pripol_rl);
        setting_logout_rl = (RelativeLayout) rootView.findViewById(R.id.setting_logout_rl);
        setting_delacc_rl = (RelativeLayout) rootView.findViewById(R.id.setting_delacc_rl);

        setting_notif_rl.setOnClickListener(this);
        setting_help_rl.setOnClickListener(this);
        setting_contus_rl.setOnClickListener(this);
        setting_share_rl.setOnClickListener(this);
        setting_terms_rl.setOnClickListener(this);
        setting_pripol_rl.setOnClickListener(this);
        setting_logout_rl.setOnClickListener(this);
        setting_delacc_rl.setOnClickListener(this);
        setting_logout_rl.setOnClickListener(this);

        // Each "find me by" checkbox mirrors its state into a "1" or "0" field, the format
        // setSettingsData reads and updateSettingsApi sends.
        setting_othfind_email_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    findMeByEmail = "1";
                } else {
                    findMeByEmail = "0";
                }
            }
        });
        setting_othfind_name_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    findMeByName = "1";
                } else {
                    findMeByName = "0";
                }
            }
        });
        setting_othfind_city_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    findMeByCity = "1";
                } else {
                    findMeByCity = "0";
                }
            }
        });

        // A cleared group reports checkedId -1, and both guards then leave showMeGender unchanged.
        // Otherwise the stored value is the checked button's hint text, not its id or label.
        setting_gender_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton != null)
                    if (checkedId > -1)
                        showMeGender = radioButton.getHint().toString();

            }
        });
        // The two toggles follow the same "1"/"0" pattern as the checkboxes.
        setting_online_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    showMyOnlineStatus = "1";
                } else {
                    showMyOnlineStatus = "0";
                }
            }
        });
        setting_discovery_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    showMeInDiscovery = "1";
                } else {
                    showMeInDiscovery = "0";
                }
            }
        });
        // Both range bars save their thumb values as strings, so the fields stay in the same text
        // form the server sends and receives.
        setting_distacne_sb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Number minValue, Number maxValue) {
                distanceMin = AppMethods.numberToString(minValue);
                distanceMax = AppMethods.numberToString(maxValue);
            }
        });
        setting_showage_sb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Number minValue, Number maxValue) {
                ageMin = AppMethods.numberToString(minValue);
                ageMax = AppMethods.numberToString(maxValue);
            }
        });

        // Request the saved settings now that the views and listeners are in place.
        getSettingsApiCall();

    }

    /**
     * Maps the server codes "m", "f" and "b" to a radio button. Any other value leaves the group
     * as it is. When check changes the selection, the group listener runs and overwrites
     * showMeGender with that button's hint text.
     */
    public void setGenderRadioButtons(String showMeGender) {
        switch (showMeGender) {
            case "m":
                setting_gender_rg.check(R.id.male_rb);
                break;
            case "f":
                setting_gender_rg.check(R.id.female_rb);
                break;
            case "b":
                setting_gender_rg.check(R.id.both_rb);
                break;

        }
    }

    /**
     * Posts the user id from the session together with the session token. The reply is delivered
     * to onAsyncHttpResponseGet, which matches this URL and calls setSettingsData.
     */
    public void getSettingsApiCall() {
        AsyncHttpResponse HttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));


        HttpResponse.postAsyncHttp("https://api.social-app.example/api/mobapp/v1/userSettings", params, sm.getStringData("token"));
    }


    /**
     * Parses the settings reply, copies each value into its field, then pushes the values into the
     * widgets. Only status "1" is applied; any other status changes nothing. If a key is missing,
     * getString throws part way through, so fields read before that key keep their new values
     * while the widgets are not updated.
     */
    public void setSettingsData(String result) {
        try {

            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            String message = obj.getString("message");
            if (status.equals("1")) {
                // Several values read here, such as settingId and the notification flags, are held
                // only in locals and never reach a field or a widget.
                JSONObject data = obj.getJSONObject("userSettings");

                String settingId = data.getString("settingId");
                String userId = data.getString("userId");
                showMeGender = data.getString("showMeGender");
                distanceMin = data.getString("distanceMin");
                distanceMax = data.getString("distanceMax");
                ageMin = data.getString("ageMin");
                ageMax = data.getString("ageMax");
                showMyOnlineStatus = data.getString("showMyOnlineStatus");
                showMeInDiscovery = data.getString("showMeInDiscovery");

                findMeByEmail = data.getString("findMeByEmail");
                findMeByName = data.getString("findMeByName");
                findMeByCity = data.getString("findMeByCity");

                String notificationMessage = data.getString("notificationMessage");
                String notificationLiked = data.getString("notificationLiked");
                String notificationBeenThere = data.getString("notificationBeenThere");
                String notificationLovedIt = data.getString("notificationLovedIt");
                String updatedTime = data.getString("updatedTime");

                // setChecked and check fire the listeners only when the state actually changes.
                // The listeners then write back the value just loaded. For example, if
                // showMeInDiscovery is "1" and the toggle was off, the toggle listener sets the
                // field to "1" again.
                setGenderRadioButtons(showMeGender);
                if (showMeInDiscovery.equals("1")) {
                    setting_discovery_toggle.setChecked(true);
                } else
                    setting_discovery_toggle.setChecked(false);

                if (showMyOnlineStatus.equals("1")) {
                    setting_online_toggle.setChecked(true);
                } else
                    setting_online_toggle.setChecked(false);

                // The loaded strings are converted to integers before being given to the range
                // bars. The bar listeners may then store the selected values back into the fields
                // as strings.
                setting_distacne_sb.setSelectedMinValue(AppMethods.stringToInteger(distanceMin));
                setting_distacne_sb.setSelectedMaxValue(AppMethods.stringToInteger(distanceMax));
                setting_showage_sb.setSelectedMinValue(AppMethods.stringToInteger(ageMin));
                setting_showage_sb.setSelectedMaxValue(AppMethods.stringToInteger(ageMax));

                if (findMeByEmail.equals("1")) {
                    setting_othfind_email_rb.setChecked(true);
                } else
                    setting_othfind_email_rb.setChecked(false);

                if (findMeByName.equals("1")) {
                    setting_othfind_name_rb.setChecked(true);
                } else
                    setting_othfind_name_rb.setChecked(false);

                if (findMeByCity.equals("1")) {
                    setting_othfind_city_rb.setChecked(true);
                } else
                    setting_othfind_city_rb.setChecked(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's message in an OK dialog whatever the status, so the user sees both
     * success and failure text.
     */
    public void settingUpdateSettingData(String result) {
        AppLog.LOGV("settingUpdateSettingData" + "--->" + result);
        try {

            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            String message = obj.getString("message");
            AppAlertsDialog.AlertDialogOK(getActivity(), message);
            if (status.equals("1")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only status "1" clears the session and leaves the screen. On any other status, or if parsing
     * fails, the user stays signed in.
     */
    public void setLogoutData(String result) {
        AppLog.LOGV("setLogoutData" + "--->" + result);
        try {

            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            String message = obj.getString("message");
            if (status.equals("1")) {
                logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion replies are handled the same way as logout: status "1" leads to the same local
     * sign-out.
     */
    public void setDeleteData(String result) {
        AppLog.LOGV("setDeleteData" + "--->" + result);
        try {

            JSONObject obj = new JSONObject(result);
            String status = obj.getString("status");
            String message = obj.getString("message");
            if (status.equals("1")) {
                logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current field values, not fresh reads from the widgets. Edits therefore reach the
     * server only through the listeners that wrote those fields.
     */
    public void updateSettingsApi() {
        AsyncHttpResponse HttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("showMeGender", showMeGender);
        params.put("distanceMin", distanceMin);
        params.put("distanceMax", distanceMax);
        params.put("ageMin", ageMin);
        params.put("ageMax", ageMax);
        params.put("showMyOnlineStatus", showMyOnlineStatus);
        params.put("showMeInDiscovery", showMeInDiscovery);

        params.put("findMeByEmail", findMeByEmail);
        params.put("findMeByName", findMeByName);
        params.put("findMeByCity", findMeByCity);

        HttpResponse.postAsyncHttp("https://api.social-app.example/api/mobapp/v1/updateUserSettings", params, sm.getStringData("token"));
    }

    /**
     * Routes each reply by the URL of its request. No endpoint URL here is a substring of another,
     * so each reply matches exactly one branch. A reply from any other URL is ignored.
     */
    @Override
    public void onAsyncHttpResponseGet(String result, String URL) throws JSONException {
        if (URL.contains("https://api.social-app.example/api/mobapp/v1/userSettings")) {
            setSettingsData(result);
        }else if (URL.contains("https://api.social-app.example/api/mobapp/v1/updateUserSettings")) {
            settingUpdateSettingData(result);
        } else if (URL.contains("https://api.social-app.example/api/mobapp/v1/logout")) {
            setLogoutData(result);
        } else if (URL.contains("https://api.social-app.example/api/mobapp/v1/deleteAccount")) {
            setDeleteData(result);
        }

    }

    /**
     * Dialog id 1 marks the logout confirmation in onAlertTypeGET.
     */
    public void logoutAlert() {
        confirm.AlertDialogConfirmInterface(getActivity(),
                getResources().getString(R.string.alert_want_to_logout), 1);
    }

    /**
     * Dialog id 2 is the first of the two delete confirmations.
     */
    public void checkDelete() {
        confirm.AlertDialogConfirmInterface(getActivity(),
                getResources().getString(R.string.alert_want_to_delete_acccont), 2);
    }

    /**
     * Dialog id 3 is the second delete confirmation, shown only after id 2 is confirmed.
     */
    public void deleteConfirm() {
        confirm.AlertDialogConfirmInterface(getActivity(),
                getResources().getString(R.string.alert_want_to_delete_permnent), 3);
    }

    /**
     * Clears the stored session first, so the sign-in screen starts without the old user id or
     * token.
     */
    public void logout() {
        sm.logoutUser();
        Intent intent = new Intent(getActivity(), SigninActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Called after startActivity, so the sign-in activity is already launched when this
        // activity and the ones below it in the task that share its affinity are finished. The
        // back button then cannot return to signed-in screens.
        getActivity().finishAffinity();
    }

    /**
     * Logout and delete only open dialogs here; the network calls wait until the user confirms.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logout_rl:
                logoutAlert();
                break;
            case R.id.setting_delacc_rl:
                checkDelete();
                break;
            // Notification settings open their own activity. Help, contact, terms and privacy rows
            // all go through gotoSubSetting with a type string.
            case R.id.setting_notif_rl:
                Intent i = new Intent(getActivity(), NotificationSettingActivity.class);

                startActivity(i);
                break;
            case R.id.setting_help_rl:
                gotoSubSetting("HelpFragment");
                break;
            case R.id.setting_contus_rl:
                gotoSubSetting("ContactFragment");
                break;
            case R.id.setting_share_rl:
                AppMethods.shareApp(getActivity());
                break;
            case R.id.setting_terms_rl:
                gotoSubSetting("TermsCondFragment");
                break;
            case R.id.setting_pripol_rl:
                gotoSubSetting("PrivacyPolicyFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Opens one shared host activity. The "type" extra holds the name of the page to show, and
     * "acti_from" holds the caller's label.
     */
    public void gotoSubSetting(String name) {
        Intent i = new Intent(getActivity(), SettingSubActivity.class);
        i.putExtra("acti_from", "SettingsActivity");
        i.putExtra("type", name);
        startActivity(i);
    }

    /**
     * Posts the user id and token to delete the account. The reply is handled by setDeleteData.
     */
    public void deleteAccApicall() {
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));

        httpResponse.postAsyncHttp("https://api.social-app.example/api/mobapp/v1/deleteAccount", params, sm.getStringData("token"));
    }

    /**
     * Posts the user id and token to log out on the server. Local sign-out waits for a status "1"
     * reply in setLogoutData.
     */
    public void logoutApicall() {
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));

        httpResponse.postAsyncHttp("https://api.social-app.example/api/mobapp/v1/logout", params, sm.getStringData("token"));
    }

    /**
     * from_type is the dialog id given when the dialog was shown, and only a type of 31 continues
     * a flow. Id 1 then logs out. Id 2 opens the second delete dialog. Id 3 deletes the account.
     * Any other combination does nothing.
     */
    @Override
    public void onAlertTypeGET(int type, int from_type) throws Exception {
        if (from_type == 1 && type == 31) {
            logoutApicall();
        } else if (from_type == 2 && type == 31) {
            deleteConfirm();
        } else if (from_type == 3 && type == 31) {
            deleteAccApicall();
        }
    }

}
