package com.ralsadex.payment.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

class PaypalJavaScriptInterface {

	final PaypalPaymentActivity activity;

	public PaypalJavaScriptInterface(PaypalPaymentActivity activity, Context c) {
		this.activity = activity;
		mContext = c;
	}
	private Context mContext;

	@JavascriptInterface
	public void returnToApplication(String str){
		// The page calls in on the WebView's bridge thread; the dialog and the task start on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.queryPayResult();
			}
		});
	}
}
