package com.ralsadex.payment.checkout;

/**
 * One payment channel that the gateway offers the merchant: its currency, its pay tool and its
 * pay type (AMX, FORTUMO, CYBS or PAYPAL).
 */
public class PaymentChannel {
	private String currency;
	private String payTool;
	private String payType;

	public PaymentChannel(String currency, String payTool, String payType) {
		this.currency = currency;
		this.payTool = payTool;
		this.payType = payType;
	}

	public String getPayTool() {
		return payTool;
	}

	public String getPayType() {
		return payType;
	}
}
