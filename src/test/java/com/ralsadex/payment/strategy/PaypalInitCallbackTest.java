/*
 * Checks that an empty reply to the PayPal order setup, which is not JSON, ends the payment: the
 * strategy's progress listener gets code 3, the data-format error text and the channel name.
 */
package com.ralsadex.payment.strategy;

import static org.junit.Assert.assertEquals;

import com.ralsadex.payment.PaymentTestSupport;
import com.ralsadex.payment.R;

import org.junit.Test;

public class PaypalInitCallbackTest extends PaymentTestSupport {

    @Test
    public void orderReplyThatIsNotJsonEndsThePayment() {
        PaypalPaymentStrategy strategy = new PaypalPaymentStrategy(activity, configurations());
        strategy.setProgressListener(this);
        new PaypalInitCallback(new PaypalInitTask(strategy)).onSuccess("");
        assertEquals("3|" + activity.getString(R.string.payment_data_format_error) + "|PAYPAL", awaitResult());
    }
}
