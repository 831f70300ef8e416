/*
 * Holds a day as year, zero-based Calendar month and day of month, and compares by those three. It
 * turns back into a Calendar or Date at the start of that day in the default time zone.
 */
package com.valretia.zippie.views.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar, at midnight.
 */
public final class CalendarDay {

    public final int year;
    public final int month;
    public final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    /**
     * clear() unsets the time fields first, so the result is midnight rather than the current time
     * of day.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month && ((CalendarDay) o).day == day;
    }

    /**
     * Distinct for months 0 to 11 and days 0 to 31: year 10, month 2, day 5 gives (120 + 2) * 32 +
     * 5 = 3909.
     */
    @Override
    public int hashCode() {
        return (year * 12 + month) * 32 + day;
    }
}
