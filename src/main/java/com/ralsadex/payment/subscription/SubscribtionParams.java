/*
 * Plain holder for the caller's subscription request values, all public strings. When requesting
 * payment channels, SubscriptionManager reads its versionId and currencyType.
 */
package com.ralsadex.payment.subscription;

/**
 * 这个是订阅请求的参数
 */
public class SubscribtionParams {
	public String gtmEffect;
	public String gtmExpired;
	public String cycleType;
	public String cycleNum;
	public String tradeType;
	public String outOrderId;
	public String signType;
	public String inputCharset;
	public String currencyType;
	public String tradeSource;
	public String language;
	public String country;
	public String versionId;
	public String amount;
	public String payer;
	public String sign;
	public String productInfo;
	public String remark;
	public String payTool;
	public String payChannel;
	public String merchantId;
}
