/*
 * Maps the outcome of a Fortumo payment to the agency's result codes. Each callback stores the
 * code in agency.mCode before reporting it with the current payment type: 0 for success with no
 * message, -1 for failure and 4 for cancel, each of the last two with a localized string.
 */
package com.ralsadex.payment.checkout;

import com.ralsadex.android.payment.PaymentManager.OnFortumoResultCallback;
import com.ralsadex.payment.R;
import com.ralsadex.payment.util.PayLogger;

final class FortumoResultHandler implements OnFortumoResultCallback {
    final PaymentAgency agency;

    private FortumoResultHandler(PaymentAgency paymentAgency) {
        super();
        agency = paymentAgency;
    }

    /**
     * The billing id, product, price, status and payment code are not passed on; the listener only
     * receives "0".
     */
    public final void onSuccess(long billingId, String packageName, String productName,
            String merchantId, String price, String status, String paymentCode) {
        PayLogger.log("PaymentAgency", "Fortumo onSuccess");
        agency.mCode = 0;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), null, agency.mPaymentType);
    }

    public final void onFail() {
        PayLogger.log("PaymentAgency", "Fortumo onFail()");
        agency.mCode = -1;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), agency.mActivity
                .getString(R.string.payment_unknown_error), agency.mPaymentType);
    }

    public final void onCancel() {
        PayLogger.log("PaymentAgency", "Fortumo onCancel");
        agency.mCode = 4;
        agency.mOnPaymentProgressListener.onPaymentReturn(String.valueOf(agency.mCode), agency.mActivity
                .getString(R.string.payment_result_canceled), agency.mPaymentType);
    }

    /**
     * The byte argument is ignored; PaymentAgency builds a fresh handler through this constructor
     * on every updatePaymentPerformer call.
     */
    FortumoResultHandler(PaymentAgency paymentAgency, byte marker) {
        this(paymentAgency);
    }
}
