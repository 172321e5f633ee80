/*
 * Turns a successful Fortumo pay request into the Fortumo payment itself. It gets display text and
 * an icon from the parameter listener, then calls PaymentManager.makeFortumoPayment with the
 * serviceId, appSecret and payOrderId that FortumoOrderCallback stored earlier. The payment's
 * outcome goes to the strategy's fortumoResultCallback. The progress listener only hears about
 * failures of the pay request itself.
 */
package com.ralsadex.payment.strategy;

import com.ralsadex.android.payment.PaymentManager;
import com.ralsadex.payment.checkout.params.FortumoParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.PaymentCallback;
import com.ralsadex.payment.util.PayLogger;

final class FortumoPayCallback implements PaymentCallback {
    final FortumoPayTask task;

    FortumoPayCallback(FortumoPayTask fortumoPayTask) {
        this.task = fortumoPayTask;
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onSuccess(String jsonStr) {
        PayLogger.log("FortumoPaymentStrategy", "FetchingRequestTask onSuccess=" + jsonStr);
        // The listener must return a non-null FortumoParams, since displayStr and iconDrawable are
        // read from it directly.
        FortumoParams fparams = this.task.strategy.parameterListener.onGetFortumoParams();
        PaymentManager.getInstance().makeFortumoPayment(this.task.strategy.context, this.task.strategy.serviceId, this.task.strategy.appSecret, fparams.displayStr, this.task.strategy.payOrderId, fparams.iconDrawable, this.task.strategy.fortumoResultCallback);
        PayLogger.log("FortumoPaymentStrategy", "makeFortumoPayment serviceId=" + this.task.strategy.serviceId + " displayStr=" + fparams.displayStr + " orderid=" + this.task.strategy.payOrderId + " icon=" + fparams.iconDrawable + " listener=" + this.task.strategy.fortumoResultCallback);
    }

    @Override // com.ralsadex.payment.http.PaymentCallback
    public final void onFailure(String errorCode, String errorMsg) {
        this.task.strategy.progressListener.onPaymentReturn(errorCode, errorMsg, PaymentType.FORTUMO);
    }
}
