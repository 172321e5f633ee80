/*
 * Fetches the available payment channels off the main thread. doInBackground posts the prepared
 * request string as the "data" form field to ServiceUrls.merchantApplyUrl. onPostExecute then runs
 * on the main thread, closes the progress dialog, and either reports a network error or hands the
 * response to ResponseParser with a PaymentChannelCallback.
 */
package com.ralsadex.payment.subscription;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

final class PaymentChannelTask extends AsyncTask {
	final SubscriptionManager manager;
	private final String payInfo;

	PaymentChannelTask(SubscriptionManager subscriptionManager, String requestData) {
		manager = subscriptionManager;
		payInfo = requestData;
	}

	protected final Object doInBackground(Object[] params) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		HttpClient httpClient = new HttpClient(nvps);
		List<BasicNameValuePair> httpParams = new ArrayList<BasicNameValuePair>();

		httpParams.add(new BasicNameValuePair("data", payInfo));

		httpClient.setParams(httpParams);
		HttpResponse result = httpClient.execute(ServiceUrls.merchantApplyUrl);
		PayLogger.log("SubscriptionManager", "initPaymentEnviroment result=" + result);
		return result;
	}

	protected final void onPostExecute(Object object) {
		HttpResponse result = (HttpResponse) object;
		manager.closeProgressDialog();
		// A null response, or any status other than 200, is reported as code "1" with the
		// localized network error text.
		if (result == null || result.getStatusCode() != HttpStatus.SC_OK) {
			manager.returnToSubscribtionReturn("1", manager.mActivity.getString(R.string.payment_network_error));
		} else {
			ResponseParser.getInstance().parse(result, new PaymentChannelCallback(this));
		}

	}
}
