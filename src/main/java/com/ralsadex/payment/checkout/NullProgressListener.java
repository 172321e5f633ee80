/*
 * Default progress listener. onPaymentStart returns true, so the confirm click goes on to
 * checkout. onPaymentReturn only logs, so result codes are dropped until the caller installs its
 * own listener with setOnPaymentProgressListener.
 */
package com.ralsadex.payment.checkout;

import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.PayLogger;

final class NullProgressListener implements OnPaymentProgressListener {
    final PaymentAgency agency;

    private NullProgressListener(PaymentAgency paymentAgency) {
        super();
        agency = paymentAgency;
    }

    public final boolean onPaymentStart(PaymentType paymentType) {
        PayLogger.log("PaymentAgency", "NullOnPaymentProgressListener onPaymentStart()");
        return true;
    }

    public final void onPaymentReturn(String resultCode, String info, PaymentType paymentType) {
        PayLogger.log("PaymentAgency", "NullOnPaymentProgressListener onPaymentReturn()");
    }

    NullProgressListener(PaymentAgency paymentAgency, byte marker) {
        this(paymentAgency);
    }
}
