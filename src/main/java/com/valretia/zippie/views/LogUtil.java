package com.valretia.zippie.views;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;

public final class LogUtil {
	public static ArrayList<Integer> hashCodeLogList = new ArrayList<Integer>();

	/**
	 * Logs the message once; later messages with the same hash code are skipped.
	 *
	 * @param log message to log
	 */
	public static void println(String log) {
			// The lock keeps two threads from both logging the same message. Distinct messages
			// whose hash codes collide are also skipped.
			synchronized (hashCodeLogList) {
				if (!hashCodeLogList.contains(log.hashCode())) {
					hashCodeLogList.add(log.hashCode());
					ZippiLog.i(log);
				}
			}
	}
}
