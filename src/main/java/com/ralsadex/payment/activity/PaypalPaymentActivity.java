/*
 * Shows the PayPal payment page in a WebView and, on back press, checks the payment result with
 * the shared PayResultTask, receiving the outcome through OnPayResultListener. onCreate copies the
 * page URL, order id, public key and merchant id from the launching Intent. queryPayResult packs
 * the order, merchant and key into PayResultParams, shows managed dialog 1 and starts the task.
 * onPayResultReturn then hides that dialog, turns the returned code into the activity result and
 * finishes.
 */
package com.ralsadex.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralsadex.payment.R;
import com.ralsadex.payment.checkout.params.PayResultParams;
import com.ralsadex.payment.listener.OnPayResultListener;
import com.ralsadex.payment.result.PayResultTask;
import com.ralsadex.payment.util.PayLogger;

public class PaypalPaymentActivity extends Activity implements OnPayResultListener {

	private WebView webView;

	private String url;

	View progressView;

	private String outOrderId;

	private String publicKey;

	private String merchantId;

	private PayResultTask payResultTask;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_webview);
		progressView = findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_address);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PaypalJavaScriptInterface(this,this), "android");
		webView.setWebViewClient(new PaypalWebViewClient(this));
		Intent intent = getIntent();
		if(intent != null){
			url = intent.getStringExtra("showUri");
			PayLogger.log("PaypalPaymentActivity", "url=" + url);
			outOrderId = intent.getStringExtra("outOrderId");
			PayLogger.log("PaypalPaymentActivity", "outOrderId=" + outOrderId);
			publicKey  = intent.getStringExtra("publicKey");
			merchantId = intent.getStringExtra("merchantId");
			PayLogger.log("PaypalPaymentActivity", "merchantId=" + merchantId);
		}
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the page directly; it only starts the result query.
		queryPayResult();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog = new Dialog(this, R.style.Payment_Common_Progress_Dialog);
				dialog.setContentView(R.layout.payment_common_progress);
				dialog.setCancelable(false);
				break;

		}
		return dialog;
	}

	final synchronized void queryPayResult() {
		// Only the first call builds and runs a task, and later calls while payResultTask is set
		// do nothing. The dialog is shown here rather than in the task, so it is open before
		// execute is called.
		if(null == payResultTask){
			PayResultParams params = new PayResultParams();
			params.outOrderId = outOrderId;
			params.merchantId = merchantId;
			params.publicKey = publicKey;
			showDialog(1);
			payResultTask = new PayResultTask(this, params, 0 , this);
			payResultTask.execute();
		}
	}

	@Override
	public void onPayResultReturn(String code, String message) {
		PayLogger.log("PaypalPaymentActivity", "code:" + code + "---" + "message:" + message);
		// Pairs with showDialog(1) in queryPayResult.
		dismissDialog(1);
		Intent data = new Intent();
		// The message goes under activity_message, the same key the card payment callback uses.
		data.putExtra("activity_message", message);
		// code must be a decimal integer string; for example, "6" becomes result code 6, and a
		// non-numeric code makes parseInt throw NumberFormatException before finish is reached.
		setResult(Integer.parseInt(code), data);
		finish();
	}
}
