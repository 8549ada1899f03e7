/*
 * Shows two five-column grids of users from the likedUsers endpoint, one for timeType 1 and one
 * for timeType 2, each paged by ten through a min/max window that a scroll listener advances at
 * the list's end. Before the first requests, initUI resets the stored type_profile_like value and
 * asks the host HomeMenuActivity to refresh its badge. Each reply goes to setLikeMonthData, which
 * routes it by its timeType. The reply's firstClassStatus shows or hides the reveal image and
 * decides whether tapping it opens HomeMenuActivity. After the first handled reply, any reply that
 * leaves both lists empty shows an alert.
 */
package com.elsavan.home.lovedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavan.R;
import com.elsavan.handlers.LikeduAlltimeAdapter;
import com.elsavan.handlers.LikeduMonthAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.LikeduModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeduFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {
    RecyclerView likedu_month_rv, likedu_alltime_rv;
    GridLayoutManager manager,manager_all;
    ImageView likedu_reveal_iv;
    ArrayList<LikeduModel> monthArraylist,alltimeArraylist;
    LikeduMonthAdapter monthAdapter;
    LikeduAlltimeAdapter alltimeAdapter;
    SessionManager sm;
    /**
     * Window sent for timeType 1; each page adds ten to min and sets max to min + 10.
     */
    int min = 0;
    int max = 10;
    /**
     * Last total reported for timeType 1; it is 0 until the first reply, which keeps scrolling
     * from paging early.
     */
    int pro_count = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Cleared when the end is reached; only a timeType 1 reply sets it back, so no other page is
     * requested meanwhile.
     */
    private boolean loading = true;
    int min_all = 0;
    int max_all = 10;
    int pro_count_all= 0;
    int visibleItemCount_all, totalItemCount_all, pastVisiblesItems_all;
    private boolean loading_all = true;
    /**
     * month_status turns true at the end of the first reply handled without an exception, and from
     * then on allows the empty-lists alert.
     */
    boolean month_status,all_status;
    /**
     * Set from firstClassStatus on each successful reply; while true, the reveal image is hidden
     * and its tap does nothing.
     */
    public boolean firstClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likedu, container, false);
       initUI(view);
        return view;

    }

    public void initUI(View view) {

        sm = new SessionManager(getActivity());
        likedu_month_rv = (RecyclerView) view.findViewById(R.id.likedu_month_rv);
        likedu_alltime_rv = (RecyclerView) view.findViewById(R.id.likedu_alltime_rv);
        likedu_reveal_iv = (ImageView) view.findViewById(R.id.likedu_reveal_iv);

        monthArraylist = new ArrayList<>();
        min = 0;
        max = 10;
        manager = new GridLayoutManager(getActivity(), 5);
        monthAdapter = new LikeduMonthAdapter(getActivity(), monthArraylist,this);
        likedu_month_rv.setLayoutManager(manager);
        likedu_month_rv.setAdapter(monthAdapter);
        // Resets the stored type_profile_like value before asking the host to refresh its badge;
        // the cast throws if the host is not a HomeMenuActivity.
        sm.setIntData("type_profile_like",0);
        ((HomeMenuActivity)getActivity()).setBadgeCount();
        // First timeType 1 page with min 0 and max 10; its reply also sets firstClass and the
        // reveal image's visibility.
        getLikesMonthApi("1");


        // loads the next page of 10 once the end of the list is reached
        likedu_month_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (loading) {

                    // With 30 items, first visible position 25 and 5 children laid out, 25 + 5 >=
                    // 30 counts as the end of the list; an empty list reports first position -1,
                    // so the test fails there.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        loading = false;
                        // For example, count 12 with min 0 moves the window to 10..20 and requests
                        // it; once min is no longer below count, reaching the end sends nothing
                        // and loading stays false.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            getLikesMonthApi("1");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        manager_all = new GridLayoutManager(getActivity(), 5);
        alltimeArraylist = new ArrayList<>();
        min_all = 0;
        max_all = 10;
        alltimeAdapter= new LikeduAlltimeAdapter(getActivity(), alltimeArraylist,this);
        likedu_alltime_rv.setLayoutManager(manager_all);
        likedu_alltime_rv.setAdapter(alltimeAdapter);
        // Second request on the same endpoint; replies are routed by the timeType they carry, not
        // by which call sent them.
        getLikesMonthApi("2");

        likedu_alltime_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount_all = manager_all.getChildCount();
                totalItemCount_all = manager_all.getItemCount();
                pastVisiblesItems_all = manager_all.findFirstVisibleItemPosition();
                if (loading_all) {

                    if ((visibleItemCount_all + pastVisiblesItems_all) >= totalItemCount_all) {

                        loading_all = false;
                        if (pro_count_all > min_all) {
                            min_all = min_all + 10;
                            max_all = min_all + 10;
                            getLikesMonthApi("2");
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        likedu_reveal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while firstClass is true; before any reply it is false, so a tap opens
                // HomeMenuActivity.
                if (!firstClass) {
                    gotoHome();
                }
            }
        });
    }
    /**
     * Starts HomeMenuActivity with request code 251 and acti_from set to AddMediaActivity.
     */
    public void gotoHome() {
        Intent i = new Intent(getActivity(), HomeMenuActivity.class);
        i.putExtra("acti_from", "AddMediaActivity");
        startActivityForResult(i, 251);

    }
    public void gotoUserMonth(int pos) {
        // Tapping the signed-in user's own entry does nothing; any other user opens the profile
        // with its id and model.
        if(!sm.getStringData("userId").equals(monthArraylist.get(pos).getUserId())) {
            Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
            i.putExtra("acti_from", "LikeduFragment");
            i.putExtra("otherUserId", monthArraylist.get(pos).getUserId());
            i.putExtra("otherUserModel", monthArraylist.get(pos));
            startActivity(i);
        }
    }
    public void gotoUserAlltime(int pos) {
        if(!sm.getStringData("userId").equals(alltimeArraylist.get(pos).getUserId())) {
            Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
            i.putExtra("acti_from", "LikeduFragment");
            i.putExtra("otherUserId", alltimeArraylist.get(pos).getUserId());
            i.putExtra("otherUserModel", alltimeArraylist.get(pos));
            startActivity(i);
        }
    }
    /**
     * type "2" sends the all-time window and any other value the month window; userId and token
     * are read from the session at call time.
     */
    public void getLikesMonthApi(String type) {

        AsyncHttpResponse asyncHttpResponse;
        asyncHttpResponse = new AsyncHttpResponse(LikeduFragment.this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("timeType", type);
        params.put("min", type.equals("2") ? min_all : min);
        params.put("max", type.equals("2") ? max_all : max);
        asyncHttpResponse.postAsyncHttp("https://api-host.example/api/mobapp/v1/likedUsers", params, sm.getStringData("token"));
    }

    @Override
    public void onAsyncHttpResponseGet(String result, String requestUrl) throws JSONException {
        // Any reply whose URL contains the likedUsers path is parsed, whichever list asked for it.
        if (requestUrl.contains("https://api-host.example/api/mobapp/v1/likedUsers")) {
            setLikeMonthData(result);
        }
    }
    public void setLikeMonthData(String result) {

        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            // Discarded, but a missing message key throws, and the catch then drops the whole
            // reply, including the month_status update.
            object.getString("message");
            if (status.equals("1")) {
                // Read before the lists, so a missing firstClassStatus drops the reply before
                // either list or its loading flag is touched.
                String firstClassState = object.getString("firstClassStatus");
                if(firstClassState.equals("1")){
                    firstClass = true;
                    likedu_reveal_iv.setVisibility(View.GONE);
                }
                else {
                    firstClass = false;
                    likedu_reveal_iv.setVisibility(View.VISIBLE);
                }
                String basePath = object.getString("basePath");
                String timeType = object.getString("timeType");
                if(timeType.equals("1")){
                    // Re-arms paging for this list; count is read after the array, so a missing
                    // count leaves the flag set but adds nothing.
                    loading = true;
                    JSONArray arr = object.getJSONArray("likedUsers");
                    pro_count = object.getInt("count");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        String userId = jo.getString("userId");
                        String userName = jo.getString("userName");
                        String profilePicture = jo.getString("profilePicture");
                        String mediaCount = jo.getString("mediaCount");
                        String onlineStatus = jo.getString("onlineStatus");
                        String onlineStatusTime = jo.getString("onlineStatusTime");
                        LikeduModel model = new LikeduModel();
                        model.setBasepath(basePath);
                        model.setUserId(userId);
                        model.setUserName(userName);
                        model.setProfilePicture(profilePicture);
                        model.setMediaCount(mediaCount);
                        model.setOnlineStatus(onlineStatus);
                        model.setOnlineStatusTime(onlineStatusTime);
                        // Appended to earlier pages; an exception on any entry stops the loop and
                        // leaves the adapter un-notified.
                        monthArraylist.add(model);
                    }
                    monthAdapter.notifyDataSetChanged();

                }
                else if(timeType.equals("2")){
                    loading_all = true;
                    JSONArray arr = object.getJSONArray("likedUsers");
                    pro_count_all = object.getInt("count");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        String userId = jo.getString("userId");
                        String userName = jo.getString("userName");
                        String profilePicture = jo.getString("profilePicture");
                        String mediaCount = jo.getString("mediaCount");
                        String onlineStatus = jo.getString("onlineStatus");
                        String onlineStatusTime = jo.getString("onlineStatusTime");
                        LikeduModel model = new LikeduModel();
                        model.setBasepath(basePath);
                        model.setUserId(userId);
                        model.setUserName(userName);
                        model.setProfilePicture(profilePicture);
                        model.setMediaCount(mediaCount);
                        model.setOnlineStatus(onlineStatus);
                        model.setOnlineStatusTime(onlineStatusTime);
                        alltimeArraylist.add(model);
                    }
                    alltimeAdapter.notifyDataSetChanged();
                }

            }
            // shown only after both lists have answered and both are empty
            if (monthArraylist.size() == 0 && alltimeArraylist.size() == 0 && month_status) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.user_no_likes_msg));
            }
            // Set after the check, so the first handled reply never shows the alert; a reply with
            // a status other than "1" still sets it.
            month_status = true;
        } catch (Exception e) {
            // Errors are only logged; the remaining steps for that reply, including the alert
            // check and month_status, are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Lets callers read whether the last successful reply reported firstClassStatus "1".
     */
    public boolean firstclStatus(){
        return firstClass;
    }

}
