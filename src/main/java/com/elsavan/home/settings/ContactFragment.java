/*
 * Lists the contacts fetched from the backend. onCreateView attaches an adapter over arrayList and
 * then starts the request. Its answer comes back through onAsyncHttpResponseGet to
 * setContactsData, which fills that same list and refreshes the adapter. sendMaildata takes a row
 * position that indexes the same list.
 */
package com.elsavan.home.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavan.R;
import com.elsavan.handlers.ContactAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.model.ContactModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The people to write to (getContacts), one row each with a picture; a row tap starts an e-mail to
 * that contact.
 */
public class ContactFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {

    RecyclerView contact_rv;
    ArrayList<ContactModel> arrayList = new ArrayList<>();
    ContactAdapter adapter;
    SessionManager sm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        sm = new SessionManager(getActivity());
        contact_rv = (RecyclerView) view.findViewById(R.id.contact_rv);
        contact_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares the list that setContactsData fills later, so rows appear on
        // notifyDataSetChanged without a new adapter.
        adapter = new ContactAdapter(getActivity(), arrayList, this);
        contact_rv.setAdapter(adapter);
        getContactsApiCall();
        return view;
    }

    public void getContactsApiCall() {
        // Sends an empty parameter set with the session token; the answer arrives in
        // onAsyncHttpResponseGet.
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        asyncHttpResponse.getAsyncHttp("https://api.backend.example/api/mobapp/v1/getContacts", new RequestParams(),
                sm.getStringData("token"));
    }

    public void setContactsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // Rows are appended only when status is "1"; any other status, or a parse failure,
            // leaves the list as it was and only prints the error.
            if (status.equals("1")) {
                String basePath = jsonObject.getString("contactsBasePath");
                JSONArray contacts = jsonObject.getJSONArray("contacts");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject obj = contacts.getJSONObject(i);
                    ContactModel model = new ContactModel();
                    model.setTitle(obj.getString("title"));
                    model.setImage(obj.getString("image"));
                    model.setEmail(obj.getString("email"));
                    // Each contact keeps the response's shared base path alongside its own image
                    // value.
                    model.setContactsBasePath(basePath);
                    arrayList.add(model);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the mail apps on a new e-mail to the contact of this row. */
    public void sendMaildata(int position) {
        // ACTION_SENDTO with a mailto: address is answered only by mail apps, and the chooser lets
        // the user pick one of them.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + arrayList.get(position).getEmail()));
        startActivity(Intent.createChooser(mail, getString(R.string.send_mail)));
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Matches on the request URL, so only the contacts answer reaches setContactsData.
        if (URL.contains("https://api.backend.example/api/mobapp/v1/getContacts")) {
            setContactsData(response);
        }
    }
}
