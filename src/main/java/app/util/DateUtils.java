package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Dates and times as the app shows them and as the server sends them ("yyyy-MM-dd'T'HH:mm:ssZ",
 * the offset sometimes left out).
 */
public class DateUtils {
    public static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String[] SERVER_PATTERNS = {SERVER_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The display pattern: the date part ends with a space so that the time part can follow it.
     */
    public static String getDatePattern(boolean withDate, boolean withTime) {
        return (withDate ? "MMM dd, yyyy " : "") + (withTime ? "HH:mm" : "");
    }

    /**
     * Parses a value with a pattern (in the US locale); null when it doesn't parse.
     */
    public static Date parseDate(String pattern, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A server date in any of its forms; null when it is none of them.
     */
    public static Date parseServerDate(String value) {
        for (String pattern : SERVER_PATTERNS) {
            Date date = parseDate(pattern, value);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date) {
        return formatDate(date, getDatePattern(true, false).trim());
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * A server date shown with a pattern; the value as it is when it doesn't parse.
     */
    public static String formatDate(String value, String pattern) {
        Date date = parseServerDate(value);
        return date == null ? value : formatDate(date, pattern);
    }

    /**
     * A server date shown with the display pattern, with or without the time.
     */
    public static String formatDate(String value, boolean withTime) {
        return formatDate(value, getDatePattern(true, withTime).trim());
    }

    /**
     * The date part (datePart true) or the time part of a server date.
     */
    public static String formatDate(boolean datePart, String value, String datePattern, String timePattern) {
        return formatDate(value, datePart ? datePattern : timePattern);
    }

    /**
     * A log time stamp with milliseconds.
     */
    public static String formatTimestamp(long millis) {
        return formatDate(millis, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * Now, cut to what the pattern holds.
     */
    public static long timestamp(String pattern) {
        Date date = parseDate(pattern, formatDate(now(), pattern));
        return date == null ? now() : date.getTime();
    }

    public static long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * A call's time as the call log keeps it ("MM/dd/yyyy HH:mm:ss Z"), in milliseconds; 0 when it
     * is none.
     */
    public static long toMillis(String date) {
        return toMillis(parseDate("MM/dd/yyyy HH:mm:ss Z", date));
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(now(), pattern);
    }

    public static String getCurrentDate() {
        return getCurrentDate("MM/dd/yyyy");
    }

    public static String getYesterday(String pattern) {
        return formatDate(now() - DAY_MILLIS, pattern);
    }

    /**
     * A name for a file made now.
     */
    public static String getCurrentTimeString() {
        return getCurrentDate("yyyyMMdd_HHmmss");
    }

    public static long getCurrentTimeInZone(String zoneId) {
        return Calendar.getInstance(TimeZone.getTimeZone(zoneId)).getTimeInMillis();
    }

    /**
     * A zone as an id that TimeZone.getTimeZone reads, "GMT+07:00"; with daylight, the offset
     * includes daylight time when it is in force now.
     */
    public static String getTimeZoneId(TimeZone zone, boolean daylight) {
        if (zone == null) {
            zone = TimeZone.getDefault();
        }
        int offset = daylight ? zone.getOffset(now()) : zone.getRawOffset();
        int minutes = Math.abs(offset) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * The zone of the numeric offset at the end of a value that the format parses, "+0700" giving
     * GMT+07:00; null when the value doesn't parse.
     */
    public static TimeZone parseTimeZone(String value, SimpleDateFormat format) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            format.parse(value);
        } catch (ParseException e) {
            return null;
        }
        String offset = value.trim();
        int sign = Math.max(offset.lastIndexOf('+'), offset.lastIndexOf('-'));
        if (sign < 0 || offset.length() - sign < 5) {
            return null;
        }
        String digits = offset.substring(sign + 1).replace(":", "");
        return TimeZone.getTimeZone("GMT" + offset.charAt(sign) + digits.substring(0, 2) + ":" + digits.substring(2, 4));
    }

    /**
     * The same wall-clock time moved from one zone to another.
     */
    public static Date convertDate(Date date, TimeZone from, TimeZone to) {
        if (date == null) {
            return null;
        }
        long millis = date.getTime();
        return new Date(millis - from.getOffset(millis) + to.getOffset(millis));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return format.format(date1).equals(format.format(date2));
    }

    /**
     * Compares the month and day of two "MM/dd/yyyy" dates (birthdays): 0 when they fall on the
     * same day of the year.
     */
    public static int compareDate(String date1, String date2) {
        if (date1 == null || date2 == null || date1.length() < 5 || date2.length() < 5) {
            return -1;
        }
        return date1.substring(0, 5).compareTo(date2.substring(0, 5));
    }

    /**
     * Whole days from the first to the second date, both in the display pattern.
     */
    public static int getDaysBetween(String date1, String date2) {
        String pattern = getDatePattern(true, false).trim();
        Date first = parseDate(pattern, date1);
        Date second = parseDate(pattern, date2);
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.round((second.getTime() - first.getTime()) / (double) DAY_MILLIS);
    }

    /**
     * Calendar months from the second date to the first, both in the pattern.
     */
    public static int monthsBetween(String date1, String date2, String pattern) {
        Date later = parseDate(pattern, date1);
        Date earlier = parseDate(pattern, date2);
        if (later == null || earlier == null) {
            return 0;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(later);
        Calendar start = Calendar.getInstance();
        start.setTime(earlier);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static Calendar calendar(String pattern, String value) {
        Date date = parseDate(pattern, value);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        return calendar;
    }

    /**
     * The month of a date, 1 to 12.
     */
    public static int getMonth(String pattern, String value) {
        return calendar(pattern, value).get(Calendar.MONTH) + 1;
    }

    public static int getYear(String pattern, String value) {
        return calendar(pattern, value).get(Calendar.YEAR);
    }

    /**
     * The first millisecond of the date's month.
     */
    public static long getMonthStart(String pattern, String value) {
        Calendar calendar = calendar(pattern, value);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the date's month.
     */
    public static long getMonthEnd(String pattern, String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStart(pattern, value));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static String getNextMonthName(SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        return format.format(calendar.getTime());
    }

    /**
     * "st", "nd", "rd" or "th" for a day of the month.
     */
    public static String getDaySuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * A call's length in seconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /**
     * Time left as "hh:mm:ss".
     */
    public static String formatCountdown(long millis, Context context) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatDeliveryTime(long millis) {
        return formatDate(millis, getDatePattern(true, true));
    }

    /**
     * Typed digits of a date put in "MM/dd/yyyy" form as they come: "0102" gives "01/02".
     */
    public static String formatDateInput(String input) {
        String digits = input.replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder text = new StringBuilder(digits);
        if (digits.length() > 4) {
            text.insert(4, '/');
        }
        if (digits.length() > 2) {
            text.insert(2, '/');
        }
        return text.toString();
    }

    /**
     * A client id for a request body: unique for each call.
     */
    public static String generateCid() {
        return UUID.randomUUID().toString();
    }
}
