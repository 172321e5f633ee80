/*
 * Maps the subscription query reply to an activity result and then finishes
 * FirstSubscriptionActivity. Status 0 or 1 gives code 7 with a pending message, 2 gives code 0, 3
 * gives code 9 with an unsubscribe message, and any other status gives code 8, while unparseable
 * JSON gives code 3. Messages go under the result_message extra, not the activity_message extra
 * that the payment screens use.
 */
package com.ralsadex.payment.activity;

import android.content.Intent;

import com.ralsadex.payment.R;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class FirstSubscriptionResultCallback implements PaymentCallback {

	final FirstSubscriptionResultTask task;

	FirstSubscriptionResultCallback(FirstSubscriptionResultTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(String result) {
		PayLogger.log("FirstSubscriptionActivity", "PayresultTask onSuccess = " + result);
		try{
			JSONObject obj = new JSONObject(result);
			// getInt throws JSONException when status is missing or not numeric, which sends the
			// reply to the code 3 branch below.
			int status = obj.getInt("status");
			// For example, a reply of {"status":1} lands in the pending branch with code 7; only
			// status 2 counts as success.
			switch(status){
			case 0:
			case 1:
			{//处理中
				Intent data = new Intent();
				data.putExtra("result_message", task.activity.getString(R.string.payment_subscribe_pending));
				task.activity.setResult(7, data);
			}
			break;
			case 2://成功
			{
				task.activity.setResult(0);

			}
			break;
			case 3:
			{//取消
				Intent data = new Intent();
				data.putExtra("result_message", task.activity.getString(R.string.payment_subscribe_unsubscribe));
				task.activity.setResult(9,data);
			}
			break;
			default:
			{//失败
				Intent data = new Intent();
				data.putExtra("result_message", task.activity.getString(R.string.payment_subscribe_fail));
				task.activity.setResult(8,data);
			}
			break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			PayLogger.log("FirstSubscriptionActivity", "JSONException:"+e.getMessage());
			Intent data = new Intent();
			data.putExtra("result_message", task.activity.getString(R.string.payment_data_format_error));
			task.activity.setResult(3, data);
		}
		task.activity.finish();

	}

	@Override
	public final void onFailure(String code, String message) {
		PayLogger.log("FirstSubscriptionActivity", "PayresultTask onFail = " + code);
		Intent data = new Intent();
		// The message from the failed request itself is passed back to the caller, not a fixed
		// string.
		data.putExtra("result_message", message);
		task.activity.setResult(2, data);
		task.activity.finish();
	}

}
