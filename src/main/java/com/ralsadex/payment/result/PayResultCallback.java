/*
 * Turns the server's payment-result reply into a status code and a localized message for the
 * task's listener. Context, listener and service code are read directly from the owning
 * PayResultTask.
 */
package com.ralsadex.payment.result;

import com.ralsadex.payment.R;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback implements PaymentCallback {
	private final PayResultTask task;

	PayResultCallback(PayResultTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(String result) {
		String code = "";
		String message = "";
		PayLogger.log("PayresultTask", "PayresultTask onSuccess = " + result);
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			// ZFCX (task type 0) maps status 0 to pending (5), 1 to success (0) and any other
			// status to failure (6).
			if ("ZFCX".equals(task.serviceCode)) {
				if (status == 0) {
					code = "5";
					message = task.context.getString(R.string.payment_result_pending);
					task.listener.onPayResultReturn(code, message);
				} else if (status == 1) {
					code = "0";
					task.listener.onPayResultReturn(code, "");
				} else {
					code = "6";
					message = task.context.getString(R.string.payment_result_fail);
					task.listener.onPayResultReturn(code, message);
				}
			} else if (status == 0 || status == 1) {
				code = "7";
				message = task.context.getString(R.string.payment_subscribe_pending);
				task.listener.onPayResultReturn(code, message);
			} else if (status == 2) {
				code = "0";
				task.listener.onPayResultReturn(code, "");
			} else if (status == 3) {
				code = "9";
				message = task.context.getString(R.string.payment_subscribe_unsubscribe);
				task.listener.onPayResultReturn(code, message);
			} else {
				code = "8";
				message = task.context.getString(R.string.payment_subscribe_fail);
				task.listener.onPayResultReturn(code, message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON, or whose status is missing or not an integer, makes getInt
			// or the constructor throw and ends here with code 3.
			code = "3";
			PayLogger.log("PayresultTask", "JSONException:" + e.getMessage());
			message = task.context.getString(R.string.payment_data_format_error);
			task.listener.onPayResultReturn(code, message);
		}
	}

	@Override
	public final void onFailure(String code, String errorMessage) {
		PayLogger.log("PayresultTask", "PayresultTask onFail = " + code);
		// The failure code and message go to the listener as received, without the mapping used in
		// onSuccess.
		task.listener.onPayResultReturn(code, errorMessage);
	}

}
