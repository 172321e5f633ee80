/*
 * Starts a PayPal payment by asking the server for a pay order. It shows the strategy's progress
 * indicator, then on a background thread fills CommonParams from the strategy's parameter
 * listener, configuration and device locale, signs and RSA-encrypts them, and posts them as one
 * data field to the service URL. Back on the main thread it hides progress and reports code 1 for
 * a missing or unsuccessful response; otherwise PaypalInitCallback takes the reply and chains into
 * PaypalPayTask.
 */
package com.ralsadex.payment.strategy;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.CommonParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

final class PaypalInitTask extends AsyncTask {

	final PaypalPaymentStrategy strategy;

	PaypalInitTask(PaypalPaymentStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		strategy.showProgress();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The listener supplies the base parameters; the merchant, trade source, locale, channel
		// and tool fields are then written over what it returned.
		CommonParams commonParams = strategy.parameterListener.onGetCommonParams(null);
		commonParams.merchantId = strategy.configurations.getMerchantId();
		// tradeSource is the last three characters of the merchant id; for an id of length 10 this
		// is substring(7, 10). An id shorter than three characters makes substring throw.
		commonParams.tradeSource = strategy.configurations.getMerchantId()
				.substring(
						strategy.configurations.getMerchantId().length() - 3,
						strategy.configurations.getMerchantId().length());
		commonParams.country = Locale.getDefault().getCountry();
		commonParams.language = Locale.getDefault().getLanguage();
		commonParams.payChannel = strategy.getPayChannel();
		commonParams.payTool = strategy.getPayTool();

		// Signing works on the plain parameters before encryption, and the encrypted string is
		// what buildRequest wraps with the merchant id and this request's code.
		String requestParam = ParameterUtil.signParams(commonParams);
		String enStr = ParameterUtil.rsaEncrypt(requestParam, strategy.configurations.getPublicKey());
		PayLogger.log("PayPalPaymentStrategy", "requestParam=" + requestParam);
		String urlParam = ParameterUtil.buildRequest(strategy.configurations.getMerchantId(),
				"ZDSQ", enStr);

		HttpClient httpClient = new HttpClient(null);
		List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
		parameterList.add(new BasicNameValuePair("data", urlParam));
		httpClient.setParams(parameterList);

		return httpClient.execute(ServiceUrls.serviceApplyUrl);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		// Progress is hidden before either branch; PaypalPayTask shows it again in its own
		// onPreExecute when the chain continues.
		strategy.hideProgress();
		if (response == null || !response.isSuccess()) {
			strategy.progressListener.onPaymentReturn("1", strategy.activity.getString(R.string.payment_network_error), PaymentType.PAYPAL);
		} else {
			ResponseParser.getInstance().parse(response, new PaypalInitCallback(this));
		}
	}
}
