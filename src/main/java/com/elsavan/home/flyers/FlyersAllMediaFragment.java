/*
 * Shows a paged, searchable four-column grid of media for the nearby or global scope given in its
 * arguments, and opens a tapped item in the video player. onCreateView reads the scope into
 * user_type before initUI builds the views and sends the first request, because every request
 * carries user_type. Each request posts the session user id, the scope, the search key and the
 * min/max window. The reply callback parses rows into arrayList, which the adapter renders.
 * Reaching the end of the grid moves the window on by 25, and a new search cancels the pending
 * request and restarts from the first page.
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
import com.elsavan.handlers.FlyersAllMediaAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyersAllMediaFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener, SearchView.OnQueryTextListener {

    RecyclerView flyers_all_users_rv;
    FlyersAllMediaAdapter adapter;
    ArrayList<FlyersMediaModel> arrayList;
    String user_type, search_key = "";
    SessionManager sm;
    /**
     * Window sent to the server; each page step moves both bounds forward by 25, so the pages run
     * 0–25, 25–50, and so on.
     */
    int min = 0, max = 25;
    /**
     * Total reported by the server for the current scope, used to decide whether another page
     * exists.
     */
    int pro_count = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Lets only one page request start per scroll to the end; it is cleared when a page is
     * requested and set again when a reply arrives.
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
        View view = inflater.inflate(R.layout.fragment_flyers_all_media, container, false);
        getIntentData();
        initUI(view);
        return view;
    }

    public void getIntentData() {
        try {
            // A null bundle or a missing acti_from throws into the catch and leaves user_type
            // null, so later parsing fails on user_type.equals and adds no rows.
            if (getArguments().getString("acti_from").equals("FlyersMediaFragment")) {
                user_type = getArguments().getString("type");
                AppLog.LOGV("user_type---->" + user_type);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void nearbyOtherUser(int pos) {
        gotoVideoPlayer(pos);
    }

    public void gotoVideoPlayer(int pos) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from", "FlyersMediaFragment");
        // pos indexes arrayList, the same list the adapter draws, and the whole model is sent as
        // the extra.
        intent.putExtra("video_player_uri", arrayList.get(pos));
        startActivity(intent);
    }

    public void initUI(View view) {
        sm = new SessionManager(getActivity());
        arrayList = new ArrayList<>();
        min = 0;
        max = 25;
        adapter = new FlyersAllMediaAdapter(getActivity(), arrayList, this);
        manager = new GridLayoutManager(getActivity(), 4);

        flyers_all_users_rv = (RecyclerView) view.findViewById(R.id.flyers_all_users_rv);
        flyers_search_et = (TextInputEditText) view.findViewById(R.id.flyers_search_et);
        flyers_search_clear_ll = (LinearLayout) view.findViewById(R.id.flyers_search_clear_ll);
        flyers_all_users_rv.setLayoutManager(manager);
        flyers_all_users_rv.setAdapter(adapter);

        flyers_main_sv = (SearchView) view.findViewById(R.id.flyers_main_sv);

        flyers_main_sv.setOnQueryTextListener(this);
        flyers_main_sv.setIconifiedByDefault(false);

        // search_src_text and search_close_btn are the support SearchView's inner views, looked up
        // by id to shrink its text and replace its close action.
        searchText = (TextView) flyers_main_sv.findViewById(R.id.search_src_text);
        searchText.setTextSize(12);

        ImageView closeIv = (ImageView) flyers_main_sv.findViewById(R.id.search_close_btn);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing flyers_search_et fires its TextWatcher, which runs searchData with the
                // empty key and reloads from the first page.
                search_key = "";
                flyers_search_et.setText(search_key);
                searchText.setText("");
            }
        });

        // First page with an empty key; user_type has already been set by getIntentData.
        flyersMediaApi(search_key);

        flyers_all_users_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end check runs only when the scroll state changes. Example: 12 children
                // shown from position 48 of 60 items gives 12 + 48 >= 60, so the end is reached.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // With a server total of 40, min goes from 0 to 25 (40 > 0), then to 50
                        // (40 > 25), then 40 > 50 fails; no request is sent and loading stays
                        // false until a reply from a new search arrives.
                        if (pro_count > min) {
                            min = min + 25;
                            max = min + 25;
                            flyersMediaApi(search_key);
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
                // Every keystroke in flyers_search_et starts a new search, while the SearchView
                // searches only on submit.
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


    public void searchData() {
        // Cancelling the pending request keeps a late page for the old key from being appended to
        // the cleared list.
        if (response != null) response.cancel();
        min = 0;
        max = 25;
        arrayList.clear();
        // Notifying right after the clear empties the grid at once, before the new page arrives.
        adapter.notifyDataSetChanged();
        flyersMediaApi(search_key);
    }


    public void flyersMediaApi(String key) {
        response = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("nearByOrGlobal", user_type);
        params.put("search", key);
        params.put("mediaType", AppConstants.constaValues.media_all);
        params.put("min", min);
        params.put("max", max);
        // The session token is sent along with the params; the reply comes back through
        // onAsyncHttpResponseGet.
        response.postAsyncHttp("https://app.example/api/mobapp/v1/flyersMedia", params, sm.getStringData("token"));

    }

    public void setMediaData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            jsonObject.getString("message");
            // Only status "1" changes the list; rows are appended, so a later page extends the
            // grid rather than replacing it.
            if (status.equals("1")) {
                String userMediaBasePath = jsonObject.getString("userMediaBasePath");
                // user_type "1" reads the nearby total and array; any other value reads the global
                // ones.
                if (user_type.equals("1")) {
                    pro_count = jsonObject.getInt("totalNearByMedia");
                } else {
                    pro_count = jsonObject.getInt("totalGlobalMedia");
                }
                JSONArray mediaArr;
                if (user_type.equals("1")) {
                    mediaArr = jsonObject.getJSONArray("nearByMedia");
                } else {
                    mediaArr = jsonObject.getJSONArray("globalMedia");
                }
                for (int i = 0; i < mediaArr.length(); i++) {

                    JSONObject object = mediaArr.getJSONObject(i);
                    String mediaId = object.getString("mediaId");
                    String media = object.getString("media");
                    String mediaThumb = object.getString("mediaThumb");
                    String mediaType = object.getString("mediaType");
                    String userName = object.getString("userName");
                    String userAge = object.getString("userAge");
                    String lovedItCount = object.getString("lovedItCount");
                    String beenThereCount = object.getString("beenThereCount");
                    String location = object.getString("location");
                    String latitude = object.getString("latitude");
                    String longitude = object.getString("longitude");
                    String userId = object.getString("userId");
                    FlyersMediaModel model = new FlyersMediaModel();
                    model.setMediaId(mediaId);
                    model.setMedia(media);
                    model.setMediaThumb(mediaThumb);
                    model.setMediaType(mediaType);
                    model.setUserName(userName);
                    model.setUserAge(userAge);
                    model.setLovedItCount(lovedItCount);
                    model.setBeenThereCount(beenThereCount);
                    // The single base path from the top level of the reply is set on every row's
                    // model.
                    model.setBasePath(userMediaBasePath);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setUserId(userId);
                    arrayList.add(model);
                }
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Only replies from the flyers media endpoint update this fragment.
        if (URL.contains("https://app.example/api/mobapp/v1/flyersMedia")) {
            // Set before parsing, so paging is enabled again even when the reply fails to parse.
            loading = true;
            setMediaData(response);
            flyers_main_sv.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submitted text is trimmed before it becomes search_key; returning false keeps the
        // SearchView's default submit handling.
        search_key = query.toString().trim();
        searchData();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Edits in the SearchView do nothing until submit.
        return false;
    }
}
