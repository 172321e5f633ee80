/*
 * Handles the reply that carries a payOrderId. It builds a device-profiling session ID from the
 * merchant ID and the order ID, and registers a ProfileCompletionNotifier so that a failed profile
 * reaches the listener as a network error. It then pays the order through CyberPaymentStrategy
 * with that session ID and finally starts the TrustDefenderMobile profile request. Unparseable
 * replies and failure replies go to the listener with PaymentType.CYBS.
 */
package com.ralsadex.payment.http.result;

import android.app.Activity;
import android.text.TextUtils;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.strategy.CyberPaymentStrategy;
import com.ralsadex.payment.util.PayLogger;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentIdHandler implements PaymentCallback {
	/**
	 * This field and resultListener are package-private so that ProfileCompletionNotifier and
	 * NetworkErrorRunnable can reach them.
	 */
	Activity activity;
	private CyberPaymentStrategy paymentStrategy;
	private TrustDefenderMobile trustDefender;
	OnPaymentProgressListener resultListener;

	public PaymentIdHandler(final Activity activity, CyberPaymentStrategy paymentStrategy,
			TrustDefenderMobile trustDefender, OnPaymentProgressListener resultListener) {
		this.activity = activity;
		this.paymentStrategy = paymentStrategy;
		this.trustDefender = trustDefender;
		this.resultListener = resultListener;
	}


	@Override
	public final void onSuccess(String resultData) {
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			String payOrderId = jsonObject.optString("payOrderId");


			PayLogger.log("PaymentIdHanlder", "mPayOrderId json is:" + resultData);
			PayLogger.log("PaymentIdHanlder", "mPayOrderId is:" + payOrderId);

			String sessionId = payOrderId;
			// Only the last 12 characters are kept. An ID "ABCDEFGHIJKLMNOP" gives "EFGHIJKLMNOP",
			// while an ID of 12 or fewer characters, or an empty one, is used whole.
			if (!TextUtils.isEmpty(payOrderId) && payOrderId.length() > 12) {
				sessionId = payOrderId.substring(payOrderId.length() - 12);
			}

			try {
				trustDefender.setCompletionNotifier(new ProfileCompletionNotifier(this, payOrderId));
			} catch (InterruptedException e) {
				e.printStackTrace();
				resultListener.onPaymentReturn("1", activity.getString(R.string.payment_network_error), PaymentType.CYBS);
			}

			// The session ID is the merchant ID followed by that suffix, e.g. merchant "M1" gives
			// "M1EFGHIJKLMNOP".
			trustDefender.setSessionID(paymentStrategy.getConfigurations().getCybsConfig().getMerchantId() + sessionId);
			PayLogger.log("PaymentIdHanlder", "mPayOrderId=" + sessionId + " session="
					+ paymentStrategy.getConfigurations().getCybsConfig().getMerchantId() + sessionId);

			// The session ID passed to payOrder is read back from trustDefender rather than
			// rebuilt here, and it is set before the profile request starts.
			paymentStrategy.payOrder(payOrderId, trustDefender.getSessionID());
			trustDefender.doProfileRequest(activity.getApplicationContext(),
					paymentStrategy.getConfigurations().getCybsConfig().getOrgId(),
					paymentStrategy.getConfigurations().getCybsConfig().getHost(), null, true);
		} catch (JSONException e) {
			e.printStackTrace();
			resultListener.onPaymentReturn("3", activity.getString(R.string.payment_data_format_error), PaymentType.CYBS);
		}
	}

	@Override
	public final void onFailure(String resultCode, String errorMessage) {
		resultListener.onPaymentReturn(resultCode, errorMessage, PaymentType.CYBS);
	}

}
