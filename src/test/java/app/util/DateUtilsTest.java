/*
 * Checks the date helpers with the default zone and locale set to UTC and US English, so parsing
 * and formatting give the same strings on any machine. The previous defaults are saved before each
 * test and restored after it. The cases cover server strings with offsets, display patterns,
 * unparseable text, calendar-day grouping, durations and countdowns, zones kept from a scheduled
 * time, and day suffixes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server sends them and as screens show them: history dates, same-day grouping, call
 * lengths and the payment countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * These hold the defaults in force before each test so restoreZone can put them back; the
     * JVM-wide defaults would otherwise carry into later tests.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void readsEveryServerFormAndShowsItInTheDisplayPattern() {
        // Both strings are the same instant: 10:20:30 at +07:00 is 03:20:30 at UTC, so their
        // millisecond values match.
        assertEquals(DateUtils.parseServerDate("2026-03-05T03:20:30+0000").getTime(),
                DateUtils.parseServerDate("2026-03-05T10:20:30+0700").getTime());
        // With no offset, the time is read in the UTC default and shown unchanged, and the true
        // flag adds the hours and minutes.
        assertEquals("Mar 05, 2026 10:20", DateUtils.formatDate("2026-03-05T10:20:30", true));
        assertEquals("Mar 05, 2026", DateUtils.formatDate("2026-03-05", false));
        assertNull(DateUtils.parseServerDate("yesterday"));
        // Text that does not parse comes back as given rather than as null.
        assertEquals("yesterday", DateUtils.formatDate("yesterday", "MMM dd"));
    }

    @Test
    public void groupsByCalendarDay() {
        Date morning = DateUtils.parseServerDate("2026-03-05 00:00:01");
        Date night = DateUtils.parseServerDate("2026-03-05 23:59:59");
        Date next = DateUtils.parseServerDate("2026-03-06 00:00:00");
        // The first and last second of one day are grouped together, while one second across
        // midnight splits the day, and a null date never matches.
        assertTrue(DateUtils.isSameDay(morning, night));
        assertFalse(DateUtils.isSameDay(night, next));
        assertFalse(DateUtils.isSameDay(night, null));
        assertEquals(1, DateUtils.getDaysBetween("Mar 05, 2026", "Mar 06, 2026"));
        assertEquals(0, DateUtils.compareDate("03/05/1990", "03/05/2026"));
    }

    @Test
    public void showsCallLengthsAndTheCountdown() {
        // Under an hour the minutes are not padded: 7 seconds is 0:07, while 3665 seconds is 1
        // hour, 1 minute and 5 seconds.
        assertEquals("0:07", DateUtils.formatDuration(7));
        assertEquals("1:01:05", DateUtils.formatDuration(3665));
        // The countdown takes milliseconds and drops the fraction, so 3,665,999 ms is 3665 s,
        // shown padded as 01:01:05; a negative remainder shows as zeros.
        assertEquals("01:01:05", DateUtils.formatCountdown(3665_999L, null));
        assertEquals("00:00:00", DateUtils.formatCountdown(-5000L, null));
    }

    @Test
    public void aScheduledDeliveryKeepsTheZoneItWasScheduledIn() {
        SimpleDateFormat parser = new SimpleDateFormat(DateUtils.SERVER_PATTERN, Locale.US);
        // The zone comes from the string's own offset, not from the default, so -0500 gives
        // GMT-05:00 while the test runs in UTC; a date with no time or offset gives null.
        TimeZone newYork = DateUtils.parseTimeZone("2026-03-05T10:20:30-0500", parser);
        assertEquals("GMT-05:00", DateUtils.getTimeZoneId(newYork, false));
        TimeZone hanoi = DateUtils.parseTimeZone("2026-03-05T10:20:30+0700", parser);
        assertEquals("GMT+07:00", DateUtils.getTimeZoneId(hanoi, false));
        assertNull(DateUtils.parseTimeZone("2026-03-05", parser));
    }

    @Test
    public void namesTheDayOfTheMonth() {
        // The suffix follows the last digit except for the teens: 21 gives st, 23 gives rd and 12
        // gives th.
        assertEquals("st", DateUtils.getDaySuffix(21));
        assertEquals("th", DateUtils.getDaySuffix(12));
        assertEquals("rd", DateUtils.getDaySuffix(23));
        // The eight digits are split two, two and four into the slash pattern.
        assertEquals("01/02/2026", DateUtils.formatDateInput("01022026"));
    }
}
