/*
 * Runs one subscribe request off the UI thread. The manager's parameter provider supplies the
 * parameters, and fixed merchant and locale fields are filled in. The text is signed,
 * RSA-encrypted with the configured public key, wrapped with the merchant id and posted as a
 * single data field. onPreExecute shows the manager's progress dialog, and onPostExecute closes it
 * before either handing a successful response to SubscribeCallback or reporting code 1 with the
 * network-error text.
 */
package com.ralsadex.payment.subscription;

import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * 异步提交订阅请求 <br/>
 */
final class SubscribeTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object... params) {
		HttpResponse httpResponse = null;
		// Without a parameter provider the task returns null, which onPostExecute reports as a
		// network error.
		if (manager.mOnGetSubOrUnSubRequestParams != null) {

			SubscribtionParams subscribeParams = manager.mOnGetSubOrUnSubRequestParams
					.getSubscribtionParams();

			// 添加签名的固定参数
			subscribeParams.merchantId = manager.mConfigurations.getMerchantId();
			// tradeSource is the last three characters of the merchant id, e.g. "M0012345" gives
			// "345". An id shorter than three characters makes substring throw.
			subscribeParams.tradeSource = manager.mConfigurations
					.getMerchantId().substring(
							manager.mConfigurations.getMerchantId().length() - 3,
							manager.mConfigurations.getMerchantId().length());

			subscribeParams.country = Locale.getDefault().getCountry();
			subscribeParams.language = Locale.getDefault().getLanguage();
			subscribeParams.payChannel = manager.mPayChannel;
			subscribeParams.payTool = manager.mPayTool;

			// All fields are filled before this line so they are included in the signed string.
			String requestParam = ParameterUtil.signParams(subscribeParams);

			// 获取加密的请求参数
			String enStr = ParameterUtil.rsaEncrypt(requestParam,
					manager.mConfigurations.getPublicKey());

			PayLogger.log("SubscriptionManager", "requestParam=" + requestParam);

			String data = ParameterUtil.buildRequest(
					manager.mConfigurations.getMerchantId(), "CPDG", enStr);

			HttpClient client = new HttpClient(null);
			List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
			parameterList.add(new BasicNameValuePair(
					"data", data));
			client.setParams(parameterList);
			httpResponse = client.execute(ServiceUrls.merchantApplyUrl);
		}
		return httpResponse;
	}

	@Override
	protected final void onPostExecute(Object object) {
		HttpResponse response = (HttpResponse) object;
		manager.closeProgressDialog();
		if (response != null && response.isSuccess()) {
			PayLogger.log("SubscriptionManager", "OrderApplyForTask result=" + response.toString());
			ResponseParser.getInstance().parse(response, new SubscribeCallback(this));
		} else {
			manager.returnToSubscribtionReturn("1", manager.mActivity.getString(R.string.payment_network_error));
		}
	}

	private SubscribeTask(SubscriptionManager subscribtionManager) {
		super();
		manager = subscribtionManager;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		manager.createProgressDialog();
	}
	/**
	 * Package-visible entry point that delegates to the private constructor.
	 */
	SubscribeTask(SubscriptionManager subscribtionManager, byte marker) {
		this(subscribtionManager);
	}

	final SubscriptionManager manager;
}
