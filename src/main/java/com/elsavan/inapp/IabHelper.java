package com.elsavan.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Buys products through the Play Store's in-app billing service (version 3): binds the service,
 * launches the purchase flow of a product and hands its result back to a listener. Without the
 * service (no Play Store), every purchase answers BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
			+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");

	/** Hands back how a purchase went. */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result);
	}

	Context mContext;
	IBinder mService;
	IabResult mSetupResult = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
			"Billing service unavailable on device.");
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx) {
		mContext = ctx;
	}

	/** The description of a billing response code, e.g. "3:Billing Unavailable". */
	public static String getResponseDesc(int code) {
		return code >= 0 && code < RESPONSE_DESC.length ? RESPONSE_DESC[code] : code + ":Unknown";
	}

	/** Binds the Play Store's billing service when the phone has one; until it is bound, purchases answer mSetupResult. */
	public void startSetup() {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			return;
		}
		mContext.bindService(serviceIntent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Asks the billing service for the product's buy intent (its getBuyIntent call) and starts it for
	 * the request code; handleActivityResult then hands the result to the listener.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (mService == null) {
			listener.onIabPurchaseFinished(mSetupResult);
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
			data.writeInt(3);
			data.writeString(mContext.getPackageName());
			data.writeString(sku);
			data.writeString("inapp");
			data.writeString("");
			mService.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
			reply.readException();
			Bundle buyIntentBundle = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
			int response = responseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"));
				return;
			}
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to launch the purchase flow: " + e));
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	/** Hands the purchase flow's result to its listener; false when the result is not for a purchase. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		int response = responseCode(data == null ? null : data.getExtras());
		if (resultCode == Activity.RESULT_CANCELED) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		} else if (resultCode != Activity.RESULT_OK) {
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		listener.onIabPurchaseFinished(new IabResult(response,
				response == BILLING_RESPONSE_RESULT_OK ? "Purchase successful." : "Purchase not completed."));
		return true;
	}

	/** The service's RESPONSE_CODE (an Integer or a Long; a bundle without one means OK); no bundle is an error. */
	static int responseCode(Bundle bundle) {
		if (bundle == null) {
			return BILLING_RESPONSE_RESULT_ERROR;
		}
		Object code = bundle.get("RESPONSE_CODE");
		return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
	}
}
