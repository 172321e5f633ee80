package com.ralsadex.payment.checkout.params;

/**
 * Plain holder; amounts are strings, so this class never parses or rounds them.
 */
public class CommonParams {
	
	/**
	 * 支付平台商号
	 */
	public String merchantId;
	
	/***
	 * 支付平台签名
	 */
	public String sign;
	
	/**
	 * 支付签名方式
	 */
	public String signType;
	
	/**
	 * 币种类型
	 * */
	public String currencyType;

	/**
	 * 商品id      key
	 */
	public String productInfo;
	/**
	 * 商品交易原始金额      / 原始支付金额
	 */
	public String amount;
	/**
	 * 实际支付金额     / 减去折扣之后的支付金额
	 */
	public String realAmount;
	/**
	 * 运费
	 */
	public String shippingAmount;
	/**
	 * 税额
	 */
	public String taxAmount;
	/**
	 * gtm订单创建时间
	 */
	public String gtmOrderCreated;
	
	/**
	 * 商户交易号
	 */
	public String outOrderId;
	
	/**
	 * payTool and payer have no description; they are plain strings like the rest.
	 */
	public String payTool;
	/**
	 * 支付收款方
	 */
	public String payReceiver;
	/**
	 * 支付通道
	 */
	public String payChannel;
	/**
	 * 国家代码
	 */
	public String country;

	public String payer;
	
	/***
	 * 语言
	 */
	public String language;
	/**
	 * 授权标识
	 */
	public String tradeType;

	/**
	 * 交易来源
	 */
	public String tradeSource;

	/**
	 * 交易版本    支付或计费接入
	 */
	public String versionId;
	/**
	 * 编码字符集
	 */
	public String inputCharset;

	/**
	 * firstName
	 */
	public String firstName;
	/**
	 * lastName
	 */
	public String lastName;
	
}
