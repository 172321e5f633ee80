/*
 * Starts Fortumo checkout by running a new FortumoOrderTask. checkOutWithMsisdn ignores the phone
 * number and calls checkOut, so both entry points behave the same.
 */
package com.ralsadex.payment.strategy;

import android.content.Context;

import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.util.PayLogger;

public final class FortumoPaymentStrategy extends PaymentStrategy {
    /**
     * Filled from the order response by FortumoOrderCallback and read by the later steps.
     */
    String serviceId;
    /**
     * Sent again by FortumoPayTask and later passed as the order id to makeFortumoPayment.
     */
    String payOrderId;
    String appSecret;

    public FortumoPaymentStrategy(Context context, Configurations configurations) {
        super(context, configurations);
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOutWithMsisdn(String phoneNo) {
        checkOut();
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOut() {
        PayLogger.log("FortumoPaymentStrategy", "Fortumo checkOutOrders() ");
        new FortumoOrderTask(this, (byte) 0).execute();
    }
}
