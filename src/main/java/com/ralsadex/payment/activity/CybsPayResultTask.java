/*
 * Runs the card payment result query for CybsPaymentActivity off the main thread. It shows the
 * activity's managed progress dialog, builds and signs the query from the activity's order and
 * merchant fields, RSA-encrypts it with the activity's public key and posts it as a single data
 * form field. The reply goes to ResponseParser with a CybsPayResultCallback, which sets the
 * activity result and finishes it.
 */
package com.ralsadex.payment.activity;

import android.os.AsyncTask;

import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CybsPayResultTask extends AsyncTask {

	final CybsPaymentActivity activity;

	CybsPayResultTask(CybsPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Skips the dialog when the activity is already being closed.
		if(activity != null && !activity.isFinishing()){
			activity.showDialog(1);
		}

	}
	@Override
	protected final Object doInBackground(Object... params) {
		PayLogger.log("CyBsAddressActivity", "PayresultTask outOrderId=" + activity.outOrderId);
		PayResultParams payResultParams = new PayResultParams();
		payResultParams.outOrderId = activity.outOrderId;
		payResultParams.merchantId = activity.merchantId;

		// The signed string, not the raw parameters, is what gets encrypted, so signing must come
		// first.
		String str = ParameterUtil.signParams(payResultParams);

		String enStr = ParameterUtil.rsaEncrypt(str, activity.publicKey);
		PayLogger.log("CyBsAddressActivity", "enStr=" + enStr);
		// Wraps the encrypted payload with the merchant id and this query's request code; the
		// other tasks build their requests the same way with different codes.
		String urlParam = ParameterUtil.buildRequest(activity.merchantId, "ZFCX", enStr);

		HttpClient httpClient = new HttpClient(null);
		List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
		parameterList.add(new BasicNameValuePair("data", urlParam));
		httpClient.setParams(parameterList);
		return httpClient.execute(ServiceUrls.serviceApplyUrl);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		// Parsing runs first, so the callback may already have set the result and called finish
		// before the dialog is dismissed.
		ResponseParser.getInstance().parse(response, new CybsPayResultCallback(this));
		activity.dismissDialog(1);
	}
}
