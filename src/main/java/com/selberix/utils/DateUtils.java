/*
 * Static date helpers: they format a Date or epoch milliseconds with a caller's pattern, build a
 * compact string from the current time, and render a millisecond duration as hh:mm:ss.
 */
package com.selberix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String formatDateToString(Date date, String formatter) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared between
        // threads; the default locale and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatter);
        return dateFormat.format(date);
    }

    public static String formatLongToString(Long time, String formatter) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatter);
        // The Long is passed to Format.format(Object), which treats a Number as epoch
        // milliseconds.
        return dateFormat.format(time);
    }


    public static String getDate() {
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1; the parts are then joined with no separators
        // or zero padding, so the string's length varies.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DATE));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String s = String.valueOf(c.get(Calendar.SECOND));

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + month + day + hour + mins + s);
        return sbBuffer.toString();
    }

    /**
     * 格式化倒计时间
     *
     * @param time
     * @return
     */
    public static String formatTimer(long time) {
        // Example: 3,725,000 ms gives 1 hour with 125,000 left, then 2 minutes with 5,000 left,
        // then 5 s, producing "01:02:05". Leftover milliseconds are dropped, and hours above 99
        // print with more than two digits.
        int hour = 0;
        if (time >= 3600000) {
            hour = (int) (time / 3600000);
            time -= (hour * 1000 * 3600);
        }
        int minute = 0;
        if (time >= 60000) {
            minute = (int) (time / 60000);
            time -= (minute * 1000 * 60);
        }
        int sec = (int) (time / 1000);
        return formatNumber(hour) + ":" + formatNumber(minute) + ":"+ formatNumber(sec);
    }

    private static String formatNumber(int time) {
        return String.format("%02d", time);
    }



}
