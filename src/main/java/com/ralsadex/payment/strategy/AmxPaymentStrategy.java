package com.ralsadex.payment.strategy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralsadex.android.payment.PaymentConfig;
import com.ralsadex.android.payment.http.GetMsisdnProvider;
import com.ralsadex.payment.checkout.Configurations;
import com.ralsadex.payment.util.PayLogger;

/**
 * Carrier-billing checkout that needs the subscriber MSISDN. After the first successful lookup the
 * MSISDN is cached in shared preferences.
 */
public final class AmxPaymentStrategy extends PaymentStrategy {
    private static final String TAG = "AMXPaymentStrategy";

    public AmxPaymentStrategy(Context context, Configurations configurations) {
        super(context, configurations);
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOutWithMsisdn(String phoneNo) {
        new MsisdnCallback(this).onSuccess(phoneNo);
    }

    @Override // com.ralsadex.payment.strategy.PaymentStrategy
    public final void checkOut() {
        PaymentConfig.getInstance().init(this.context, "user_id");
        PayLogger.log(TAG, "doCheckOut------------- phoneNumber=" + ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
        // The empty default means no MSISDN is cached yet, so the network
        // lookup runs and the checkout continues from its callback.
        String msisdnNo = this.context.getSharedPreferences("paysdk", Context.MODE_PRIVATE).getString("paysdk_pref_msisdn", "");
        if (TextUtils.isEmpty(msisdnNo)) {
            new GetMsisdnProvider().load(new MsisdnCallback(this));
            return;
        }
        // A cached MSISDN goes on as a looked-up one does, so the order carries the same fields.
        checkOutWithMsisdn(msisdnNo);
    }
}
