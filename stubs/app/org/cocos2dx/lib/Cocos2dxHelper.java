/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not rebuilt here): it knows the
 * running Cocos2dxActivity and hands network changes on to the game through Cocos2dxLuaJavaBridge.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	private static Cocos2dxActivity sActivity = null;

	static void setActivity(Cocos2dxActivity activity) {
		sActivity = activity;
	}

	static void clearActivity(Cocos2dxActivity activity) {
		if (sActivity == activity) {
			sActivity = null;
		}
	}

	/** The running Cocos2dxActivity, or null before one is created. */
	public static Activity getActivity() {
		return sActivity;
	}

	public static void notifyNetworkType(int type) {
		Cocos2dxLuaJavaBridge.reachGame("notifyNetworkType " + type);
	}
}
