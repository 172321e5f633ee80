/*
 * Turns the server's reply to a card payment result query into an activity result, then closes the
 * payment screen. A parsed status of 0 gives result code 5 with a pending message, and 1 gives
 * code 0 with no extras. Any other status gives code 6 with a failure message, unparseable JSON
 * gives code 3, and a failed request gives code 2.
 */
package com.ralsadex.payment.activity;

import android.content.Intent;

import com.ralsadex.payment.R;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class CybsPayResultCallback implements PaymentCallback {

	/**
	 * Task whose activity receives every result and finish call made here.
	 */
	final CybsPayResultTask task;

	CybsPayResultCallback(CybsPayResultTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(String result) {
		PayLogger.log("CyBsAddressActivity", "PayresultTask onSuccess = " + result);
		try{
			JSONObject obj = new JSONObject(result);
			// getInt throws JSONException when status is missing or not numeric, which sends the
			// reply to the code 3 branch.
			int status = obj.getInt("status");
			if(status == 0){//处理中
				Intent data = new Intent();
				data.putExtra("activity_message", task.activity.getString(R.string.payment_result_pending));
				task.activity.setResult(5, data);
			}else if(status == 1){//成功
				task.activity.setResult(0);
			}else{//失败
				Intent data = new Intent();
				data.putExtra("activity_message", task.activity.getString(R.string.payment_result_fail));
				task.activity.setResult(6, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			PayLogger.log("CyBsAddressActivity", "JSONException:"+e.getMessage());
			Intent data = new Intent();
			data.putExtra("activity_message", task.activity.getString(R.string.payment_data_format_error));
			task.activity.setResult(3, data);
		}
		// Reached after both status branches and the JSON error branch, so every parsed or
		// unparsed reply ends the activity once its result is set.
		task.activity.finish();
	}

	@Override
	public final void onFailure(String code, String message) {
		PayLogger.log("CyBsAddressActivity", "PayresultTask onFail = " + code);
		Intent data = new Intent();
		data.putExtra("activity_message", task.activity.getString(R.string.payment_data_error));
		task.activity.setResult(2, data);
		task.activity.finish();
	}

}
