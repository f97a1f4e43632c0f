package com.brisano.en.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatHelper {
	public static String formatDuration(int duration) {
		// Input is milliseconds; for example, 125000 gives "02:05", and whole hours are dropped.
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss"); 

		return sdf.format(new Date(duration));

	}

}
