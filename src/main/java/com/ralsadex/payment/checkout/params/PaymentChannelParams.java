/*
 * Groups merchant, currency, trade source, country, language, version, charset and signature
 * values, plus imsi and accessToken, as public mutable fields with no logic of their own.
 */
package com.ralsadex.payment.checkout.params;

public class PaymentChannelParams{
	
	
	/** 支付平台商户号 */
	public String merchantId;
	/** 币种类型 */
	public String currencyType;
	/** 交易来源*/
	public String tradeSource;
	/** 国家代码*/
	public String country;
	/***
	 * 语言
	 * */
	public String language;
	/**
	 * 交易版本(支付或计费接入)  
	 * */
	public String versionId;
	
	/***
	 * 编码字符集  
	 * */
	public String inputCharset;
	/**
	 *支付平台签名 
	 * */
	public String sign;
	/**
	 * 支付签名方式 
	 * */
	public String signType;
	
	public String imsi;
	
	public String accessToken;
	
}
