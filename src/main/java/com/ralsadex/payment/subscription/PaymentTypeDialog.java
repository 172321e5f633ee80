/*
 * Builds and shows the subscription payment-type chooser. It adds one radio item for each known
 * payType in SubscriptionManager's channel list and preselects the item for the manager's
 * mPaymentType. Its next button starts a SubscribeTask once the manager has both a pay tool and a
 * channel. The dialog shares state with its SubscriptionManager through package-private fields
 * rather than through return values.
 */
package com.ralsadex.payment.subscription;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.PaymentChannel;
import com.ralsadex.payment.factory.PaymentType;

import java.util.ArrayList;

/**
 * 订阅支付方式选择对话框
 */
final class PaymentTypeDialog extends Dialog {
	final SubscriptionManager manager;
	// 全局下一步按钮
	private View payButton;
	// 全局支付方式选择组
	private RadioGroup paymentTypeGroup;

	public PaymentTypeDialog(SubscriptionManager requestManager) {
		// The theme is fixed here from the manager's mDialogTheme, so setDialogThemeStyle affects
		// only dialogs created after that call.
		super(requestManager.mActivity, requestManager.mDialogTheme);
		manager = requestManager;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = (LayoutInflater) manager.mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = layoutInflater.inflate(R.layout.subscription_payment_type_dialog, null);

		// 获取支付方式选择布局
		RadioGroup paymentTypeLayout = (RadioGroup) mainView.findViewById(R.id.rg_subscribtion_payment_type_layout);

		ArrayList<PaymentChannel> paymentChannelList = new ArrayList<PaymentChannel>();
		paymentChannelList.addAll(SubscriptionManager.sPaymentChannelList);
		int paymentChannelListSize = paymentChannelList.size();

		// Types other than AMX, FORTUMO, CYBS and PAYPAL get no item. mPaymentType is overwritten
		// at each match, so the last known type in the list is the one preselected; for example, a
		// list of CYBS then PAYPAL preselects PayPal.
		for (int i = 0; i < paymentChannelListSize; i++) {
			String payType = paymentChannelList.get(i).getPayType();
			if ("AMX".equals(payType)) {
				View amxView = layoutInflater.inflate(R.layout.payment_item_amx, paymentTypeLayout, false);
				manager.mPaymentType = PaymentType.AMX;
				paymentTypeLayout.addView(amxView);
			} else if ("FORTUMO".equals(payType)) {
				View fortumoView = layoutInflater.inflate(R.layout.payment_item_fortumo, paymentTypeLayout, false);
				manager.mPaymentType = PaymentType.FORTUMO;
				paymentTypeLayout.addView(fortumoView);
			} else if ("CYBS".equals(payType)) {
				View cybsView = layoutInflater.inflate(R.layout.payment_item_cybs, paymentTypeLayout, false);
				manager.mPaymentType = PaymentType.CYBS;
				paymentTypeLayout.addView(cybsView);
			} else if ("PAYPAL".equals(payType)) {
				View paypalView = layoutInflater.inflate(R.layout.payment_item_paypal, paymentTypeLayout, false);
				manager.mPaymentType = PaymentType.PAYPAL;
				paymentTypeLayout.addView(paypalView);
			}
		}

		// This uses the same view id as paymentTypeLayout, so it is the group the items were just
		// added to.
		paymentTypeGroup = (RadioGroup) mainView.findViewById(R.id.rg_subscribtion_payment_type_layout);

		// The listener is attached before the preselection below, so checking that button also
		// fires it.
		paymentTypeGroup.setOnCheckedChangeListener(new PaymentTypeListener(this));

		// With no known type in the list, mPaymentType stays null and nothing is preselected.
		Integer checkedId = manager.sPaytypeToResidMap.get(manager.mPaymentType);
		RadioButton rb = checkedId == null ? null : (RadioButton) paymentTypeGroup.findViewById(checkedId);
		if (rb != null) {
			rb.setChecked(true);
		}

		payButton = mainView.findViewById(R.id.btn_subscribtion_payment);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing until both mPayTool and mPayChannel are set on the manager.
				if (manager.mPayTool != null && manager.mPayChannel != null) {
					new SubscribeTask(manager, (byte) 0).execute();
					manager.dismissDialog();

				}
			}
		});
		setContentView(mainView);
	}
}
