/*
 * Formats dates with SimpleDateFormat patterns, converts a Date or seconds string to time values,
 * and tests whether now lies within a daily hour:minute window.
 */
package com.sdk.aiqu.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	
	public static final String   YMD          = "yyyy年MM月dd日";
	public static final String   YMDHMS          = "yyyyMMddHHmmss";
	public final static String YMDHMS_BREAK = "yyyy-MM-dd HH:mm:ss";
	public final static String YMDHMS_BREAK_HALF = "yyyy-MM-dd HH:mm";
	public final static String HM = "HH:mm";
	public final static String MONTH_DAY = "MM-dd";
	public final static String MONTH_DAY_HM = "MM-dd HH:mm";
	
	public static String getCurrentTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat(YMDHMS);
		// The result has 14 digits: year, month, day, hour, minute and second with no separators.
		return sDateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static Long getCurrentTimestamp(Date date)
	{
		return date.getTime();

	}
	/**
	 * 判断是否在在时间点
	 * 
	 * @param beginHour
	 * @param beginMin
	 * @param endHour
	 * @param endMin
	 * @return
	 */
	public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
		boolean result = false;
		final long aDayInMillis = 1000 * 60 * 60 * 24;
		final long currentTimeMillis = System.currentTimeMillis();

		Time now = new Time();
		now.set(currentTimeMillis);

		Time startTime = new Time();
		// Start and end copy the current date and seconds, and only hour and minute are replaced,
		// so the bounds keep the current second.
		startTime.set(currentTimeMillis);
		startTime.hour = beginHour;
		startTime.minute = beginMin;

		Time endTime = new Time();
		endTime.set(currentTimeMillis);
		endTime.hour = endHour;
		endTime.minute = endMin;

		// Example for 22:00–08:00: start becomes yesterday 22:00. At 07:00 it lies between that
		// start and today 08:00, so the result is true. At 23:00 the first test fails, but now is
		// at or after today 22:00, so the result becomes true. Equal begin and end also take this
		// branch, and every moment then matches.
		if (!startTime.before(endTime)) {
			// 跨天的特殊情况(比如22:00-8:00)
			startTime.set(startTime.toMillis(true) - aDayInMillis);
			result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
			Time startTimeInThisDay = new Time();
			startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
			if (!now.before(startTimeInThisDay)) {
				result = true;
			}
		} else {
			// 普通情况(比如 8:00 - 14:00)
			result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
		}
		return result;
	}
	public static String stampToDate(String time, String timeString){
	        // Appending "000" turns seconds into milliseconds, for example "5" becomes 5000.
	        // Non-digit input throws NumberFormatException.
	        long lt = Long.valueOf(time+ "000");
		Date date = new Date(lt);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeString);
		return simpleDateFormat.format(date);
	}

}
