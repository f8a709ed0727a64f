/*
 * Static pair of strings that starts empty; setOpenInfo logs both values and replaces them
 * together, and reset puts both back to empty.
 */
package app.context;

import com.netease.cm.core.log.NTLog;

public class OpenInfo {
    private static String openInfoFirst = "";
    private static String openInfoSecond = "";

    public static void reset() {
        setOpenInfo("", "");
    }

    public static String getOpenInfoSecond() {
        return openInfoSecond;
    }

    public static String getOpenInfoFirst() {
        return openInfoFirst;
    }

    /**
     * Null is accepted and stored as is; the log line shows it as "null".
     */
    public static void setOpenInfo(String openInfoF, String openInfoS) {
        NTLog.i("OpenInfo", "setOpenInfo:" + openInfoF + ";" + openInfoS);
        openInfoFirst = openInfoF;
        openInfoSecond = openInfoS;
    }
}
