package com.ralsadex.payment.util;

import android.util.Log;

public final class PayLogger {
	private static String tag = "aot_payment";

	public static int level = 3;

	private static boolean useStackTrace = true;

	public static void log(String TAG, String content) {
		FileLogger.writeLog(TAG, content, 3);
		if (3 >= level) {
			if (useStackTrace) {
				StackTraceElement[] elements = new Throwable().getStackTrace();
				try {
					StackTraceElement ste = elements[3];
					StringBuilder logbuffer = new StringBuilder().append(content);

					logbuffer.append("----").append(ste.getFileName().split("\\.")[0]).append(":")
							.append(ste.getLineNumber()).append(":").append(ste.getMethodName()).append("()");

					Log.println(3, TAG, logbuffer.toString());
				} catch (Exception e) {
					Log.println(3, TAG, content);
				}
			} else {
				Log.println(3, TAG, content);
			}
		}
	}
}
