/*
 * Hosts the first subscription page in a WebView and, on back press, asks the server for the
 * subscription outcome through FirstSubscriptionResultTask. onCreate reads the page URL and the
 * order, key and merchant values from the launching Intent into package-visible fields that the
 * task reads when it builds its request. progressView is shown and hidden by
 * FirstSubscriptionWebViewClient.
 */
package com.ralsadex.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralsadex.payment.R;
import com.ralsadex.payment.util.PayLogger;

public class FirstSubscriptionActivity extends Activity {
	private WebView webView;
	private String url;
	View progressView;
	String outOrderId;
	String publicKey;
    String merchantId;
	
	private FirstSubscriptionResultTask resultTask;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_webview);
		progressView = findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_address);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new FirstSubscriptionJavaScriptInterface(this,this), "android");
		webView.setWebViewClient(new FirstSubscriptionWebViewClient(this));
		Intent intent = getIntent();
		if(intent != null){
		url = intent.getStringExtra("showUri");
		PayLogger.log("FirstSubscriptionActivity", "cybs url=" + url);
		outOrderId = intent.getStringExtra("outOrderId");
		publicKey  = intent.getStringExtra("publicKey");
        merchantId = intent.getStringExtra("merchantId");
		}
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back only starts a query; the callback sets the result and finishes the activity.
		querySubscriptionResult();
	}
	
 
	final synchronized void querySubscriptionResult() {
		// On the first call a task is created and started; execute sets its status to RUNNING, so
		// the FINISHED check below does not start a second one in the same call.
		if(null == resultTask){
			
			resultTask = new FirstSubscriptionResultTask(this);
			resultTask.execute();
		}
		// A back press while a query is still running does nothing, while one after it has
		// finished starts a fresh query, so the user can ask again.
		if(resultTask.getStatus() == AsyncTask.Status.FINISHED){
			// a finished AsyncTask cannot run again, so query with a new one
			resultTask = new FirstSubscriptionResultTask(this);
			resultTask.execute();
			
			
		}
	}
}
