/*
 * Formats the shown month's midnight Date through the held DateFormat; the default pattern gives
 * the stand-alone month name and the four-digit year in the default locale.
 */
package com.valretia.zippie.views.calendar.format;

import com.valretia.zippie.views.calendar.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The calendar's title through a date format, "LLLL yyyy" unless one is given.
 */
public class DateFormatTitleFormatter implements TitleFormatter {

    public final DateFormat dateFormat;

    public DateFormatTitleFormatter() {
        this(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()));
    }

    public DateFormatTitleFormatter(DateFormat format) {
        dateFormat = format;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
