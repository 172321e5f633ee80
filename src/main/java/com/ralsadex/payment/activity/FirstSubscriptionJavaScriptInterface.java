package com.ralsadex.payment.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

class FirstSubscriptionJavaScriptInterface {
			final FirstSubscriptionActivity activity;
			public FirstSubscriptionJavaScriptInterface(FirstSubscriptionActivity activity, Context c) {
				this.activity = activity;
				mContext = c;
			}
			private Context mContext;
			/**
			 * 返回到应用
			 */
			@JavascriptInterface
			public void returnToApplication(String str){
				// The page calls in on the WebView's bridge thread; the dialog and the task start on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.querySubscriptionResult();
					}
				});
			}
		}
