package com.ralsadex.payment.checkout;

import com.ralsadex.payment.factory.PaymentType;

/**
 * 支付过程回调监听接口
 *
 */
public interface OnPaymentProgressListener {
    /**
     * 支付过程结束回调
     *
     * @param resultCode
     *            支付状态码。0-支付成功，1-网络异常，3-数据格式错误，4-取消支付，-1-异常错误
     * @param resultMessage
     *            支付状态消息
     * @param paymentType
     *            支付方式
     */
    public void onPaymentReturn(String resultCode, String resultMessage, PaymentType paymentType);

    /**
     * 开始执行支付 开始执行支付前回调，该接口会阻塞SDK的运行，应特别注意，尽量不要做耗时操作，尽早返回
     *
     * @param paymentType
     *            支付方式
     * @return true-继续执行执行；false-终止支付
     */
    public boolean onPaymentStart(PaymentType paymentType);
}
