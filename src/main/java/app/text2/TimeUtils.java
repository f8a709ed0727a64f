/*
 * Formats epoch-millisecond timestamps and "yyyy-MM-dd HH:mm:ss" strings for display and parses
 * them back. It can also produce a relative label drawn from app string resources and chosen by
 * year, day-of-year and elapsed-time differences. On failure, different methods return -1, "",
 * null or their input. The two static formatters are used by formatRelativeTime, which is
 * synchronized on the class, as is formatRelativeFromString.
 */
package app.text2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import resources.ResourceIds;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 两个时间相隔的天数是否不少于指定天数
     */
    public static boolean isIntervalAtLeast(long currentTime, long lastTime, int minIntervalDays) {
        // A lastTime after currentTime returns false, and so does a negative minimum. Because of
        // this, the delta below is never negative.
        if (currentTime < lastTime) {
            return false;
        }
        if (minIntervalDays < 0) {
            return false;
        }

        long delta = Math.abs(currentTime - lastTime);
        // Whole elapsed days are counted with truncation, so 47 hours counts as 1 day and fails a
        // minimum of 2. The int divisor of 86,400,000 ms does not overflow.
        int days = (int) (delta / (1000 * 60 * 60 * 24));

        return days >= minIntervalDays;
    }

    /**
     * 将时间戳格式化为字符串，格式为yyyy-MM-dd HH:mm:ss
     *
     * @return String
     */
    public static String formatDateTime(long date) {
        return formatTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long date, String pattern) {
        try {
            // SimpleDateFormat without a locale uses the default locale and time zone. A malformed
            // pattern throws IllegalArgumentException, which is caught and returns "".
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String formatChinese(long date, String pattern) {
        try {
            // Locale.CHINA fixes month and weekday names to Chinese. Failures return null, unlike
            // formatTime, which returns "".
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatTimestampString(String date) {
        // Empty or unparsable strings are formatted as -1, one millisecond before the epoch in the
        // default time zone. They do not yield "".
        long dateLong = -1;
        if (TextUtils.isEmpty(date)) {
            return formatTime(dateLong, "yyyy-MM-dd HH:mm:ss");
        }
        try {
            dateLong = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatTime(dateLong, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");

    /**
     * 格式化相对日期
     *
     * @param dateLong 时间戳
     * @return 相对日期，格式为1分钟前，1小时前，昨天12:23，2013-10-15
     */
    public static String formatRelative(long dateLong) {
        // Negative timestamps return "", but zero is accepted and formatted.
        if (dateLong < 0) {
            return "";
        }
        Date date = new Date(dateLong);
        return formatRelativeTime(date);
    }

    /**
     * 格式化相对日期
     *
     * @param date 时间字符串，格式：yyyy-MM-dd HH:mm:ss
     * @return 相对日期，格式为1分钟前，1小时前，昨天12:23，2013-10-15
     */
    public static synchronized String formatRelativeFromString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatRelativeTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A string that fails to parse is returned unchanged, while an empty string returns "".
        return date;
    }

    private static final double MICRO_UNIT = 1.0 / Math.pow(10.0, 6.0);

    /**
     * 将时间转换为相对时间
     */
    public static synchronized String formatRelativeTime(Date date) {
        // Any exception, such as a null date, is logged and leaves the result as "".
        String dateTime = "";
        Context context = Core.context();
        try {
            Date now = new Date();
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar today = Calendar.getInstance();
            today.setTime(now);
            long interval = now.getTime() - date.getTime();
            int year = today.get(Calendar.YEAR) - then.get(Calendar.YEAR);
            int day = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            int hour = then.get(Calendar.HOUR_OF_DAY);
            int min = then.get(Calendar.MINUTE);
            // Checks run in this order: calendar year difference, then day-of-year difference
            // within the same year, then elapsed milliseconds. For example, if the date is 31
            // December and today is 2 January, the year differs, so the full yyyy-MM-dd date is
            // shown even though only two days have passed. A future date in the same year has a
            // negative interval, which falls into the first interval branch.
            if (year > 0) {
                dateTime = dateFormat.format(then.getTime());
            } else if (day > 0) {
                if (day == 1) {
                    // Hour and minute are zero-padded by hand, so 9:05 passes "09" and "05" to the
                    // yesterday string.
                    String hourStr = hour < 10 ? ("0" + hour) : ("" + hour);
                    String minStr = min < 10 ? ("0" + min) : ("" + min);
                    dateTime = context.getString(ResourceIds.news_yesterday_time, hourStr, minStr);
                } else if (day <= 6) {
                    dateTime = context.getString(ResourceIds.news_days_ago, day);
                } else {
                    dateTime = shortDateFormat.format(then.getTime());
                }
            } else if (interval < DateUtils.MINUTE_IN_MILLIS * 2) {
                dateTime = context.getString(ResourceIds.news_just_right);
            } else if (interval < DateUtils.HOUR_IN_MILLIS) {
                // Minutes and hours are integer divisions: 30.5 minutes shows 30, and 5 hours 50
                // minutes shows 5.
                dateTime = context.getString(ResourceIds.news_min_ago, interval / DateUtils.MINUTE_IN_MILLIS);
            } else {
                dateTime = context.getString(ResourceIds.news_hour_ago, interval / DateUtils.HOUR_IN_MILLIS);
            }
        } catch (Exception e) {
            NTLog.e("TimeUtil", e);
        }
        return dateTime;
    }

    /**
     * 获取默认时区GMT+08:00的时间戳
     *
     * @param date 时间字符串，格式：yyyy-MM-dd HH:mm:ss
     * @return long
     */
    public static long parseDefaultTime(String date) {
        return parseTimeZone(date, "GMT+8");
    }

    public static long parseTimeZone(String date, String id) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An empty zone id keeps the device's default time zone for parsing.
        if (!TextUtils.isEmpty(id)) {
            sdf.setTimeZone(TimeZone.getTimeZone(id));
        }
        return parseTime(date, sdf);
    }

    public static long parseTime(String date, SimpleDateFormat sdf) {
        long result = -1;

        try {
            // Null or empty input and a null formatter both return -1 without parsing, and so does
            // a ParseException.
            if (!TextUtils.isEmpty(date) && sdf != null) {
                result = sdf.parse(date).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将指定格式的时间字符串转换为时间戳
     *
     * @param date    时间字符串
     * @param pattern 时间格式
     * @return 成功返回时间戳，失败返回-1
     */
    public static long parseTimeWithPattern(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return parseTime(date, simpleDateFormat);
    }

    public static String toIcsTimestamp(String date) {
        // The input is read in the default time zone and rewritten in UTC in the
        // "yyyyMMdd'T'HHmmss'Z'" form used by iCalendar. Unparsable input returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(date);
            sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String today() {
        return formatNow("yyyy-MM-dd");
    }

    public static String yesterday(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting a day from DAY_OF_MONTH rolls across month and year boundaries, so the 1st
        // of a month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(calendar.getTime());
    }

}
