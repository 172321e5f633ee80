/*
 * Creates a fresh progress dialog for the given context on every call, without caching.
 */
package com.ralsadex.payment.views;

import android.content.Context;

/**
 * 控制dialog<br/>
 */
public class PaymentDialogManager {

	public PaymentProgressDialog getPaymentProgressDialog(Context context) {
		return new PaymentProgressDialog(context);
	}
}
