/*
 * Logging front over NTLog that prefixes every tag with "NEWEB_SDK " and shortens very long text
 * messages before they are logged.
 */
package app.util4;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;

public class LogUtils {

    public static void logDebug(String tag, String msg) {
        msg = truncateLog(msg);
        NTLog.d(getLogTag() + tag, msg);
    }


    public static void logException(String tag, Exception e) {
        // The exception goes to NTLog as is, without truncation.
        NTLog.e(getLogTag() + tag, e);
    }

    public static void logError(String tag, String msg) {
        msg = truncateLog(msg);
        NTLog.e(getLogTag() + tag, msg);
    }

    public static void logErrorWithException(String tag, String msg, Exception e) {
        msg = truncateLog(msg);
        // The exception's text is appended right after the message, with no separator.
        msg = msg + e;
        NTLog.e(getLogTag() + tag, msg);
    }

    /**
     * 缩略过长的日志
     */
    public static String truncateLog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            int length = msg.length();
            int maxLength = 26 * 1000;
            // Messages over 26000 characters keep their first 150 and last 50 characters around a
            // marker, so a 30000-character message becomes 150 + marker + 50; null, empty and
            // shorter messages come back unchanged.
            if (length > maxLength) {
                int prefixLength = 150;
                int suffixLength = 50;
                msg = msg.substring(0, prefixLength) + "..." + "省去n个字符" + "..." + msg.substring(msg.length() - suffixLength);
            }
        }

        return msg;
    }

    public static String getLogTag() {
        return "NEWEB_SDK ";
    }

    public static void logInfo(String tag, String msg) {
        msg = truncateLog(msg);
        NTLog.i(getLogTag() + tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        msg = truncateLog(msg);
        NTLog.w(getLogTag() + tag, msg);
    }
}
