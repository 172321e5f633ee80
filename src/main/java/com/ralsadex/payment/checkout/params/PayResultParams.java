/*
 * Public-field holder of the key, merchant, order, locale and signature values for a payment
 * result.
 */
package com.ralsadex.payment.checkout.params;

public class PayResultParams{
	public String publicKey;

	public String merchantId;
	public String outOrderId;
	public String country;
	public String language;
	public String signType;
	public String sign;
}
