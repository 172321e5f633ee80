/*
 * Builds the channel picker. onCreate adds one radio item per channel in the agency's channel list
 * and wires the selection listener. It pre-checks the item for the agency's current payment type
 * and hooks the confirm button. Selection changes flow back through CheckedChangeListener into the
 * agency, which this dialog shares with both listeners.
 */
package com.ralsadex.payment.checkout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsadex.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This dialog is used to select the payment channel.
 * */
final class PaymentDialog extends Dialog {

	final PaymentAgency agency;

	public PaymentDialog(PaymentAgency agency) {
		super(agency.mActivity, agency.mDialogTheme);
		this.agency = agency;
	}

	private RadioGroup paymentGroup;
	private View paypalButton;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) agency.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View paymentDialog = inflater.inflate(R.layout.payment_dialog, null);
		RadioGroup rgPaymentLayout = (RadioGroup) paymentDialog.findViewById(R.id.rg_payment_layout);
		// Iterates over a copy, so the agency's own list is only read here.
		List<PaymentChannel> payChannelList = new ArrayList<PaymentChannel>();
		payChannelList.addAll(agency.mPaymentChannelList);

		for (int i = 0; i < payChannelList.size(); i++) {
			String payType = payChannelList.get(i).getPayType();
			if ("AMX".equals(payType)) {
				// Inflating with the group as parent but attachToRoot false gives the item the
				// group's layout params; addView then attaches it. Unrecognised payType strings
				// add nothing.
				View amxLayout = inflater.inflate(R.layout.payment_item_amx, rgPaymentLayout, false);
				rgPaymentLayout.addView(amxLayout);
			} else if ("FORTUMO".equals(payType)) {
				View fortumoLayout = inflater.inflate(R.layout.payment_item_fortumo, rgPaymentLayout, false);
				rgPaymentLayout.addView(fortumoLayout);
			} else if ("CYBS".equals(payType)) {
				View cybsLayout = inflater.inflate(R.layout.payment_item_cybs, rgPaymentLayout, false);
				rgPaymentLayout.addView(cybsLayout);
			} else if ("PAYPAL".equals(payType)) {
				View paypalLayout = inflater.inflate(R.layout.payment_item_paypal, rgPaymentLayout, false);
				rgPaymentLayout.addView(paypalLayout);
			}
		}

		paymentGroup = (RadioGroup) paymentDialog.findViewById(R.id.rg_payment_layout);
		// The listener is registered before the pre-check below. Checking a RadioButton inside a
		// RadioGroup fires the group listener, so opening the dialog already sets the type and
		// calls updatePaymentPerformer.
		paymentGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
		// Unboxing requires sPaytypeToResidMap to hold an entry for mPaymentType; a missing entry
		// throws NullPointerException.
		int paytypeResid = PaymentAgency.sPaytypeToResidMap.get(agency.mPaymentType);
		RadioButton pb = (RadioButton) paymentGroup.findViewById(paytypeResid);
		// Null when the current type's channel was not in the list, so nothing is pre-checked.
		if (pb != null) {
			pb.setChecked(true);
		}

		paypalButton = paymentDialog.findViewById(R.id.btn_paypal_payment);
		paypalButton.setOnClickListener(new ConfirmPaymentClickListener(this));
		setContentView(paymentDialog);
	}
}
