/*
 * Shows a horizontal strip of posted pictures above two tabbed pages, a user list and a media
 * list, with one search box that searches whichever page is on screen. initUI wires the views,
 * asks for the first strip page and runs a credits check, and setTabview then builds the two
 * pages. Every request goes through the single asyncHttpResponse, and onAsyncHttpResponseGet
 * routes each reply by URL to the parser that updates arrayList and the adapter. Scrolling to the
 * strip's end asks for the next window, guarded by loading, min, max and pro_count. Adding a
 * picture runs through a camera or gallery choice, PicSelectActivity's result under request code
 * 5, and an upload whose reply puts the new entry first.
 */
package com.elsavan.home.flyers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elsavan.R;
import com.elsavan.handlers.FlyersAddHereAdapter;
import com.elsavan.handlers.MenuPagerAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.AddHereModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.LockableViewPager;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.PicSelectActivity;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyersMainFragment extends BaseFragment implements SearchView.OnQueryTextListener, AsyncHttpResponse.AsyncHttpResponseListener, AppAlertsDialog.AppAlertsDialogListener{

    /**
     * Pager holding the users page at index 0 and the media page at index 1; callApi and the tab
     * listener both depend on that order.
     */
    LockableViewPager menu_navi_view_pager;
    TabLayout flyers_tab;
    DisplayMetrics dm;
    MenuPagerAdapter menuPagerAdapter;
    SessionManager sm;

    RecyclerView flyers_add_rv;
    FlyersAddHereAdapter adapter;
    ArrayList<AddHereModel> arrayList;
    LinearLayoutManager manager;
    LinearLayout flyers_add_pic_ll;
    TextInputEditText flyers_main_search_et;
    SearchView flyers_main_sv;
    LinearLayout flyers_search_clear_ll;
    TextView searchText;
    ImageView flyers_add_pic_iv;

    /**
     * Snapshot of the layout manager, taken on each scroll-state change to test whether the
     * strip's end is on screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Window of strip entries asked for by viewAddmeApi; max stays min + 10, and initUI resets the
     * pair to 0 and 10.
     */
    int min = 0;
    int max = 10;
    /**
     * Value of "count" from the latest successful strip reply; the next window is asked for only
     * while it exceeds min.
     */
    int pro_count = 0;
    /**
     * Cleared when the end of the strip is reached and set back by every strip reply, whatever its
     * status, so further scroll events do not ask again in between.
     */
    private boolean loading = true;
    /**
     * One request helper shared by all calls here, with this fragment as its listener; replies
     * come back to onAsyncHttpResponseGet and are told apart only by URL.
     */
    AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);

    /**
     * Builds the views first and the tabs second, because setTabview uses the pager and tab layout
     * that initUI looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flyers_main, container, false);
        initUI(view);
        setTabview(inflater);
        return view;
    }

    /**
     * Loads a default ad request into the banner in the fragment layout.
     */
    public void loadAddmob(View view){
        AdView users_adView = (AdView) view.findViewById(R.id.users_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        users_adView.loadAd(adRequest);
    }

    public void initUI(View view){

        dm = getActivity().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int width = dm.widthPixels;

        sm = new SessionManager(getActivity());

        flyers_tab = (TabLayout) view.findViewById(R.id.flyers_tab);
        menu_navi_view_pager = (LockableViewPager) view.findViewById(R.id.home_viewPager);

        flyers_search_clear_ll = (LinearLayout) view.findViewById(R.id.flyers_search_clear_ll);
        flyers_main_search_et = (TextInputEditText) view.findViewById(R.id.flyers_main_search_et);

        menu_navi_view_pager.setSwipeable(false);

        flyers_add_pic_ll = (LinearLayout) view.findViewById(R.id.flyers_add_pic_ll);
        flyers_add_pic_iv = (ImageView) view.findViewById(R.id.flyers_add_pic_iv);

        // Sizes the add-picture image from the screen width, a quarter wide and a fifth high; on a
        // 1080-pixel-wide screen that is 270 by 216 pixels.
        LinearLayout.LayoutParams layout_width_height = new LinearLayout.LayoutParams(width / 4, width / 5);
        flyers_add_pic_iv.setLayoutParams(layout_width_height);

        flyers_main_sv = (SearchView) view.findViewById(R.id.flyers_main_sv);
        flyers_main_sv.setOnQueryTextListener(this);
        flyers_main_sv.setIconifiedByDefault(false);

        // Reaches into the SearchView for its inner query field and sets its text to 12 scaled
        // pixels.
        searchText = (TextView) flyers_main_sv.findViewById(R.id.search_src_text);
        searchText.setTextSize(12);

        // Replaces the close button's handler: it first runs an empty search on the visible page,
        // then empties the query field.
        ImageView closeIv = (ImageView) flyers_main_sv.findViewById(R.id.search_close_btn);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi("");
                searchText.setText("");
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        flyers_main_search_et.addTextChangedListener(textWatcher);

        // A fresh list and window each time the view is built, so a rebuilt view starts again from
        // the first ten entries.
        arrayList = new ArrayList<>();
        min = 0;
        max = 10;

        flyers_add_rv = (RecyclerView)view.findViewById(R.id.flyers_add_rv);
        manager = new LinearLayoutManager(getActivity());
        // The adapter receives arrayList and this fragment; the reply parsers change arrayList and
        // then call notifyDataSetChanged.
        adapter = new FlyersAddHereAdapter(getActivity(), arrayList, this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flyers_add_rv.setLayoutManager(manager);
        flyers_add_rv.setAdapter(adapter);

        // Tapping the add-picture area opens PromoteActivity, not the picture picker.
        flyers_add_pic_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPromote();
            }
        });

        // First strip page, min 0 to max 10.
        viewAddmeApi();

        // Loads the next page of ten entries when the end of the list is reached
        flyers_add_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (loading) {
                    // The check runs only when scrolling settles with the last visible position at
                    // or past the item count. Clearing loading here means one request per arrival
                    // at the end, until the page's reply sets it back.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // Example with count 25: successive arrivals at the end send min 10, 20
                        // and 30 in turn (max 20, 30, 40); at the next arrival 25 > 30 fails,
                        // loading stays false and no reply sets it back, so paging stops for this
                        // view.
                        if( pro_count > min ){
                            min = min + 10;
                            max = min + 10;
                            viewAddmeApi();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Resets the stored "type_new_user" value to 0, then asks the host to refresh its badge;
        // the cast means this fragment must be hosted by HomeMenuActivity.
        sm.setIntData("type_new_user", 0);
        ((HomeMenuActivity)getActivity()).setBadgeCount();

        loadAddmob(view);
        // The credits reply can show the free-credits dialog and then enables the add-picture
        // area.
        creditsCheckApi();
    }

    /**
     * Opened with request code 551; onActivityResult acts only on code 5, so this result is not
     * handled here.
     */
    public void gotoPromote(){
        Intent intent = new Intent(getActivity(), PromoteActivity.class);
        intent.putExtra("acti_from", "FlyersMainFragment");
        startActivityForResult(intent, 551);
    }

    /**
     * Opens the profile of the strip entry at pos unless that entry belongs to the signed-in user,
     * in which case nothing happens.
     */
    public void gotouserProfile(int pos){
        if(!sm.getStringData("userId").equals(arrayList.get(pos).getUserId())) {
            Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
            intent.putExtra("acti_from", "FlyersMainFragment");
            intent.putExtra("otherUserId", arrayList.get(pos).getUserId());
            intent.putExtra("otherUserModel", arrayList.get(pos));
            startActivity(intent);
        }
    }

    /**
     * Asks for the user's credit state; the reply goes to setCreditChecking.
     */
    public void creditsCheckApi(){
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        asyncHttpResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/userCredits", params,
                sm.getStringData("token"));
    }

    /**
     * Uploads the chosen picture as a multipart file along with the user id; the reply is handled
     * by setAddPicData.
     */
    public void addmeHereApi(String pic_path){
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        // A null path or a missing file throws here. The error is only logged and no request
        // goes out.
        try {
            File pic_file = new File(pic_path);
            params.put("picture", pic_file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        asyncHttpResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/addMeHere", params,
                sm.getStringData("token"));
    }

    /**
     * Search goes to the page on screen; this relies on menuPagerAdapter.getItem returning a
     * FlyersUsersFragment at 0 and a FlyersMediaFragment at 1, and any other type fails the cast.
     */
    public void callApi(String key){

        if (menu_navi_view_pager.getCurrentItem() == 0) {
            FlyersUsersFragment fragment = (FlyersUsersFragment) menuPagerAdapter.getItem(0);
            fragment.searchApi(key);
        } else if (menu_navi_view_pager.getCurrentItem() == 1) {
            FlyersMediaFragment fragment = (FlyersMediaFragment) menuPagerAdapter.getItem(1);
            fragment.searchApi(key);
        }
        flyers_main_sv.clearFocus();
    }

    /**
     * Builds both pages with the child fragment manager, so they belong to this fragment, and
     * links the tab layout to the pager.
     */
    public void setTabview(LayoutInflater inflater){

        List< Fragment > fraglist = new ArrayList< Fragment >();
        FragmentManager manager = getChildFragmentManager();
        FlyersUsersFragment flyersUsersFragment = new FlyersUsersFragment();
        FlyersMediaFragment flyersMediaFragment = new FlyersMediaFragment();

        fraglist.add(flyersUsersFragment);
        fraglist.add(flyersMediaFragment);
        menuPagerAdapter = new MenuPagerAdapter(manager, fraglist);

        menu_navi_view_pager.setAdapter(menuPagerAdapter);
        flyers_tab.setupWithViewPager(menu_navi_view_pager);
        menuPagerAdapter.notifyDataSetChanged();

        // getTabAt only finds tabs once setupWithViewPager has filled them from the adapter, so
        // these custom views must come after that call; the users tab starts with its selected
        // icon.
        LinearLayout tabiv1 = (LinearLayout) inflater.inflate(R.layout.memories_tab, null);
        LinearLayout my_memories_ll1 = (LinearLayout)tabiv1.findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.usersselected));
        flyers_tab.getTabAt(0).setCustomView(tabiv1);

        LinearLayout tabiv2 = (LinearLayout) inflater.inflate(R.layout.memories_tab, null);
        LinearLayout my_memories_ll = (LinearLayout)tabiv2.findViewById(R.id.my_memories_ll);
        my_memories_ll.setBackgroundDrawable(getResources().getDrawable(R.mipmap.media));
        flyers_tab.getTabAt(1).setCustomView(tabiv2);
        // Stores "PhotoMemoryFragment" under "memo_sub_frag_name" in the session; nothing in this
        // fragment reads it back.
        sm.setStringData("memo_sub_frag_name", "PhotoMemoryFragment");

        flyers_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps to the page without animation, then swaps the two tab icons to match.
                menu_navi_view_pager.setCurrentItem(tab.getPosition(), false);

                if (tab.getPosition() == 0) {
                    users();
                } else {
                    media();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * users and media each set both tabs' backgrounds, one selected icon and one plain, so the
     * pair always shows a single selected tab.
     */
    public void users(){
        LinearLayout my_memories_ll1 = (LinearLayout)flyers_tab.getTabAt(0).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.usersselected));
        LinearLayout my_memories_ll2 = (LinearLayout)flyers_tab.getTabAt(1).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.media));
    }

    public void media(){
        LinearLayout my_memories_ll1 = (LinearLayout)flyers_tab.getTabAt(0).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.users));
        LinearLayout my_memories_ll2 = (LinearLayout)flyers_tab.getTabAt(1).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.mediaselected));
    }

    /**
     * Submitting trims the query and searches the visible page; returning false leaves the
     * SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        callApi(query.toString().trim());
        return false;
    }

    /**
     * Typing does nothing; only submit and the close button start a search.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Posts userId with the current min and max; the reply goes to setViewAddHereData through
     * onAsyncHttpResponseGet.
     */
    public void viewAddmeApi(){
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("min", min);
        params.put("max", max);
        asyncHttpResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/viewAddMeHere", params,
                sm.getStringData("token"));
    }

    /**
     * Appends one AddHereModel per entry of viewAddMeHere, each given the reply's shared
     * addMeHerePicturePath as its base path. status, message and count must be present; a missing
     * key in an entry throws, so entries before it stay in arrayList but notifyDataSetChanged is
     * skipped. A status other than "1" leaves both the list and pro_count unchanged.
     */
    public void setViewAddHereData(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if(status.equals("1")){
                pro_count = jsonObject.getInt("count");

                JSONArray viewAddMeHere = jsonObject.getJSONArray("viewAddMeHere");
                String addMeHerePicturePath = jsonObject.getString("addMeHerePicturePath");

                for(int i=0;i<viewAddMeHere.length();i++){
                    JSONObject object = viewAddMeHere.getJSONObject(i);

                    String addMeHereId = object.getString("addMeHereId");
                    String userId = object.getString("userId");
                    String userName = object.getString("userName");
                    String profilePicture = object.getString("profilePicture");
                    String picture = object.getString("picture");
                    String mediaCount = object.getString("mediaCount");
                    String onlineStatus = object.getString("onlineStatus");
                    String onlineStatusTime = object.getString("onlineStatusTime");

                    AddHereModel model = new AddHereModel();
                    model.setAddMeHereId(addMeHereId);
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setProfilePicture(profilePicture);
                    model.setPicture(picture);
                    model.setMediaCount(mediaCount);
                    model.setBasePath(addMeHerePicturePath);
                    model.setOnlineStatus(onlineStatus);
                    model.setOnlineStatusTime(onlineStatusTime);
                    arrayList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes each reply by which endpoint its URL contains. The strip reply sets loading back
     * before parsing, whatever the result, and the credits reply enables the add-picture area
     * after parsing, even if parsing failed.
     */
    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        if (URL.contains("https://app-backend.example/api/mobapp/v1/viewAddMeHere")) {
            loading = true;
            setViewAddHereData(response);
        }  else if (URL.contains("https://app-backend.example/api/mobapp/v1/addMeHere")) {
            setAddPicData(response);
        } else if (URL.contains("https://app-backend.example/api/mobapp/v1/userCredits")) {
            setCreditChecking(response);
            flyers_add_pic_ll.setEnabled(true);
        }
    }

    /**
     * On status "1", an addMeHereStatus of "1" starts the picture-choosing flow through updatePic;
     * any other value hands over to the host's firstClassClick. The adapter is refreshed for any
     * status that parses.
     */
    public void setCreditCheckdata(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if(status.equals("1")){
                String userCredits = jsonObject.getString("userCredits");
                String addMeHereStatus = jsonObject.getString("addMeHereStatus");
                if (addMeHereStatus.equals("1")) {
                    updatePic();
                } else {
                    ((HomeMenuActivity)getActivity()).firstClassClick();
                }
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the new entry from addMeHereDetails and inserts it at index 0 so it heads the strip;
     * the user name comes from the session and the profile picture is left empty. The server
     * message is shown for any status, as long as status and message parse.
     */
    public void setAddPicData(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if(status.equals("1")){
                String addMeHerePicturePath = jsonObject.getString("addMeHerePicturePath");
                JSONObject addMeHereDetails = jsonObject.getJSONObject("addMeHereDetails");
                String addMeHereId = addMeHereDetails.getString("addMeHereId");
                String userId = addMeHereDetails.getString("userId");
                String picture = addMeHereDetails.getString("picture");
                String mediaCount = addMeHereDetails.getString("mediaCount");
                String userName = addMeHereDetails.getString("userName");
                String onlineStatus = addMeHereDetails.getString("onlineStatus");
                String onlineStatusTime = addMeHereDetails.getString("onlineStatusTime");

                AddHereModel model = new AddHereModel();
                model.setAddMeHereId(addMeHereId);
                model.setUserId(userId);
                model.setUserName(sm.getStringData("userName"));
                model.setProfilePicture("");
                model.setPicture(picture);
                model.setMediaCount(mediaCount);
                model.setBasePath(addMeHerePicturePath);
                model.setOnlineStatus(onlineStatus);
                model.setOnlineStatusTime(onlineStatusTime);
                arrayList.add(0, model);
            }
            AppAlertsDialog.AlertDialogOK(getActivity(), message);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only request code 5, the one PicSelectActivity is started with, is handled, and only with
     * data; any result code is accepted, and the path in "selected_image_path" goes to
     * addmeHereApi.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && data != null) {
            String select_pic = data.getExtras().getString("selected_image_path");
            addmeHereApi(select_pic);
        }
    }

    /**
     * The picker dialog opens only when checkCamera and checkStorage both return false; when
     * either returns true the matching permission call runs instead and the dialog is not shown on
     * this call.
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

    /**
     * type_from carries "camera" or "gallery" from dialogPicSelect; request code 5 routes the
     * result to onActivityResult.
     */
    public void selectPic(String pic_type) {
        Intent intent = new Intent(getActivity(), PicSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("type_from", pic_type);
        startActivityForResult(intent, 5);
    }

    /**
     * Each choice cancels the dialog before starting PicSelectActivity.
     */
    public void dialogPicSelect() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pic_selection);

        ImageView dilog_pic_selection_camera_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_camera_iv);
        ImageView dilog_pic_selection_gallery_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_gallery_iv);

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

    /**
     * Alert callback: type 31 hands over to the host's firstClassClick, and other types are
     * ignored.
     */
    @Override
    public void onAlertTypeGET(int type) throws Exception {
        if (type == 31) {
            ((HomeMenuActivity)getActivity()).firstClassClick();
        }
    }

    /**
     * String-typed alerts are ignored here.
     */
    @Override
    public void onAlertTypeGET(String type) throws Exception {

    }

    /**
     * Dialog that back and outside touches cannot dismiss; its only exit, the OK text, closes it
     * and calls firstClassClick on the host.
     */
    public void alertAddOk(Activity activity, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_addme_alert_ok);

        TextView dialog_alert_ok_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_tv);
        TextView dialog_alert_ok_msg_tv = (TextView) dialog.findViewById(R.id.dialog_alert_ok_msg_tv);

        dialog_alert_ok_msg_tv.setText(message);

        dialog_alert_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((HomeMenuActivity)getActivity()).firstClassClick();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Every request in this fragment uses this one helper, so the single cancel call covers strip,
     * upload and credits requests alike.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        asyncHttpResponse.cancel();
    }

    /**
     * Shows the free-credits dialog only when status and showFreeCreditsPopUp are both "1"; a
     * missing key is only logged.
     */
    public void setCreditChecking(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equals("1")) {
                String showFreeCreditsPopUp = jsonObject.getString("showFreeCreditsPopUp");
                String freeCreditsPopUpMessage = jsonObject.getString("freeCreditsPopUpMessage");
                if (showFreeCreditsPopUp.equals("1")) {
                    showFreeCreditsPopUpdialog(getActivity(), freeCreditsPopUpMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image named cancel closes the dialog and then simulates a tap on the add-picture area,
     * which opens PromoteActivity through that area's click listener; the ok image only closes the
     * dialog.
     */
    public void showFreeCreditsPopUpdialog(Activity activity, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_free_credit);

        ImageView dialog_confirm_cancel_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_cancel_tv);
        ImageView dialog_confirm_ok_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_ok_tv);

        TextView dialog_confirm_msg_tv = (TextView) dialog.findViewById(R.id.dialog_confirm_msg_tv);
        dialog_confirm_msg_tv .setText(message);

        dialog_confirm_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                flyers_add_pic_ll.performClick();
            }
        });

        dialog_confirm_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
