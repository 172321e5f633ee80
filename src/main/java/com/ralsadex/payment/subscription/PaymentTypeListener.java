package com.ralsadex.payment.subscription;

import android.widget.RadioGroup;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.PaymentChannel;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.util.PayLogger;

/**
 * 支付方式选择和切换 <br/>
 */
final class PaymentTypeListener implements RadioGroup.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int checkid) {
		PayLogger.log("PaymentAgent", (new StringBuilder("updatePaymentPerformer() payment index:")).append(checkid).toString());
		if (checkid == R.id.rb_paypal_payment) {
			performer.manager.mPaymentType = PaymentType.PAYPAL;
			performer.manager.mPayChannel = PaymentType.PAYPAL
					.toString();
			performer.manager.mPayTool = (
					(PaymentChannel) performer.manager.sPaytypeToPaymentChannel
					.get(PaymentType.PAYPAL.toString()))
					.getPayTool();
		} else if (checkid == R.id.rb_cybs_payment) {
			performer.manager.mPaymentType = PaymentType.CYBS;
			performer.manager.mPayChannel = PaymentType.CYBS.toString();
			performer.manager.mPayTool = (
					(PaymentChannel) performer.manager.sPaytypeToPaymentChannel
					.get(PaymentType.CYBS.toString()))
					.getPayTool();
		} else if (checkid == R.id.rb_fortumo_payment) {
			performer.manager.mPaymentType = PaymentType.FORTUMO;
			performer.manager.mPayChannel = PaymentType.FORTUMO
					.toString();
			performer.manager.mPayTool = (
					(PaymentChannel) performer.manager.sPaytypeToPaymentChannel
					.get(PaymentType.FORTUMO.toString()))
					.getPayTool();
		} else if (checkid == R.id.rb_amx_payment) {
			performer.manager.mPaymentType = PaymentType.AMX;
			performer.manager.mPayChannel = PaymentType.AMX.toString();
			performer.manager.mPayTool = (
					(PaymentChannel) performer.manager.sPaytypeToPaymentChannel
					.get(PaymentType.AMX.toString()))
					.getPayTool();
		}
	}

	PaymentTypeListener(PaymentTypeDialog paymentPerformer) {
		super();
		performer = paymentPerformer;
	}

	final PaymentTypeDialog performer;
}
