/*
 * Callback that receives a payment result as a code and an error message.
 */
package com.ralsadex.payment.listener;

public interface OnPayResultListener {
	public void onPayResultReturn(String code, String errorMessage);
}
