/*
 * Turns the three outcomes of an AMX payment into result codes on the owning PaymentAgency:
 * success is 0, failure -1 and cancel 4. Each callback first records the code in agency.mCode,
 * then reports it as a string to the agency's progress listener, together with the agency's
 * current payment type. Success sends no message; failure and cancel send a localized string.
 */
package com.ralsadex.payment.checkout;

import com.ralsadex.android.payment.PaymentManager.OnAmxResultCallback;
import com.ralsadex.payment.R;
import com.ralsadex.payment.util.PayLogger;

final class AmxResultHandler implements OnAmxResultCallback {
    final PaymentAgency agency;

    private AmxResultHandler(PaymentAgency paymentAgency) {
        super();
        agency = paymentAgency;
    }

    /**
     * The result string is not passed on; the listener receives "0" and a null message.
     */
    public final void onSuccess(String result) {
        PayLogger.log("PaymentAgency", "AmxCallback onSuccess");
        agency.mCode = 0;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), null, agency.mPaymentType);
    }

    public final void onFail() {
        PayLogger.log("PaymentAgency", "AmxCallback onFail()");
        agency.mCode = -1;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), agency.mActivity
                .getString(R.string.payment_unknown_error), agency.mPaymentType);
    }

    public final void onCancel() {
        PayLogger.log("PaymentAgency", "AmxCallback onCancel()");
        agency.mCode = 4;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), agency.mActivity
                .getString(R.string.payment_result_canceled), agency.mPaymentType);
    }

    /**
     * The byte argument is ignored; this is the constructor PaymentAgency calls.
     */
    AmxResultHandler(PaymentAgency paymentAgency, byte marker) {
        this(paymentAgency);
    }
}
