/*
 * Appends timestamped lines to a per-day text file under external storage, but only while the
 * static enabled flag is true. The flag starts false and no method here changes it, so writeLog
 * normally returns at once.
 */
package com.ralsadex.payment.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {
	private static Boolean enabled;

	private static int logLevel;

	/**
	 * Joined after the yyyy-MM-dd date part, so each day writes to its own file.
	 */
	private static String fileName;

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	static {
		enabled = Boolean.valueOf(false);

		logLevel = 0;

		fileName = "Logger.txt";
	}

	public static void writeLog(String tag, String content, int level) {
		if (!enabled.booleanValue()) {
			return;
		}
		Date date = new Date();
		String fileDatePartName = dateFormat.format(date);
		// Fields are separated by four spaces, in the order time, numeric level, tag and content.
		String logTime = timeFormat.format(date) + "    " + level + "    " + tag + "    " + content;
		String logDirPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
				+ "data" + File.separator + "com.ralsadex.payment" + File.separator + "files" + File.separator + "logs"
				+ File.separator;
		File logDir = new File(logDirPath);
		// Writes only if the directory already exists or mkdirs succeeds; otherwise the line is
		// dropped without notice.
		if ((logDir.exists()) || ((!logDir.exists()) && (logDir.mkdirs()))) {
			File file = new File(logDirPath, fileDatePartName + fileName);
			try {
				// The true flag opens the file in append mode, so earlier lines from the same day
				// are kept.
				FileWriter fw = new FileWriter(file, true);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(logTime);
				bw.newLine();
				bw.close();
				fw.close();
			} catch (IOException e) {
				// The IOException is printed and not rethrown, so a failed write does not reach
				// the caller.
				e.printStackTrace();
			}
		}
	}
}
