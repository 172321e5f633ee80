/*
 * Continues AMX checkout once a phone number is known, whether it came from the network lookup,
 * the cache or checkOutWithMsisdn. It caches the number, builds the order parameters and starts
 * AmxPayOrderTask.
 */
package com.ralsadex.payment.strategy;

import android.content.Context;

import com.ralsadex.android.payment.PaymentManager;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.factory.PaymentType;

import java.util.Locale;

final class MsisdnCallback implements PaymentManager.OnHttpResultCallback {
    final AmxPaymentStrategy strategy;

    MsisdnCallback(AmxPaymentStrategy amxPaymentStrategy) {
        this.strategy = amxPaymentStrategy;
    }

    @Override // com.ralsadex.android.payment.PaymentManager.OnHttpResultCallback
    public final void onSuccess(String msisdn) {
        // Storing the number under paysdk_pref_msisdn lets the next AmxPaymentStrategy.checkOut
        // skip the lookup; commit writes synchronously on the calling thread.
        this.strategy.context.getSharedPreferences("paysdk", Context.MODE_PRIVATE).edit().putString("paysdk_pref_msisdn", msisdn).commit();
        // The listener receives the msisdn and must return a non-null CommonParams, which is then
        // filled in place.
        CommonParams params = this.strategy.parameterListener.onGetCommonParams(msisdn);
        params.merchantId = this.strategy.configurations.getMerchantId();
        params.tradeSource = this.strategy.configurations.getMerchantId().substring(this.strategy.configurations.getMerchantId().length() - 3, this.strategy.configurations.getMerchantId().length());
        params.country = Locale.getDefault().getCountry();
        params.language = Locale.getDefault().getLanguage();
        params.payChannel = this.strategy.getPayChannel();
        params.payTool = this.strategy.getPayTool();
        AmxPayOrderTask amxOrderTask = new AmxPayOrderTask(this.strategy, (byte) 0);
        amxOrderTask.execute(new CommonParams[]{params});
    }

    @Override // com.ralsadex.android.payment.PaymentManager.OnHttpResultCallback
    public final void onFail(int reason) {
        // The lookup's reason code is dropped; the listener always gets "-1" with an empty
        // message.
        this.strategy.progressListener.onPaymentReturn("-1", "", PaymentType.AMX);
    }
}
