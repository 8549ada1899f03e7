/*
 * Sets up an empty page list and its pager adapter, then sends the tutorials request. When the
 * reply arrives, setTutorialsData parses it into TutorialModel pages, appends them to that list
 * and tells the adapter to redraw. The toolbar's up arrow acts as back.
 */
package com.elsavan.registration;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elsavan.R;
import com.elsavan.handlers.ViewPagerAdapter;
import com.elsavan.model.TutorialModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The tutorial: the server's pages (getTutorials), a picture, a title and a text each, swiped
 * through in a pager.
 */
public class TutorialActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener {

    ViewPager tutorial_vp;
    /**
     * Handed to the adapter at creation and only ever appended to, by setTutorialsData.
     */
    ArrayList<TutorialModel> arrayList = new ArrayList<>();
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tutorial_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tutorial_vp = (ViewPager) findViewById(R.id.tutorial_vp);
        // The adapter is in place before the request goes out, so the pager starts empty and fills
        // once the reply is parsed.
        adapter = new ViewPagerAdapter(this, arrayList);
        tutorial_vp.setAdapter(adapter);
        getTutorialsApiCall();
    }

    public void getTutorialsApiCall() {
        // Request code 0 only appears in the response log line; this activity tells replies apart
        // by URL.
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        // Sent with no parameters; the stored session token goes in the request header, or an
        // empty value when none is stored.
        asyncHttpResponse.getAsyncHttp("https://api.backend.example/api/mobapp/v1/getTutorials", new RequestParams(),
                new SessionManager(this).getStringData("token"));
    }

    public void setTutorialsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // Pages are added only when status is "1"; any other status leaves the pager as it
            // was.
            if (status.equals("1")) {
                String basePath = jsonObject.getString("tutorialsBasePath");
                JSONArray tutorials = jsonObject.getJSONArray("tutorials");
                // Each entry needs title, description and image; getString throws JSONException
                // for a missing one, which ends the loop and lands in the catch below.
                for (int i = 0; i < tutorials.length(); i++) {
                    JSONObject obj = tutorials.getJSONObject(i);
                    TutorialModel model = new TutorialModel();
                    model.setTitle(obj.getString("title"));
                    model.setDescription(obj.getString("description"));
                    model.setImage(obj.getString("image"));
                    // Every page gets the same base path, read once from the reply's top level.
                    model.setTutorialsBasePath(basePath);
                    arrayList.add(model);
                }
                // Called once after the loop rather than once per page.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Matched with contains against the URL as passed to getAsyncHttp, which AsyncHttpResponse
        // hands back unchanged.
        if (URL.contains("https://api.backend.example/api/mobapp/v1/getTutorials")) {
            setTutorialsData(response);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
