/*
 * checkOut and checkOutWithMsisdn both run a new PaypalInitTask built from this strategy, and the
 * phone number is ignored. activity holds the same object passed to the base constructor as
 * context, and paymentType is fixed to PAYPAL.
 */
package com.ralsadex.payment.strategy;

import android.app.Activity;

import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.factory.PaymentType;

public final class PaypalPaymentStrategy extends PaymentStrategy {
    Activity activity;

    public PaypalPaymentStrategy(Activity activity, Configurations configurations) {
        super(activity, configurations);
        this.activity = activity;
        this.paymentType = PaymentType.PAYPAL;
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOutWithMsisdn(String phoneNo) {
        requestPaypalOrder();
    }

    private void requestPaypalOrder() {
        new PaypalInitTask(this).execute();
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOut() {
        requestPaypalOrder();
    }
}
