/*
 * Shows four first-class media-pack tiles and the first-class expiry message for the signed-in
 * user. initUI binds the views, routes each tile's click to a mediapack method and posts the
 * user's id and token to the userCredits endpoint. The reply arrives in onAsyncHttpResponseGet,
 * which passes it to setCreditCheckdata by URL. That method shows the expiry message and saves
 * firstClassStatus in the session. Each purchase method passes a product string and a fixed number
 * to the host HomeMenuActivity's buyCredits, so the fragment must be attached to that activity
 * when a tile is tapped.
 */
package com.elsavan.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstClassFragment extends BaseFragment implements View.OnClickListener, AsyncHttpResponse.AsyncHttpResponseListener {

	ImageView fclass_mediapack1_iv,fclass_mediapack2_iv,fclass_mediapack3_iv,fclass_mediapack4_iv;
	TextView fclass_reamin_tv;
	SessionManager sm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_first_class, container,
				false);

		initUI(view);

		return view;
	}

	public void initUI(View view) {
		// The SessionManager is created first because creditsCheckApi below reads userId and token
		// from it.
		sm = new SessionManager(getActivity());

		fclass_mediapack1_iv = (ImageView) view
				.findViewById(R.id.fclass_mediapack1_iv);
		fclass_mediapack2_iv = (ImageView) view
				.findViewById(R.id.fclass_mediapack2_iv);
		fclass_mediapack3_iv = (ImageView) view
				.findViewById(R.id.fclass_mediapack3_iv);
		fclass_mediapack4_iv = (ImageView) view
				.findViewById(R.id.fclass_mediapack4_iv);
		
		fclass_reamin_tv = (TextView) view
				.findViewById(R.id.fclass_reamin_tv);

		
		fclass_mediapack1_iv.setOnClickListener(this);
		fclass_mediapack2_iv.setOnClickListener(this);
		fclass_mediapack3_iv.setOnClickListener(this);
		fclass_mediapack4_iv.setOnClickListener(this);
		
		creditsCheckApi();
	}	
	
	

	@Override
	public void onClick(View v) {
		// Tile ids that match no case are ignored.
		switch (v.getId()) {
		
		// The first tile buys the fifty pack and the second the ten pack, so the on-screen order
		// follows these case labels, not the method names.
		case R.id.fclass_mediapack1_iv:
			mediapack50();
			break;
			
		case R.id.fclass_mediapack2_iv:
			mediapack10();
			break;
			
		case R.id.fclass_mediapack3_iv:
			mediapack100();
			break;
			
		case R.id.fclass_mediapack4_iv:
			mediapack200();
			break;
		}
	}
	
	
	/**
	 * Media packs use the numbers 10005 to 10008, which do not overlap the 10001 to 10004 used by
	 * the credit packs.
	 */
	public void mediapack10() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.media.ten",10005);
	}
	public void mediapack50() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.media.fifty",10006);
	}
	public void mediapack100() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.media.hundred",10007);
	}
	public void mediapack200() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.media.twohundred",10008);
	}
	
	
	/**
	 * These four methods pass the same strings and numbers as the credit-pack fragment's methods,
	 * so a change to one set of product ids should be made in both places.
	 */
	public void creditpack5() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.five",10001);
	}
	public void creditpack10() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.credit.ten",10002);
	}
	public void creditpack20() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.credit.twenty",10003);
	}
	public void creditpack40() {
		((HomeMenuActivity) getActivity()).buyCredits("com.elsavan.credit.forty",10004);
	}
	
	/**
	 * Sends the same request as the credit fragment; only the field read from the reply differs.
	 */
	public void creditsCheckApi() {
		AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(
				FirstClassFragment.this, 0);
		RequestParams params = new RequestParams();
		params.put("userId", sm.getStringData("userId"));	
		asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/userCredits",
				params, sm.getStringData("token"));
	}
	
	
	public void setCreditCheckdata(String responseString) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			String status = jsonObject.getString("status");
			// Any status other than "1" changes neither the message nor the stored
			// firstClassStatus.
			if (status.equals("1")) {
				
				// This reads firstClassExpiryMessage_package, whereas the credit fragment shows
				// creditsRemainigMessage_package from the same reply.
				String firstClassExpiryMessage_package = jsonObject.getString("firstClassExpiryMessage_package");
				String firstClassStatus = jsonObject.getString("firstClassStatus");
				
				fclass_reamin_tv.setText(firstClassExpiryMessage_package);
				sm.setStringData("firstClassStatus",firstClassStatus);
			} 
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
	
	@Override
	public void onAsyncHttpResponseGet(String responseString, String URL)
			throws JSONException {
		// Exact match against the posted URL; replies for any other URL are ignored.
		if ("https://social-app.example/api/mobapp/v1/userCredits".equals(URL)) {
			setCreditCheckdata(responseString);
		}
	}
}
