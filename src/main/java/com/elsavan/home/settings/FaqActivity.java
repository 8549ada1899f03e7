/*
 * Shows a searchable list of FAQ entries fetched from the backend. initUI builds an empty list,
 * binds it to a FaqAdapter in the RecyclerView, wires the search field and starts the GET request.
 * The reply comes back through onAsyncHttpResponseGet, which hands it to setFaqData to parse
 * entries into that same list and refresh the adapter. Each change to the search text runs filter
 * over the full list and passes the matches to the adapter with setFilter, so searching never
 * removes entries from arrayList itself.
 */
package com.elsavan.home.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.FaqAdapter;
import com.elsavan.model.FaqModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener, SearchView.OnQueryTextListener {

    SearchView faq_main_sv;

    /**
     * Holds every parsed FAQ entry. It is the list given to the adapter at creation, and filter
     * always reads from it rather than from what the adapter currently shows.
     */
    ArrayList<FaqModel> arrayList;
    LinearLayoutManager manager;
    FaqAdapter adapter;
    SessionManager sm;

    RecyclerView faq_rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = (Toolbar) findViewById(R.id.faq_toolbar);
        setSupportActionBar(toolbar);

        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    /**
     * Order matters here: sm must exist before getFaqApiCall reads the token, and arrayList and
     * adapter must be set up before the reply arrives, because setFaqData appends to arrayList and
     * notifies adapter.
     */
    public void initUI() {
        sm = new SessionManager(this);
        faq_rv = (RecyclerView) findViewById(R.id.faq_rv);
        arrayList = new ArrayList<>();
        manager = new LinearLayoutManager(this);
        adapter = new FaqAdapter(this, arrayList);
        faq_rv.setLayoutManager(manager);
        faq_rv.setAdapter(adapter);
        searchView();
        getFaqApiCall();
    }

    public void searchView() {
        faq_main_sv = (SearchView) findViewById(R.id.faq_main_sv);
        faq_main_sv.setOnQueryTextListener(this);
        faq_main_sv.setIconifiedByDefault(false);

        final TextView searchText = (TextView)faq_main_sv.findViewById(R.id.search_src_text);
        searchText.setTextSize(12.0F);

        // For Clear button
        ImageView closeIv = (ImageView) faq_main_sv.findViewById(R.id.search_close_btn);
        // Replaces the default close action by clearing the query text. The SearchView then
        // reports an empty query to onQueryTextChange, and an empty query matches every question,
        // so the full list is shown again.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });
        faq_main_sv.setFocusable(false);
    }

    /**
     * Shows an alert on every query change that matches nothing, for example on each further
     * letter typed after no question matches. The adapter still receives the empty list.
     */
    public void searchData(String search_key) {
        List<FaqModel> filteredModels = filter(arrayList, search_key);
        if (filteredModels.size() == 0) {
            AppAlertsDialog.AlertDialogOK(this, getString(R.string.alert_no_results_found));
        }
        adapter.setFilter(filteredModels);
    }

    /**
     * Sends the session's stored token with an empty parameter set. The reply is delivered later
     * to onAsyncHttpResponseGet and is not returned here.
     */
    public void getFaqApiCall() {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        asyncHttpResponse.getAsyncHttp("https://api.backend.example/api/mobapp/v1/getFaq", params, sm.getStringData("token"));
    }

    /**
     * Treats the toolbar's up arrow, enabled in onCreate, as a back press. Other items fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves submit to the SearchView's default handling, since filtering already
     * runs on each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchData(newText.toString());
        return false;
    }

    private List<FaqModel> filter(List<FaqModel> models, String query) {
        query = query.toLowerCase();
        final List<FaqModel> filteredModelList = new ArrayList<>();
        for (FaqModel model : models) {
            final String text = model.getQuestion().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Only a status of "1" adds entries, and each call appends to whatever the list already holds.
     * Any parse error is caught and logged, such as a missing status, message or faq key, or an
     * entry without faqId, question or answer. In that case entries read before the failing one
     * stay in the list, but the adapter is not notified.
     */
    public void setFaqData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                JSONArray faq = jsonObject.getJSONArray("faq");
                for (int i = 0; i < faq.length(); i++) {
                    JSONObject obj = faq.getJSONObject(i);
                    String faqId = obj.getString("faqId");
                    String question = obj.getString("question");
                    String answer = obj.getString("answer");
                    FaqModel faqModel = new FaqModel();
                    faqModel.setAnswer(answer);
                    faqModel.setQuestion(question);
                    faqModel.setFaqId(faqId);
                    arrayList.add(faqModel);
                }
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes by request URL: only the FAQ endpoint's reply is parsed, and replies for other URLs
     * are ignored.
     */
    @Override
    public void onAsyncHttpResponseGet(String responseString, String URL) throws JSONException {
        if (URL.contains("https://api.backend.example/api/mobapp/v1/getFaq")){
            setFaqData(responseString);
        }
    }
}
