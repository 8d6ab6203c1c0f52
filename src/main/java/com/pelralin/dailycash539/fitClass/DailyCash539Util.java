/*
 * Does date arithmetic on "yyyy/MM/dd" strings for a daily schedule that skips Sundays. One method
 * turns a date into a period number, and the other steps to the next non-Sunday date.
 */
package com.pelralin.dailycash539.fitClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DailyCash539Util {
    /**
     * The result is (year − 1911) × 1,000,000 plus the date's day number within the year, with
     * Sundays not counted. For 2020/01/02: startDayOfWeek 3, endDayOfWeek 4, days 1, week
     * ceil(7/7) = 1, then decremented to 0, giving 109000000 + 2 = 109000002. For 2020/01/05, a
     * Sunday, week ends at 1 and the period is 109000004, the same as the Saturday before.
     */
    public static long getPeriod(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The first four characters must be the year, as the pattern requires.
        String year = date.substring(0, 4);
        Calendar startOfYear = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar inputDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        startOfYear.setTime(sdf.parse(year + "/01/01"));
        inputDate.setTime(sdf.parse(date));

        // Shifts Calendar's Sunday=1..Saturday=7 to 0..6, so Sunday is 0.
        int startDayOfWeek = startOfYear.get(Calendar.DAY_OF_WEEK) - 1;
        int endDayOfWeek = inputDate.get(Calendar.DAY_OF_WEEK) - 1;
        // Both calendars are in GMT, so the difference divides into whole days with no
        // daylight-saving shift.
        long days = (inputDate.getTimeInMillis() - startOfYear.getTimeInMillis()) / (24 *60 *60 *1000);
        long week = Math.round(Math.ceil((double) ((days + startDayOfWeek) + (7 - endDayOfWeek)) / 7));
        if (startDayOfWeek > 0) {
            week--;
        }
        if (endDayOfWeek < 0) {
            week--;
        }
        long inputPeriod = (Long.valueOf(year) - 1911)*1000000;
        inputPeriod = inputPeriod + (days + 1 - week);
        return inputPeriod;
    }

    /**
     * Parses and formats in the device's default time zone. A Saturday input moves two days
     * forward, to Monday.
     */
    public static String getNextDate(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(sdf.parse(date));
        tomorrow.add(Calendar.DATE, 1);
        if (tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            tomorrow.add(Calendar.DATE, 1);
        }
        return sdf.format(tomorrow.getTime());
    }
}
