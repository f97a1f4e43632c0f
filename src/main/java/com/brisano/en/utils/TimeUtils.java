/*
 * Converts between epoch milliseconds, formatted strings and Dates, and builds relative-time
 * labels. Most formatting goes through getTime(long, SimpleDateFormat) with the shared static
 * formatters, while parsing goes through toDate and string2Date, which return null on failure.
 * getDatePoor counts calendar days by formatting each time to a day string and parsing it back,
 * and setDatePoor turns that count into label text. getDataString uses the ThreadLocal formatter
 * only to test whether two instants fall on the same day.
 */
package com.brisano.en.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间转换工具类
 */

public class TimeUtils {
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 默认时间格式规则
	public static final SimpleDateFormat DEFAULT_CHAT_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 默认时间格式规则
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("MM/dd/yyyy");// 实例化模板对象
	public static final SimpleDateFormat DATE_FORMAT_DATE_HM = new SimpleDateFormat("HH:mm");// 实例化模板对象用于显示时间
	public static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
	public static final SimpleDateFormat df_year = new SimpleDateFormat("yyyy");

	private TimeUtils() {
		throw new AssertionError();
	}

	/**
	 * Takes whole seconds and returns "mm:ss". Any hour part is computed but left out of the
	 * result, so 3725 gives hour 1, temp 125, minute 2, second 5 and the output "02:05".
	 */
	public static String changeTime(int time) {
		int minute = 0;
		int second = 0;
		int hour = 0;

		int temp = time % 3600;
		// Exactly 3600 is not greater than 3600, so it takes the else branch: minute = 60, giving
		// "60:00".
		if (time > 3600) {
			hour = time / 3600;
			if (temp == 0) {
			} else if (temp < 60) {
				second = temp;
			} else {
				minute = temp / 60;
				if (temp % 60 != 0) {
					second = temp % 60;
				}
			}
		} else {
			minute = time / 60;
			if (time % 60 != 0) {
				second = time % 60;
			}
		}

		return String.format("%02d", minute) + ":"
				+ String.format("%02d", second);
	}

	/**
	 * 根据生日获取用户的年龄
	 *
	 * @param birthDay
	 * @return
	 */
	public static int getAge(String birthDay) {
		// Returns 0 for empty, unparseable or future birthdays. It compares month and day, so a
		// birthday of July 2 against today July 1 subtracts a year.
		int age = 0;
		if (TextUtils.isEmpty(birthDay))
			return 0;
		Date birthdayTemp = TimeUtils
				.string2Date(birthDay, "yyyy-MM-dd");
		if (birthdayTemp == null)
			return 0;
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(new Date());
		cal.setTime(birthdayTemp);
		if (cal.after(cal2)) {
			return age;
		}
		int yearNow = cal2.get(Calendar.YEAR);
		// MONTH*100 + DAY packs a date within the year into one comparable number: month index 2
		// (March), day 15 gives 215.
		int monthNow = cal2.get(Calendar.MONTH) * 100 + cal2.get(Calendar.DAY_OF_MONTH);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
		age = yearNow - yearBirth;   //计算整岁数
		if (monthNow < monthBirth) age--;//当前日期在生日之前，年龄减一
		if (age < 0) age = 0;
		return age;
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	public static String getCurrentTimeInString(
			SimpleDateFormat formatType) {
		return getTime(getCurrentTimeInLong(), formatType);
	}

	/**
	 * Each thread gets its own "yyyy-MM-dd" formatter; getDataString compares its outputs to
	 * decide whether two instants share a calendar day.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * l is the instant to label and currentTime only supplies the reference year. If currentTime
	 * falls in year Y and l in Y−1 or earlier, l is shown as MM/dd/yyyy. Otherwise l is compared
	 * with the device clock: on the same day it reads as hours or minutes ago, one to three days
	 * back reads as "N days", and anything else reads as "MM/dd".
	 */
	public static String getDataString(long currentTime, long l) {

		String currentYear = getTime(l, df_year);
		int current_year = Integer.parseInt(currentYear);

		String responseYear = getTime(currentTime, df_year);
		int response_currentYear = Integer.parseInt(responseYear) - 1;

		if (current_year <= response_currentYear) {
			return getTime(l, DATE_FORMAT_DATE);
		}

		// Formatting to df and parsing back with toDate drops the milliseconds of l before any
		// differences are taken.
		String substring = getTime(l, df);
		Date date = toDate(substring);
		if (date == null) {
			return "";
		}

		Calendar cal = Calendar.getInstance();

		if (dateFormater2.get().format(cal.getTime())
				.equals(dateFormater2.get().format(date))) {
			// Example: 2 h 59 min ago gives h = 2 and "2 hours". Thirty seconds ago gives h = 0
			// and i = 0, which is raised to 1, producing "1 minutes".
			int h = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
			if (h == 0) {
				long i = (cal.getTimeInMillis() - date.getTime()) / 60000;
				if (i < 1)
					i = 1;

				if (0 < i ) {
					return   i + " minutes";

				}

				return  i + " minutes";
			}
			return h + " hours";
		} else {
			// Dividing epoch milliseconds by 86,400,000 counts UTC midnight boundaries, not local
			// ones.
			long ls = date.getTime() / (1000 * 60 * 60 * 24);
			long lc = cal.getTimeInMillis() / (1000 * 60 * 60 * 24);
			int between_days = (int) (lc - ls);
			if (between_days == 0) {
				int h = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
				if (h == 0) {
					long i = (cal.getTimeInMillis() - date.getTime()) / 60000;
					if (i < 1)
						i = 1;

					if (0 < i) {
						return i + " minutes";
					}

					return i + " minutes";
				}
				return h + " hours";
			} else {
				// A negative count, meaning l is later than now, and counts above 3 both take the
				// date branch.
				if (between_days > 0 && between_days <= 3) {
					return between_days + " days";
				} else {
					// The first five characters of "MM/dd/yyyy" are "MM/dd".
					return getTime(l, DATE_FORMAT_DATE).substring(0, 5);
				}
			}
		}

	}

	public static Date toDate(String strDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Both times are cut down to their calendar day by formatting and reparsing with MM/dd/yyyy,
	 * and the result is the absolute day difference. Rounding absorbs 23- or 25-hour days, so
	 * 23:00 today against 01:00 tomorrow gives 1, and swapping the arguments gives the same value.
	 */
	public static long getDatePoor(long time_begin, long time_end) {


		String time_begin_str = getTime(time_begin,
				DATE_FORMAT_DATE);
		Date date_begin = string2Date(time_begin_str, DATE_FORMAT_DATE);
		long time1 = date_begin.getTime();
		String time_end_str = getTime(time_end, DATE_FORMAT_DATE);


		Date date_end = string2Date(time_end_str, DATE_FORMAT_DATE);
		long time2 = date_end.getTime();


		// 时间差单位毫秒
		long diff = time2 - time1;
		if (diff < 0) {
			diff = Math.abs(diff);
		}

		long day = Math.round(diff / (24.0 * 60 * 60 * 1000));
		long hour = (diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
		long min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000));

		return day;
	}

	public static String getDateToString(long time) {
		Date d = new Date(time);
		return DATE_FORMAT_DATE.format(d);
	}

	public static String getDateToString2(long time) {
		Date d = new Date(time);
		return DEFAULT_DATE_FORMAT.format(d);
	}

	/**
	 * Negative input gives "00:00", 754 gives "12:34", and minutes are not capped at 59, so 6000
	 * gives "100:00".
	 */
	public static String getTime(int seconds) {
		String timeString = "";
		if (seconds < 60) {
			if (seconds < 10) {
				if (seconds < 0) {
					timeString = "00:00";
				} else {
					timeString = "00:0" + seconds;
				}
			} else {
				timeString = "00:" + seconds;
			}
		} else {
			int minute = seconds / 60;
			int second = seconds % 60;
			if (minute < 10) {
				timeString = "0" + minute;
			} else {
				timeString = "" + minute;
			}
			if (second < 10) {
				timeString = timeString + ":0" + second;
			} else {
				timeString = timeString + ":" + second;
			}
		}
		return timeString;
	}

	public static String getTime(long time) {
		return getTime(time, DEFAULT_DATE_FORMAT);
	}

	public static String getTime(long time,
						  SimpleDateFormat formatType) {
		return formatType.format(new Date(time));
	}

	public static String getTodayString(long time) {

		long currentTime = getCurrentTimeInLong();

		return null;
	}

	/**
	 * Reads AM_PM in the default time zone and returns Calendar.AM (0) or Calendar.PM (1); passing
	 * a null Long throws NullPointerException on unboxing.
	 */
	public static int judgeDataIsPm(Long str) {
		long now = str;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(now);
		//判断上下午
		return cal.get(Calendar.AM_PM);
	}

	/**
	 * Whole seconds are truncated: 65,999 ms gives 65 s and "01:05".
	 */
	public static String mselTosecond(int msel) {
		int second = msel / 1000;
		StringBuffer sb = new StringBuffer();
		String mins = String.valueOf(second / 60);
		String sec = String.valueOf(second % 60);
		if (mins.length() <= 1)
			mins = "0" + mins;

		if (sec.length() <= 1)
			sec = "0" + sec;
		sb.append(mins).append(":").append(sec);
		return sb.toString();
	}

	/**
	 * getDatePoor's count picks the label: 0 or less shows HH:mm when the formatted dates match
	 * and "yesterday" when they don't, 1 and 2 show the yesterday and day-before strings, and
	 * larger counts put the number before the day_ago string, as in 5 followed by that string.
	 */
	public static void setDatePoor(TextView mTvDate, long time) {
		long day = TimeUtils.getDatePoor(System.currentTimeMillis(), time);
		if (day <= 0) { // 今天

			String todayTime = TimeUtils.getTime(System.currentTimeMillis(), DATE_FORMAT_DATE);
			String lastTime = TimeUtils.getTime(time, DATE_FORMAT_DATE);

			if (todayTime.equals(lastTime)) {
				mTvDate.setText(TimeUtils.getTime(time, new SimpleDateFormat(
						"HH:mm")));
			} else {
				mTvDate.setText(BrisaNoApp.getInstance().getResources().getString(R.string.yesterday));
			}

		} else if (day == 1) { // 昨天
			mTvDate.setText(BrisaNoApp.getInstance().getResources().getString(R.string.yesterday));
		} else if (day == 2) { // 前天
			mTvDate.setText(BrisaNoApp.getInstance().getResources().getString(R.string.day_before));
		} else {
			mTvDate.setText(day + BrisaNoApp.getInstance().getResources().getString(R.string.day_ago));
		}
	}

	/**
	 * Each call builds its own formatter from patternType, and a parse failure prints the stack
	 * trace and returns null.
	 */
	public static Date string2Date(String strDate, String patternType) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(patternType);
			return dateFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date string2Date(String strDate, SimpleDateFormat formatType) {
		try {
			return formatType.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
