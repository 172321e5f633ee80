/*
 * Immutable pair of an HTTP status code and a body string, as produced by an HttpStack.
 */
package com.ralsadex.payment.http;

import org.apache.http.HttpStatus;

final public class HttpResponse {

	private int statusCode;
	private String result;

	public HttpResponse(int statusCode, String result) {

		this.statusCode = statusCode;
		this.result = result;
	}

	public final String getResult() {
		return result;
	}

	final public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Only exactly 200 counts as success, so statuses such as 201 or 204 return false.
	 */
	final public boolean isSuccess() {
		return HttpStatus.SC_OK == statusCode;
	}

	@Override
	final public String toString() {
		return "status=" + statusCode + " result=" + result;
	}
}
