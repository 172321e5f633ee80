/*
 * Stand-in for Flurry analytics' FlurryAgent (the served versions lack init(Context, String), and
 * the analytics service can't be had here): it keeps what the app started it with.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	public static boolean sCaptureUncaughtExceptions = false;

	/** The application context the analytics were started with, or null before init. */
	public static Context sContext = null;

	public static void setCaptureUncaughtExceptions(boolean capture) {
		sCaptureUncaughtExceptions = capture;
	}

	public static void init(Context context, String apiKey) {
		sContext = context.getApplicationContext();
		Log.i("FlurryAgent", "started for " + sContext.getPackageName() + ", crash capture "
				+ (sCaptureUncaughtExceptions ? "on" : "off"));
	}
}
