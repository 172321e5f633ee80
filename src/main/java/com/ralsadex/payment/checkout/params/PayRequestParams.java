/*
 * Public-field holder for a pay request: order id, signature, signature type and device id.
 */
package com.ralsadex.payment.checkout.params;

public class PayRequestParams{
	
	/***  1.支付平台商户号+交易号*/
	public String payOrderId;
	/** 2. 支付签名*/
	public String sign;
	/***  3. 支付签名方式*/
	public String signType;
	/***  4. 设备号*/
	public String deviceId;
}
