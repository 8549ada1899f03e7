/*
 * Shows two horizontally scrolling user lists, a single-row nearby list and a two-row global list,
 * each filled ten at a time from the same flyersUsers endpoint. Each list keeps its own min/max
 * window, loading flag and server-reported total; when a scroll settles at the end of a list, the
 * next window is requested if the total exceeds the current min. Requests go through
 * AsyncHttpResponse with this fragment as listener, and each reply is routed by its nearByOrGlobal
 * field, which also re-arms that list's loading flag. searchApi cancels the pending requests,
 * empties both lists, resets the windows and reloads with the new key.
 */
package com.elsavan.home.flyers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavan.R;
import com.elsavan.handlers.FlyersUsersGlobalAdapter;
import com.elsavan.handlers.FlyersUsersNearbyAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.FlyersUsersModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the HTTP listener for both lists and as the click target for the two header icons; the
 * adapters also call back into it with tapped positions.
 */
public class FlyersUsersFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener, View.OnClickListener {

    ImageView flyers_users_global_iv, flyers_users_near_iv;
    RecyclerView flyers_users_near_rv, flyers_users_global_rv;
    ArrayList<FlyersUsersModel> nearByArraylist, globalArraylist;
    FlyersUsersNearbyAdapter nearbyAdapter;
    FlyersUsersGlobalAdapter globalAdapter;
    GridLayoutManager nearManager, globalManager;
    SessionManager sm;
    /**
     * Cleared once a scroll settles at the end of the nearby list, and set again when the page's
     * reply is handled. A single reach of the end therefore asks for at most one more page.
     */
    private boolean loading = true;
    /**
     * Snapshot of the nearby layout manager taken on each scroll-state change; pro_count is the
     * server's totalNearByUsers, compared against min to decide whether another page exists.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, pro_count = 0;

    String search_key = "";
    /**
     * Window sent with each nearby request; after every advance max is min + 10.
     */
    int min = 0, max = 10;

    /**
     * Plays the same role for the global list that loading plays for the nearby list.
     */
    private boolean loading_all = true;
    int pastVisiblesItems_all, visibleItemCount_all, totalItemCount_all, pro_count_all = 0;
    int min_all = 0, max_all = 10;
    /**
     * Hold only the most recent request per list, since each API call replaces them, so searchApi
     * can cancel what is still pending.
     */
    AsyncHttpResponse nearResponse, globalResponse;
    public FlyersUsersFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flyers_users, container, false);

        initUI(view);

        return view;
    }

    public void initUI(View view) {
        // Supplies userId and token to every request, so it must exist before the first API calls
        // below.
        sm = new SessionManager(getActivity());
        flyers_users_near_iv = (ImageView) view.findViewById(R.id.flyers_users_near_iv);
        flyers_users_global_iv = (ImageView) view.findViewById(R.id.flyers_users_global_iv);

        flyers_users_near_rv = (RecyclerView) view.findViewById(R.id.flyers_users_near_rv);
        flyers_users_global_rv = (RecyclerView) view.findViewById(R.id.flyers_users_global_rv);

        // The setters append to these lists and then notify the adapters built on them, so the
        // lists must exist before the adapters are created.
        nearByArraylist = new ArrayList<FlyersUsersModel>();
        globalArraylist = new ArrayList<FlyersUsersModel>();
        // Restarts both lists at the first window whenever the view is built again, because the
        // fields outlive the view.
        min = 0;
        max = 10;
        min_all = 0;
        max_all = 10;

        nearbyAdapter = new FlyersUsersNearbyAdapter(getActivity(), nearByArraylist, FlyersUsersFragment.this);
        globalAdapter = new FlyersUsersGlobalAdapter(getActivity(), globalArraylist, FlyersUsersFragment.this);

        // With horizontal orientation the span count is the number of rows: one row for nearby,
        // two for global.
        nearManager = new GridLayoutManager(getActivity(), 1);
        globalManager = new GridLayoutManager(getActivity(), 2);

        nearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        globalManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        flyers_users_near_rv.setLayoutManager(nearManager);
        flyers_users_global_rv.setLayoutManager(globalManager);

        flyers_users_near_rv.setAdapter(nearbyAdapter);
        flyers_users_global_rv.setAdapter(globalAdapter);

        flyers_users_near_iv.setOnClickListener(FlyersUsersFragment.this);
        flyers_users_global_iv.setOnClickListener(FlyersUsersFragment.this);

        // api calling
        nearByUsersApi(search_key);
        globalUsersApi(search_key);

        flyers_users_near_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                                     @Override
                                                     public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                         super.onScrollStateChanged(recyclerView, newState);

                                                         // End-of-list test, for example 10 items, first
                                                         // visible position 7 and 3 children on screen gives
                                                         // 3 + 7 >= 10, so the end is reached.
                                                         visibleItemCount = nearManager.getChildCount();
                                                         totalItemCount = nearManager.getItemCount();
                                                         pastVisiblesItems = nearManager.findFirstVisibleItemPosition();


                                                         if (loading) {
                                                             if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                                                 // Cleared even when no request follows, so until a
                                                                 // nearby reply is handled further scrolls ask for
                                                                 // nothing.
                                                                 loading = false;

                                                                 // Trace with pro_count 20: min 0 becomes 10 (max 20)
                                                                 // and a request goes out; at min 10 it becomes 20
                                                                 // (max 30) and another goes out; at min 20 the test
                                                                 // 20 > 20 fails and paging stops.
                                                                 if (pro_count > min) {
                                                                     min = min + 10;
                                                                     max = min + 10;
                                                                     nearByUsersApi(search_key);
                                                                 }
                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                         super.onScrolled(recyclerView, dx, dy);
                                                     }
                                                 }

        );
        // Mirrors the nearby listener using the _all fields and globalManager; with two rows the
        // child count covers views in both rows.
        flyers_users_global_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                                       @Override
                                                       public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                           super.onScrollStateChanged(recyclerView, newState);

                                                           visibleItemCount_all = globalManager.getChildCount();
                                                           totalItemCount_all = globalManager.getItemCount();
                                                           pastVisiblesItems_all = globalManager.findFirstVisibleItemPosition();


                                                           if (loading_all) {
                                                               if ((visibleItemCount_all + pastVisiblesItems_all) >= totalItemCount_all) {
                                                                   loading_all = false;

                                                                   if (pro_count_all > min_all) {
                                                                       min_all = min_all + 10;
                                                                       max_all = min_all + 10;
                                                                       globalUsersApi(search_key);
                                                                   }
                                                               }
                                                           }
                                                       }

                                                       @Override
                                                       public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                           super.onScrolled(recyclerView, dx, dy);
                                                       }
                                                   }

        );

    }

    @Override
    public void onClick(View v) {
        // A header icon opens the full list only when its list has items; the codes "1" and "2"
        // match the nearByOrGlobal values sent with the requests.
        switch (v.getId()) {
            case R.id.flyers_users_global_iv:
                if (globalArraylist.size() == 0) {
                    AppAlertsDialog.showTempToast(getActivity(), "No data");
                } else {
                    gotoShowAllUsers("2");
                }
                break;
            case R.id.flyers_users_near_iv:
                if (nearByArraylist.size() == 0) {
                    AppAlertsDialog.showTempToast(getActivity(), "No data");
                } else {
                    gotoShowAllUsers("1");
                }
                break;
        }
    }

    /**
     * The type argument carries the list type code, "1" or "2", passed on as the "type" extra.
     */
    public void gotoShowAllUsers(String type) {
        // FlyersActivity receives the caller name and the list type code as extras.
        Intent mIntent = new Intent(getActivity(), FlyersActivity.class);
        mIntent.putExtra("acti_from", "FlyersUsersFragment");
        mIntent.putExtra("type", type);
        startActivity(mIntent);
    }

    /**
     * Notifying after clearing keeps the adapters in step with the emptied lists; pro_count,
     * pro_count_all and both loading flags are left as they are.
     */
    public void clearData() {
        globalArraylist.clear();
        nearByArraylist.clear();
        globalAdapter.notifyDataSetChanged();
        nearbyAdapter.notifyDataSetChanged();
        min = 0;
        max = 10;
        min_all = 0;
        max_all = 10;
    }

    public void searchApi(String key) {
        // Cancels the outstanding requests before clearing, so that replies to the old key are not
        // meant to be appended to the emptied lists.
        if (nearResponse != null) nearResponse.cancel();
        if (globalResponse != null) globalResponse.cancel();
        clearData();
        // Stored before the calls so that later page requests from scrolling reuse the new key.
        search_key = key;
        nearByUsersApi(key);
        globalUsersApi(key);
    }

    public void nearByUsersApi(String searchKey) {
        // Both lists use request id 0 and the same URL; their replies are told apart only by the
        // nearByOrGlobal field in the body.
        nearResponse = new AsyncHttpResponse(FlyersUsersFragment.this, 0);
        RequestParams mRequestParams = new RequestParams();
        // The form carries the session user id, list code "1", the search text and the current
        // nearby window; the session token is passed separately to postAsyncHttp.
        mRequestParams.put("userId", sm.getStringData("userId"));
        mRequestParams.put("nearByOrGlobal", "1");
        mRequestParams.put("search", searchKey);
        mRequestParams.put("min", min);
        mRequestParams.put("max", max);
        nearResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/flyersUsers", mRequestParams, sm.getStringData("token"));
    }

    public void globalUsersApi(String searchKey) {
        globalResponse = new AsyncHttpResponse(FlyersUsersFragment.this, 0);
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("userId", sm.getStringData("userId"));
        // Same request as the nearby one but with list code "2" and the global window
        // min_all/max_all.
        mRequestParams.put("nearByOrGlobal", "2");
        mRequestParams.put("search", searchKey);
        mRequestParams.put("min", min_all);
        mRequestParams.put("max", max_all);
        globalResponse.postAsyncHttp("https://app-backend.example/api/mobapp/v1/flyersUsers", mRequestParams, sm.getStringData("token"));
    }

    /**
     * Called by the nearby adapter with the tapped position, which must be a valid index into
     * nearByArraylist or get throws.
     */
    public void nearbyOtherUser(int pos) {
        gotoProfileNearby(pos);
    }

    public void globalOtherUser(int pos) {
        gotoProfileGlobal(pos);
    }

    /**
     * Passes both the user id and the whole model; putExtra accepts the model, so it is Parcelable
     * or Serializable.
     */
    public void gotoProfileGlobal(int pos) {
        Intent mIntent = new Intent(getActivity(), OtherUserProfileActivity.class);
        mIntent.putExtra("acti_from", "FlyersUsersFragment");
        mIntent.putExtra("otherUserId", globalArraylist.get(pos).getUserId());
        mIntent.putExtra("otherUserModel", globalArraylist.get(pos));
        startActivity(mIntent);
    }

    public void gotoProfileNearby(int pos) {
        Intent mIntent = new Intent(getActivity(), OtherUserProfileActivity.class);
        mIntent.putExtra("acti_from", "FlyersUsersFragment");
        mIntent.putExtra("otherUserId", nearByArraylist.get(pos).getUserId());
        mIntent.putExtra("otherUserModel", nearByArraylist.get(pos));
        startActivity(mIntent);
    }

    /**
     * Parses only status and nearByOrGlobal here; the matching setter parses the whole response
     * again. The loading flag is set back to true only when status is "1", so a reply with any
     * other status leaves that list's scroll paging cleared. A missing key throws JSONException,
     * which is caught and printed, and nothing is applied.
     */
    public void setFlyerMainData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if (status.equals("1")) {
                String nearByOrGlobal = jsonObject.getString("nearByOrGlobal");
                if (nearByOrGlobal.equals("1")) {
                    // Re-arms paging before the data is applied, so the next end-of-list scroll
                    // can request another page.
                    loading = true;
                    setNearByData(response);
                } else if (nearByOrGlobal.equals("2")) {
                    loading_all = true;
                    setGlobalByData(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each page to nearByArraylist rather than replacing it, so pages accumulate in order
     * of arrival; pro_count is refreshed from totalNearByUsers on every page.
     */
    public void setNearByData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if (status.equals("1")) {
                String profilePicturesBasePath = jsonObject.getString("profilePicturesBasePath");
                pro_count = jsonObject.getInt("totalNearByUsers");
                JSONArray nearByusers = jsonObject.getJSONArray("nearByusers");

                for (int i = 0; i < nearByusers.length(); i++) {
                    // Every one of the six fields is required; a missing one throws partway
                    // through the loop, leaving earlier items of the page added but the adapter
                    // not notified.
                    String userId = "", userName = "", profilePicture = "", mediaCount = "", onlineStatus = "", onlineStatusTime = "";
                    JSONObject obj = nearByusers.getJSONObject(i);
                    userId = obj.getString("userId");
                    userName = obj.getString("userName");
                    profilePicture = obj.getString("profilePicture");
                    mediaCount = obj.getString("mediaCount");
                    onlineStatus = obj.getString("onlineStatus");
                    onlineStatusTime = obj.getString("onlineStatusTime");

                    FlyersUsersModel model = new FlyersUsersModel();
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setProfilePicture(profilePicture);
                    model.setMediaCount(mediaCount);
                    // The top-level profilePicturesBasePath is copied onto every model of the page
                    // alongside its own profilePicture.
                    model.setBasePath(profilePicturesBasePath);
                    model.setOnlineStatus(onlineStatus);
                    model.setOnlineStatusTime(onlineStatusTime);

                    nearByArraylist.add(model);
                }
                // A single full refresh per page, issued after all items of the page are added.
                nearbyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setNearByData, reading totalGlobalUsers and the globalUsers array into
     * pro_count_all and globalArraylist.
     */
    public void setGlobalByData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if (status.equals("1")) {
                String profilePicturesBasePath = jsonObject.getString("profilePicturesBasePath");
                pro_count_all = jsonObject.getInt("totalGlobalUsers");
                JSONArray globalUsers = jsonObject.getJSONArray("globalUsers");

                for (int i = 0; i < globalUsers.length(); i++) {
                    String userId = "", userName = "", profilePicture = "", mediaCount = "", onlineStatus = "", onlineStatusTime = "";
                    JSONObject obj = globalUsers.getJSONObject(i);
                    userId = obj.getString("userId");
                    userName = obj.getString("userName");
                    profilePicture = obj.getString("profilePicture");
                    mediaCount = obj.getString("mediaCount");
                    onlineStatus = obj.getString("onlineStatus");
                    onlineStatusTime = obj.getString("onlineStatusTime");

                    FlyersUsersModel model = new FlyersUsersModel();
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setProfilePicture(profilePicture);
                    model.setMediaCount(mediaCount);
                    model.setBasePath(profilePicturesBasePath);
                    model.setOnlineStatus(onlineStatus);
                    model.setOnlineStatusTime(onlineStatusTime);

                    globalArraylist.add(model);
                }
                // Refreshes the global grid once, after the whole page has been appended.
                globalAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Both lists post to this URL, so every matching reply goes to setFlyerMainData, which
        // decides the list from the body.
        if (URL.contains("https://app-backend.example/api/mobapp/v1/flyersUsers")) {
            setFlyerMainData(response);
        }
    }
}
