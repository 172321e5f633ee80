/*
 * Queries a payment or subscription result from the server in the background and hands the reply
 * to PayResultCallback. onPreExecute shows a progress dialog on the UI thread. doInBackground
 * signs the params, RSA-encrypts them, wraps them in Base64 JSON and posts them as a form field
 * named data. onPostExecute closes the dialog and passes the response to ResponseParser. The
 * package-private fields context, listener and serviceCode are read by the callback directly.
 */
package com.ralsadex.payment.result;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.listener.OnPayResultListener;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class PayResultTask extends AsyncTask<Void, Void, HttpResponse> {
	Context context;

	OnPayResultListener listener;

	String serviceCode;

	private PayResultParams params;

	private Dialog progressDialog;

	/**
	 * 获取支付结果
	 */
	public PayResultTask(Context context, PayResultParams params, int type, OnPayResultListener listener) {
		this.context = context;
		this.params = params;
		// Type 0 selects the ZFCX payment query; every other value selects SDCX, which the
		// callback maps to subscription codes.
		if (type == 0) {
			this.serviceCode = "ZFCX";
		} else {
			this.serviceCode = "SDCX";
		}
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created here because onPreExecute runs on the UI thread and needs the
		// caller's context; onPostExecute dismisses it.
		progressDialog = new Dialog(context, R.style.Payment_Common_Progress_Dialog);
		progressDialog.setContentView(R.layout.payment_common_progress);
		progressDialog.show();
	}

	@Override
	protected HttpResponse doInBackground(Void... params) {
		// 签名
		String signInfo = ParameterUtil.signParams(this.params);
		// 加密
		String requestParam = ParameterUtil.rsaEncrypt(signInfo, this.params.publicKey);
		PayLogger.log("PayresultTask", "requestParam=" + signInfo);
		// 组装请求参数
		String requestJson = ParameterUtil.buildRequest(this.params.merchantId, this.serviceCode, requestParam);

		HttpClient client = new HttpClient(null);
		List<BasicNameValuePair> param = new ArrayList();
		param.add(new BasicNameValuePair("data", requestJson));
		client.setParams(param);
		// Runs on the worker thread; the returned response is delivered to onPostExecute on the UI
		// thread.
		return client.execute(ServiceUrls.serviceApplyUrl);
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		// The null and isShowing check skips dismissing a dialog that was never created or is
		// already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ResponseParser.getInstance().parse(response, new PayResultCallback(this));
	}

}
