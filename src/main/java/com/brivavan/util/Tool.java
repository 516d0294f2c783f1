/*
 * Formats a millisecond duration as H:MM:SS, and can wrap the hours to a 24-hour clock.
 */
package com.brivavan.util;

public class Tool {

	public static String mmToTimeHHMMSS(long mm,boolean is24) {
		if (mm < 0) {
			return "0:00:00";
		} else {
			long h = mm / 3600000;
			if (is24) {
				h = h % 24;
			}
			long m = (mm / 60000 + 60) % 60;
			long s = (mm / 1000 + 60) % 60;
			// Hours are not padded: 3725000 ms gives h=1, m=2, s=5, so "1:02:05"; with is24,
			// 90000000 ms (25 h) gives "1:00:00".
			return new StringBuffer().append(h).append(":").append((m < 10 ? "0" : "") + m).append(":").append((s < 10 ? "0" : "") + s).toString();
		}
	}
	
}
