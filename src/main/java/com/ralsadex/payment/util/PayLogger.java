/*
 * Logs debug messages to Logcat and passes each one to FileLogger. With useStackTrace on, it
 * appends the file, line and method of a frame further up the stack.
 */
package com.ralsadex.payment.util;

import android.util.Log;

public final class PayLogger {
	private static String tag = "aot_payment";

	public static int level = Log.DEBUG;

	private static boolean useStackTrace = true;

	public static void log(String TAG, String content) {
		FileLogger.writeLog(TAG, content, Log.DEBUG);
		// Log.DEBUG is 3, so with the default level messages print unless level is raised above
		// DEBUG, for example to Log.INFO.
		if (Log.DEBUG >= level) {
			if (useStackTrace) {
				StackTraceElement[] elements = new Throwable().getStackTrace();
				try {
					// Frame 0 is log itself. For log called from fieldsToJson, which signParams
					// calls, index 3 names doInBackground. A shorter stack or a missing file name
					// falls back to plain content.
					StackTraceElement ste = elements[3];
					StringBuilder logbuffer = new StringBuilder().append(content);

					// Splitting on dots keeps the part before the first dot, so PayLogger.java
					// becomes PayLogger.
					logbuffer.append("----").append(ste.getFileName().split("\\.")[0]).append(":")
							.append(ste.getLineNumber()).append(":").append(ste.getMethodName()).append("()");

					Log.println(Log.DEBUG, TAG, logbuffer.toString());
				} catch (Exception e) {
					Log.println(Log.DEBUG, TAG, content);
				}
			} else {
				Log.println(Log.DEBUG, TAG, content);
			}
		}
	}
}
