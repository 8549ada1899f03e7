/*
 * Shows two five-column grids of users, one for timeType 1 and one for timeType 2, each filled ten
 * at a time from the same beenThereUsers endpoint. initUI builds each list, requests its first
 * page and installs a scroll listener. When that list's end is reached, the listener moves its
 * min/max window forward by ten and requests again. Every reply comes back through
 * onAsyncHttpResponseGet into setBeenMonthData, which picks the target list from the timeType in
 * the reply, appends its users and re-arms that list's loading flag. A tapped position comes back
 * to gotoUserMonth or gotoUserAlltime, which open that user's profile.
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
import com.elsavan.handlers.BeenAlltimeAdapter;
import com.elsavan.handlers.BeenMonthAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.BeenModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeenthereFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {

    RecyclerView been_month_rv, been_alltime_rv;
    GridLayoutManager manager,manager_all;
    ImageView likedu_reveal_iv;
    /**
     * Backing lists handed to the adapters at construction; replies only ever append to them, so
     * each adapter shows every page loaded so far.
     */
    ArrayList<BeenModel> monthArraylist,alltimeArraylist;
    BeenMonthAdapter monthAdapter;
    BeenAlltimeAdapter alltimeAdapter;
    SessionManager sm;
    /**
     * Window sent as min and max for timeType 1; both advance by ten per page, so max stays min +
     * 10.
     */
    int min = 0;
    int max = 10;
    /**
     * Total reported in the last timeType 1 reply; paging stops once min is no longer below it. It
     * starts at 0, so no scroll request goes out before the first reply.
     */
    int pro_count = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Cleared once the end is reached, so further state changes at the end send no request until
     * the page's reply is handled.
     */
    private boolean loading = true;
    int min_all = 0;
    int max_all = 10;
    int pro_count_all= 0;
    int visibleItemCount_all, totalItemCount_all, pastVisiblesItems_all;
    private boolean loading_all = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_beenthere, container, false);

        initUI(view);

        return view;

    }
    /**
     * Must run before any request: getBeenMonthApi reads sm, and replies write into the lists and
     * adapters created here.
     */
    public void initUI(View view) {

        sm = new SessionManager(getActivity());
        been_month_rv = (RecyclerView) view.findViewById(R.id.been_month_rv);
        been_alltime_rv = (RecyclerView) view.findViewById(R.id.been_alltime_rv);
        likedu_reveal_iv = (ImageView) view.findViewById(R.id.likedu_reveal_iv);

        monthArraylist = new ArrayList<>();
        min = 0;
        max = 10;
        manager = new GridLayoutManager(getActivity(), 5);
        monthAdapter = new BeenMonthAdapter(getActivity(), monthArraylist,this);
        been_month_rv.setLayoutManager(manager);
        been_month_rv.setAdapter(monthAdapter);
        // Requests the first timeType 1 page with min 0 and max 10, as set just above.
        getBeenMonthApi("1");


        // loads the next page of 10 once the end of the list is reached
        been_month_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (loading) {

                    // Checked on every scroll state change. With 20 items, first visible position
                    // 12 and 8 children laid out, 12 + 8 >= 20 counts as the end; an empty list
                    // reports first position -1, so the test fails there.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        loading = false;
                        // The next page is requested only while the reported total exceeds the
                        // current start. For example, count 25 with min 10 moves the window to
                        // 20..30 and requests it; otherwise nothing is sent and loading stays
                        // false.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            getBeenMonthApi("1");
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
        alltimeAdapter= new BeenAlltimeAdapter(getActivity(), alltimeArraylist,this);
        been_alltime_rv.setLayoutManager(manager_all);
        been_alltime_rv.setAdapter(alltimeAdapter);
        // Second request on the same endpoint; its reply is told apart from the first only by the
        // timeType field it carries.
        getBeenMonthApi("2");



        been_alltime_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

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
                            getBeenMonthApi("2");
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });


    }
    /**
     * Opens the tapped timeType 1 user's profile, passing both the id and the whole model; pos
     * must be a valid index in monthArraylist.
     */
    public void gotoUserMonth(int pos) {
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from","BeenthereFragment");
        i.putExtra("otherUserId", monthArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel",monthArraylist.get(pos));
        startActivity(i);
    }
    public void gotoUserAlltime(int pos) {
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from","BeenthereFragment");
        i.putExtra("otherUserId", alltimeArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel",alltimeArraylist.get(pos));
        startActivity(i);
    }
    /**
     * Builds one POST per call; type "2" sends the all-time window, any other value sends the
     * month window, and the type itself goes out as timeType. The userId and token are read from
     * the session at call time.
     */
    public void getBeenMonthApi(String type) {

        AsyncHttpResponse asyncHttpResponse;
        asyncHttpResponse = new AsyncHttpResponse(BeenthereFragment.this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("timeType", type);
        params.put("min", type.equals("2") ? min_all : min);
        params.put("max", type.equals("2") ? max_all : max);
        asyncHttpResponse.postAsyncHttp("https://api-host.example/api/mobapp/v1/beenThereUsers", params, sm.getStringData("token"));
    }

    @Override
    public void onAsyncHttpResponseGet(String result, String requestUrl) throws JSONException {

        // Matched by substring of the request URL, so any reply from this endpoint is parsed,
        // whichever list asked.
        if (requestUrl.contains("https://api-host.example/api/mobapp/v1/beenThereUsers")) {
            setBeenMonthData(result);
        }
    }
    /**
     * Nothing changes unless status is "1"; a timeType other than "1" or "2" is read but ignored.
     */
    public void setBeenMonthData(String result) {

        try {
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            // The value is discarded, but getString throws when message is missing, so such a
            // reply is dropped by the catch below.
            object.getString("message");
            if (status.equals("1")) {
                int count = object.getInt("count");
                String basePath = object.getString("basePath");
                String timeType = object.getString("timeType");
                if(timeType.equals("1")){
                    // Re-armed before parsing so the next end-of-list scroll can request again;
                    // count becomes the new limit for paging.
                    loading = true;
                    pro_count = count;
                    JSONArray arr = object.getJSONArray("beenThereUsers");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        String userId = jo.getString("userId");
                        String userName = jo.getString("userName");
                        String profilePicture = jo.getString("profilePicture");
                        String mediaCount = jo.getString("mediaCount");
                        BeenModel model = new BeenModel();
                        model.setBasePath(basePath);
                        model.setUserId(userId);
                        model.setUserName(userName);
                        model.setProfilePicture(profilePicture);
                        model.setMediaCount(mediaCount);
                        // Appended after the existing entries; an exception on any entry stops the
                        // loop and skips the adapter refresh for entries already added.
                        monthArraylist.add(model);
                    }
                    monthAdapter.notifyDataSetChanged();
                }
                else if(timeType.equals("2")){
                    loading_all = true;
                    pro_count_all = count;
                    JSONArray arr = object.getJSONArray("beenThereUsers");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        String userId = jo.getString("userId");
                        String userName = jo.getString("userName");
                        String profilePicture = jo.getString("profilePicture");
                        String mediaCount = jo.getString("mediaCount");
                        BeenModel model = new BeenModel();
                        model.setBasePath(basePath);
                        model.setUserId(userId);
                        model.setUserName(userName);
                        model.setProfilePicture(profilePicture);
                        model.setMediaCount(mediaCount);
                        alltimeArraylist.add(model);
                    }
                    alltimeAdapter.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            // Malformed JSON, missing keys or wrong types are only logged; the lists keep what was
            // added, and the loading flag stays cleared if the failure came before it was reset.
            e.printStackTrace();
        }
    }


}
