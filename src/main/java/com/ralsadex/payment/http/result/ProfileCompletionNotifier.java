/*
 * Receives the end of a TrustDefenderMobile profile run started by PaymentIdHandler. A THM_OK
 * status is only logged. Any other status posts a NetworkErrorRunnable through a handler on the
 * main looper, so the payment listener runs on the main thread whatever thread calls complete.
 */
package com.ralsadex.payment.http.result;

import android.os.Looper;
import android.text.TextUtils;

import com.threatmetrix.TrustDefenderMobile.ProfileNotifyV2;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;
import com.ralsadex.payment.util.PayLogger;

final class ProfileCompletionNotifier implements ProfileNotifyV2 {
	final PaymentIdHandler paymentIdHandler;
	private final String payOrderId;

	ProfileCompletionNotifier(PaymentIdHandler paymentIdHandler, String payOrderId) {
		this.paymentIdHandler = paymentIdHandler;
		this.payOrderId = payOrderId;
	}

	public final void complete(TrustDefenderMobile.THMStatusCode status) {
		PayLogger.log("PaymentIdHanlder", "setCompletionNotifier complete=" + status);

		if (status == TrustDefenderMobile.THMStatusCode.THM_OK) {
			if (!TextUtils.isEmpty(payOrderId)) {
				PayLogger.log("PaymentIdHanlder", "mPayOrderId passed to client is:" + payOrderId);
			}
		} else {
			new MainThreadHandler(this, Looper.getMainLooper()).post(new NetworkErrorRunnable(this));
		}

	}
}
