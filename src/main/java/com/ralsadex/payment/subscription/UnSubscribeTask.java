/*
 * Mirrors the subscribe flow for cancellation. In the background it takes unsubscribe parameters
 * from the manager's provider and adds the merchant id and device locale. It then signs and
 * RSA-encrypts them, wraps them under the fixed code CPTD and posts them as one data field to the
 * same apply URL. The progress dialog opens before the request and closes after it, and the result
 * goes to UnSubscribeCallback or back as code 1.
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
 * 异步提交退订请求 <br/>
 */
final class UnSubscribeTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object... params) {
		HttpResponse httpResponse = null;
		// A missing provider yields a null response, which onPostExecute turns into the
		// network-error report.
		if (manager.mOnGetSubOrUnSubRequestParams != null) {

			UnSubscribeParams unSubscribeParams = manager.mOnGetSubOrUnSubRequestParams
					.getUnSubscribtionParams();

			// 添加签名的固定参数
			unSubscribeParams.merchantId = manager.mConfigurations
					.getMerchantId();

			// Country and language come from the device default locale, e.g. "US" and "en". Unlike
			// subscribe, no trade source, channel or tool is set.
			unSubscribeParams.country = Locale.getDefault().getCountry();
			unSubscribeParams.language = Locale.getDefault().getLanguage();

			String requestParam = ParameterUtil.signParams(unSubscribeParams);

			// 获取加密的请求参数
			String enStr = ParameterUtil.rsaEncrypt(requestParam,
					manager.mConfigurations.getPublicKey());

			PayLogger.log("SubscriptionManager", "requestParam=" + requestParam);

			String data = ParameterUtil.buildRequest(
					manager.mConfigurations.getMerchantId(), "CPTD", enStr);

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
		// The dialog is closed first so both branches leave it dismissed.
		manager.closeProgressDialog();
		if (response != null && response.isSuccess()) {
			PayLogger.log("SubscriptionManager", "OrderApplyForTask result=" + response.toString());
			ResponseParser.getInstance().parse(response, new UnSubscribeCallback(this));
		} else {
			manager.returnToUnSubscribtionReturn("1", manager.mActivity.getString(R.string.payment_network_error));
		}
	}

	private UnSubscribeTask(SubscriptionManager subscribtionManager) {
		super();
		manager = subscribtionManager;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		manager.createProgressDialog();
	}

	UnSubscribeTask(SubscriptionManager subscribtionManager, byte marker) {
		this(subscribtionManager);
	}

	final SubscriptionManager manager;
}
