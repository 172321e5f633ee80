/*
 * Supplies the caller's parameters for subscribe and unsubscribe requests on demand.
 */
package com.ralsadex.payment.subscription;

public interface OnGetSubOrUnSubRequestParams {
	public SubscribtionParams getSubscribtionParams();

	public UnSubscribeParams getUnSubscribtionParams();
}
