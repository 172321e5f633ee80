/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): its screen
 * is a plain container for the game view, and it tells Cocos2dxHelper which activity runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	/** The callback of a web page's file chooser, waiting for the picked file. */
	public ValueCallback<Uri> mUploadMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		Cocos2dxHelper.setActivity(this);
	}

	@Override
	protected void onDestroy() {
		Cocos2dxHelper.clearActivity(this);
		super.onDestroy();
	}

	/** Takes the game's web page (a MyWebView added to the screen) off the screen. */
	public void removeWebview() {
		ViewGroup screen = (ViewGroup) findViewById(android.R.id.content);
		for (int i = screen.getChildCount() - 1; i >= 0; i--) {
			if (screen.getChildAt(i) instanceof MyWebView) {
				screen.removeViewAt(i);
			}
		}
	}
}
