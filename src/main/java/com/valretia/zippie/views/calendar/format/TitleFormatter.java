package com.valretia.zippie.views.calendar.format;

import com.valretia.zippie.views.calendar.CalendarDay;

/**
 * Makes the calendar's title from the month shown (any day of it).
 */
public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
