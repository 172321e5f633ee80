/*
 * Handles the server reply to a CYBS payment request. A JSON body with a non-empty webUrl opens
 * CybsPaymentActivity on that URL and waits for its result. An empty or absent webUrl, unparseable
 * JSON or a failure reply is reported straight to the OnPaymentProgressListener, tagged
 * PaymentType.CYBS. The order ID, merchant ID and public key given at construction are forwarded
 * only as intent extras.
 */
package com.ralsadex.payment.http.result;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.payment.R;
import com.ralsadex.payment.activity.CybsPaymentActivity;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.strategy.CyberPaymentStrategy;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CybsResultHandler implements PaymentCallback {
	private Activity activity;
	private CyberPaymentStrategy paymentStrategy;
	private OnPaymentProgressListener resultListener;
	private String outOrderId, merchantId, publicKey;

	public CybsResultHandler(final Activity activity, CyberPaymentStrategy paymentStrategy,
			OnPaymentProgressListener resultListener, String outOrderId, String merchantId, String publicKey) {
		this.activity = activity;
		this.paymentStrategy = paymentStrategy;
		this.resultListener = resultListener;
		this.outOrderId = outOrderId;
		this.merchantId = merchantId;
		this.publicKey = publicKey;
	}


	@Override
	public final void onSuccess(String resultData) {
		PayLogger.log("PayResultHanlder", "onSuccess=" + resultData);
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			// optString yields an empty string when the key is missing, so a reply without webUrl
			// takes the else branch instead of throwing.
			String webUrl = jsonObject.optString("webUrl");

			if (!TextUtils.isEmpty(webUrl)) {
				Intent intent = new Intent(activity, CybsPaymentActivity.class);
				intent.putExtra("showUri", webUrl);
				intent.putExtra("merchantId", merchantId);
				intent.putExtra("publicKey", publicKey);
				intent.putExtra("outOrderId", outOrderId);
				// Request code 2 lets the host activity's onActivityResult tell this launch apart
				// from the URL-based flow, which uses 1.
				activity.startActivityForResult(intent, 2);
			} else {
				// Code "0" with a null message reports a reply that carried no URL.
				resultListener.onPaymentReturn("0", null, PaymentType.CYBS);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable JSON is reported as code "3" with the localized data format error text.
			resultListener.onPaymentReturn("3", activity.getString(R.string.payment_data_format_error), PaymentType.CYBS);
		}
	}


	@Override
	public final void onFailure(String resultCode, String errorMessage) {
		PayLogger.log("PayResultHanlder", "onFail=" + resultCode);
		resultListener.onPaymentReturn(resultCode, errorMessage, PaymentType.CYBS);
	}
}
