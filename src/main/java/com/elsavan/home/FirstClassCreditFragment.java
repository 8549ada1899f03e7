/*
 * Shows four credit-pack purchase tiles and a remaining-credits message for the signed-in user.
 * When the view is inflated, initUI wires each tile to onClick and posts the user's id and token
 * to the userCredits endpoint. The reply comes back through onAsyncHttpResponseGet, which passes
 * it to setCreditCheckdata by matching the URL. A tap picks one of four product strings and hands
 * it, with a fixed number, to the host activity's buyCredits, so the host must be a
 * HomeMenuActivity. The SessionManager built in initUI supplies the credentials and stores the
 * returned firstClassStatus.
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

public class FirstClassCreditFragment extends BaseFragment implements View.OnClickListener, AsyncHttpResponse.AsyncHttpResponseListener {

	ImageView fclass_creditpack1_iv,fclass_creditpack2_iv,fclass_creditpack3_iv,fclass_creditpack4_iv;
	TextView fclass_reamin_tv;
	SessionManager sm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_first_class_credit,
				container, false);

		initUI(view);

		return view;
	}

	/**
	 * sm must be assigned before creditsCheckApi runs, because the request reads userId and token
	 * from it.
	 */
	public void initUI(View view) {
		sm = new SessionManager(getActivity());

		fclass_creditpack1_iv = (ImageView) view
				.findViewById(R.id.fclass_creditpack1_iv);
		fclass_creditpack2_iv = (ImageView) view
				.findViewById(R.id.fclass_creditpack2_iv);
		fclass_creditpack3_iv = (ImageView) view
				.findViewById(R.id.fclass_creditpack3_iv);
		fclass_creditpack4_iv = (ImageView) view
				.findViewById(R.id.fclass_creditpack4_iv);
		
		fclass_reamin_tv = (TextView) view
				.findViewById(R.id.fclass_reamin_tv);

		
		fclass_creditpack1_iv.setOnClickListener(this);
		fclass_creditpack2_iv.setOnClickListener(this);
		fclass_creditpack3_iv.setOnClickListener(this);
		fclass_creditpack4_iv.setOnClickListener(this);
		
		// The request goes out only after fclass_reamin_tv is bound, so a reply always has a view
		// to write into.
		creditsCheckApi();
	}	
	
	

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the four tiles match no case and do nothing.
		switch (v.getId()) {
		
		case R.id.fclass_creditpack1_iv:
			creditpack5();
			break;
			
		case R.id.fclass_creditpack2_iv:
			creditpack10();
			break;
			
		case R.id.fclass_creditpack3_iv:
			creditpack20();
			break;
			
		case R.id.fclass_creditpack4_iv:
			creditpack40();
			break;
		}
	}
	
	
	/**
	 * getActivity() is null once the fragment is detached, and the cast throws if the host is any
	 * other activity, so taps are only valid while attached to a HomeMenuActivity.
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
	
	public void creditsCheckApi() {
		AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(
				FirstClassCreditFragment.this, 0);
		RequestParams params = new RequestParams();
		params.put("userId", sm.getStringData("userId"));	
		// The token goes to postAsyncHttp as its own argument rather than inside params.
		asyncHttpResponse.postAsyncHttp("https://social-app.example/api/mobapp/v1/userCredits",
				params, sm.getStringData("token"));
	}
	
	
	public void setCreditCheckdata(String responseString) {
		// Only status "1" updates the screen and session; any other status leaves the old text and
		// stored firstClassStatus as they were.
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			String status = jsonObject.getString("status");
			if (status.equals("1")) {
				
				String creditsRemainigMessage_package=jsonObject.getString("creditsRemainigMessage_package");
				String firstClassStatus=jsonObject.getString("firstClassStatus");
				fclass_reamin_tv.setText(creditsRemainigMessage_package);
				sm.setStringData("firstClassStatus",firstClassStatus);
			} 
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
	
	@Override
	public void onAsyncHttpResponseGet(String responseString, String URL)
			throws JSONException {
		// Responses are routed by exact URL string, so this literal must match the one posted in
		// creditsCheckApi.
		if ("https://social-app.example/api/mobapp/v1/userCredits".equals(URL)) {
			setCreditCheckdata(responseString);
		}
	}
}
