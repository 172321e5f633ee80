/*
 * Turns an HttpResponse into exactly one callback invocation, or none when the response is null. A
 * non-200 status, an unparsable body or an unknown resultStatus all become onFailure with a code
 * string.
 */
package com.ralsadex.payment.http;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

final public class ResponseParser {

	private ResponseParser() {
	}

	public static ResponseParser getInstance() {
		return new ResponseParser();
	}

	public static void parse(HttpResponse response, PaymentCallback callback) {
		// A null response returns without invoking the callback, so callers waiting on it get no
		// signal.
		if (response == null) {
			return;
		}

		int statusCode = response.getStatusCode();
		// Any non-200 status reports "1", the network error code, with an empty memo.
		if (statusCode != HttpStatus.SC_OK) {
			callback.onFailure("1", "");
			return;
		}

		try {
			JSONObject jObject = new JSONObject(response.getResult());
			String resultStatus = jObject.optString("resultStatus");
			// Success requires resultStatus 61000 or 62000; a missing field reads as "" through
			// optString and goes to onFailure.
			if ((HttpCode.SUCCESS_SERVICE_APPLY.equals(resultStatus))
					|| (HttpCode.SUCCESS_RETURN_URL.equals(resultStatus))) {
				callback.onSuccess(jObject.optString("result"));
			} else {
				callback.onFailure(resultStatus, jObject.optString("memo"));
			}

		} catch (JSONException e) {
			// A body that is not a JSON object reports "3", the data format code.
			callback.onFailure("3", "");
			e.printStackTrace();
		}
	}
}
