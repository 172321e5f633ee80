/*
 * Reacts to the payment-method radio group by copying the chosen method into the owning dialog's
 * manager. Each recognized button sets three manager fields together. They are the PaymentType,
 * its string form as the pay channel, and the pay tool looked up in the channel map under that
 * same string. Later requests therefore see a matching trio.
 */
package com.ralsadex.payment.subscription;

import android.widget.RadioGroup;

import com.ralsadex.payment.R;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.PayLogger;

/**
 * 支付方式选择和切换 <br/>
 */
final class PaymentTypeListener implements RadioGroup.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
		PayLogger.log("PaymentAgent", "updatePaymentPerformer() payment index:" + checkid);
		if (checkid == R.id.rb_paypal_payment) {
			dialog.manager.mPaymentType = PaymentType.PAYPAL;
			dialog.manager.mPayChannel = PaymentType.PAYPAL
					.toString();
			dialog.manager.mPayTool = dialog.manager.mPaytypeToPaymentChannel
					.get(PaymentType.PAYPAL.toString())
					.getPayTool();
		} else if (checkid == R.id.rb_cybs_payment) {
			dialog.manager.mPaymentType = PaymentType.CYBS;
			dialog.manager.mPayChannel = PaymentType.CYBS.toString();
			dialog.manager.mPayTool = dialog.manager.mPaytypeToPaymentChannel
					.get(PaymentType.CYBS.toString())
					.getPayTool();
		} else if (checkid == R.id.rb_fortumo_payment) {
			dialog.manager.mPaymentType = PaymentType.FORTUMO;
			dialog.manager.mPayChannel = PaymentType.FORTUMO
					.toString();
			dialog.manager.mPayTool = dialog.manager.mPaytypeToPaymentChannel
					.get(PaymentType.FORTUMO.toString())
					.getPayTool();
		} else if (checkid == R.id.rb_amx_payment) {
			dialog.manager.mPaymentType = PaymentType.AMX;
			dialog.manager.mPayChannel = PaymentType.AMX.toString();
			dialog.manager.mPayTool = dialog.manager.mPaytypeToPaymentChannel
					.get(PaymentType.AMX.toString())
					.getPayTool();
		}
	}

	PaymentTypeListener(PaymentTypeDialog paymentTypeDialog) {
		super();
		dialog = paymentTypeDialog;
	}

	final PaymentTypeDialog dialog;
}
