/*
 * Shows the signed-in user's friends in a paged, searchable list and runs the row actions:
 * profile, media pins, chat, block and delete conversation. Each page is fetched by POST with
 * min/max bounds, and every reply arrives in onAsyncHttpResponseGet, which routes it by URL to a
 * parser. Parsers append to arrayList, the single list the adapter draws. Row gestures and host
 * icon taps share select_pos: updateOverlayTrue records it, and later onReceived tags or confirm
 * results act on that row. Block and delete run in two steps: the confirm dialog opens first, and
 * onAlertTypeGET then starts the request.
 */
package com.elsavan.home.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavan.R;
import com.elsavan.alerts.AlertsConfirm;
import com.elsavan.handlers.FriendsAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.interfaces.FriendsFragCommListener;
import com.elsavan.media.MapPinsListActivity;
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

public class FriendsFragment extends BaseFragment implements
		AsyncHttpResponse.AsyncHttpResponseListener, HomeMenuActivity.DataFriendsListener,
		AlertsConfirm.AppAlertsDialogConfimListener {
	RecyclerView friends_rv;
	FriendsAdapter adapter;
	LinearLayoutManager manager;
	ArrayList<FriendsModel> arrayList;
	/**
	 * Scroll metrics, written only by the scroll listener to detect when the last row is on
	 * screen.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	SessionManager sm;
	/**
	 * select_pos is the row chosen for pending actions. min/max are the paging window sent to the
	 * server, starting at 0..10. pro_count is the total the last successful reply reported.
	 */
	int select_pos, min = 0, max = 10, pro_count = 0;
	String search_key = "";
	/**
	 * Set to false once the bottom is reached and back to true by any scroll. This lets a state
	 * change with no movement in between request the next page at most once.
	 */
	private boolean loading = true;
	FriendsFragCommListener fragCommListener;
	AlertsConfirm alertsConfirm;
	// The last list request: a new search cancels it, so an older reply can't fill the emptied list.
	AsyncHttpResponse list_response;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends, container,
				false);
		// initUI starts the first page request, so it has to run before the view is returned.
		initUI(view);
		return view;
	}

	public void initUI(View view) {
		alertsConfirm = new AlertsConfirm(this);
		sm = new SessionManager(getActivity());
		arrayList = new ArrayList<>();
		min = 0;
		max = 10;
		friends_rv = (RecyclerView) view.findViewById(R.id.friends_rv);
		adapter = new FriendsAdapter(getActivity(), arrayList, this);
		manager = new LinearLayoutManager(getActivity());
		friends_rv.setLayoutManager(manager);
		friends_rv.setAdapter(adapter);

		((HomeMenuActivity) getActivity()).setDataReceivedListenerFriends(this);
		friendsApiCall(search_key);

		friends_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				visibleItemCount = manager.getChildCount();
				totalItemCount = manager.getItemCount();
				pastVisiblesItems = manager.findFirstVisibleItemPosition();
				if (loading) {
					// True when the last adapter item is visible. For example, 3 visible children
					// starting at position 7 of 10 items gives 3 + 7 >= 10.
					if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						loading = false;
						// Pages only while the reported total exceeds the current start. With
						// count 25, the first bottom hit moves the window from 0..10 to 10..20.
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
				loading = true;
			}

		});
	}

	public void gotoUserProfile(int pos) {
		Intent intent = new Intent(getActivity(), OtherUserProfileActivity.class);
		intent.putExtra("acti_from", "FriendsFragment");
		intent.putExtra("otherUserId", arrayList.get(pos).getUserId());
		intent.putExtra("otherUserModel", arrayList.get(pos));
		startActivity(intent);
	}

	/**
	 * Resets paging to the first window and empties the list before fetching, so the new results
	 * are not appended to old ones.
	 */
	public void searchApi(String search_key) {
		this.search_key = search_key;
		min = 0;
		max = 10;
		if (list_response != null) list_response.cancel();
		arrayList.clear();
		adapter.notifyDataSetChanged();
		friendsApiCall(search_key);
	}

	/**
	 * Sends the current min/max window, so callers must set paging fields first. Offline, it only
	 * shows an alert and the list is left as is.
	 */
	public void friendsApiCall(String search) {
		if (AppMethods.isConnectingToInternet(getActivity())) {
			// The new request is also stored in list_response so a later search can cancel it.
			AsyncHttpResponse asyncHttpResponse = list_response = new AsyncHttpResponse(this, 0);
			RequestParams params = new RequestParams();
			params.put("userId", sm.getStringData("userId"));
			params.put("search", search);
			params.put("min", min);
			params.put("max", max);
			asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/friends", params,
					sm.getStringData("token"));
		} else {
			AppAlertsDialog.AlertDialogOK(getActivity(),
					getResources().getString(R.string.alert_no_internet));
		}

	}

	/**
	 * Appends the parsed friends to arrayList rather than replacing it, which is how pages add up.
	 * Only status "1" changes anything. A missing key throws a JSONException that the catch logs;
	 * friends already added before the failure stay in the list.
	 */
	public void setFriendsData(String res_friend) {
		AppLog.LOGV("setFriendsData--->" + res_friend);
		try {
			JSONObject jsonObject = new JSONObject(res_friend);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			if (status.equals("1")) {
				String basePath = jsonObject.getString("basePath");
				// Stored for the scroll listener, which compares it with min to decide whether
				// another page exists.
				pro_count = jsonObject.getInt("count");
				JSONArray friends = jsonObject.getJSONArray("friends");
				for (int i = 0; i < friends.length(); i++) {
					JSONObject friendObj = friends.getJSONObject(i);
					String userId = friendObj.getString("userId");
					String userName = friendObj.getString("userName");
					String profilePicture = friendObj
							.getString("profilePicture");
					String userAge = friendObj.getString("userAge");
					String lastMessage = friendObj.getString("lastMessage");
					String blockedStatus = friendObj
							.getString("blockedStatus");
					String mutualFriendsCount = friendObj
							.getString("mutualFriendsCount");
					String onlineStatus = friendObj.getString("onlineStatus");
					String onlineStatusTime = friendObj
							.getString("onlineStatusTime");
					String lastMessageTime = friendObj
							.getString("lastMessageTime");
					String friendStatus = friendObj.getString("friendStatus");
					String seenStatus = friendObj.getString("seenStatus");
					String unreadMessageCount = friendObj
							.getString("unreadMessageCount");
					FriendsModel friendsModel = new FriendsModel();
					friendsModel.setUserId(userId);
					friendsModel.setUserName(userName);
					friendsModel.setProfilePicture(profilePicture);
					friendsModel.setUserAge(userAge);
					friendsModel.setLastMessage(lastMessage);
					friendsModel.setBlockedStatus(blockedStatus);
					friendsModel.setMutualFriendsCount(mutualFriendsCount);
					// basePath comes from the top level of the reply and is copied into every
					// model.
					friendsModel.setBasePath(basePath);
					friendsModel.setOnlineStatus(onlineStatus);
					friendsModel.setOnlineStatusTime(onlineStatusTime);
					friendsModel.setLastMessageTime(lastMessageTime);
					friendsModel.setFriendStatus(friendStatus);
					// Rows always start without the action overlay, even if the same user was
					// shown with one before.
					friendsModel.setOverlay(false);
					friendsModel.setSeenStatus(seenStatus);
					friendsModel.setUnreadMessageCount(unreadMessageCount);
					arrayList.add(friendsModel);
				}
				// Runs after the whole page is added, keeping only the first row for each userId
				// before the adapter redraws.
				removeDuplicates(arrayList);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On status "1", removes the row at select_pos, which must still point at the blocked user,
	 * and tells the host through fragFriends. The server message is shown whether the block
	 * succeeded or not.
	 */
	public void setBlockData(String res_block) {
		AppLog.LOGV("setBlockData--->" + res_block);
		try {
			JSONObject jsonObject = new JSONObject(res_block);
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
	 * On status "1", redraws and notifies the host but leaves arrayList unchanged. The message
	 * dialog follows either way.
	 */
	public void setDeleteData(String res_delete) {
		AppLog.LOGV("setDeleteData--->" + res_delete);
		try {
			JSONObject jsonObject = new JSONObject(res_delete);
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
	public void onAsyncHttpResponseGet(String response, String URL)
			throws JSONException {
		// Replies are matched by substring of the request URL, so each endpoint needs its own
		// handler branch.
		if (URL.contains("https://api.example/api/mobapp/v1/friends")) {
			setFriendsData(response);
		} else if (URL.contains("https://api.example/api/mobapp/v1/blockUser")) {
			setBlockData(response);
		} else if (URL.contains("https://api.example/api/mobapp/v1/deleteConversation")) {
			setDeleteData(response);
		}
	}

	@Override
	public void onReceived(int tag) {
		switch (tag) {
		case 1:
			updateOverlay();
			break;
		case 2:
			updateOverlay();
			mediaFriends();
			break;
		case 3:
			updateOverlay();
			chatFriends();
			break;
		case 4:
			blockFriends();
			updateOverlay();
			break;
		case 5:
			deleteFriend();
			updateOverlay();
			break;
		case 6:
			friendsApiCall(search_key, 0);
			break;
		}
	}

	/**
	 * Builds the same request as friendsApiCall(String) but stays silent when offline. The prog
	 * argument is not read.
	 */
	public void friendsApiCall(String search, int prog) {
		if (AppMethods.isConnectingToInternet(getActivity())) {
			AsyncHttpResponse asyncHttpResponse = list_response = new AsyncHttpResponse(this, 0);
			RequestParams params = new RequestParams();
			params.put("userId", sm.getStringData("userId"));
			params.put("search", search);
			params.put("min", min);
			params.put("max", max);
			asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/friends", params,
					sm.getStringData("token"));
		}
	}

	/**
	 * Compares userIds with a linear scan over the ids already kept. Example: A, B, A, C becomes
	 * A, B, C.
	 */
	public void removeDuplicates(List<FriendsModel> list) {
		List<String> userIds = new ArrayList<>();
		Iterator<FriendsModel> it = list.iterator();
		while (it.hasNext()) {
			FriendsModel friendsModel = it.next();
			String userId = friendsModel.getUserId();
			if (userIds.contains(userId)) {
				it.remove();
			} else {
				userIds.add(userId);
			}
		}
	}

	/**
	 * Type 2 marks the dialog as a delete. onAlertTypeGET uses that type to pick deleteCall.
	 */
	public void deleteFriend() {
		alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources()
				.getString(R.string.alert_want_to_delete), 2);
	}

	/**
	 * Type 1 marks the dialog as a block. Unlike the overload below, it reuses the select_pos
	 * already set.
	 */
	public void blockFriends() {
		alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources()
				.getString(R.string.alert_want_to_block), 1);
	}

	public void blockFriends(int pos) {
		select_pos = pos;
		alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources()
				.getString(R.string.alert_want_to_block), 1);
	}

	public void deleteFriend(int pos) {
		select_pos = pos;
		alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources()
				.getString(R.string.alert_want_to_delete), 2);
	}

	public void mediaFriends() {
		gotoMediaList(select_pos);
	}

	/**
	 * Status "1" opens the chat. "0", "2" and "3" each show a different alert. Any other value
	 * does nothing.
	 */
	public void chatFriends() {
		String friendStatus = arrayList.get(select_pos).getFriendStatus();
		if (friendStatus.equals("0")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.you_both_like_each_other));
		} else if (friendStatus.equals("1")) {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("acti_from", "FriendsFragment");
			intent.putExtra("otherUserId", arrayList.get(select_pos)
					.getUserId());
			intent.putExtra("friends_model", arrayList.get(select_pos));
			startActivity(intent);
		} else if (friendStatus.equals("2")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.like_each_other_block_by_user));
		} else if (friendStatus.equals("3")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.like_each_other_block_by_me));
		}
	}

	/**
	 * Marks the row seen with zero unread before checking the status, so the badge clears even
	 * when the chat does not open.
	 */
	public void chatFriends(int pos) {
		updateNewChatStatus(pos);
		String friendStatus = arrayList.get(pos).getFriendStatus();
		if (friendStatus.equals("0")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.you_both_like_each_other));
		} else if (friendStatus.equals("1")) {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("acti_from", "FriendsFragment");
			intent.putExtra("otherUserId", arrayList.get(pos).getUserId());
			intent.putExtra("friends_model", arrayList.get(pos));
			startActivity(intent);
		} else if (friendStatus.equals("2")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.like_each_other_block_by_user));
		} else if (friendStatus.equals("3")) {
			AppAlertsDialog.AlertDialogOK(getActivity(), getResources()
					.getString(R.string.like_each_other_block_by_me));
		}
	}

	public void updateNewChatStatus(int pos) {
		arrayList.get(pos).setSeenStatus("1");
		arrayList.get(pos).setUnreadMessageCount("0");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Clears every overlay before setting one, so at most one row shows the action icons. It also
	 * records the row for later host actions.
	 */
	public void updateOverlayTrue(int pos) {
		select_pos = pos;
		for (int i = 0; i < arrayList.size(); i++) {
			arrayList.get(i).setOverlay(false);
		}
		arrayList.get(pos).setOverlay(true);
		adapter.notifyDataSetChanged();
		((HomeMenuActivity) getActivity()).showFriendsIcons();
	}

	/**
	 * Leaves select_pos unchanged, which lets onReceived clear the overlay and still act on the
	 * same row.
	 */
	public void updateOverlay() {
		for (int i = 0; i < arrayList.size(); i++) {
			arrayList.get(i).setOverlay(false);
		}
		adapter.notifyDataSetChanged();
		((HomeMenuActivity) getActivity()).hideFriendsIcons();
	}

	public void blockApiCall(String otherUserId) {
		if (AppMethods.isConnectingToInternet(getActivity())) {
			AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
			RequestParams params = new RequestParams();
			params.put("userId", sm.getStringData("userId"));
			params.put("otherUserId", otherUserId);
			params.put("blockStatus", 1);
			asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/blockUser", params,
					sm.getStringData("token"));
		} else {
			AppAlertsDialog.AlertDialogOK(getActivity(),
					getResources().getString(R.string.alert_no_internet));
		}
	}

	public void deleteApiCall(String otherUserId) {
		if (AppMethods.isConnectingToInternet(getActivity())) {
			AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
			RequestParams params = new RequestParams();
			params.put("userId", sm.getStringData("userId"));
			// The user id is sent under the plural key otherUserIds, unlike blockApiCall.
			params.put("otherUserIds", otherUserId);
			asyncHttpResponse.postAsyncHttp(
					"https://api.example/api/mobapp/v1/deleteConversation", params,
					sm.getStringData("token"));
		} else {
			AppAlertsDialog.AlertDialogOK(getActivity(),
					getResources().getString(R.string.alert_no_internet));
		}
	}

	public void gotoMediaList(int pos) {
		Intent intent = new Intent(getActivity(), MapPinsListActivity.class);
		intent.putExtra("acti_from", "OtherUserProfileActivity");
		intent.putExtra("type", "map_pins");
		intent.putExtra("media_id", "0");
		intent.putExtra("location", "");
		intent.putExtra("otherUserId", arrayList.get(pos)
				.getUserId());
		intent.putExtra("nameAge", arrayList.get(pos)
				.getUserName());
		startActivity(intent);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement FriendsFragCommListener. Otherwise this cast throws
		// ClassCastException when the fragment attaches.
		fragCommListener = (FriendsFragCommListener) context;
	}

	@Override
	public void onAlertTypeGET(int res, int type) throws Exception {
		// res 31 with type 1 starts the block request, and 31 with type 2 the delete. res 32 with
		// either type only clears the overlay. Other pairs are ignored.
		if (res == 31 && type == 1) {
			blockCall();
		} else if (res == 32 && type == 1) {
			updateOverlay();
		} else if (res == 31 && type == 2) {
			deleteCall();
		} else if (res == 32 && type == 2) {
			updateOverlay();
		}

	}

	/**
	 * Reads select_pos when the user confirms, so it must not change while the dialog is open.
	 */
	public void deleteCall() {
		deleteApiCall(arrayList.get(select_pos).getUserId());
	}

	public void blockCall() {
		blockApiCall(arrayList.get(select_pos).getUserId());
	}
}
