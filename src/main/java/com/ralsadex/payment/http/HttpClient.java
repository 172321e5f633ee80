package com.ralsadex.payment.http;

import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final public class HttpClient {

	private List<BasicNameValuePair> params;
	private HttpStack stack;

	public HttpClient(List<BasicNameValuePair> params) {

		this.params = params;
		// If SSL setup throws, stack stays null and every execute returns null.
		try {
			stack = new HttpUrlConnectionStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setParams(List<BasicNameValuePair> params) {

		this.params = params;
		Log.i("HttpClient", "传入的参数是：" + this.params);
	}

	/**
	 * execute a request with a url, need pre set list of BasicNameValuePair,
	 * and pre-set the http stack, before that call this method
	 *
	 * @param url
	 *            a url of http
	 * @return HttpResponse, you can get some information about result code,
	 *         result string...
	 * */
	final public HttpResponse execute(String url) {
		HttpResponse response = null;
		// Returns null when params or stack is null or the request throws; ResponseParser.parse
		// then makes no callback.
		if ((params != null) && (stack != null))
			try {
				response = stack.performRequest(url, params);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		return response;
	}
}
