/*
 * Receives the outcome of a subscribe request. On success it either opens a confirmation page or
 * reports the subscription back to the manager. On failure it forwards the server's code and text.
 */
package com.ralsadex.payment.subscription;

import android.content.Intent;

import com.ralsadex.payment.activity.FirstSubscriptionActivity;
import com.ralsadex.payment.http.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback implements PaymentCallback {
	@Override
	public final void onSuccess(String result) {
		// A null or empty result returns without starting anything or notifying the manager.
		if (result != null && !"".equals(result)) {
			String callBackUrl = "";
			try {
				JSONObject resultJson = new JSONObject(result);
				callBackUrl = resultJson.optString("callBackUrl");
				task.manager.subscribeId = resultJson
						.optString("subscribeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// callBackUrl stays empty when parsing fails or the key is absent, because optString
			// yields an empty string. The request is then reported complete with code 0 and
			// whatever subscribeId was set.
			if (!"".equals(callBackUrl)) {
				Intent intent = new Intent(task.manager.mActivity,
						FirstSubscriptionActivity.class);
				intent.putExtra("showUri", callBackUrl);
				intent.putExtra("merchantId",
						task.manager.mConfigurations.getMerchantId());
				intent.putExtra("publicKey",
						task.manager.mConfigurations.getPublicKey());

				intent.putExtra("outOrderId", task.manager.mOnGetSubOrUnSubRequestParams.getSubscribtionParams().outOrderId);
				
				task.manager.mActivity.startActivityForResult(intent, 1);
			} else {
				task.manager.returnToSubscribtionReturn("0",
						task.manager.subscribeId);
			}
		}
	}

	@Override
	public final void onFailure(String returnCode, String description) {
		task.manager.returnToSubscribtionReturn(returnCode,
				description);
	}

	SubscribeCallback(SubscribeTask subscribeTask) {
		task = subscribeTask;
	}

	private final SubscribeTask task;
}
