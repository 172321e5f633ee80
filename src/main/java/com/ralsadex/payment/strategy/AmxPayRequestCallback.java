/*
 * Ends the AMX flow. A parsed success from the pay request is reported to the progress listener as
 * code "0" with a null message, and the reply body is ignored. A failure passes its code and
 * message through unchanged. Both outcomes carry PaymentType.AMX.
 */
package com.ralsadex.payment.strategy;

import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;

final class AmxPayRequestCallback implements PaymentCallback {
    final AmxPayRequestTask task;

    AmxPayRequestCallback(AmxPayRequestTask amxPayRequestTask) {
        this.task = amxPayRequestTask;
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onSuccess(String jsonStr) {
        this.task.strategy.progressListener.onPaymentReturn("0", null, PaymentType.AMX);
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onFailure(String errorCode, String errorMsg) {
        this.task.strategy.progressListener.onPaymentReturn(errorCode, errorMsg, PaymentType.AMX);
    }
}
