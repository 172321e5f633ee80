/*
 * Receives the outcome of ResponseParser.parse: the result payload on success, or a status code
 * and memo on failure.
 */
package com.ralsadex.payment.http;

public interface PaymentCallback {

	public void onSuccess(String result);

	public void onFailure(String exceptionCode, String memo);
}
