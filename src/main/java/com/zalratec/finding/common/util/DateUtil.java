/*
 * Minute-precision date helpers working on 'yyyy-MM-dd HH:mm' strings in the default time zone.
 * now() formats the current time. isFuture and formatRelativeTime both re-parse now() with the
 * same pattern, so seconds are dropped on both sides before comparing.
 */
package com.zalratec.finding.common.util;

import com.zalratec.finding.App;
import com.zalratec.finding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String now() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sDateFormat.format(new java.util.Date());
    }

    public static boolean isFuture(String date) {
        // Stays false if either parse fails.
        Boolean booleanValue = false;

        if (StringUtil.isBlank(date)) {
            return false;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String curDateString = now();
        try {
            Date d1 = df.parse(date);
            Date d2 = df.parse(curDateString);
            // A date in the current minute counts as not in the future.
            if (d1.compareTo(d2) > 0) {
                // the date specified is later than now
                booleanValue = true;
            } else {
                booleanValue = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return booleanValue;
    }


    public static String formatRelativeTime(String date) {
        // Blank input, or input that fails to parse below, is returned unchanged.
        if (StringUtil.isBlank(date)) {
            return date;
        }

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String curDateString = now();

        long milliseconds;
        try {
            Date d1 = sDateFormat.parse(date);
            milliseconds = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        long curMilliseconds;
        try {
            Date curDate = sDateFormat.parse(curDateString);
            curMilliseconds = curDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        // Past dates give a positive difference. Future dates give a negative one and end as "just
        // now", because both rounded counts stay below 1.
        long i = curMilliseconds - milliseconds;


        int hourPerDay = 3600000 * 24;
        int minutesPerHour = 60000;

        // A day or more shows only the calendar date.
        if (i >= hourPerDay) {
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new java.util.Date(milliseconds));
            return date;
        }

        // The divisor is 3,599,999.5 ms and the result is rounded, so 30 minutes gives 1 hour and
        // 90 minutes gives 2 hours. From about half an hour on, the hour form wins.
        int hourI = Math.round(i / ((float) (minutesPerHour * 60 - 0.5)));
        if (hourI >= 1) {
            date = App.getAppContext().getString(R.string.time_disply_xx_hours_ago)
                    .replace("%d", String.valueOf(hourI));
            return date;
        }

        // The divisor is 59,999.5 ms, so 45 seconds rounds to 1 minute, while anything under about
        // 30 seconds falls through to "just now".
        int minuteI = Math.round(i / ((float) (minutesPerHour - 0.5)));
        if (minuteI >= 1) {
            date = App.getAppContext().getString(R.string.time_disply_xx_minute_ago)
                    .replace("%d", String.valueOf(minuteI));
            return date;
        }

        date = App.getAppContext().getString(R.string.time_disply_just_now);
        return date;
    }
}
