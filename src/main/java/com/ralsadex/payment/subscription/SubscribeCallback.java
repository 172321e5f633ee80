package com.ralsadex.payment.subscription;

import android.content.Intent;

import com.ralsadex.payment.activity.FirstSubscriptionActivity;
import com.ralsadex.payment.http.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback implements PaymentCallback {
	@Override
	public final void onSuccess(String string) {
		if (string != null && !"".equals(string)) {
			String callBackUrl = "";
			try {
				JSONObject localjsontobject = new JSONObject(string);
				callBackUrl = localjsontobject.optString("callBackUrl");
				task.manager.subscribeId = localjsontobject
						.optString("subscribeId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!"".equals(callBackUrl)) {
				Intent localintent = new Intent(task.manager.mActivity,
						FirstSubscriptionActivity.class);
				localintent.putExtra("showUri", callBackUrl);
				localintent.putExtra("merchantId",
						task.manager.mConfigurations.getMerchantId());
				localintent.putExtra("publicKey",
						task.manager.mConfigurations.getPublicKey());

				localintent.putExtra("outOrderId", task.manager.mOnGetSubOrUnSubRequestParams.getSubscribtionParams().outOrderId);
				
				task.manager.mActivity.startActivityForResult(localintent, 1);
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
