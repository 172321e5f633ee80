/*
 * Works like the CYBS result handler, except that the activity opened for a non-empty webUrl is
 * named by a class-name string resolved at run time. The URL, merchant ID, public key and order ID
 * go to that activity as extras under request code 1. A reply without a URL reports "0", and
 * failure replies pass through with PaymentType.CYBS.
 */
package com.ralsadex.payment.http.result;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlResultHandler implements PaymentCallback {
	private Activity activity;
	private String resultActivityClassName;
	private OnPaymentProgressListener resultListener;
	private String outOrderId, merchantId, publicKey;

	public UrlResultHandler(final Activity activity, String resultActivityClassName,
			OnPaymentProgressListener resultListener, String outOrderId, String merchantId, String publicKey) {
		this.activity = activity;
		this.resultActivityClassName = resultActivityClassName;
		this.resultListener = resultListener;
		this.outOrderId = outOrderId;
		this.merchantId = merchantId;
		this.publicKey = publicKey;
	}


	@Override
	public final void onSuccess(String resultData) {
		PayLogger.log("URLResultHandler", "onSuccess=" + resultData);
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			// A missing key gives an empty string, which sends the reply to the "0" branch.
			String webUrl = jsonObject.optString("webUrl");
			if (!TextUtils.isEmpty(webUrl)) {
				PayLogger
						.log("URLResultHandler", "merchantId:" + merchantId + "--:mOutOrderId" + outOrderId);
				// Class.forName needs a fully qualified name; an unknown one lands in the
				// ClassNotFoundException branch and is reported as code "2".
				Intent intent = new Intent(activity, Class.forName(resultActivityClassName));
				intent.putExtra("showUri", webUrl);
				intent.putExtra("merchantId", merchantId);
				intent.putExtra("publicKey", publicKey);
				intent.putExtra("outOrderId", outOrderId);
				activity.startActivityForResult(intent, 1);

			} else {
				resultListener.onPaymentReturn("0", null, PaymentType.CYBS);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Both error reports in this method carry null as the payment type rather than
			// PaymentType.CYBS.
			resultListener.onPaymentReturn("3", activity.getString(R.string.payment_data_format_error), null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			resultListener.onPaymentReturn("2", activity.getString(R.string.payment_data_error), null);
		}

	}


	@Override
	public final void onFailure(String resultCode, String errorMessage) {
		PayLogger.log("URLResultHandler", "onFail=" + resultCode);
		resultListener.onPaymentReturn(resultCode, errorMessage, PaymentType.CYBS);
	}
}
