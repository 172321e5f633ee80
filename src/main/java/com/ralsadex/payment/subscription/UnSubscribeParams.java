/*
 * Plain holder for the caller's unsubscribe request values, all public strings.
 */
package com.ralsadex.payment.subscription;

/**
 * 退订
 */
public class UnSubscribeParams {
	public String outOrderId;
	public String accessToken;
	public String signType;
	public String inputCharset;
	public String language;
	public String country;
	public String versionId;
	public String sign;
	public String payer;
	public String merchantId;
}
