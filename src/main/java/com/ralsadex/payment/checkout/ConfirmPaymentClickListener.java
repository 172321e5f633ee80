/*
 * Confirms the choice made in the payment dialog. It asks the progress listener whether to start,
 * then runs checkout on the agency's current strategy and closes the dialog.
 */
package com.ralsadex.payment.checkout;

import android.view.View;

class ConfirmPaymentClickListener implements View.OnClickListener {
    final PaymentDialog dialog;

    ConfirmPaymentClickListener(PaymentDialog paymentDialog) {
        dialog = paymentDialog;
    }

    @Override
    public void onClick(View view)
    {
        boolean flag = true;
        // With no current strategy, the start callback is skipped and flag stays true.
        if (dialog.agency.mPaymentStrategy != null)
        {
            flag = dialog.agency.mOnPaymentProgressListener.onPaymentStart(dialog.agency.mPaymentType);
        }
        if (flag)
        {
            dialog.agency.checkOutOrders();
            dialog.agency.dismissDialog();
        }
    }
}
