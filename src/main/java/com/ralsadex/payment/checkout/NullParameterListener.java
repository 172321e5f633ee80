/*
 * Default parameter listener, used until the caller sets one. It returns an empty CommonParams, so
 * initPaymentEnviroment reads that object's default currency type, and it returns null for the AMX
 * and Fortumo parameters.
 */
package com.ralsadex.payment.checkout;

import com.ralsadex.payment.checkout.params.AmxParams;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.checkout.params.FortumoParams;

final class NullParameterListener implements OnGetParameterListener {
    final PaymentAgency agency;

    private NullParameterListener(PaymentAgency paymentAgency) {
        super();
        agency = paymentAgency;
    }

    public final CommonParams onGetCommonParams(String msisdn) {
        return new CommonParams();
    }

    public final AmxParams onGetAmxParams() {
        return null;
    }

    public final FortumoParams onGetFortumoParams() {
        return null;
    }

    NullParameterListener(PaymentAgency paymentAgency, byte marker) {
        this(paymentAgency);
    }
}
