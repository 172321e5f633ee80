/*
 * Default progress listener from PaymentStrategy's field initializer. onPaymentStart answers true
 * and onPaymentReturn discards every result, so outcomes are lost until setProgressListener
 * installs a real listener.
 */
package com.ralsadex.payment.strategy;

import com.ralsadex.payment.checkout.OnPaymentProgressListener;
import com.ralsadex.payment.factory.PaymentType;

final class NullProgressListener implements OnPaymentProgressListener {
    final PaymentStrategy strategy;

    NullProgressListener(PaymentStrategy paymentStrategy, byte b) {
        this(paymentStrategy);
    }

    private NullProgressListener(PaymentStrategy strategy) {
        this.strategy = strategy;
    }

    @Override // com.ralsadex.payment.checkout.OnPaymentProgressListener
    public final boolean onPaymentStart(PaymentType paymentType) {
        return true;
    }

    @Override // com.ralsadex.payment.checkout.OnPaymentProgressListener
    public final void onPaymentReturn(String errorCode, String info, PaymentType paymentType) {
    }
}
