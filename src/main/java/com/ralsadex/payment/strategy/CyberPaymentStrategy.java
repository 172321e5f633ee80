/*
 * Runs card checkout in two requests. checkOut and checkOutWithMsisdn both start
 * CyberPaymentRequestTask, and payOrder starts CyberPaymentPayTask with an order id and a device
 * id. While they run, both tasks read activity, trustDefender, configurations and the listeners
 * from this object.
 */
package com.ralsadex.payment.strategy;

import android.app.Activity;

import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.factory.PaymentType;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

public final class CyberPaymentStrategy extends PaymentStrategy {
    Activity activity;
    private String msisdn;
    /**
     * Created once per strategy and handed to the PaymentIdHandler built after the first request.
     */
    TrustDefenderMobile trustDefender;

    public CyberPaymentStrategy(Activity activity, Configurations configurations) {
        super(activity, configurations);
        this.trustDefender = new TrustDefenderMobile();
        this.activity = activity;
        this.paymentType = PaymentType.CYBS;
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOutWithMsisdn(String phoneNo) {
        this.msisdn = phoneNo;
        fetchCyberParams();
    }

    private void fetchCyberParams() {
        new CyberPaymentRequestTask(this, (byte) 0).execute();
    }

    public final void payOrder(String payOrderId, String deviceId) {
        new CyberPaymentPayTask(this, (byte) 0).execute(new String[]{payOrderId, deviceId});
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOut() {
        fetchCyberParams();
    }
}
