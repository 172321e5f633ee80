/*
 * Queries the server for a first subscription's state on a background thread. onPreExecute shows a
 * progress dialog that the task owns, and doInBackground builds PayResultParams from the
 * activity's order, key and merchant fields plus the device locale, then signs it, RSA-encrypts it
 * and posts it as one data field to the merchant URL. onPostExecute hides the dialog and either
 * sets result code 1 for a null response or hands the response to FirstSubscriptionResultCallback.
 */
package com.ralsadex.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.ServiceUrls;
import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.http.HttpClient;
import com.ralsadex.payment.http.HttpResponse;
import com.ralsadex.payment.http.ResponseParser;
import com.ralsadex.payment.util.ParameterUtil;
import com.ralsadex.payment.util.PayLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

final class FirstSubscriptionResultTask extends AsyncTask {

	final FirstSubscriptionActivity activity;
	/**
	 * Created per task in onPreExecute rather than through the activity's managed dialogs, so each
	 * new task shows its own.
	 */
	private Dialog progressDialog;

	FirstSubscriptionResultTask(FirstSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activity, R.style.Payment_Common_Progress_Dialog);
		progressDialog.setContentView(R.layout.payment_common_progress);
		progressDialog.show();

	}
	@Override
	protected final Object doInBackground(Object... params) {
		PayLogger.log("FirstSubscriptionActivity", "PayresultTask outOrderId=" + activity.outOrderId);
		PayResultParams resultParams = new PayResultParams();
		resultParams.outOrderId = activity.outOrderId;
		resultParams.publicKey=activity.publicKey;
		resultParams.merchantId=activity.merchantId;
		// Country and language come from the default Locale at request time; for example, a device
		// set to English (US) sends US and en.
		resultParams.country=Locale.getDefault().getCountry();
		resultParams.language=Locale.getDefault().getLanguage();

		String requestParam = ParameterUtil.signParams(resultParams);

		// Encrypts with the key copied into resultParams, which is the same value as
		// activity.publicKey.
		String enStr = ParameterUtil.rsaEncrypt(requestParam, resultParams.publicKey);
		String urlParam = ParameterUtil.buildRequest(resultParams.merchantId, "SDCX", enStr);


		HttpClient httpClient = new HttpClient(null);
		List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
		parameterList.add(new BasicNameValuePair("data", urlParam));
		httpClient.setParams(parameterList);
		return httpClient.execute(ServiceUrls.merchantApplyUrl);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		// Checked so that a dialog which is not showing is left alone.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// A null response is reported as a network error with code 1; the parser is only given a
		// non-null response.
		if(response == null){
			Intent data = new Intent();
			data.putExtra("result_message", activity.getString(R.string.payment_network_error));
			activity.setResult(1, data);
		}else{
			ResponseParser.getInstance().parse(response, new FirstSubscriptionResultCallback(this));
		}
		
	}
}
