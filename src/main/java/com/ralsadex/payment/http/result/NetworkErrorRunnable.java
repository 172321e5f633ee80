/*
 * When run, reports a network failure by calling onPaymentReturn with code "1", the localized
 * network error text and PaymentType.CYBS. It reaches the listener and activity through the
 * notifier's PaymentIdHandler.
 */
package com.ralsadex.payment.http.result;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;

final class NetworkErrorRunnable implements Runnable {
	final ProfileCompletionNotifier notifier;

	NetworkErrorRunnable(ProfileCompletionNotifier profileCompletionNotifier) {
		notifier = profileCompletionNotifier;
	}

	@Override
	public final void run() {
		notifier.paymentIdHandler.resultListener.onPaymentReturn("1",
				notifier.paymentIdHandler.activity.getString(R.string.payment_network_error), PaymentType.CYBS);
	}
}
