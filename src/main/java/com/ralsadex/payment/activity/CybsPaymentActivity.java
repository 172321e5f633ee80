/*
 * Shows a card payment page in a WebView and, when the user presses back, queries the server for
 * the payment outcome instead of closing at once. onCreate reads the page URL and the order, key
 * and merchant values from the launching Intent into package-visible fields that CybsPayResultTask
 * reads when it builds its request. progressView is toggled by CybsWebViewClient while pages load,
 * and the result returned to the caller is set by CybsPayResultCallback.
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
import com.ralsadex.payment.util.PayLogger;

public class CybsPaymentActivity extends Activity {
	private WebView webView;
	private String url;
	View progressView;
	String outOrderId;
	String publicKey;
    String merchantId;
	private CybsPayResultTask payResultTask;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_webview);
		progressView = findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_address);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled so the loaded page can call the object registered below under the
		// name android.
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new CybsJavaScriptInterface(this,this), "android");
		webView.setWebViewClient(new CybsWebViewClient(this));
		Intent intent = getIntent();
		// Without an Intent every field stays null and no page is loaded.
		if(intent != null){
		url = intent.getStringExtra("showUri");
		PayLogger.log("CyBsAddressActivity", "cybs url=" + url);
		outOrderId = intent.getStringExtra("outOrderId");
		PayLogger.log("CyBsAddressActivity", "outOrderId=" + outOrderId);
		publicKey  = intent.getStringExtra("publicKey");
        merchantId = intent.getStringExtra("merchantId");
		}
		// An empty or missing showUri leaves the WebView blank; back still starts the result
		// query.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the screen only closes when the query's callback finishes it.
		queryPayResult();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				dialog = new Dialog(this, R.style.Payment_Common_Progress_Dialog);
				dialog.setContentView(R.layout.payment_common_progress);
				// Not cancelable, so the user cannot dismiss the spinner while the query runs.
				dialog.setCancelable(false);
				break;
				
		}
		return dialog;
	}
 
	/**
	 * Synchronized on the activity so two callers cannot both see null and each start a task; only
	 * the first call creates and runs one.
	 */
	final synchronized void queryPayResult() {
		if(null == payResultTask){
			payResultTask = new CybsPayResultTask(this);
			payResultTask.execute();
		}
	}
}
