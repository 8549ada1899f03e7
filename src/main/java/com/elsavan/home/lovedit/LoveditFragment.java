/*
 * Shows two grids of users, one for a monthly list and one for an all-time list, both filled from
 * the same lovedItUsers endpoint ten entries per request. initUI builds each grid, sends its first
 * request and attaches a scroll listener that asks for the next window when the end of the grid is
 * reached. Replies come back through onAsyncHttpResponseGet to setLovedMonthData, which picks the
 * target list from the timeType field in the reply body. The adapters are given this fragment, and
 * gotoUserMonth and gotoUserAlltime open the profile of the entry at a given position.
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
import com.elsavan.handlers.LoveditAlltimeAdapter;
import com.elsavan.handlers.LoveditMonthAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.LikeduModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveditFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {

    SessionManager sm;
    RecyclerView likedu_month_rv, likedu_alltime_rv;
    ImageView likedu_reveal_iv;
    ArrayList<LikeduModel> monthArraylist, alltimeArraylist;
    GridLayoutManager manager, manager_all;
    /**
     * Scratch values refreshed on each scroll-state change of the monthly grid and read only
     * inside its listener.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    int visibleItemCount_all, totalItemCount_all, pastVisiblesItems_all;
    /**
     * Paging state for the monthly grid: min and max bound the window sent to the server and are
     * kept ten apart, and pro_count holds the count field from the latest monthly reply.
     */
    int min = 0, max = 10, pro_count = 0;
    /**
     * Gate for the monthly listener: cleared when the end of the grid is reached and set again
     * only when a monthly reply is parsed, so scrolling cannot ask again until that reply arrives.
     */
    private boolean loading = true;
    /**
     * All-time counterparts of the monthly window, count and gate, changed only by the all-time
     * listener and by timeType "2" replies.
     */
    int min_all = 0, max_all = 10, pro_count_all = 0;
    private boolean loading_all = true;
    LoveditAlltimeAdapter alltimeAdapter;
    LoveditMonthAdapter monthAdapter;

    /**
     * Wiring runs on every view creation, so the lists and both windows restart at 0..10 whenever
     * the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lovedit, container, false);
        initUI(v);
        return v;
    }

    /**
     * Must run before any request: it creates sm, which getLovedMonthApi reads for userId and
     * token, and the lists that the reply parser appends to.
     */
    public void initUI(View v) {
        sm = new SessionManager(getActivity());
        likedu_month_rv = (RecyclerView) v.findViewById(R.id.likedu_month_rv);
        likedu_alltime_rv = (RecyclerView) v.findViewById(R.id.likedu_alltime_rv);
        likedu_reveal_iv = (ImageView) v.findViewById(R.id.likedu_reveal_iv);

        monthArraylist = new ArrayList<>();
        min = 0;
        max = 10;
        // Five columns per row; the end-of-grid test below reads its child and item counts from
        // this same manager.
        manager = new GridLayoutManager(getActivity(), 5);
        monthAdapter = new LoveditMonthAdapter(getActivity(), monthArraylist, this);
        likedu_month_rv.setLayoutManager(manager);
        likedu_month_rv.setAdapter(monthAdapter);
        // First monthly window, min 0 to max 10.
        getLovedMonthApi("1");

        likedu_month_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Evaluated on scroll state changes, not on every scrolled pixel. The end counts
                // as reached when first visible position plus visible children is at least the
                // item count; on an empty grid findFirstVisibleItemPosition returns NO_POSITION
                // (-1), so the test fails and nothing more is requested.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // Advances only while the last reported count exceeds the current min.
                        // With count 15: 15 > 0 moves the window to 10..20 and requests it; after
                        // that reply, 15 > 10 moves it to 20..30; then 15 > 20 fails, loading
                        // stays false and this grid stops paging.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            getLovedMonthApi("1");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The all-time grid gets its own manager, list and window, so its paging never touches the
        // monthly state.
        manager_all = new GridLayoutManager(getActivity(), 5);
        alltimeArraylist = new ArrayList<>();
        min_all = 0;
        max_all = 10;
        alltimeAdapter = new LoveditAlltimeAdapter(getActivity(), alltimeArraylist, this);
        likedu_alltime_rv.setLayoutManager(manager_all);
        likedu_alltime_rv.setAdapter(alltimeAdapter);
        // Sent right after the monthly request; the two replies may arrive in either order, which
        // is why the parser routes by timeType instead of by call order.
        getLovedMonthApi("2");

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
                            getLovedMonthApi("2");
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
     * pos indexes monthArraylist directly, so it must be valid for that list; the model itself
     * goes into the intent, which putExtra accepts only for Parcelable or Serializable types.
     */
    public void gotoUserMonth(int pos) {
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from", "LikeduFragment");
        i.putExtra("otherUserId", monthArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel", monthArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Same as gotoUserMonth but reads from alltimeArraylist.
     */
    public void gotoUserAlltime(int pos) {
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from", "LikeduFragment");
        i.putExtra("otherUserId", alltimeArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel", alltimeArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Posts one page request; month_or_all is sent as timeType and also picks which min/max pair
     * is used. The session token is handed to postAsyncHttp apart from the form fields.
     */
    public void getLovedMonthApi(String month_or_all) {
        AsyncHttpResponse http = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("timeType", month_or_all);
        // "2" is the all-time list, which pages independently of the monthly one
        params.put("min", month_or_all.equals("2") ? min_all : min);
        params.put("max", month_or_all.equals("2") ? max_all : max);
        http.postAsyncHttp("https://app-backend.example/api/mobapp/v1/lovedItUsers", params, sm.getStringData("token"));
    }

    /**
     * Appends one page to the list named by the reply's timeType; nothing is cleared, so each page
     * extends what is already shown. A status other than "1" or a timeType other than "1" or "2"
     * changes no list and no flag.
     */
    public void setLovedMonthData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String Status = obj.getString("status");
            // The value is unused, but getString throws when the key is absent, so a reply without
            // message ends in the catch below.
            obj.getString("message");

            if (Status.equals("1")) {
                int count = obj.getInt("count");
                String Basepath = obj.getString("basePath");
                String timeType = obj.getString("timeType");
                if (timeType.equals("1")) {
                    // Re-opens the monthly gate before items are read; pro_count takes the new
                    // count that the next end-of-grid check compares with min.
                    loading = true;
                    pro_count = count;
                    JSONArray lovedItUsers = obj.getJSONArray("lovedItUsers");
                    for (int i = 0; i < lovedItUsers.length(); i++) {
                        JSONObject userObj = lovedItUsers.getJSONObject(i);
                        String UserId = userObj.getString("userId");
                        String UserName = userObj.getString("userName");
                        String ProfilePicture = userObj.getString("profilePicture");
                        String MediaCount = userObj.getString("mediaCount");

                        LikeduModel model = new LikeduModel();
                        // Every model carries the shared basePath from the reply envelope next to
                        // its own profilePicture value.
                        model.setBasepath(Basepath);
                        model.setUserId(UserId);
                        model.setUserName(UserName);
                        model.setProfilePicture(ProfilePicture);
                        model.setMediaCount(MediaCount);
                        monthArraylist.add(model);
                    }
                    // One refresh after the whole page is appended rather than one per item.
                    monthAdapter.notifyDataSetChanged();
                } else if (timeType.equals("2")) {
                    // Mirrors the monthly branch but touches only loading_all, pro_count_all and
                    // alltimeArraylist.
                    loading_all = true;
                    pro_count_all = count;
                    JSONArray lovedItUsers = obj.getJSONArray("lovedItUsers");
                    for (int i = 0; i < lovedItUsers.length(); i++) {
                        JSONObject userObj = lovedItUsers.getJSONObject(i);
                        String UserId = userObj.getString("userId");
                        String UserName = userObj.getString("userName");
                        String ProfilePicture = userObj.getString("profilePicture");
                        String MediaCount = userObj.getString("mediaCount");

                        LikeduModel model = new LikeduModel();
                        model.setBasepath(Basepath);
                        model.setUserId(UserId);
                        model.setUserName(UserName);
                        model.setProfilePicture(ProfilePicture);
                        model.setMediaCount(MediaCount);
                        alltimeArraylist.add(model);
                    }
                    alltimeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String Response, String URL)
            throws JSONException {
        // Matches on the request URL; both lists share this endpoint, so the split between them
        // happens inside setLovedMonthData.
        if (URL.contains("https://app-backend.example/api/mobapp/v1/lovedItUsers")) {
            setLovedMonthData(Response);
        }
    }
}
