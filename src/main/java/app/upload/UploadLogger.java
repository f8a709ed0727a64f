/*
 * Prefixes each message with the caller's tag and a space, then writes it under one fixed logger
 * tag. info always logs, while debug logs only when UploadConfig reports fast upload enabled.
 */
package app.upload;

import android.text.TextUtils;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;

public class UploadLogger {

    private static final INTTag tag = new INTTag() {
        @Override
        public String convert2StrTag() {
            return "TH_UPLOADER";
        }
    };

    /**
     * A null or empty logTag leaves the message unprefixed.
     */
    public static void debug(String logTag, String formatString) {
        if (UploadConfig.getInstance().getFastUploadEnabled()) {
            String tag = "";
            if (!TextUtils.isEmpty(logTag)) {
                tag = logTag + " ";
            }
            String logstr = tag + formatString;
            NTLog.d(UploadLogger.tag, logstr);
        }
    }

    public static void info(String logTag, String formatString) {
        String tag = "";
        if (!TextUtils.isEmpty(logTag)) {
            tag = logTag + " ";
        }
        String logstr = tag + formatString;
        NTLog.i(UploadLogger.tag, logstr);
    }
}
