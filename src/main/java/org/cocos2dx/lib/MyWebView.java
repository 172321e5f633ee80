/*
 * Full-screen web view hosted by a Cocos2dxActivity that bridges the page back to Lua. init stores
 * two Lua function ids, loads the URL and exposes the activity to page scripts as Android. The
 * back key steps through history and closes the view once none is left. Closing and load failure
 * each queue their stored Lua function on the GL thread.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {

	private Cocos2dxActivity	mActivity = null;

	/**
	 * Lua function ids; both stay 0 until init sets them.
	 */
	private int					mCloseCallback = 0;

	private int					mFailedCall = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.canGoBack()) {
				this.goBack();
			} else {
				onClose();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public MyWebView(Context context) {
		super(context);
		// The context must be a Cocos2dxActivity, otherwise this cast throws ClassCastException.
		mActivity = (Cocos2dxActivity) context;
	}

	public void init(String url, int closeCallback, int failedCall) {
		mCloseCallback = closeCallback;
		mFailedCall = failedCall;
		ViewGroup.LayoutParams myParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(myParams);
		super.loadUrl(url);
		this.requestFocus();
		this.setWebViewClient(new MyWebViewClient(mActivity));
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		this.addJavascriptInterface(mActivity, "Android");
		this.setWebChromeClient(new WebChromeClient() {

			// Each chooser overload stores the upload callback in the activity's mUploadMessage
			// and starts a content chooser under request code 1. This one and the three-argument
			// one ask for images; the two-argument one accepts any type.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				   mActivity.mUploadMessage = uploadMsg;

				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				   i.addCategory(Intent.CATEGORY_OPENABLE);
				   i.setType("image/*");
				   mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"),1);

				  }

				  public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {

				   mActivity.mUploadMessage = uploadMsg;

				   Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				   i.addCategory(Intent.CATEGORY_OPENABLE);
				   i.setType("*/*");
				   mActivity.startActivityForResult(

				Intent.createChooser(i, "File Browser"),1);

				  }
				 
				   @Override
				   public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture){

				    mActivity.mUploadMessage = uploadMsg;

				    Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				    i.addCategory(Intent.CATEGORY_OPENABLE);

				    i.setType("image/*");

				    mActivity.startActivityForResult(Intent.createChooser(i,"File Chooser"),1);

				   }
		});
	}

	public void onClose() {
		// The Lua callback is queued before the view is removed.
		callLuaOnGLThread(mCloseCallback);
		mActivity.removeWebview();
	}

	public void onOpenFailed() {
		callLuaOnGLThread(mFailedCall);
	}

	/** Lua runs on the engine's GL thread; the page itself stays on the UI thread. */
	private static void callLuaOnGLThread(final int luaFunctionId) {
		// Close and failure both pass the same argument string "success" to Lua.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, "success");
			}
		});
	}
}
