/*
 * Handles the reply to the PayPal order request. On success it reads payOrderId and starts
 * PaypalPayTask with it; on any failure it hides the strategy's progress and reports the code and
 * message to the progress listener as a PAYPAL result.
 */
package com.ralsadex.payment.strategy;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class PaypalInitCallback implements PaymentCallback {
	
	final PaypalInitTask task;

	PaypalInitCallback(PaypalInitTask task) {
		this.task = task;
	}
	
	@Override
	public final void onSuccess(String result){
		try {
			JSONObject resultJsonObject = new JSONObject(result);
			// optString returns an empty string when payOrderId is absent, so that case still
			// reaches PaypalPayTask; only invalid JSON goes to the failure path.
			final String payOrderId = resultJsonObject.optString("payOrderId");
			PayLogger.log("PayPalPaymentStrategy", "mPayOrderId json is:" + result);
			PayLogger.log("PayPalPaymentStrategy", "mPayOrderId is:" + payOrderId);
			PaypalPayTask paypalPayTask = new PaypalPayTask(task.strategy);
			paypalPayTask.execute(new String[]{payOrderId});
		} catch (JSONException e) {
			e.printStackTrace();
			// Reuses onFailure, so a malformed reply is reported like any other failure, with code
			// 3.
			onFailure("3", task.strategy.context.getString(R.string.payment_data_format_error));
		}
	}

	@Override
	public final void onFailure(String code, String message) {
		task.strategy.hideProgress();
		task.strategy.progressListener.onPaymentReturn(code, message, PaymentType.PAYPAL);
	}
}
