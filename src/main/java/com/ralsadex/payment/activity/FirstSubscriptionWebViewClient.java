/*
 * Lets the subscription WebView follow links itself and shows the activity's progress view while
 * each page loads, hiding it when the page finishes.
 */
package com.ralsadex.payment.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FirstSubscriptionWebViewClient extends WebViewClient{

	final FirstSubscriptionActivity activity;

	FirstSubscriptionWebViewClient(FirstSubscriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false keeps every navigation inside this WebView.
		return false;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	    activity.progressView.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	    activity.progressView.setVisibility(View.VISIBLE);
	}
}
