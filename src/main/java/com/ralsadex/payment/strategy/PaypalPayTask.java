/*
 * Second step of the PayPal flow: given the payOrderId from PaypalInitCallback, it requests the
 * payment itself and passes the reply to UrlResultHandler. The request is signed, RSA-encrypted
 * with the configured public key and posted as one data field to the service URL, with progress
 * shown for its duration. UrlResultHandler is given the activity, the PaypalPaymentActivity class
 * name, the progress listener and the order, merchant and key values.
 */
package com.ralsadex.payment.strategy;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.activity.PaypalPaymentActivity;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PayRequestParams;
import com.ralsadex.payment.factory.PaymentType;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.http.result.UrlResultHandler;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class PaypalPayTask extends AsyncTask{

	final PaypalPaymentStrategy strategy;

	PaypalPayTask(PaypalPaymentStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		strategy.showProgress();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		PayRequestParams requestParams = new PayRequestParams();
		// The cast works because PaypalInitCallback passes a String[] as the varargs array; its
		// first element is the pay order id.
		requestParams.payOrderId = ((String[])params)[0];

		String requestParam = ParameterUtil.signParams(requestParams);
		String enStr = ParameterUtil.rsaEncrypt(requestParam, strategy.configurations.getPublicKey());
		PayLogger.log("PayPalPaymentStrategy", "requestParam=" + requestParam);

		String urlParam = ParameterUtil.buildRequest(strategy.configurations.getMerchantId(),
				"ZFQQ", enStr);
		HttpClient httpClient = new HttpClient(null);
		List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
		parameterList.add(new BasicNameValuePair("data", urlParam));
		httpClient.setParams(parameterList);
		return httpClient.execute(ServiceUrls.serviceApplyUrl);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		strategy.hideProgress();
		// A null or unsuccessful response is reported as code 1 with the network error text,
		// without calling the parser.
		if (response == null || !response.isSuccess()) {
			strategy.progressListener.onPaymentReturn("1", strategy.activity.getString(R.string.payment_network_error), PaymentType.PAYPAL);
		} else {
			// onGetCommonParams is called again here to read outOrderId, because the CommonParams
			// built in PaypalInitTask is not kept.
			UrlResultHandler handler = new UrlResultHandler(strategy.activity, PaypalPaymentActivity.class.getName(), strategy.progressListener,
					strategy.parameterListener.onGetCommonParams(null).outOrderId,strategy.configurations.getMerchantId(),strategy.configurations.getPublicKey());
			ResponseParser.getInstance().parse(response, handler);
		}
	}
}
