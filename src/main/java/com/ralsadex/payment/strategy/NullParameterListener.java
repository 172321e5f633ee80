/*
 * Default parameter listener installed by the PaymentStrategy constructor; every method returns
 * null.
 */
package com.ralsadex.payment.strategy;

import com.ralsadex.payment.checkout.OnGetParameterListener;
import com.ralsadex.payment.checkout.params.AmxParams;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.FortumoParams;

final class NullParameterListener implements OnGetParameterListener {
    final PaymentStrategy strategy;

    NullParameterListener(PaymentStrategy paymentStrategy, byte b) {
        this(paymentStrategy);
    }

    private NullParameterListener(PaymentStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * The order steps write fields into the returned object, so a real listener must be set with
     * setParameterListener before any checkout.
     */
    @Override // com.ralsadex.payment.checkout.OnGetParameterListener
    public final CommonParams onGetCommonParams(String msisdn) {
        return null;
    }

    @Override // com.ralsadex.payment.checkout.OnGetParameterListener
    public final AmxParams onGetAmxParams() {
        return null;
    }

    @Override // com.ralsadex.payment.checkout.OnGetParameterListener
    public final FortumoParams onGetFortumoParams() {
        return null;
    }
}
