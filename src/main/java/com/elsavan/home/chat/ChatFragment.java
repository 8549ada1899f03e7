/*
 * Shows a one-to-one chat with another user and keeps it in step with the server. onCreateView
 * reads the fragment arguments to learn the other user's id and where the screen was opened from,
 * then builds the list, input, emoji popup and listeners. Each server call is a POST through
 * AsyncHttpResponse with this fragment as listener, and onAsyncHttpResponseGet routes each reply
 * by its URL to a parser that updates arrayList and refreshes the adapter. Local "chat_msg"
 * broadcasts add incoming messages, but only between onStart and onStop. getIntentData must run
 * before initUI, because initUI branches on acti_from and the requests use otherUserId.
 */
package com.elsavan.home.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.emoji.EmojiconEditText;
import com.emoji.EmojiconGridView;
import com.emoji.EmojiconsPopup;
import com.emoji.emoji.Emojicon;
import com.elsavan.R;
import com.elsavan.handlers.ChatAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.model.ChatModel;
import com.elsavan.model.FriendsModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {

    SwipeRefreshLayout chat_sfl;
    RecyclerView chat_rv;
    LinearLayoutManager manager;
    ChatAdapter adapter;
    /**
     * Holds the messages newest first: replies to a send and incoming broadcasts go in at index 0,
     * while each history page is appended at the end. The reversed layout therefore draws index 0
     * at the bottom.
     */
    ArrayList<ChatModel> arrayList;
    EmojiconEditText chat_et;
    EditText chat_et1;
    EmojiconsPopup popup;
    ImageView chat_emoji_iv;
    LinearLayout chat_send_ll;
    SessionManager sm;
    /**
     * Filled on every scroll-state change and used only to tell whether the last list position,
     * the oldest message, is in view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    boolean mIsLoading;
    BroadcastReceiver breceiver;
    /**
     * Starts empty and is set from the arguments, or from the notification's senderId, before any
     * request reads it.
     */
    String otherUserId = "";
    /**
     * Picture base path joined with the file name. It is passed to ChatAdapter when the adapter is
     * built, so it must be set before that happens.
     */
    String othProfilepic = "";
    /**
     * Selects how the other user's details are found: "OtherUserProfileActivity",
     * "FriendsFragment" or "chat_notifications".
     */
    String acti_from;
    /**
     * Set true by every scroll and set false once the oldest message is reached. This keeps the
     * "No Data Available" toast to one per scroll gesture.
     */
    private boolean loading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        sm = new SessionManager(getActivity());
        // Must come before initUI, which reads acti_from, otherUserId and othProfilepic when it
        // builds the adapter.
        getIntentData();
        initUI(rootView);

        return rootView;
    }

    /**
     * Fills acti_from, otherUserId and othProfilepic from the arguments and sets the header. Each
     * source carries the other user's data in a different form. Any exception, including missing
     * arguments, is printed and leaves the fields as they were.
     */
    public void getIntentData(){
        try{
            acti_from = getArguments().getString("acti_from");
            otherUserId = getArguments().getString("otherUserId");
            // The profile JSON arrives already fetched and has the same shape as the profile
            // reply, so setOthdata parses it without a network call.
            if (getArguments().getString("acti_from").equals("OtherUserProfileActivity")){

                String otheruserResponse = getArguments().getString("otheruserResponse");
                setOthdata(otheruserResponse);
                AppLog.LOGV("otheruserResponse---->"+otheruserResponse);

            }
            else if (getArguments().getString("acti_from").equals("FriendsFragment")){

                // Here the argument is a serialized FriendsModel rather than JSON, so the picture
                // path and the header come straight from its getters.
                FriendsModel friendsModel = (FriendsModel) getArguments().getSerializable("otheruserResponse");
                othProfilepic = friendsModel.getBasePath() + friendsModel.getProfilePicture();
                ((ChatActivity) getActivity()).setHeader(userNameWithAge(friendsModel.getUserName(), friendsModel.getUserAge()));
            }
            else if (getArguments().getString("acti_from").equals("chat_notifications")){

                String chat_message = getArguments().getString("chat_message");
                try{
                    // Only senderId is used from the pushed message; it becomes the other user. If
                    // parsing fails, otherUserId keeps the value read from the arguments, and the
                    // profile request below still runs.
                    JSONObject chatObj = new JSONObject(chat_message);
                    String chatId = chatObj.getString("chatId");
                    String message = chatObj.getString("message");
                    String senderId = chatObj.getString("senderId");
                    String receiverId = chatObj.getString("receiverId");
                    String createdTime = chatObj.getString("createdTime");

                    otherUserId=senderId;

                }catch (Exception e){
                    e.printStackTrace();
                }
                // On this path no picture or name is known yet. setUserDetails builds the adapter
                // and loads history when the reply comes back.
                getOtherUserDetails();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the other user's profile. The reply is routed to setUserDetails.
     */
    public void getOtherUserDetails(){

        AsyncHttpResponse httpResponse = new AsyncHttpResponse(ChatFragment.this, 0);
        RequestParams params = new RequestParams();

        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", otherUserId);

        httpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/otherUserProfile", params, sm.getStringData("token"));
    }

    /**
     * Parses a profile JSON for the picture path and the header. Nothing changes unless status is
     * "1", and parse errors are only printed.
     */
    public void setOthdata(String response){

        try{

            JSONObject mainObj = new JSONObject(response);

            String status = mainObj.getString("status");
            String message = mainObj.getString("message");

            if (status.equals("1"))
            {
                JSONObject jsonObject = mainObj.getJSONObject("userDetails");
                String userId = jsonObject.getString("userId");
                String userName = jsonObject.getString("userName");
                String profilePicture = jsonObject.getString("profilePicture");
                String profilePicturesBasePath = jsonObject.getString("profilePicturesBasePath");
                String userAge = jsonObject.getString("userAge");

                othProfilepic = profilePicturesBasePath + profilePicture;
                ((ChatActivity) getActivity()).setHeader(userNameWithAge(userName, userAge));

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the header text; for example "user1" and "30" give "user1, 30".
     */
    public String userNameWithAge(String userName, String userAge) {

        String userNameWithAge = userName + ", " + userAge;

        return userNameWithAge;
    }

    public void initUI(View rootView){

        chat_et = (EmojiconEditText) rootView.findViewById(R.id.chat_et);
        chat_send_ll = (LinearLayout) rootView.findViewById(R.id.chat_send_ll);
        arrayList = new ArrayList<ChatModel>();

        chat_rv = (RecyclerView) rootView.findViewById(R.id.chat_rv);

        manager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack-from-end puts position 0 at the bottom. Index 0 of arrayList,
        // the newest message, therefore sits just above the input field.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);


        // On the notification path the adapter is not built here. setUserDetails builds it once
        // the profile reply supplies the picture path.
        if (acti_from.equals("chat_notifications")){

        }else{

            adapter = new ChatAdapter(getActivity(), arrayList, ChatFragment.this, othProfilepic);
            chat_rv.setLayoutManager(manager);
            chat_rv.setAdapter(adapter);

            if (AppMethods.isConnectingToInternet(getActivity())) {
                // First history page: chatId "0", ten messages and a status of "1", passed on as
                // they are.
                getChatApicall("0", "10", "1");
            } else {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
            }
        }

        chat_sfl = (SwipeRefreshLayout) rootView.findViewById(R.id.chat_sfl);
        chat_sfl.setColorSchemeResources(R.color.sfl_color1, R.color.sfl_color2, R.color.sfl_color3, R.color.sfl_color4);

        chat_send_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppMethods.isConnectingToInternet(getActivity())) {
                    // An empty field sends nothing. The field is cleared right away, but the
                    // message appears only when setSendChat gets a successful reply.
                    if (chat_et.length()!=0){
                        sendChatApicall(chat_et.getText().toString());
                        chat_et.setText("");
                    }

                } else {
                    AppAlertsDialog.permToast(getActivity(), getResources().getString(R.string.alert_no_internet));

                }

            }
        });

        chat_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // With the reversed layout, first-visible plus visible count reaching the total
                // means the top, oldest item is on screen. For example, 8 visible from position 12
                // of 20 gives 20 >= 20.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;

                        // The swipe layout is disabled only when a history reply did not have
                        // status "1". So the toast appears only after the server reported no more
                        // messages.
                        if (!chat_sfl.isEnabled()){
                            AppAlertsDialog.showTempToast(getActivity(), "No Data Available");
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

        chat_sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no messages there is no chatId to page from, so the spinner is stopped and
                // nothing is requested.
                if (arrayList.isEmpty()) {
                    chat_sfl.setRefreshing(false);
                    return;
                }
                // Loads the messages older than the oldest one shown
                String chatid = arrayList.get(arrayList.size() - 1).getChatId();
                // The reply is appended after the oldest message in setChatHist, which also stops
                // the spinner.
                getChatApicall(chatid, "10", "1");
            }
        });

        // Created here, in onCreateView, so it already exists when onStart registers it.
        breceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setSingleChat(intent.getStringExtra("chatData"));
            }
        };

        emoji(rootView);
        setStatusApiCall();
    }


    public void emoji(View rootView){

        // The popup is attached to the root view and sized to match the soft keyboard, so it can
        // take the keyboard's place.
        popup                                                             = new EmojiconsPopup(rootView,getActivity());
        popup.setSizeForSoftKeyboard();
        chat_emoji_iv                                                     = (ImageView) rootView.findViewById(R.id.chat_emoji_iv);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, by the icon, by the keyboard closing or by the popup itself,
                // restores the smiley icon.
                changeEmojiKeyboardIcon(chat_emoji_iv,R.mipmap.icn_smiley);
            }
        });

        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }

            @Override
            public void onKeyboardClose() {
                // The popup is sized to the keyboard, so it is closed when the keyboard goes away.
                if (popup.isShowing())
                    popup.dismiss();
            }
        });

        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (chat_et == null || emojicon == null) {
                    return;
                }

                // Inserts at the cursor or over the selection. Selection ends can be in either
                // order: start 5 and end 2 replace characters 2 to 5. A negative start means no
                // cursor, so the emoji is appended.
                int start = chat_et.getSelectionStart();
                int end = chat_et.getSelectionEnd();
                if (start < 0) {
                    chat_et.append(emojicon.getEmoji());
                } else {
                    chat_et.getText().replace(Math.min(start, end),
                            Math.max(start, end),
                            emojicon.getEmoji(), 0,
                            emojicon.getEmoji().length());
                }
            }
        });

        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Sends a delete key-down to the field, so the popup's backspace removes text the
                // same way the keyboard's delete key does.
                KeyEvent event = new KeyEvent(
                        0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                chat_et.dispatchKeyEvent(event);
            }
        });

        chat_emoji_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmoji();
            }
        });

    }

    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId){
        iconToBeChanged.setImageResource(drawableResourceId);
    }

    /**
     * Toggles the popup and switches the icon to a keyboard while the popup is shown. The dismiss
     * listener switches it back.
     */
    public void openEmoji(){
        if(!popup.isShowing()){
            if(popup.isKeyBoardOpen()){
                popup.showAtBottom();
                changeEmojiKeyboardIcon(chat_emoji_iv,R.drawable.ic_action_keyboard);
            }

            else{
                // Open the text keyboard first and immediately after that show the emojicon popup
                chat_et.setFocusableInTouchMode(true);
                chat_et.requestFocus();
                // Marked pending so that the popup appears once the keyboard requested just below
                // has opened.
                popup.showAtBottomPending();
                final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(chat_et, InputMethodManager.SHOW_IMPLICIT);
                changeEmojiKeyboardIcon(chat_emoji_iv,R.drawable.ic_action_keyboard);
            }
        }

        else{
            popup.dismiss();
        }
    }


    @Override
    public void onStart() {
        // Paired with the unregister in onStop, so incoming messages reach setSingleChat only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(breceiver, new IntentFilter("chat_msg"));
        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(breceiver);
        super.onStop();
    }

    /**
     * Requests one page of history. The reply is routed to setChatHist, which appends it to the
     * end of arrayList.
     */
    public void getChatApicall(String chatId, String noOfMessages, String previousNextStatus){
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(ChatFragment.this, 0);
        RequestParams params = new RequestParams();

        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", otherUserId);
        params.put("chatId", chatId);
        params.put("noOfMessages", noOfMessages);
        params.put("previousNextStatus", previousNextStatus);
        httpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/chatHistory", params, sm.getStringData("token"));
    }

    /**
     * Reports the conversation as seen every time the view is created. setSeenStatus parses the
     * reply but changes nothing on screen.
     */
    public void setStatusApiCall(){
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(ChatFragment.this, 0);
        RequestParams params = new RequestParams();

        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", otherUserId);
        params.put("seenStatus", "1");

        httpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/updateFriendSeenStatus", params, sm.getStringData("token"));
    }

    /**
     * Posts the message with this user as sender. setSendChat adds the server's copy of the
     * message to the list.
     */
    public void sendChatApicall(String message){
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(ChatFragment.this, 0);
                RequestParams params = new RequestParams();

        params.put("senderId", sm.getStringData("userId"));
        params.put("receiverId", otherUserId);
        params.put("message", message);

        httpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/sendMessage", params, sm.getStringData("token"));
    }

    public void setSingleChat(String chat_message){

        // Stops a swipe spinner that may still be showing when a new message comes in.
        chat_sfl.setRefreshing(false);

        try{


            JSONObject chatObj = new JSONObject(chat_message);
            String chatId = chatObj.getString("chatId");
            String message = chatObj.getString("message");
            String senderId = chatObj.getString("senderId");
            String receiverId = chatObj.getString("receiverId");
            String createdTime = chatObj.getString("createdTime");

            ChatModel chatModel = new ChatModel();

            chatModel.setChatId(chatId);
            chatModel.setMessage(message);
            chatModel.setSenderId(senderId);
            chatModel.setReceiverId(receiverId);
            chatModel.setCreatedTime(createdTime);

            // Only messages from the user of this conversation are shown. Broadcasts for other
            // conversations are dropped, and so are those before the adapter is built: the first
            // history page, requested once it is, brings them.
            if (otherUserId.equals(senderId) && adapter != null){

                arrayList.add(0, chatModel);
                // The new message is at index 0, which the reversed layout draws at the bottom, so
                // the list scrolls there.
                manager.scrollToPosition(0);
                adapter.notifyDataSetChanged();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Appends one page of history to the end of arrayList and stops the spinner. Any status other
     * than "1" disables swipe refresh, so no more older pages are requested.
     */
    public void setChatHist(String response){

        chat_sfl.setRefreshing(false);

        try{

            JSONObject mainObj = new JSONObject(response);

            String status = mainObj.getString("status");
            String message = mainObj.getString("message");

            if (status.equals("1")) {

                JSONArray chatHistory = mainObj.getJSONArray("chatHistory");

                for (int i = 0; i < chatHistory.length(); i++) {

                    JSONObject jsonObject = chatHistory.getJSONObject(i);

                    String chatId = jsonObject.getString("chatId");
                    String chatMessage = jsonObject.getString("message");
                    String senderId = jsonObject.getString("senderId");
                    String receiverId = jsonObject.getString("receiverId");
                    String createdTime = jsonObject.getString("createdTime");

                    ChatModel chatModel = new ChatModel();

                    chatModel.setChatId(chatId);
                    chatModel.setMessage(chatMessage);
                    chatModel.setSenderId(senderId);
                    chatModel.setReceiverId(receiverId);
                    chatModel.setCreatedTime(createdTime);

                    arrayList.add(chatModel);
                }
                // A list of ten or fewer is the first page, so the list scrolls to the newest
                // message at the bottom. A larger list just received an older page, so it scrolls
                // to the oldest message at the top. For example, 20 messages scroll to position
                // 19.
                if (arrayList.size() <= 10){
                manager.scrollToPosition(0);
                }else{
                manager.scrollToPosition(arrayList.size()-1);
                }
                adapter.notifyDataSetChanged();

            }else{
                chat_sfl.setEnabled(false);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Adds the sent message from the server's reply at index 0, the bottom of the list.
     */
    public void setSendChat(String response){

        try{

            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");

            // Before the adapter is built the first history page, requested once it is, brings it.
            if (status.equals("1") && adapter != null){

                JSONObject jsonObject = mainObj.getJSONObject("chat");
                String chatId = jsonObject.getString("chatId");
                String chatMessage = jsonObject.getString("message");
                String senderId = jsonObject.getString("senderId");
                String receiverId = jsonObject.getString("receiverId");
                String createdTime = jsonObject.getString("createdTime");

                ChatModel chatModel = new ChatModel();

                chatModel.setChatId(chatId);
                chatModel.setMessage(chatMessage);
                chatModel.setSenderId(senderId);
                chatModel.setReceiverId(receiverId);
                chatModel.setCreatedTime(createdTime);

                arrayList.add(0, chatModel);
                adapter.notifyDataSetChanged();
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only checks that the seen-status reply parses; nothing in the fragment depends on it.
     */
    public void setSeenStatus(String response){

        try{

            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Handles the profile reply on the notification path. It builds the adapter that initUI
     * skipped, now that the picture path is known, sets the header, and only then loads the first
     * history page.
     */
    public void setUserDetails(String response){

        try{

            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");

            if (status.equals("1")){

                JSONObject jsonObject = mainObj.getJSONObject("userDetails");
                String userId = jsonObject.getString("userId");
                String email = jsonObject.getString("email");
                String password = jsonObject.getString("password");
                String userName = jsonObject.getString("userName");
                String gender = jsonObject.getString("gender");
                String dateOfBirth = jsonObject.getString("dateOfBirth");
                String profession = jsonObject.getString("profession");
                String location = jsonObject.getString("location");
                String latitude = jsonObject.getString("latitude");
                String longitude = jsonObject.getString("longitude");
                String profilePicture = jsonObject.getString("profilePicture");
                String deviceId = jsonObject.getString("deviceId");
                String deviceType = jsonObject.getString("deviceType");
                String token = jsonObject.getString("token");
                String profilePicturesBasePath = jsonObject.getString("profilePicturesBasePath");
                String userAge = jsonObject.getString("userAge");
                String userCredits = jsonObject.getString("userCredits");

                othProfilepic = profilePicturesBasePath + profilePicture;

                adapter = new ChatAdapter(getActivity(), arrayList, ChatFragment.this, othProfilepic);
                chat_rv.setLayoutManager(manager);
                chat_rv.setAdapter(adapter);

                ((ChatActivity) getActivity()).setHeader(userNameWithAge(userName, userAge));

                if (AppMethods.isConnectingToInternet(getActivity())) {
                    getChatApicall("0", "10", "1");
                } else {
                    AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
                }



            }



        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * All four requests use the same listener and the same code 0, so the URL of the reply is the
     * only way to tell them apart.
     */
    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {

        if (URL.contains("https://social-app.example/api/mobapp/v1/chatHistory")){
            setChatHist(response);
        }else if (URL.contains("https://social-app.example/api/mobapp/v1/sendMessage")){
            setSendChat(response);
        }else if (URL.contains("https://social-app.example/api/mobapp/v1/otherUserProfile")){
            setUserDetails(response);
        }else if (URL.contains("https://social-app.example/api/mobapp/v1/updateFriendSeenStatus")){
            setSeenStatus(response);
        }

    }
}
