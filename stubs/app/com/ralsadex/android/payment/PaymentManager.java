/*
 * Stand-in for the maker's carrier-billing library (billing is not rebuilt here). A Fortumo charge
 * answers unpaid (onFail); only a test's own call to answerNextPayment makes the next one pay or
 * cancel. Callbacks come on the main thread.
 */
package com.ralsadex.android.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PaymentManager {

	public interface OnFortumoResultCallback {
		void onSuccess(long billingId, String packageName, String productName, String merchantId,
				String price, String status, String paymentCode);

		void onFail();

		void onCancel();
	}

	public interface OnAmxResultCallback {
		void onSuccess(String result);

		void onFail();

		void onCancel();
	}

	public interface OnHttpResultCallback {
		void onSuccess(String result);

		void onFail(int reason);
	}

	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int CANCELED = 2;

	private static final PaymentManager sInstance = new PaymentManager();

	private int nextAnswer = UNPAID;

	public static PaymentManager getInstance() {
		return sInstance;
	}

	/** For tests only: how the next charge ends (PAID or CANCELED); later charges answer unpaid. */
	public synchronized void answerNextPayment(int answer) {
		nextAnswer = answer;
	}

	public void makeFortumoPayment(final Context context, final String serviceId, String appSecret,
			final String displayStr, final String payOrderId, int icon, final OnFortumoResultCallback callback) {
		final int answer;
		synchronized (this) {
			answer = nextAnswer;
			nextAnswer = UNPAID;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == PAID) {
					callback.onSuccess(System.currentTimeMillis(), context.getPackageName(), displayStr,
							serviceId, "", "billed", payOrderId);
				} else if (answer == CANCELED) {
					callback.onCancel();
				} else {
					callback.onFail();
				}
			}
		});
	}
}
