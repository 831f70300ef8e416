/*
 * Keeps the millisecond bounds of the local current day, and the start of yesterday, in static
 * fields that are filled when the class loads and refreshed by updateTimeChanged. diff classifies
 * a timestamp against those bounds, so updateTimeChanged has to run again after midnight or after
 * a clock or time zone change.
 */
package com.valretia.zippie.views;

import java.util.Calendar;

public class TimeUtil {
	public static long startDateTime;	// current day
	public static long endDateTime;	// current day
	public static long startYesterdayTime;

	static {
		updateTimeChanged();
	}

	/**
	 * Returns 0 for today, -1 for yesterday, and 1 for anything later than today or earlier than
	 * yesterday.
	 */
	public static long diff(long datetime) {
		if (datetime > endDateTime) {
			return 1;
		} else if (datetime < startDateTime){
			if(datetime >= startYesterdayTime){
				return -1;
			}
			return 1;
		} else {
			return 0;
		}
	}
	
	public static int isMinutesDiff(long latestUpdateTs, long itemUpdateTs)
	{
		if (itemUpdateTs != 0 && latestUpdateTs != 0) {
			// Each value is truncated to whole minutes before subtracting; for example, 125000 and
			// 59000 give 2 - 0 = 2, and either value being 0 gives 0.
			return (int)((latestUpdateTs / 60000) - (itemUpdateTs / 60000));
		} else {
			return 0;
		}
	}
	
	public static void updateTimeChanged()
	{
		Calendar calendar = Calendar.getInstance();
		// The six-argument set does not touch milliseconds, so these are set separately, to 0 here
		// and to 999 for the end of the day.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		startDateTime = calendar.getTimeInMillis();
		
		calendar.set(Calendar.MILLISECOND, 999);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		endDateTime = calendar.getTimeInMillis();
		
		calendar.set(Calendar.MILLISECOND, 0);
		// Day minus one rolls back across month and year boundaries because Calendar is lenient by
		// default.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)-1, 0, 0, 0);
		startYesterdayTime = calendar.getTimeInMillis();
	}
}
