/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not rebuilt here): it knows the
 * running Cocos2dxActivity and hands network changes on to the game through Cocos2dxLuaJavaBridge.
 * There is no renderer, so one plain thread named "GLThread" stands for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxHelper {

	private static Cocos2dxActivity sActivity = null;

	private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "GLThread");
			thread.setDaemon(true);
			return thread;
		}
	});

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

	/** Queues r to run on the GL thread, where the game's Lua state lives. */
	public static void runOnGLThread(Runnable r) {
		sGLThread.execute(r);
	}

	public static void notifyNetworkType(int type) {
		Cocos2dxLuaJavaBridge.reachGame("notifyNetworkType " + type);
	}
}
