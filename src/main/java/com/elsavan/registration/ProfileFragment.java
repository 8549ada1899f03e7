/*
 * Profile form screen that collects username, email, gender, date of birth, password, location,
 * profession and a picture, then posts them to the profile-update endpoint. initUI binds the views
 * and prefills name, gender and picture from the Facebook response stored in the session.
 * onCreateView then may fill the email from a social-login response passed in the arguments. The
 * date, location, picture and gender choices arrive through callbacks (date picker, autocomplete
 * click, picker activity result, spinner listener) and are kept in the select_* fields, which
 * submitData reads. When the server answers with status "1", the response is saved to the session
 * and the home screen is opened.
 */
package com.elsavan.registration;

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
import android.text.InputFilter;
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
import com.elsavan.file.FileUtils;
import com.elsavan.home.HomeMenuActivity;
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
 * A simple {@link Fragment} subclass.
 */
public class ProfileFragment extends Fragment
        implements View.OnClickListener, AsyncHttpResponse.AsyncHttpResponseListener
        , AdapterView.OnItemClickListener, AppAlertsDialog.AppAlertsDialogListener {


    LinearLayout profile_change_pic_ll;
    Button profile_update_btn;
    ImageView profile_pic_iv;
    TextInputEditText profile_username_tet, profile_email_tet,
            profile_gender_tet,
            profile_dob_tet, profile_pwd_tet, profile_location_tet
            , profile_profession_tet;
    AppCompatSpinner profile_gender_spin;
    TextView profile_dob_tv;
    SessionManager sm;
    /**
     * Overwritten in initUI with the Firebase instance token, before any request can be built.
     */
    String deviceId = "123456";
    /**
     * Values chosen through callbacks rather than typed. They start empty, and the validators
     * treat an empty string as "not chosen". select_pic staying empty makes updateApiCall leave
     * out the picture part.
     */
    String select_dob = "", select_location = "", select_pic = ""
            , select_gender = "";

    AutoCompleteTextView location_auto_complete;
    /**
     * Used by the autocomplete adapter's filter; Filter.performFiltering runs on a worker thread,
     * so the lookup does not block the UI.
     */
    PlaceAPI placeAPI;




    public ProfileFragment() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // initUI must run before the argument handling below, because readIntentData writes into
        // the views it looks up.
        initUI(view);
        // A null arguments bundle or a missing "acti_from" key throws inside this try. It is only
        // printed, which leaves the form as initUI set it.
        try {
            if (getArguments().getString("acti_from")
                    .equals("SocialEditActivity")) {
                String val = getArguments().getString("socialResponse");
                AppLog.LOGV("data---->" + val);
                readIntentData(val);
            } else if (getArguments().getString("acti_from")
                    .equals("SocialEditActivity")) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Parses a response with "status" and "message". Status "1" does nothing, "0" shows the
     * message in an alert, and "-1" reads userDetails and fills the email field. Any missing key
     * throws JSONException, which is caught and printed, so filling stops at the first absent
     * field.
     */
    public void readIntentData( String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("message");
            if (status.equals("1")) {

            } else if (status.equals("0")) {
                AppAlertsDialog.AlertDialogOK(getActivity(), msg);
            } else if (status.equals("-1")) {

                JSONObject userDetails = jsonObject.getJSONObject("userDetails");
                String email = userDetails.getString("email");
                String password = userDetails.getString("password");
                String userName = userDetails.getString("userName");
                String gender = userDetails.getString("gender");
                String dob = userDetails.getString("dateOfBirth");
                String location = userDetails.getString("location");


                profile_email_tet.setText(email);
                if(email.length()!=0)
                {
                    profile_email_tet.setEnabled(false);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the Facebook JSON saved in the session under "fb_response" to prefill the name and
     * gender. It shows and downloads the picture saved under "fb_response_pic". If the session has
     * no such JSON, parsing throws, the error is printed, and nothing is prefilled.
     */
    public void setFbData() {

        try {
            AppLog.LOGV("setFbData" + sm.getStringData("fb_response"));

            JSONObject fbResponse = new JSONObject(sm.getStringData("fb_response"));
            String u_id = fbResponse.getString("id");
            String fb_name = fbResponse.getString("name");
            String fb_gender = fbResponse.getString("gender");

            profile_username_tet.setText(fb_name);
            if (fb_gender.equals("female")) {
                // Spinner positions match the listener in initUI: 1 gives select_gender "m" and 2
                // gives "f". Any gender other than "female" lands on position 1.
                profile_gender_spin.setSelection(2);
            } else {
                profile_gender_spin.setSelection(1);
            }

            AppMethods.setImage(getActivity(), sm.getStringData("fb_response_pic"), profile_pic_iv);
            FileUtils.fileDownloadAsync(getActivity(), sm.getStringData("fb_response_pic"), "fb_profile_pic.png", 1);
            // select_pic points at the file the async download writes into the app folder, so a
            // submit uploads the Facebook picture without the user choosing one.
            select_pic = FileUtils.createVideoFolder(getActivity()) + "fb_profile_pic.png";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initUI(View v)
    {
        sm=new SessionManager(getActivity());
        // The device token is sent as deviceId with every profile update.
        deviceId = FirebaseInstanceId.getInstance().getToken();
        placeAPI = new PlaceAPI();
        profile_change_pic_ll =(LinearLayout)v.findViewById(R.id.profile_change_pic_ll);
        profile_pic_iv =(ImageView)v.findViewById(R.id.profile_pic_iv);
        profile_update_btn =(Button)v.findViewById(R.id.profile_update_btn);
        profile_username_tet =(TextInputEditText)v.findViewById(R.id.profile_username_tet);
        profile_email_tet =(TextInputEditText)v.findViewById(R.id.profile_email_tet);
        profile_gender_tet =(TextInputEditText)v.findViewById(R.id.profile_gender_tet);
        profile_dob_tet =(TextInputEditText)v.findViewById(R.id.profile_dob_tet);
        profile_pwd_tet =(TextInputEditText)v.findViewById(R.id.profile_pwd_tet);
        profile_location_tet =(TextInputEditText)v.findViewById(R.id.profile_location_tet);
        profile_profession_tet =(TextInputEditText)v.findViewById(R.id.profile_profession_tet);
        profile_gender_spin =(AppCompatSpinner)v.findViewById(R.id.profile_gender_spin);
        profile_dob_tv =(TextView)v.findViewById(R.id.profile_dob_tv);


        // Create an ArrayAdapter using the string array and a custom spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.gender_array, R.layout.cust_spinner);
        adapter.setDropDownViewResource(R.layout.cust_spinner);
        profile_gender_spin.setAdapter(adapter);
        // The password field uses the shared AppMethods filter, on top of the 5–15 length rule
        // checked in validPwd.
        profile_pwd_tet.setFilters(new InputFilter[]{AppMethods.passwordfilter});

        profile_change_pic_ll.setOnClickListener(this);
        profile_update_btn.setOnClickListener(this);
        profile_dob_tv.setOnClickListener(this);

        location_auto_complete =(AutoCompleteTextView)v.findViewById(R.id.location_auto_complete);
        // Suggestions come from the inner adapter below, which asks PlaceAPI for each typed
        // prefix.
        location_auto_complete.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.cust_spinner_blue));
        location_auto_complete.setOnItemClickListener(this);


        profile_gender_spin.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.spin_bg));
        // Position 0 is the placeholder entry. Selecting it leaves select_gender unchanged, and
        // validGender rejects it by checking the spinner position, not select_gender.
        profile_gender_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    select_gender = "m";
                } else if (position == 2) {
                    select_gender = "f";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Runs on every change to the location text. Whenever isConnectingToInternet returns
        // false, an alert is shown for that keystroke, so typing offline can raise one alert per
        // character.
        location_auto_complete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AppMethods.isConnectingToInternet(getActivity())) {
                    AppLog.LOGV("No net");
                } else {
                    AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
                            .getString(R.string.alert_no_internet));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // Called last because it needs sm, the views and the gender spinner's adapter, all set
        // above.
        setFbData();

    }



    /**
     * Permission checks come first. If checkCamera returns true, camera permission is requested;
     * otherwise, if checkStorage returns true, storage permission is requested. The picker dialog
     * opens only when both return false.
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



    public void submitData()
    {
        // && stops at the first failing validator, so the user sees one alert at a time in this
        // order. For example, an empty username together with a bad email shows only the username
        // alert.
        if(validUsername()&&validemail() && validGender()&& validDob()
                && validPwd()&& validLocation()&& validProfession())
        {

            if (AppMethods.isConnectingToInternet(getActivity())) {
                // Only the email is trimmed; username, password and profession are sent exactly as
                // typed.
                updateApiCall(profile_username_tet.getText().toString(), profile_email_tet.getText().toString().trim(),
                        profile_pwd_tet.getText().toString(), select_gender, select_dob, select_location,
                        profile_profession_tet.getText().toString(), select_pic);
            } else {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
                        .getString(R.string.alert_no_internet));
            }

        }
    }


    /**
     * Builds multipart parameters and posts them with the session token. The answer comes back
     * through onAsyncHttpResponseGet on this fragment, which AsyncHttpResponse receives as its
     * listener with request code 0.
     */
    public void updateApiCall( String userName,
                               String email,
                               String password,
                               String gender,
                               String dateOfBirth,
                               String location,
                               String profession,
                               String profilePicture) {

        AsyncHttpResponse async = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();


        params.put("userName",userName);
        params.put("email",email);
        params.put("password",password);
        params.put("gender",gender);
        params.put("dateOfBirth",dateOfBirth);
        params.put("location",location);
        params.put("profession",profession);
        // The user id comes from the session, not from the form, so the update applies to the
        // logged-in account.
        params.put("userId",sm.getStringData("userId"));

        params.put("profession",profession);
        params.put("deviceType",AppConstants.constaValues.deviceType);
        params.put("deviceId", deviceId);
        // Coordinates are read from PlayLocation's static fields at the moment of the call,
        // whatever they hold then.
        params.put("latitude", PlayLocation.playlat);
        params.put("longitude", PlayLocation.playlog);

        // An empty path sends no picture part. Otherwise loopj's put(String, File) throws
        // FileNotFoundException for a missing file; it is caught and printed, and the request is
        // still sent without the picture.
        if(profilePicture.equals(""))
        {
            AppLog.LOGV("No pic");
        }
        else
        {
            try {
                File pic_file = new File(profilePicture);
                params.put("profilePicture", pic_file);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }




        async.postAsyncHttp("https://api.example/api/mobapp/v1/updateUserProfile", params, sm.getStringData("token"));
    }


    /**
     * Only an empty field fails; a name of just spaces passes because the text is not trimmed.
     */
    public boolean validUsername() {
        boolean valid = true;
        if (profile_username_tet.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_username));

            valid = false;
        }


        return valid;
    }

    /**
     * Checks select_dob, which only the date picker callback sets, so the date must come from the
     * picker.
     */
    public boolean validDob() {
        boolean valid = true;
        if (select_dob.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_dob));

            valid = false;
        }


        return valid;
    }

    /**
     * select_location is set only when a suggestion is clicked. Typing a place without picking one
     * from the list fails this check.
     */
    public boolean validLocation() {
        boolean valid = true;
        if (select_location.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_location));

            valid = false;
        }


        return valid;
    }

    public boolean validProfession() {
        boolean valid = true;
        if (profile_profession_tet.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_profession));

            valid = false;
        }


        return valid;
    }


    /**
     * Position 0 is the placeholder; any real choice passes.
     */
    public boolean validGender() {
        boolean valid = true;
        if (profile_gender_spin.getSelectedItemPosition() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_select_gender));

            valid = false;
        }


        return valid;
    }



    /**
     * Starts false and becomes true only when the text is non-empty and AppMethods accepts the
     * address, with a different alert for the empty and malformed cases.
     */
    public boolean validemail() {
        boolean valid = false;
        if (profile_email_tet.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_email));


        } else {
            if (!AppMethods.isValidEmailAddress(profile_email_tet.getText().toString())) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_valid_email));


            } else {
                valid = true;
            }

        }
        return valid;
    }


    public boolean validPwd() {
        boolean valid = false;
        if (profile_pwd_tet.length() == 0) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_password));


        } else {
            // The accepted length is 5 to 15 characters inclusive. For example, 4 characters fail,
            // 5 and 15 pass, and 16 fail.
            if (profile_pwd_tet.length() < 5 || profile_pwd_tet.length() > 15) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_enter_valid_password));


            } else {
                valid = true;
            }

        }
        return valid;
    }



    /**
     * The chosen date comes back through onAlertTypeGET(String) on this fragment.
     */
    public void showDatePickerDialog() {
        AppAlertsDialog appAlert = new AppAlertsDialog(this);
        appAlert.showDatePickerDialog(getActivity());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the one used in selectPic. Only that code and a non-null intent
        // are checked before "selected_image_path" is read.
        if (requestCode == 5) {
            if (data != null) {

                select_pic = data.getExtras().getString("selected_image_path");

                AppMethods.setImage(getActivity(), select_pic, profile_pic_iv);
            }
        }

    }

    /**
     * Passes "camera" or "gallery" as type_from. The chosen path returns in onActivityResult under
     * request code 5.
     */
    public void selectPic(String type) {
        Intent it_pic_select = new Intent(getActivity(), PicSelectActivity.class);
        it_pic_select.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        it_pic_select.putExtra("type_from", type);
        startActivityForResult(it_pic_select, 5);
    }


    public void dialogPicSelect() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pic_selection);
        ImageView dilog_pic_selection_camera_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_camera_iv);
        ImageView dilog_pic_selection_gallery_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_gallery_iv);
        dilog_pic_selection_camera_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is cancelled before starting the picker activity, so it is not left
                // open behind it.
                dialog.cancel();
                selectPic("camera");
            }
        });

        dilog_pic_selection_gallery_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                selectPic("gallery");
            }
        });
        dialog.show();
    }


                /**
                 * One handler for the three clickable views registered in initUI; other ids are
                 * ignored.
                 */
                @Override
                public void onClick(View v) {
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
                        default:
                            break;

                    }

                }


    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Responses are matched by URL, so only the profile-update answer is handled here.
        if (URL.contains("https://api.example/api/mobapp/v1/updateUserProfile")) {
            setNormalSigninData(response);
        }
    }


    /**
     * Status "1" saves the whole response as "normalLogin" and marks the user as logged in. It
     * then opens home and passes the response to JsonReader.loginResponseRead. Status "0" shows
     * the server message, and other statuses are ignored.
     */
    public void setNormalSigninData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                sm.setStringData("normalLogin", response);
                sm.setBooleanData("isUserLogin", true);
                gotoHome();
                JsonReader.loginResponseRead(getActivity(), response);

            } else if (status.equals("0")) {
                AppAlertsDialog.AlertDialogOK(getActivity(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void gotoHome() {
        Intent in = new Intent(getActivity(), HomeMenuActivity.class);

        // Home is told the start came from "SplashActivity". Finishing the host activity takes the
        // form off the back stack.
        in.putExtra("acti_from", "SplashActivity");
        startActivity(in);
        getActivity().finish();

    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The selected string is the one the adapter's getItem returns, that is, the toString of a
        // PlaceAPI result.
        select_location = (String) adapterView.getItemAtPosition(position);

    }

    /**
     * The int-type alert callback has no effect on this screen.
     */
    @Override
    public void onAlertTypeGET(int type) throws Exception {

    }

    @Override
    public void onAlertTypeGET(String date) throws Exception {
        // The raw picker string is what gets sent as dateOfBirth; only the displayed copy goes
        // through changeDateformatDDMMYY.
        select_dob = date;
        profile_dob_tv.setText(AppMethods.changeDateformatDDMMYY(date));
        AppLog.LOGV("select_dob--->" + select_dob);
    }


    /**
     * getCount and getItem read resultList, which the filter replaces, instead of ArrayAdapter's
     * own storage. notifyDataSetChanged then makes the dropdown show the new list.
     */
    private class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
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
                    // A null constraint returns empty results with count 0. publishResults then
                    // invalidates the list and leaves the previous resultList in place.
                    if (constraint != null) {
                        ArrayList places = placeAPI.autocomplete(constraint.toString());
                        filterResults.values = places;
                        filterResults.count = places.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // publishResults runs on the UI thread, so resultList is swapped there. A
                    // non-empty result replaces it, and an empty one keeps the old list.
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
