/*
 * Transport abstraction: an implementation sends the url with the given name-value pairs and
 * returns the status and body as an HttpResponse.
 */
package com.ralsadex.payment.http;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

abstract public class HttpStack {
	/**
	 * Implementations may throw the listed exceptions instead of returning a response.
	 */
	public abstract HttpResponse performRequest(String url,
			List<BasicNameValuePair> params) throws IOException,
			KeyManagementException, NoSuchAlgorithmException;
}
