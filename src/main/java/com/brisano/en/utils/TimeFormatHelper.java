/*
 * Formats a millisecond duration as minutes:seconds on a UTC clock, so whole hours wrap away:
 * 3,725,000 ms gives "02:05".
 */
package com.brisano.en.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatHelper {
	public static String formatDuration(int duration) {
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss"); 
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		return sdf.format(new Date(duration));

	}

}
