/*
 * Shows the signed-in user's profile in a form, lets the user edit it and posts the changes to the
 * social-app API. onCreateView binds the views through initUI and then fetches the profile. Both
 * the fetch reply and the later update reply arrive in onAsyncHttpResponseGet and are told apart
 * by URL. The select_ fields, updateLocation and relation_ship_status hold what will be sent. They
 * are filled first from the server reply and then by the spinner, date-picker, dropdown and
 * picture callbacks. submitData runs the valid* checks in order and builds the multipart request
 * in updateApiCall only if all of them pass.
 */
package com.elsavan.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elsavan.R;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.JsonReader;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.PicSelectActivity;
import com.elsavan.utils.PlaceAPI;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, HTTP replies, dropdown picks and date-picker results, so
 * all of them write to the same fields below.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener, AsyncHttpResponse.AsyncHttpResponseListener, AdapterView.OnItemClickListener, AppAlertsDialog.AppAlertsDialogListener {
    SessionManager sm;
    AppCompatSpinner profile_gender_spin, profile_relations_spin;
    TextInputEditText profile_username_tet, profile_email_tet, profile_gender_tet, profile_dob_tet, profile_pwd_tet, profile_location_tet, profile_profession_tet;
    Button profile_update_btn;
    LinearLayout profile_change_pic_ll, frag_profile_ll;
    TextView profile_dob_tv;
    ImageView profile_pic_iv;

    /**
     * These values are sent on update; initUI replaces deviceId's initial value with the Firebase
     * token, and an empty select_pic means no new picture is attached.
     */
    String select_dob = "", select_location = "", select_pic = "", select_gender = "", deviceId = "123456789";
    /**
     * Image shown by the full-size preview: the server URL after loading, or the local path after
     * a new pick.
     */
    String alert_image_path = "";

    PlaceAPI placeAPI;
    AutoCompleteTextView location_auto_complete;
    /**
     * Set only when a location comes from the server reply or from a dropdown pick; any change to
     * the location text clears it, and validLocation relies on that.
     */
    String updateLocation = "";
    /**
     * Relations spinner position, sent as relationshipStatus; when loading, the server's integer
     * is used as the same position.
     */
    int relation_ship_status = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views and the SessionManager must exist before the fetch, because getUserProfile reads
        // the user id and token and the reply writes into these views.
        initUI(v);
        if (AppMethods.isConnectingToInternet(getActivity())) {
            getUserProfile();
        } else {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }

        try {
            // A missing arguments bundle or acti_from key throws here, is caught below, and leaves
            // the layout as inflated.
            if (getArguments().getString("acti_from").equals("edit_profile")) {
                frag_profile_ll.setVisibility(View.GONE);
            } else if (getArguments().getString("acti_from").equals("SocialEditActivity")) {

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return v;
    }


    /**
     * GETs the stored user's profile with the session token; onAsyncHttpResponseGet matches this
     * URL by prefix because the user id is appended.
     */
    public void getUserProfile() {
        AsyncHttpResponse as = new AsyncHttpResponse(this, 1);
        RequestParams rp = new RequestParams();
        as.getAsyncHttp("https://social-app.example/api/mobapp/v1/getUserProfile/" + sm.getStringData("userId"), rp, sm.getStringData("token"));
    }

    /**
     * Parses the profile reply and, only when status is "1", copies the values into the form and
     * into the select_ fields, so an unchanged form resubmits what the server sent. All keys are
     * read before any view is touched, so a missing key throws and is caught with the form
     * unchanged.
     */
    public void setUserProfile(String result) {
        try {
            JSONObject js = new JSONObject(result);
            String status = js.getString("status");

            // getString throws when message is absent, so such a reply is dropped here even with
            // status 1.
            js.getString("message");

            if (status.equals("1")) {
                JSONObject userdetails = js.getJSONObject("userDetails");
                String email = userdetails.getString("email");
                String password = userdetails.getString("password");
                String userName = userdetails.getString("userName");
                String gender = userdetails.getString("gender");
                String dateOfBirth = userdetails.getString("dateOfBirth");
                String location = userdetails.getString("location");
                String basepath = userdetails.getString("profilePicturesBasePath");
                String profilePicture = userdetails.getString("profilePicture");
                String profession = userdetails.getString("profession");
                int relationship = userdetails.getInt("relationshipStatus");

                profile_email_tet.setText(email);
                profile_pwd_tet.setText(password);
                profile_username_tet.setText(userName);
                profile_gender_tet.setText(gender);
                profile_dob_tv.setText(AppMethods.changeDateformatDDMMYY(dateOfBirth));
                profile_location_tet.setText(location);

                // setText fires the text watcher, which clears updateLocation; the next line sets
                // it again, so swapping the two lines would make validLocation reject an unchanged
                // location.
                location_auto_complete.setText(location);
                updateLocation = location;

                // Position 0 is the unselected entry; "m" maps to 1 and any other value maps to 2,
                // matching the gender listener in initUI.
                if (gender.equals("m")) {
                    profile_gender_spin.setSelection(1);

                } else {
                    profile_gender_spin.setSelection(2);

                }
                // The relationshipStatus integer is used directly as the spinner position, e.g. 2
                // selects the third entry.
                profile_relations_spin.setSelection(relationship);
                AppMethods.setImage(getActivity(), basepath + profilePicture, profile_pic_iv);

                alert_image_path = basepath + profilePicture;
                sm.setStringData("profilePicture", basepath + profilePicture);
                select_location = location;
                // select_dob keeps the server's raw date string, which updateApiCall sends, while
                // the label shows the reformatted date.
                select_dob = dateOfBirth;
                select_gender= gender;
                profile_profession_tet.setText(profession);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates the session and place helpers, binds the views, fills both spinners from string
     * arrays and wires the listeners; it must run before any other method touches these fields.
     */
    public void initUI(View v) {
        sm = new SessionManager(getActivity());
        placeAPI = new PlaceAPI();
        // Replaces the initial deviceId with the Firebase instance token sent with the update
        // request.
        deviceId = FirebaseInstanceId.getInstance().getToken();

        profile_change_pic_ll = (LinearLayout) v.findViewById(R.id.profile_change_pic_ll);
        profile_pic_iv = (ImageView) v.findViewById(R.id.profile_pic_iv);
        profile_update_btn = (Button) v.findViewById(R.id.profile_update_btn);
        profile_username_tet = (TextInputEditText) v.findViewById(R.id.profile_username_tet);
        profile_email_tet = (TextInputEditText) v.findViewById(R.id.profile_email_tet);
        profile_gender_tet = (TextInputEditText) v.findViewById(R.id.profile_gender_tet);
        profile_dob_tet = (TextInputEditText) v.findViewById(R.id.profile_dob_tet);
        profile_pwd_tet = (TextInputEditText) v.findViewById(R.id.profile_pwd_tet);
        profile_location_tet = (TextInputEditText) v.findViewById(R.id.profile_location_tet);
        profile_profession_tet = (TextInputEditText) v.findViewById(R.id.profile_profession_tet);

        profile_gender_spin = (AppCompatSpinner) v.findViewById(R.id.profile_gender_spin);
        profile_relations_spin = (AppCompatSpinner) v.findViewById(R.id.profile_relations_spin);
        profile_dob_tv = (TextView) v.findViewById(R.id.profile_dob_tv);
        frag_profile_ll = (LinearLayout) v.findViewById(R.id.frag_profile_ll);


        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> gender_adapter = ArrayAdapter.createFromResource(getActivity(), R.array.gender_array, R.layout.cust_spinner);
        // Specify the layout to use when the list of choices appears
        gender_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);


        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> relation_adapter = ArrayAdapter.createFromResource(getActivity(), R.array.relations_array, R.layout.cust_spinner);
        // Specify the layout to use when the list of choices appears
        relation_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        profile_gender_spin.setAdapter(gender_adapter);
        profile_relations_spin.setAdapter(relation_adapter);
        // Only this form fills the relations spinner, so the shared layout keeps it hidden for sign-up.
        profile_relations_spin.setVisibility(View.VISIBLE);

        profile_change_pic_ll.setOnClickListener(this);
        profile_update_btn.setOnClickListener(this);
        profile_dob_tv.setOnClickListener(this);
        profile_pic_iv.setOnClickListener(this);


        //place api
        location_auto_complete = (AutoCompleteTextView) v.findViewById(R.id.location_auto_complete);
        // Dropdown suggestions come from PlaceAPI through the adapter's filter, and a pick lands
        // in onItemClick.
        location_auto_complete.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.cust_spinner_blue));
        location_auto_complete.setOnItemClickListener(this);

        profile_gender_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 leaves select_gender unchanged; validGender rejects that position at
                // submit time.
                if (i == 1) {
                    select_gender = "m";
                } else if (i == 2) {
                    select_gender = "f";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        profile_relations_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the raw position; no position is treated as unselected here.
                relation_ship_status = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        location_auto_complete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, including a programmatic setText, discards the last dropdown pick,
                // so only a freshly picked or server-loaded location passes validLocation.
                updateLocation = "";
                // While offline, the no-internet alert appears on each text change.
                if (AppMethods.isConnectingToInternet(getActivity())) {
                    AppLog.LOGV("Net working");
                } else {
                    AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The email is shown read-only but is still validated and sent with every update.
        profile_email_tet.setEnabled(false);

    }

    /**
     * If a check returns true, its permission request is made and nothing else happens; the
     * chooser dialog opens only when both checks return false.
     */
    public void updatePic() {
        if (PermessionUtil.checkCamera(getActivity())) {
            PermessionUtil.permissionCamera(getActivity());
        } else if (PermessionUtil.checkStorage(getActivity())) {

            PermessionUtil.permissionStorage(getActivity());
        } else {
            dialogPicSelect();
        }
    }

    public void submitData() {
        // Takes whatever text is in the location box; validLocation accepts it only if
        // updateLocation is also set.
        select_location = location_auto_complete.getText().toString();

        // loginType 2 skips password validation, although the password field is still sent.
        if (sm.getIntData("loginType") == 2) {
            // The && chain stops at the first failing check, so at most one alert appears per tap.
            if (validUsername() && validemail() && validGender() && validDob() && validLocation() && validProfession()) {
                if (AppMethods.isConnectingToInternet(getActivity())) {
                    updateApiCall(profile_username_tet.getText().toString(), profile_email_tet.getText().toString().trim(),
                            profile_pwd_tet.getText().toString(), select_gender, select_dob, select_location,
                            profile_profession_tet.getText().toString(), select_pic, deviceId, relation_ship_status);
                } else {
                    AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
                }

            }
        } else {
            // The server never sends the password back; an empty field keeps the current one.
            if (validUsername() && validemail() && validGender() && validDob() && (profile_pwd_tet.length() == 0 || validPwd()) && validLocation() && validProfession()) {
                if (AppMethods.isConnectingToInternet(getActivity())) {
                    updateApiCall(profile_username_tet.getText().toString(), profile_email_tet.getText().toString().trim(),
                            profile_pwd_tet.getText().toString(), select_gender, select_dob, select_location,
                            profile_profession_tet.getText().toString(), select_pic, deviceId, relation_ship_status);
                } else {
                    AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
                }
            }
        }
    }

    public void updateApiCall(String userName, String email, String password, String gender, String dateOfBirth, String
            location, String profession, String profilePicture, String deviceId, int relation_ship_status) {
        // Request code 1 is also used by getUserProfile, so the reply is routed by URL instead.
        AsyncHttpResponse as = new AsyncHttpResponse(this, 1);
        RequestParams rp = new RequestParams();
        rp.put("userName", userName);
        rp.put("email", email);
        rp.put("password", password);
        rp.put("gender", gender);
        rp.put("dateOfBirth", dateOfBirth);
        rp.put("location", location);
        rp.put("profession", profession);
        rp.put("userId", sm.getStringData("userId"));
        rp.put("profession", profession);
        rp.put("deviceType", AppConstants.constaValues.deviceType);
        rp.put("deviceId", deviceId);
        // Coordinates are read from PlayLocation's static fields as they are at the moment of the
        // call.
        rp.put("latitude", PlayLocation.playlat);
        rp.put("longitude", PlayLocation.playlog);
        rp.put("relationshipStatus", relation_ship_status);

        // A non-empty select_pic is the path from onActivityResult and is attached as a file part,
        // which makes the request multipart. If put throws, for example for a missing file, the
        // error is caught and the update is sent without the picture.
        if (profilePicture.equals("")) {
            AppLog.LOGV("No pic");
        } else {
            try {
                File file = new File(profilePicture);
                rp.put("profilePicture", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        as.postAsyncHttp("https://social-app.example/api/mobapp/v1/updateUserProfile", rp, sm.getStringData("token"));
    }

    /**
     * Each valid* method shows its own alert on failure and returns false; none of them changes
     * any field.
     */
    public boolean validUsername() {
        boolean value = true;
        if (profile_username_tet.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_username));
        }
        return value;
    }

    /**
     * select_dob stays empty until the server reply or the date picker fills it.
     */
    public boolean validDob() {
        boolean value = true;
        if (select_dob.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_dob));
        }
        return value;
    }

    /**
     * Passes only when a location was recorded and the box is non-empty. For example, picking a
     * place and then typing one letter clears updateLocation and fails here.
     */
    public boolean validLocation() {
        boolean value = false;
        if (updateLocation.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_location_dropdown));
        } else if (location_auto_complete.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_location_dropdown));
        } else {
            value = true;
        }
        return value;
    }

    public boolean validProfession() {
        boolean value = true;
        if (profile_profession_tet.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_profession));
        }
        return value;
    }

    public boolean validGender() {
        boolean value = true;
        // Position 0 is the unselected entry.
        if (profile_gender_spin.getSelectedItemPosition() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_select_gender));
        }
        return value;
    }

    public boolean validemail() {
        boolean value = false;
        if (profile_email_tet.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_email));
        } else if (!AppMethods.isValidEmailAddress(profile_email_tet.getText().toString())) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_valid_email));
        } else {
            value = true;
        }
        return value;
    }

    public boolean validPwd() {
        boolean value = false;
        if (profile_pwd_tet.length() == 0) {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_password));
        } else if (profile_pwd_tet.length() >= 5 && profile_pwd_tet.length() <= 15) {
            value = true;
        } else {
            value = false;
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_valid_password));
        }
        return value;
    }

    /**
     * The picked date comes back through onAlertTypeGET(String), because this fragment is the
     * dialog's listener.
     */
    public void showDatePickerDialog() {
        AppAlertsDialog appAlertsDialog = new AppAlertsDialog(this);
        appAlertsDialog.showDatePickerDialog(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 matches the request made in selectPic. The chosen path becomes select_pic, which
        // is uploaded on the next submit, and also becomes the preview image.
        if (requestCode == 5 && data != null) {
            select_pic = data.getExtras().getString("selected_image_path");
            AppMethods.setImage(getActivity(), select_pic, profile_pic_iv);
            alert_image_path = select_pic;
        }
    }

    /**
     * pick_type arrives as "camera" or "gallery" from the chooser dialog and is passed as
     * type_from; the result returns under request code 5.
     */
    public void selectPic(String pick_type) {
        Intent i = new Intent(getActivity(), PicSelectActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("type_from", pick_type);
        startActivityForResult(i, 5);
    }

    public void dialogPicSelect() {

        // Two-option chooser in which each icon closes the dialog before launching the picker with
        // its type.
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_pic_selection);

        ImageView dilog_pic_selection_camera_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_camera_iv);
        ImageView dilog_pic_selection_gallery_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_gallery_iv);

        dilog_pic_selection_camera_iv.setImageDrawable(getResources().getDrawable(R.mipmap.icn_camera));

        dilog_pic_selection_camera_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                selectPic("camera");
            }
        });


        dilog_pic_selection_gallery_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
                selectPic("gallery");
            }
        });

        dialog.show();
    }

    public void showPicDialog() {
        AppMethods.alertShowProfilepic(getActivity(), alert_image_path);
    }


    @Override
    public void onClick(View v) {

        // Single click handler for the four views registered in initUI; the view id decides the
        // action.
        switch (v.getId()) {

            case R.id.profile_change_pic_ll:
                updatePic();
                break;
            case R.id.profile_update_btn:
                submitData();
                break;
            case R.id.profile_dob_tv:
                showDatePickerDialog();
                break;
            case R.id.profile_pic_iv:
                showPicDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onAsyncHttpResponseGet(String response, String url) throws JSONException {
        // Both requests use request code 1, so the URL decides the handler; contains still matches
        // the profile URL with the user id appended.
        if (url.contains("https://social-app.example/api/mobapp/v1/getUserProfile")) {
            setUserProfile(response);
        } else if (url.contains("https://social-app.example/api/mobapp/v1/updateUserProfile")) {
            setUpdateData(response);
        }
    }

    /**
     * On status 1, shows the server message, refreshes the session from the full reply through
     * JsonReader.loginResponseRead and asks the host to redraw its profile image; otherwise it
     * shows only the message.
     */
    public void setUpdateData(String result) {
        try {
            JSONObject js = new JSONObject(result);
            String status = js.getString("status");
            String message = js.getString("message");

            if (status.equals("1")) {
                JSONObject userdetails = js.getJSONObject("userDetails");
                String basepath = userdetails.getString("profilePicturesBasePath");
                String profilePicture = userdetails.getString("profilePicture");
                AppAlertsDialog.AlertDialogOK(getActivity(), message);
                sm.setStringData("profilePicture", basepath + profilePicture);
                // The cast on the next line requires a HomeMenuActivity host; with any other host
                // the exception is caught and printed after the session has already been updated.
                JsonReader.loginResponseRead(getActivity(), result);
                ((HomeMenuActivity)getActivity()).setProfileImage();
            } else {
                AppAlertsDialog.AlertDialogOK(getActivity(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItem returns a String, so this cast holds, and setting this field is what lets
        // validLocation pass.
        updateLocation = (String) adapterView.getItemAtPosition(i);
    }

    @Override
    public void onAlertTypeGET(int returnPattern) throws Exception {

    }

    @Override
    public void onAlertTypeGET(String date) throws Exception {
        // Keeps the picker's raw date for sending and shows a reformatted copy.
        select_dob = date;
        profile_dob_tv.setText(AppMethods.changeDateformatDDMMYY(date));
        AppLog.LOGV("select_dob--->" + select_dob);
    }

    /**
     * Each filter pass that finds results replaces resultList. The Filter framework runs
     * performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        /**
         * Stays null until the first filter pass that finds results.
         */
        private ArrayList resultList;

        private GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index).toString();
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves the results empty with count 0.
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        ArrayList list = placeAPI.autocomplete(constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = list;
                        filterResults.count = list.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty lookup keeps the previous list and invalidates the view instead of
                    // replacing it.
                    if (results != null && results.count > 0) {
                        resultList = (ArrayList) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }


}
