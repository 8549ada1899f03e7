/*
 * Lets the user replace the picture for an "add me here" post and send that request, with or
 * without an attached file. On every resume it fetches credit data, whose reply sets the upload
 * counters, caps maxPics and may show an expiry alert. Both server replies come back through
 * onAsyncHttpResponseGet, which routes them by URL to setUploadData or setCreditCheckdata.
 * Choosing a picture runs openSelection, then dialogPicSelect, then selectPic, and ends in
 * onActivityResult, which stores the path and switches addMeHereType to 1 so the next upload
 * carries the file. A rejected upload opens a dialog whose confirm button starts HomeMenuActivity.
 */
package com.elsavan.home.flyers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.elsavan.R;
import com.elsavan.alerts.AlertsDialogOk;
import com.elsavan.handlers.PromoteAdapter;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.model.PromoteModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.PicSelectActivity;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HTTP replies and for the OK alert, so all request results and
 * alert confirmations return to methods of this class.
 */
public class PromoteActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener, AlertsDialogOk.AlertsDialogOkListener {

    RecyclerView promote_rv;
    PromoteAdapter adapter;
    ArrayList<PromoteModel> arrayList;
    GridLayoutManager manager;
    SessionManager sm;

    ImageView promote_add_me_iv,promote_pic_select_iv,promote_show_pic_iv;

    /**
     * Both counters are filled from maxAddMeHeresAvailable: pic_upload_count feeds evaluateCount,
     * and up_count is the value checkInitial tests before allowing a selection.
     */
    int pic_upload_count=0;
    int up_count=0;

    String select_pic;

    /**
     * Starts at 5, is replaced by evaluateCount after each credits reply, serves as the picker
     * limit in getImages, and grows by one in deletePic.
     */
    int maxPics = 5;

    int INTENT_REQUEST_GET_IMAGES = 5012;

    int addMeHereType = 2;
    /**
     * Created in initUI and cancelled on every activity result, so it exists before any result can
     * arrive.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        Toolbar toolbar  = (Toolbar) findViewById(R.id.promote_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initUI creates the session object that creditsCheckApi reads, so it has to run here,
        // before onResume sends the first request.
        initUI();
    }

    public void creditsCheckApi(){
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(this,0);
        RequestParams params = new RequestParams();
        params.put("userId",sm.getStringData("userId"));
        httpResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/userCredits",params,sm.getStringData("token"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the picture screen, so the counters and
        // maxPics are refreshed each time.
        creditsCheckApi();
    }

    public void setCreditCheckdata(String response){
        try {
            // A missing key or bad JSON throws, is printed and leaves the counters and maxPics
            // unchanged.
            JSONObject obj = new JSONObject(response);
            String status = obj.getString("status");
            if (status.equals("1")) {
                // These values are read and then dropped, but the reads still throw if the keys
                // are absent, so the reply must contain them.
                obj.getString("userCredits");
                obj.getString("creditsPerAddMeHere");
                obj.getString("maxAddMeHeresAvailable");
                String showFirstClassExpiryMessage = obj.getString("showFirstClassExpiryMessage");
                String firstClassExpiryMessage = obj.getString("firstClassExpiryMessage");
                obj.getString("firstClassStatus");
                // Example: if maxAddMeHeresAvailable is 3 and maxPics is 5, both counters become 3
                // and evaluateCount returns 3.
                pic_upload_count = obj.getInt("maxAddMeHeresAvailable");
                up_count = obj.getInt("maxAddMeHeresAvailable");
                maxPics = evaluateCount();

                if(showFirstClassExpiryMessage.equals("1")){
                    AppAlertsDialog.AlertDialogOK(this,firstClassExpiryMessage);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the smaller of pic_upload_count and maxPics: with 8 and 5 it returns 5, and with 3
     * and 5 it returns 3. A zero or negative count is returned unchanged.
     */
    public int evaluateCount(){
        if(pic_upload_count>=maxPics){
            return maxPics;
        }else{
            return pic_upload_count;
        }
    }

    public void setUploadData(String response){
        try {
            JSONObject obj = new JSONObject(response);
            String status = obj.getString("status");
            String message = obj.getString("message");
            // Status "1" shows the server message in an OK alert. Any other status shows that
            // message in the upgrade dialog instead.
            if (status.equals("1")) {
                AlertsDialogOk alertsDialogOk = new AlertsDialogOk(this);
                alertsDialogOk.AlertDialogOk(this,message,0);
            }else{
                checkUpgradeDialgo(this,message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initUI(){
        sm = new SessionManager(this);
        arrayList = new ArrayList<>();
        promote_rv = (RecyclerView) findViewById(R.id.promote_rv);
        // Three-column grid for the entries in arrayList.
        manager = new GridLayoutManager(this,3);
        adapter = new PromoteAdapter(this,arrayList);
        promote_rv.setLayoutManager(manager);
        promote_rv.setAdapter(adapter);

        promote_add_me_iv = (ImageView) findViewById(R.id.promote_add_me_iv);
        promote_pic_select_iv = (ImageView) findViewById(R.id.promote_pic_select_iv);
        promote_show_pic_iv = (ImageView) findViewById(R.id.promote_show_pic_iv);
        // Shows the stored profile picture until the user picks another one.
        Glide.with(this).load(sm.getStringData("profilePicture")).into(promote_show_pic_iv);

        promote_pic_select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelection();
            }
        });

        promote_add_me_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pic_upload_count<=0){
                    validation();
                }else{
                    validation();
                }
            }

        });

        // Seeds the grid with one entry before any picture has been chosen.
        addPics("4544",false,Uri.EMPTY);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Returns result code 1 with an empty intent to the caller and closes this screen.
     */
    public void gotoCreditPack(){
        Intent i = new Intent();
        setResult(1,i);
        finish();
    }

    public void gotoHome(){
        Intent i = new Intent(this, HomeMenuActivity.class);
        i.putExtra("acti_from","PromoteActivity");
        startActivityForResult(i,251);
    }

    public void validation(){
        uploadPicApi();
    }

    /**
     * addMeHereType starts at 2 and becomes 1 only after a picture comes back from
     * PicSelectActivity. Only type 1 attaches a file. If building the file part throws, nothing
     * is sent.
     */
    public  void uploadPicApi(){
        AsyncHttpResponse response = new AsyncHttpResponse(this,1);
        RequestParams params = new RequestParams();
        params.put("userId",sm.getStringData("userId"));
        params.put("addMeHereType",addMeHereType);
        if(addMeHereType==1) {
            try {
                File file = new File(select_pic);
                params.put("picture[0]", file);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        response.postAsyncHttp("https://app-backend.example/api/mobapp/v1/addMeHere",params,sm.getStringData("token"));

    }

    /**
     * A zero or negative up_count shows the not-enough-credits toast and blocks selection. Any
     * positive value opens the picture flow.
     */
    public void checkInitial(){
        if(up_count<=0){
            AppAlertsDialog.permToast(this, getString(R.string.not_enought_credits));
        }else{
            openSelection();
        }
    }

    public void openSelection(){
       // When either check returns true, only that permission request is made and the dialog is
       // not opened on this call. The dialog opens only when both checks return false.
       if(PermessionUtil.checkCamera(this)){
           PermessionUtil.permissionCamera(this);
       }else  if(PermessionUtil.checkStorage(this)){
           PermessionUtil.permissionStorage(this);
       }else{
            dialogPicSelect();
        }
    }

    public void dialogPicSelect(){
        final Dialog dialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView, or the platform rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pic_selection);
        ImageView dilog_pic_selection_camera_iv =(ImageView) dialog.findViewById(R.id.dilog_pic_selection_camera_iv);
        ImageView dilog_pic_selection_gallery_iv =(ImageView) dialog.findViewById(R.id.dilog_pic_selection_gallery_iv);
        dilog_pic_selection_camera_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {dialog.cancel();
                selectPic("camera");
            }
        });
        dilog_pic_selection_gallery_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {dialog.cancel();
                selectPic("gallery");
            }
        });
        dialog.show();
    }

    private void getImages(){
        Config config = new Config();
        // Lets the user pick between zero and maxPics images.
        config.setSelectionMin(0);
        config.setSelectionLimit(maxPics);
        ImagePickerActivity.setConfig(config);

        Intent intent = new Intent(this, ImagePickerActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    public void selectPic(String pic_type){
        Intent i = new Intent(this, PicSelectActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("type_from", pic_type);
        // Request code 5 is the case onActivityResult handles.
        startActivityForResult(i, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels the progress dialog for every result, whatever the request code.
        progressDialog.cancel();
        switch (requestCode){

            case 5:
                // When no data comes back, select_pic and addMeHereType keep their earlier values,
                // so an upload without a pick stays type 2.
                if (data != null) {
                    select_pic = data.getExtras().getString("selected_image_path");
                    Glide.with(this).load(select_pic).into(promote_show_pic_iv);
                    addMeHereType = 1;
                }
                break;

        }
    }

    /**
     * Gives one slot back to maxPics and removes the entry. A position outside the list makes
     * ArrayList.remove throw.
     */
    public void deletePic(int pos){
        maxPics++;
        arrayList.remove(pos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends an entry with the fixed id "111" and the given path, status and URI, then redraws
     * the whole grid.
     */
    public void addPics(String select_pic,boolean status,Uri uridata){
        PromoteModel model = new PromoteModel();
        model.setPic_id("111");
        model.setPic_path(select_pic);
        model.setPic_status(status);
        model.setUploadPath(uridata);
        arrayList.add(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onAsyncHttpResponseGet(String responseBody, String URL) throws JSONException {

        // Matches by substring of the request URL, and the addMeHere check comes first.
        if(URL.contains("https://app-backend.example/api/mobapp/v1/addMeHere")){
            setUploadData(responseBody);
        }else if(URL.contains("https://app-backend.example/api/mobapp/v1/userCredits")){
            setCreditCheckdata(responseBody);
        }

    }

    @Override
    public void onAlertOkGet(int type,int from_type) throws Exception {
        // Only alert type 31 closes this screen. Every other type leaves it open.
        if(type==31){
            finish();
        }
    }

    /**
     * Builds a modal dialog that shows the server message: cancel only closes it, and confirm
     * closes it and opens HomeMenuActivity.
     */
    public void checkUpgradeDialgo(final Activity activity,String message){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_check_upgrade);
        ImageView dialog_confirm_cancel_tv = (ImageView)dialog.findViewById(R.id.dialog_confirm_cancel_tv);
        ImageView dialog_confirm_ok_tv = (ImageView)dialog.findViewById(R.id.dialog_confirm_ok_tv);
        // Replaces the confirm button image with the credits button.
        dialog_confirm_ok_tv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.btn_credits));
        TextView dialog_confirm_msg_tv= (TextView)dialog.findViewById(R.id.dialog_confirm_msg_tv);
        dialog_confirm_msg_tv.setText(message);
        dialog_confirm_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog_confirm_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                gotoHome();
            }
        });
        dialog.show();
        // Set after show. From then on, touching outside the dialog or pressing back does not
        // dismiss it, so only its two buttons can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

}
