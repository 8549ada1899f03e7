/*
 * Hosts a chat screen. On creation it reads intent extras to pick one of three argument bundles
 * for a ChatFragment placed in the chat_fl container, and records the other user's id. While the
 * screen is visible, a Handler polls that user's online status every 30 seconds through
 * AsyncHttpResponse, skipping the request when the id equals the session's own userId. Replies
 * come back through onAsyncHttpResponseGet and show or hide a status icon. Back and Up return to
 * HomeMenuActivity when the screen was opened from a chat notification, and both reset the
 * session's type_chat value to 0.
 */
package com.elsavan.home.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.model.FriendsModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.JsonReader;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class ChatActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener {

    String acti_from = "";
    String otherUserId = "";
    TextView chat_head_tv, user_status_tv;
    ImageView user_status_iv ;
    SessionManager sm;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.chat_toolbar);
        setSupportActionBar(toolbar);
        AppMethods.setToolbarGlobal(toolbar,this);
        setSupportActionBar(toolbar);
        // The Up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getIntentData runs before initUI so that otherUserId is already set when initUI sends
        // the first status request.
        getIntentData();
        initUI();

    }

    public void initUI()
    {
        // sm and handler are created here rather than in field initializers; onBackPressed, the
        // polling runnable and onResume all depend on them existing.
        sm = new SessionManager(this);
        chat_head_tv = (TextView) findViewById(R.id.chat_head_tv);
        chat_head_tv.setText("");

        user_status_iv = (ImageView)findViewById(R.id.user_status_iv);
        user_status_tv=(TextView)findViewById(R.id.user_status_tv);

        handler=new Handler();

        user_status_iv.setVisibility(View.GONE);

        // A request is sent only for a different user: with session userId "42" and otherUserId
        // "42", nothing is sent. If no intent branch matched, otherUserId is still "" and a
        // request for "" goes out.
        if(!sm.getStringData("userId").equals(otherUserId)) {
            getUserOnlineStatus(otherUserId);
        }


    }

    public void setHeader(String name) {
        chat_head_tv.setText(name);
        // The same name is written to both the title and the status text view.
        user_status_tv.setText(name);
    }

    public void getIntentData() {
        try {
            Intent intent = getIntent();
            // Any exception here is caught below, and then no fragment is added. An absent or
            // unmatched acti_from also adds none.
            acti_from = intent.getExtras().getString("acti_from", "");

            if (acti_from.equals("OtherUserProfileActivity")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                String otheruserResponse = intent.getExtras().getString("otheruserResponse");
                chat(acti_from, otherUserId, otheruserResponse);
            } else if (acti_from.equals("FriendsFragment")) {
                FriendsModel model=(FriendsModel)intent.getExtras().get("friends_model");
                otherUserId = intent.getExtras().getString("otherUserId");
                chat2(acti_from, otherUserId, model);
            }
            else if(acti_from.equals("chat_notifications"))
            {
                String chat_message=intent.getExtras().getString("chat_message");
                // chat3 commits the fragment before the message JSON is parsed, so if parsing
                // fails the fragment is still shown but otherUserId stays "".
                chat3(acti_from,chat_message);
                // The sender of the pushed message is the other user, whose online status is polled.
                otherUserId = new org.json.JSONObject(chat_message).getString("senderId");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void chat(String acti_from, String otherUserId, String otheruserResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", acti_from);
        bundle.putString("otherUserId", otherUserId);
        bundle.putString("otheruserResponse", otheruserResponse);
        ChatFragment chatFragment = new ChatFragment();
        fragmentTransApp(chatFragment, "ChatFragment", bundle);
    }

    public void chat2(String acti_from, String otherUserId, FriendsModel friendsModel) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", acti_from);
        bundle.putString("otherUserId", otherUserId);
        // The FriendsModel goes under the same "otheruserResponse" key that chat stores a String
        // under, so the fragment must tell the two apart by acti_from.
        bundle.putSerializable("otheruserResponse", friendsModel);
        ChatFragment chatFragment = new ChatFragment();
        fragmentTransApp(chatFragment, "ChatFragment", bundle);
    }

    public void chat3(String acti_from,String chat_message) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", acti_from);
        bundle.putString("chat_message", chat_message);
        ChatFragment chatFragment = new ChatFragment();
        fragmentTransApp(chatFragment, "ChatFragment", bundle);
    }

    public void fragmentTransApp(Fragment fragment, String fragname, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace leaves at most one fragment in chat_fl. The commit is applied asynchronously by
        // the FragmentManager.
        ft.replace(R.id.chat_fl, fragment, fragname);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification may have no previous activity to return to, so they
        // go to the home menu explicitly instead.
        if (acti_from.equals("chat_notifications")) {
            gotoHome();
        } else {
            super.onBackPressed();
        }
        // Runs after either branch, even after super.onBackPressed has begun finishing the
        // activity.
        sm.setIntData("type_chat",0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (acti_from.equals("chat_notifications")) {
                    gotoHome();
                } else {
                    // This branch goes through onBackPressed, which resets type_chat itself. The
                    // line after the if-else repeats that reset for both branches.
                    onBackPressed();
                }
                sm.setIntData("type_chat",0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void gotoHome() {

        Intent intent = new Intent(ChatActivity.this, HomeMenuActivity.class);
        intent.putExtra("acti_from", "");
        startActivity(intent);
        // finish removes this chat screen, so going back from home does not return to it.
        finish();
    }

    public void getUserOnlineStatus(String userIds)
    {
        AsyncHttpResponse response = new AsyncHttpResponse(this,0);
        com.loopj.android.http.RequestParams myparams = new com.loopj.android.http.RequestParams();
        myparams.put("userIds", userIds);
        response.postAsyncHttp("https://api.example/api/mobapp/v1/getUsersOnlineStatus", myparams, sm.getStringData("token"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling at once (one loop, even after a pause without a stop). Together with the
        // request in initUI, a fresh launch sends two status requests.
        handler.removeCallbacks(runnableCode);
        handler.post(runnableCode);
    }

    // Polls the other user's online status every 30 seconds
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            if(!sm.getStringData("userId").equals(otherUserId)) {
                getUserOnlineStatus(otherUserId);
            }
            // Reschedules itself unconditionally; only removeCallbacks in onStop, onDestroy or
            // onResume ends or restarts the loop. The Handler was built on the main thread in
            // initUI, so each run happens there.
            handler.postDelayed(this, 30000);
        }
    };

    public void setOnlineStatus(String response)
    {
       String onlineStatus= JsonReader.getOnlineStatus(response);
        // Only the exact value "1" shows the icon; "0" or any other value hides it.
        if(onlineStatus.equals("1"))
        {
            user_status_iv.setVisibility(View.VISIBLE);
        }
        else
        {
            user_status_iv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping polling here means no requests go out while the screen is hidden; onResume
        // restarts it immediately.
        handler.removeCallbacks(runnableCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnableCode);
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Replies are matched by URL substring, so only the online-status endpoint updates the
        // view and any other reply is ignored.
        if(URL.contains("https://api.example/api/mobapp/v1/getUsersOnlineStatus"))
        {
            setOnlineStatus(response);
        }
    }

}
