/*
 * Formats an elapsed time as a short Chinese text in a single unit. It also checks whether the
 * current GMT+8 time of day lies between two HH:mm times.
 */
package com.pelralin.dailycash539.fitClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static final long second = 1000;
    private static final long minute = 60000;
    private static final long hour = 3600000;
    private static final long day = 86400000;
    private static final long month = day * 30;
    private static final long year = day * 365;

    public static String getTimeBeforeText(Date date) {
        if (date == null) {
            return null;
        }
        Date nowDate = new Date();
        // A date in the future gives a negative difference, which falls through to the seconds
        // branch as a negative number.
        long dif = nowDate.getTime() - date.getTime();
        return getTimeText(dif);
    }
    public static String getTimeAfterText(Date date) {
        if (date == null) {
            return null;
        }
        Date nowDate = new Date();
        // The absolute value makes the text the same for past and future dates.
        long dif = Math.abs(nowDate.getTime() - date.getTime());
        return getTimeText(dif);
    }

    private static String getTimeText(long dif) {
        // Picks the largest unit strictly exceeded and truncates. 90,000,000 ms gives "1日", while
        // exactly one day is not above day and gives "24小時".
        if (dif > year) {
            return (dif / year) + "年";
        } else if (dif > day) {
            return (dif / day) + "日";
        } else if (dif > hour) {
            return (dif / hour) + "小時";
        } else if (dif > minute) {
            return (dif / minute) + "分";
        } else {
            return (dif / second) + "秒";
        }
    }
    public static boolean isTimeBelong(String start, String end) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date now, s, e;
        try {
            // Formatting now as HH:mm and parsing it back puts now, start and end on the same
            // reference day in GMT+8, so only the time of day is compared.
            now = df.parse(df.format(new Date()));
            s = df.parse(start);
            e = df.parse(end);
        } catch (Exception ex) {
            // An unparseable start or end returns false.
            return false;
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);
        Calendar sCal = Calendar.getInstance();
        sCal.setTime(s);
        Calendar eCal = Calendar.getInstance();
        eCal.setTime(e);
        // Both bounds are exclusive. A window with start after end, such as one crossing midnight,
        // never matches.
        return nowCal.after(sCal) && nowCal.before(eCal);
    }
}
