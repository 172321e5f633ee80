package org.cocos2dx.lib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the game's web page: a page that fails to load reaches the Lua failed callback.
 */
public class MyWebViewClient extends WebViewClient {

	private Cocos2dxActivity	mActivity = null;

	public MyWebViewClient(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		((MyWebView) view).onOpenFailed();
	}
}
