/*
 * Formats a timestamp for display with DateUtils, using abbreviated names and capitalised AM/PM,
 * and picks the fields by how close the time is to now. A different year shows the date with the
 * year, another day this year shows the date only, and today shows the time only. hasHourMinute
 * adds both date and time on top of whichever case applies.
 */
package feedback;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.netease.cm.core.log.NTLog;

public final class DateFormatUtils {

    /**
     * @param context       context
     * @param timestamp     时间戳
     * @param hasHourMinute 是否有时分
     * @return 格式化后的时间
     */
    public static String formatTimestamp(Context context, long timestamp, boolean hasHourMinute) {
        NTLog.i("FeedBackUtils", "formatTimeStampString 时间戳 = " + timestamp);

        final Time time = new Time();
        time.set(timestamp);

        final Time now = new Time();
        now.setToNow();

        int flags;
        // Both Time objects use the default time zone, so a timestamp from yesterday differs in
        // yearDay and shows only its date.
        if (time.year != now.year) {
            flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_NO_NOON
                    | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        } else if (time.yearDay != now.yearDay) {
            flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_NO_NOON
                    | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_NO_NOON
                    | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_SHOW_TIME;
        }
        if (hasHourMinute) {
            // With hasHourMinute set, a timestamp from today shows both date and time instead of
            // the time alone.
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }
        // The string is formatted twice, once for this log line and once for the return value.
        NTLog.i("FeedBackUtils", "formatTimeStampString 时间戳转换成日期时间 = " + DateUtils.formatDateTime(context, timestamp, flags));
        return DateUtils.formatDateTime(context, timestamp, flags);
    }
}
