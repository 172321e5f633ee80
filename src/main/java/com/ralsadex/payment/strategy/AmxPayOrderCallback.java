/*
 * Handles the parsed reply to the AMX order request. On success it reads payOrderId from the JSON
 * and starts AmxPayRequestTask with that id and the phone's device id. Any failure goes to the
 * strategy's progress listener, tagged PaymentType.AMX.
 */
package com.ralsadex.payment.strategy;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AmxPayOrderCallback implements PaymentCallback {
    final AmxPayOrderTask task;

    AmxPayOrderCallback(AmxPayOrderTask amxPayOrderTask) {
        this.task = amxPayOrderTask;
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onSuccess(String jsonStr) {
        try {
            AmxPayRequestTask amxPayRequestTask = new AmxPayRequestTask(this.task.strategy, (byte) 0);
            // optString yields an empty string when payOrderId is absent, so only text that is not
            // a JSON object reaches the catch. AmxPayRequestTask reads the id as data[0] and the
            // device id as data[1].
            amxPayRequestTask.execute(new String[]{new JSONObject(jsonStr).optString("payOrderId"), ((TelephonyManager) this.task.strategy.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()});
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure("3", this.task.strategy.context.getString(R.string.payment_data_format_error));
        }
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onFailure(String errorCode, String errorMsg) {
        this.task.strategy.progressListener.onPaymentReturn(errorCode, errorMsg, PaymentType.AMX);
    }
}
