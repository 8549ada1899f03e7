/*
 * Shows the signed-in user's blocked users in a RecyclerView, fetched from the blockedFriends
 * endpoint with a search key and a min/max window of ten rows that grows as the user scrolls.
 * updateOverlayTrue marks one row and stores it in select_pos. Numbered events arriving through
 * onReceived then raise confirm prompts, and onAlertTypeGET answers them by sending a block or
 * delete request for that row. Every reply comes back through onAsyncHttpResponseGet, which routes
 * by URL to the matching parser. The host activity must be a HomeMenuActivity that also implements
 * FriendsFragCommListener.
 */
package com.elsavan.home.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavan.R;
import com.elsavan.alerts.AlertsConfirm;
import com.elsavan.handlers.FriendsBlockAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.interfaces.FriendsFragCommListener;
import com.elsavan.model.FriendsModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsBlockFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener,
        HomeMenuActivity.DataFriendsBlockListener, AlertsConfirm.AppAlertsDialogConfimListener {

    RecyclerView block_rv;
    LinearLayoutManager manager;
    FriendsBlockAdapter adapter;
    ArrayList<FriendsModel> arrayList;
    SessionManager sm;
    AlertsConfirm alertsConfirm;
    /**
     * min and max are the row window sent with each list request; they start at 0 and 10, move by
     * 10 per page, and a new search resets them.
     */
    int min = 0;
    int max = 10;
    FriendsFragCommListener fragCommListener;
    /**
     * Total row count from the last successful list reply; the scroll listener asks for another
     * page only while it exceeds min.
     */
    int pro_count = 0;
    /**
     * Row chosen by updateOverlayTrue or a position-taking method; the confirm, block and delete
     * paths read it later, so it must still index the same row when a reply arrives.
     */
    int select_pos;
    String search_key = "";
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set true by any scroll movement and false once the bottom is reached, so one stop at the end
     * fetches at most one page until the list moves again.
     */
    private boolean loading = true;
    // The last list request: a new search cancels it, so an older reply can't fill the emptied list.
    AsyncHttpResponse list_response;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_user, container, false);
        // initUI builds the list and sends the first request, so data reloads each time the view
        // is created.
        initUI(view);
        return view;
    }

    public void initUI(final View view) {
        sm = new SessionManager(getActivity());
        alertsConfirm = new AlertsConfirm(this);
        arrayList = new ArrayList<>();
        // Fragment fields outlive a destroyed view, so the window is reset to match the new, empty
        // list.
        min = 0;
        max = 10;
        block_rv = (RecyclerView) view.findViewById(R.id.block_rv);
        adapter = new FriendsBlockAdapter(getActivity(), arrayList, this);
        manager = new LinearLayoutManager(getActivity());
        block_rv.setLayoutManager(manager);
        block_rv.setAdapter(adapter);
        ((HomeMenuActivity) getActivity()).setDataReceivedListenerFriendsBlock(this);
        // The first request uses the current search_key, which is empty on first creation.
        friendsApiCall(search_key);
        block_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (loading) {
                    // True when the last visible row is the last row, e.g. 10 rows, first visible
                    // at 6 with 4 on screen gives 6 + 4 >= 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // E.g. count 25 with min 0 moves the window to min 10, max 20 and requests
                        // it; setFriendsData appends those rows rather than replacing the list.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            friendsApiCall(search_key);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement re-arms paging.
                loading = true;
            }
        });
    }

    public void searchApi(String key) {
        search_key = key;
        min = 0;
        max = 10;
        if (list_response != null) list_response.cancel();
        // Cleared before the request because setFriendsData appends to whatever is in the list.
        arrayList.clear();
        adapter.notifyDataSetChanged();
        friendsApiCall(key);
    }

    public void friendsApiCall(String key) {
        // Offline, nothing is sent and an alert is shown instead.
        if (AppMethods.isConnectingToInternet(getActivity())) {
            // Also stored in list_response so searchApi can cancel this request.
            AsyncHttpResponse asyncHttpResponse = list_response = new AsyncHttpResponse(this, 0);
            RequestParams params = new RequestParams();
            params.put("userId", sm.getStringData("userId"));
            params.put("search", key);
            params.put("min", min);
            params.put("max", max);
            // The reply reaches onAsyncHttpResponseGet, which recognises this URL and calls
            // setFriendsData.
            asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/blockedFriends", params, sm.getStringData("token"));
        } else {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }
    }

    public void setFriendsData(String resp) {
        AppLog.LOGV("setFriendsData--->" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            String status = jsonObject.getString("status");
            // The value is unused, but getString throws on a missing key, so a reply without
            // message ends in the catch block.
            jsonObject.getString("message");
            // Only status "1" changes the list; other statuses are ignored without any alert.
            if (status.equals("1")) {
                String basePath = jsonObject.getString("basePath");
                // count is the server's total, which drives the paging test in the scroll
                // listener.
                pro_count = jsonObject.getInt("count");
                JSONArray jsonArray = jsonObject.getJSONArray("blockedFriends");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String userId = object.getString("userId");
                    String userName = object.getString("userName");
                    String profilePicture = object.getString("profilePicture");
                    String userAge = object.getString("userAge");
                    String lastMessage = object.getString("lastMessage");
                    String blockedStatus = object.getString("blockedStatus");
                    String mutualFriendsCount = object.getString("mutualFriendsCount");

                    FriendsModel model = new FriendsModel();
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setProfilePicture(profilePicture);
                    model.setUserAge(userAge);
                    model.setLastMessage(lastMessage);
                    model.setBlockedStatus(blockedStatus);
                    model.setMutualFriendsCount(mutualFriendsCount);
                    // basePath comes once per reply and is copied into each model.
                    model.setBasePath(basePath);
                    // New rows start unselected.
                    model.setOverlay(false);
                    arrayList.add(model);
                }
                // Pages can overlap, so after appending, rows repeating a userId are dropped,
                // keeping the earliest copy.
                removeDuplicates(arrayList);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first model for each userId and removes later ones in place through the iterator,
     * preserving order: ids A, B, A, C become A, B, C. List.contains makes the cost grow with the
     * square of the list size.
     */
    public void removeDuplicates(List<FriendsModel> list) {
        List<String> encountered = new ArrayList<String>();
        Iterator<FriendsModel> iter = list.iterator();
        while (iter.hasNext()) {
            FriendsModel userModel = iter.next();
            String key = userModel.getUserId();
            if (encountered.contains(key)) {
                iter.remove();
            } else {
                encountered.add(key);
            }
        }
    }

    /**
     * Parses a blockUser reply. On status "1" it removes the row at select_pos, so select_pos must
     * not have changed since the request was sent, then notifies the host through fragFriends. The
     * server message is shown whatever the status.
     */
    public void setBlockData(String resp) {
        AppLog.LOGV("setBlockData--->" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                arrayList.remove(select_pos);
                adapter.notifyDataSetChanged();
                fragCommListener.fragFriends();
            }

            AppAlertsDialog.AlertDialogOK(getActivity(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a deleteConversation reply; unlike setBlockData it keeps the row and only refreshes
     * the list and notifies the host.
     */
    public void setDeleteData(String resp) {
        AppLog.LOGV("setDeleteData--->" + resp);

        try {
            JSONObject jsonObject = new JSONObject(resp);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                adapter.notifyDataSetChanged();
                fragCommListener.fragFriends();
            }

            AppAlertsDialog.AlertDialogOK(getActivity(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String responseData, String responseURL) throws JSONException {
        // Routes by URL substring; the list check is a separate if, while blockUser and
        // deleteConversation are exclusive. A reply matching none of the three URLs is ignored.
        if (responseURL.contains("https://social-app.example/api/mobapp/v1/blockedFriends")) {
            setFriendsData(responseData);
        }

        if (responseURL.contains("https://social-app.example/api/mobapp/v1/blockUser")) {
            setBlockData(responseData);
        } else if (responseURL.contains("https://social-app.example/api/mobapp/v1/deleteConversation")) {
            setDeleteData(responseData);
        }
    }

    @Override
    public void onReceived(int eventType) {
        // Events come from the activity this fragment registers with in initUI: 1 clears the
        // selection, 2 and 3 call empty methods, 4 asks to confirm an unblock with from_type 1, 5
        // asks to confirm a delete with from_type 2, and 6 reloads the list.
        switch (eventType) {
            case 1:
                updateOverlay(false);
                break;
            case 2:
                mediaFriends();
                break;
            case 3:
                chatFriends();
                break;
            case 4:
                alertsConfirm.AlertDialogConfirmInterface(getActivity(), getString(R.string.alert_want_to_unblock), 1);
                break;
            case 5:
                deleteFriend();
                break;
            case 6:
                // Reloads with the current search key at the current min/max window.
                friendsApiCall(search_key, 0);
                break;

        }
    }

    /**
     * Sends the same request as friendsApiCall(String) but does nothing when offline, with no
     * alert.
     */
    public void friendsApiCall(String key, int progress) {
        if (AppMethods.isConnectingToInternet(getActivity())) {
            AsyncHttpResponse asyncHttpResponse = list_response = new AsyncHttpResponse(this, 0);
            RequestParams params = new RequestParams();
            params.put("userId", sm.getStringData("userId"));
            params.put("search", key);
            params.put("min", min);
            params.put("max", max);
            asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/blockedFriends", params, sm.getStringData("token"));
        }
    }

    /**
     * Acts on the select_pos left by updateOverlayTrue or deleteFriend(int); the delete itself
     * waits for onAlertTypeGET.
     */
    public void deleteFriend() {
        alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources().getString(R.string.alert_want_to_delete), 2);
    }

    public void deleteFriend(int position) {
        select_pos = position;
        alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources().getString(R.string.alert_want_to_delete), 2);
    }

    /**
     * Opens the profile for the row; FriendsModel must be Serializable or Parcelable for this
     * putExtra call to compile, and an out-of-range position throws IndexOutOfBoundsException.
     */
    public void gotoUserProfile(int position) {
        Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
        intent.putExtra("acti_from", "FriendsFragment");
        intent.putExtra("otherUserId", arrayList.get(position).getUserId());
        intent.putExtra("otherUserModel", arrayList.get(position));
        startActivity(intent);
    }

    /**
     * Uses the select_pos already stored; onAlertTypeGET calls it after the unblock prompt is
     * answered.
     */
    public void blockFriends() {
        blockApiCall(arrayList.get(select_pos).getUserId());
    }

    public void blockFriends(int position) {
        select_pos = position;
        blockApiCall(arrayList.get(position).getUserId());
    }

    public void mediaFriends() {

    }

    public void chatFriends() {

    }

    /**
     * Single selection: every overlay is cleared, then only the chosen row is set, and select_pos
     * records that row for a later block or delete.
     */
    public void updateOverlayTrue(int position) {
        select_pos = position;
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setOverlay(false);
        }
        arrayList.get(position).setOverlay(true);
        adapter.notifyDataSetChanged();
        ((HomeMenuActivity) getActivity()).showFriendsIcons();
    }

    /**
     * Sets every row's overlay to status; each caller here passes false, which clears the
     * selection, while select_pos keeps its value.
     */
    public void updateOverlay(boolean status) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setOverlay(status);
        }
        adapter.notifyDataSetChanged();
        ((HomeMenuActivity) getActivity()).hideFriendsIcons();
    }

    public void blockApiCall(String other_userId) {
        if (AppMethods.isConnectingToInternet(getActivity())) {
            AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
            RequestParams params = new RequestParams();
            params.put("userId", sm.getStringData("userId"));
            params.put("otherUserId", other_userId);
            // blockStatus 0 is sent on each call from this screen.
            params.put("blockStatus", 0);
            asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/blockUser", params, sm.getStringData("token"));
        } else {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }
    }

    public void deleteApiCall(String other_userId) {
        if (AppMethods.isConnectingToInternet(getActivity())) {
            AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
            RequestParams params = new RequestParams();
            params.put("userId", sm.getStringData("userId"));
            // The parameter name is plural but one id is sent per call.
            params.put("otherUserIds", other_userId);
            asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/deleteConversation", params, sm.getStringData("token"));

        } else {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host implements FriendsFragCommListener;
        // setBlockData and setDeleteData call through this reference.
        fragCommListener = (FriendsFragCommListener) context;
    }

    @Override
    public void onAlertTypeGET(int alertType, int from_type) throws Exception {
        // from_type 1 and 2 match the last arguments of the unblock prompt in onReceived and of
        // the delete prompts. alertType 31 sends the request and 32 only clears the selection.
        // Overlays are cleared after the request is built; updateOverlay leaves select_pos as it
        // is.
        if (alertType == 31 && from_type == 1) {
            blockFriends();
            updateOverlay(false);
        } else if (alertType == 32 && from_type == 1) {
            updateOverlay(false);
        } else if (alertType == 31 && from_type == 2) {
            deleteCall();
            updateOverlay(false);
        } else if (alertType == 32 && from_type == 2) {
            updateOverlay(false);
        }
    }

    /**
     * Reads select_pos after confirmation; on success setDeleteData refreshes the list without
     * removing this row.
     */
    public void deleteCall() {
        deleteApiCall(arrayList.get(select_pos).getUserId());
    }
}
