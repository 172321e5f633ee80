/*
 * Maps the id of the checked radio button to a PaymentType on the dialog's shared agency, then
 * asks the agency to refresh its payment performer.
 */
package com.ralsadex.payment.checkout;

import android.widget.RadioGroup;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.PayLogger;

final class CheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final PaymentDialog dialog; 

	CheckedChangeListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		PayLogger.log("PaymentAgent", "updatePaymentPerformer() payment index:" + checkedId);
		if (checkedId == R.id.rb_paypal_payment) {
			dialog.agency.mPaymentType = PaymentType.PAYPAL;
		} else if (checkedId == R.id.rb_cybs_payment) {
			dialog.agency.mPaymentType = PaymentType.CYBS;
		} else if (checkedId == R.id.rb_fortumo_payment) {
			dialog.agency.mPaymentType = PaymentType.FORTUMO;
		} else if (checkedId == R.id.rb_amx_payment) {
			dialog.agency.mPaymentType = PaymentType.AMX;
		}
		
		// Runs on every change, even when checkedId matches no known button (such as -1 after the
		// group is cleared); mPaymentType then keeps its old value.
		dialog.agency.updatePaymentPerformer();
	}
}
