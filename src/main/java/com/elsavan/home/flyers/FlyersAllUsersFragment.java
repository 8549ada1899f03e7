/*
 * Shows a paged, searchable four-column grid of users in the nearby or global scope from its
 * arguments, and opens a tapped user's profile. The scope is read into user_type in onCreateView
 * before initUI sends the first request, since every request carries it. Requests post the session
 * user id, the scope, the search key and a 25-wide min/max window. Replies are parsed into
 * arrayList, which the adapter renders. Reaching the end of the grid asks for the next window, and
 * a new search cancels the pending request and starts over at min 0.
 */
package com.elsavan.home.flyers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.FlyersAllUsersAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.FlyersUsersModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyersAllUsersFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener, SearchView.OnQueryTextListener {
    RecyclerView flyers_all_users_rv;
    FlyersAllUsersAdapter adapter;
    ArrayList<FlyersUsersModel> arrayList;
    String user_type, search_key = "";
    SessionManager sm;
    /**
     * Request window: min is the start index, and after a page step max is min + 25.
     */
    int min = 0, max = 25;
    /**
     * Server total of users in the scope, compared against min to decide whether to page further.
     */
    int pro_count = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True while a page may be requested; set false when the end is reached and true again when a
     * reply comes in.
     */
    private boolean loading = true;
    GridLayoutManager manager;
    TextInputEditText flyers_search_et;
    LinearLayout flyers_search_clear_ll;
    SearchView flyers_main_sv;
    TextView searchText;
    AsyncHttpResponse response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flyers_all_users, container, false);
        getIntentData();
        initUI(view);
        return view;
    }

    public void getIntentData() {
        try {
            // Arguments without acti_from throw into the catch and leave user_type null, so later
            // replies fail to parse and no users appear.
            if (getArguments().getString("acti_from").equals("FlyersUsersFragment")) {
                user_type = getArguments().getString("type");
                AppLog.LOGV("data---->" + user_type);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void initUI(View view) {
        sm = new SessionManager(getActivity());
        arrayList = new ArrayList<>();
        min = 0;
        max = 25;
        adapter = new FlyersAllUsersAdapter(getActivity(), arrayList, this);
        manager = new GridLayoutManager(getActivity(), 4);

        flyers_all_users_rv = (RecyclerView) view.findViewById(R.id.flyers_all_users_rv);
        flyers_search_et = (TextInputEditText) view.findViewById(R.id.flyers_search_et);
        flyers_search_clear_ll = (LinearLayout) view.findViewById(R.id.flyers_search_clear_ll);
        flyers_all_users_rv.setLayoutManager(manager);
        flyers_all_users_rv.setAdapter(adapter);

        flyers_main_sv = (SearchView) view.findViewById(R.id.flyers_main_sv);

        flyers_main_sv.setOnQueryTextListener(this);
        flyers_main_sv.setIconifiedByDefault(false);

        // The support SearchView's own text field and close button, looked up by their ids.
        searchText = (TextView) flyers_main_sv.findViewById(R.id.search_src_text);
        searchText.setTextSize(12);


        ImageView closeIv = (ImageView) flyers_main_sv.findViewById(R.id.search_close_btn);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting flyers_search_et triggers its TextWatcher, which reloads the first
                // page with an empty key.
                search_key = "";
                flyers_search_et.setText(search_key);
                searchText.setText("");
            }
        });

        flyersUserApi(search_key);

        flyers_all_users_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (loading) {
                    // Example: 8 children shown from position 40 of 48 items gives 8 + 40 >= 48,
                    // which marks the end; the check runs only when the scroll state changes.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // With a server total of 50, the window moves to 25–50 (50 > 25 is not
                        // needed yet, 50 > 0 holds), then to 50–75 (50 > 25); then 50 > 50 fails,
                        // no request is sent and loading stays false.
                        if (pro_count > min) {
                            min = min + 25;
                            max = min + 25;
                            flyersUserApi(search_key);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the search from the first page.
                search_key = s.toString();
                searchData();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        flyers_search_et.addTextChangedListener(textWatcher);

        flyers_search_clear_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_key = "";
                flyers_search_et.setText(search_key);
            }
        });
    }

    public void gotoProfile(int pos) {
        Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
        intent.putExtra("acti_from", "FlyersUsersFragment");
        // pos indexes arrayList as currently rendered; the profile gets both the user id and the
        // full model.
        intent.putExtra("otherUserId", arrayList.get(pos).getUserId());
        intent.putExtra("otherUserModel", arrayList.get(pos));
        startActivity(intent);
    }


    public void searchData() {
        // Without the cancel, a reply for the old key could append its users after the list is
        // cleared.
        if (response != null) response.cancel();
        min = 0;
        max = 25;
        arrayList.clear();
        adapter.notifyDataSetChanged();
        flyersUserApi(search_key);
    }

    public void flyersUserApi(String key) {
        response = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("nearByOrGlobal", user_type);
        params.put("search", key);
        params.put("min", min);
        params.put("max", max);
        // The token is sent beside the params, and the reply is routed to onAsyncHttpResponseGet.
        response.postAsyncHttp("https://app.example/api/mobapp/v1/flyersUsers", params, sm.getStringData("token"));

    }

    public void setUsersData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            jsonObject.getString("message");
            // Statuses other than "1" leave the list untouched; on success users are appended to
            // the rows already shown.
            if (status.equals("1")) {
                String profilePicturesBasePath = jsonObject.getString("profilePicturesBasePath");
                // user_type "1" selects the nearby count and array; anything else selects the
                // global ones.
                if (user_type.equals("1")) {
                    pro_count = jsonObject.getInt("totalNearByUsers");
                } else {
                    pro_count = jsonObject.getInt("totalGlobalUsers");
                }
                JSONArray users;
                if (user_type.equals("1")) {
                    users = jsonObject.getJSONArray("nearByusers");
                } else {
                    users = jsonObject.getJSONArray("globalUsers");
                }
                for (int i = 0; i < users.length(); i++) {

                    JSONObject object = users.getJSONObject(i);
                    String userId = object.getString("userId");
                    String userName = object.getString("userName");
                    String profilePicture = object.getString("profilePicture");
                    String mediaCount = object.getString("mediaCount");
                    String onlineStatus=object.getString("onlineStatus");
                    String onlineStatusTime=object.getString("onlineStatusTime");
                    FlyersUsersModel model = new FlyersUsersModel();
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setProfilePicture(profilePicture);
                    model.setMediaCount(mediaCount);
                    // The one profile picture base path from the reply is set on every user model.
                    model.setBasePath(profilePicturesBasePath);
                    model.setOnlineStatus(onlineStatus);
                    model.setOnlineStatusTime(onlineStatusTime);
                    arrayList.add(model);
                }
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Missing keys, invalid JSON or a null user_type are caught and printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Replies from other URLs are ignored.
        if (URL.contains("https://app.example/api/mobapp/v1/flyersUsers")) {
            // Set before parsing, so paging is enabled again even when the reply fails to parse.
            loading = true;
            setUsersData(response);
            flyers_main_sv.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Trims the submitted text and then reloads; returning false keeps the SearchView's
        // default submit behavior.
        search_key = query.toString().trim();
        searchData();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // SearchView edits are ignored until submit.
        return false;
    }
}
