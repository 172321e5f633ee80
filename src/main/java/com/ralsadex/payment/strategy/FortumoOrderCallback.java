/*
 * Handles the parsed reply to the Fortumo order request. It reads the nested order data and stores
 * serviceId, payOrderId and appSecret on the strategy before starting FortumoPayTask with the
 * device id, because that task and its callback read them from there. JSON errors and reported
 * failures both end at the progress listener under PaymentType.FORTUMO.
 */
package com.ralsadex.payment.strategy;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FortumoOrderCallback implements PaymentCallback {
    final FortumoOrderTask task;

    FortumoOrderCallback(FortumoOrderTask fortumoOrderTask) {
        this.task = fortumoOrderTask;
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onSuccess(String jsonStr) {
        try {
            FortumoPayTask fortumoPayTask = new FortumoPayTask(this.task.strategy, (byte) 0);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // paymentResultDate holds a JSON object encoded as a string, so it is parsed a second
            // time. If the key is missing, optString yields "" and this parse throws, which lands
            // in the catch as code "3".
            JSONObject paramJon = new JSONObject(jsonObject.optString("paymentResultDate"));
            this.task.strategy.serviceId = paramJon.optString("serviceId");
            this.task.strategy.payOrderId = paramJon.optString("payOrderId");
            this.task.strategy.appSecret = paramJon.optString("appSecret");
            fortumoPayTask.execute(new String[]{((TelephonyManager) this.task.strategy.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()});
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure("3", this.task.strategy.context.getString(R.string.payment_data_format_error));
        }
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onFailure(String errorCode, String errorMsg) {
        this.task.strategy.progressListener.onPaymentReturn(errorCode, errorMsg, PaymentType.FORTUMO);
    }
}
