/*
 * Receives subscribe and unsubscribe outcomes as a result code and a message.
 */
package com.ralsadex.payment.subscription;

public interface OnSubOrUnSubProgressListener {
	public void onSubscribtionReturn(String code, String errorMessage);

	public void onUnSubscribtionReturn(String code, String errorMessage);
}
