/*
 * Builds one log line from a socket package's id, business, command, timestamp and body, and
 * prints "null" when there is no package.
 */
package format;

import com.netease.newsreader.im.bean.NTESocketPackage;

/**
 * One-line text of a socket package for the log.
 */
public class PackageFormatter {

    public static String format(NTESocketPackage.PackageBean bean) {
        if (bean == null) {
            return "null";
        }
        return "{packId=" + bean.getPackId() + ", business=" + bean.getBusiness() + ", command="
                + bean.getCommand() + ", timestamp=" + bean.getTimestamp() + ", body=" + bean.getBody() + "}";
    }
}
