/*
 * Starts an asynchronous payment result query. Each call builds a new PayResultTask from the
 * context, parameters and which value, and hands it the supplied listener.
 */
package com.ralsadex.payment.checkout;

import android.content.Context;

import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.listener.OnPayResultListener;
import com.ralsadex.payment.result.PayResultTask;

/**
 * 用于支付结果查询
 *
 */
public class PaymentManager {
    /**
     * @param context
     *            上下文
     */
    public static void queryResult(Context context, PayResultParams params, int which,
            OnPayResultListener onPayResultListener) {
        new PayResultTask(context, params, which, onPayResultListener).execute();
    }
}
