package com.ralsadex.payment.strategy;

import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the order response into the second AMX request.
 */
final class AmxPayOrderCallback implements PaymentCallback {
    final AmxPayOrderTask task;

    AmxPayOrderCallback(AmxPayOrderTask amxPayOrderTask) {
        this.task = amxPayOrderTask;
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onSuccess(String jsonStr) {
        try {
            AmxPayRequestTask amxPayRequestTask = new AmxPayRequestTask(this.task.strategy, (byte) 0);
            // optString gives "" when payOrderId is absent, so the pay request still runs, with an
            // empty id.
            amxPayRequestTask.execute(new String[]{new JSONObject(jsonStr).optString("payOrderId"), "testdeviceidxx"});
        } catch (JSONException e) {
            // Unparseable JSON is only printed; the progress listener receives no result.
            e.printStackTrace();
        }
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onFailure(String errorCode, String errorMsg) {
        this.task.strategy.progressListener.onPaymentReturn(errorCode, errorMsg, PaymentType.AMX);
    }
}
