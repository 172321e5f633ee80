/*
 * Stand-in for the maker's carrier-billing MSISDN lookup (billing is not rebuilt here): the MSISDN is
 * the line number of the device's SIM, read through the context that PaymentConfig was given.
 * The answer comes on the main thread; onFail when there is no number.
 */
package com.ralsadex.android.payment.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralsadex.android.payment.PaymentConfig;
import com.ralsadex.android.payment.PaymentManager.OnHttpResultCallback;

public class GetMsisdnProvider {

	public static final int NO_MSISDN = 1;

	public void load(final OnHttpResultCallback callback) {
		Context context = PaymentConfig.getInstance().getContext();
		final String msisdn = context == null ? null
				: ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(msisdn)) {
					callback.onFail(NO_MSISDN);
				} else {
					callback.onSuccess(msisdn);
				}
			}
		});
	}
}
