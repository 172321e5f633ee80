/*
 * Turns the payment-channel reply into the channel list behind the subscription dialog. The reply
 * is a JSON array of objects with currency, payTool and payType, each parsed into a
 * PaymentChannel. Each channel is stored in the static SubscriptionManager list and in the
 * manager's payType map, and then the chooser dialog is shown. Parse errors report code "3", and
 * failure replies pass the server code through returnToSubscribtionReturn.
 */
package com.ralsadex.payment.subscription;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.PaymentChannel;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentChannelCallback implements PaymentCallback {
	final PaymentChannelTask task;

	PaymentChannelCallback(PaymentChannelTask paymentChannelTask) {
		task = paymentChannelTask;
	}

	public final void onSuccess(String resultData) {

		PayLogger.log("SubscriptionManager", "onSucccess resultData=" + resultData);
		try {
			JSONArray jsonArray = new JSONArray(resultData);
			// Both collections are cleared first, so a repeated fetch replaces the earlier
			// channels instead of appending. For a duplicate payType, the list keeps both entries
			// but the map keeps the last.
			SubscriptionManager.sPaymentChannelList.clear();
			task.manager.mPaytypeToPaymentChannel.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String currency = jsonObject.optString("currency");
				String payTool = jsonObject.optString("payTool");
				String payType = jsonObject.optString("payType");
				PaymentChannel paymentChannel = new PaymentChannel(currency, payTool, payType);
				SubscriptionManager.sPaymentChannelList.add(paymentChannel);
				task.manager.mPaytypeToPaymentChannel.put(payType, paymentChannel);
				PayLogger.log("SubscriptionManager", "onSucccess currency=" + currency + " payTool=" + payTool
						+ " payType=" + payType);
			}
			task.manager.createAndShowPaymentDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			task.manager.returnToSubscribtionReturn("3",
					task.manager.mActivity.getString(R.string.payment_data_format_error));
		}

	}

	public final void onFailure(String code, String message) {
		PayLogger.log("SubscriptionManager", "onFail resultCode=" + code);
		task.manager.returnToSubscribtionReturn(code, message);
	}
}
