/*
 * Date formatting helpers that build a new SimpleDateFormat on each call, using the default locale
 * and time zone. formatRelative formats both a timestamp and the current time as yyyy-MM-dd
 * HH:mm:ss. It then compares fixed character positions to choose a short form.
 */
package com.cytavo.toastcorp.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * com.cytavo.toastcorp.utils <br>
 * 
 * 日期时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String formatNow() {
        Date datetime = new Date();
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateformat1.format(datetime);
    }

    public static String formatToday() {
        Date datetime = new Date();
        return formatDate(datetime, "yyyy-MM-dd");
    }

    public static String formatNowWithTime() {
        Date datetime = new Date();
        return formatDate(datetime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String formatStr) {
        SimpleDateFormat formater = new SimpleDateFormat(formatStr);
        return formater.format(date);
    }

    public static String formatMillis(long millis, String formatStr) {
        SimpleDateFormat formater = new SimpleDateFormat(formatStr);
        return formater.format(new Date(millis));
    }

    public static String formatRelative(long millis) {
        String time = formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
        String nowTime = DateUtils.formatNow();

        // Characters 0–10 are the date, 0–7 the year and month, 8–10 the day and 11–16 HH:mm. A
        // same-day value becomes just HH:mm.
        if (time.substring(0, 10).equals(nowTime.substring(0, 10))) {
            time = time.substring(11, 16);
        } else if (time.substring(0, 7).equals(nowTime.substring(0, 7))) {
            int chatTime = Integer.parseInt(time.substring(8, 10));
            int now = Integer.parseInt(nowTime.substring(8, 10));
            // Within the same month, a day difference of 1 or 2 gives a day label plus HH:mm; e.g.
            // day 12 versus today 17 gives MM-dd HH:mm. Outside the current month the full string
            // is returned, even for a time one day earlier.
            if (now - chatTime == 1) {
                time = "昨天 " + time.substring(11, 16);
            } else if (now - chatTime == 2) {
                time = "前天 " + time.substring(11, 16);
            } else {
                time = time.substring(5, 16);
            }
        }

        return time;
    }

}
