package com.ralsadex.payment.views;

import android.app.Dialog;
import android.content.Context;

import com.ralsadex.payment.R;

/**
 * The progress dialog shown while the SDK talks to the gateway.
 */
public class PaymentProgressDialog extends Dialog {

	public PaymentProgressDialog(Context context) {
		super(context, R.style.Payment_Common_Progress_Dialog);
		setContentView(R.layout.payment_common_progress);
		setCancelable(false);
	}
}
