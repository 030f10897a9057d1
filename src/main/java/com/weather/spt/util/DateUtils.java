package com.weather.spt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the weather pages. Server times come as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The hour of the day now, "0" to "23". */
    public static String getCurrentHour() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** The text parsed with the pattern, or null when it does not match. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return formatDate(0, date);
    }

    /** The month and day dayOffset days after date, e.g. "03/05". */
    public static String formatDate(int dayOffset, Date date) {
        return new SimpleDateFormat("MM/dd", Locale.CHINA).format(addDays(date, dayOffset).getTime());
    }

    /** The weekday dayOffset days after date, e.g. "周四". */
    public static String formatDay(int dayOffset, Date date) {
        return WEEK_DAYS[addDays(date, dayOffset).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "HH:mm" of a time given as "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(String time) {
        String clock = time.contains(" ") ? time.substring(time.indexOf(' ') + 1) : time;
        return clock.length() > 5 ? clock.substring(0, 5) : clock;
    }

    /** Whether the remote time is later than the local one. */
    public static boolean isNewerDate(String local, String remote) {
        return remote.compareTo(local) > 0;
    }

    public static boolean isTimeChanged(String saved, String current) {
        return !saved.equals(current);
    }

    private static Calendar addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }
}
