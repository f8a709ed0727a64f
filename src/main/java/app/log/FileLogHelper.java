/*
 * Static facade over the FileLogger returned by NTLoggerFactory.getLogger(), whose log file prefix
 * is set once when the class loads. Each public method forwards one setting to that shared logger
 * and does nothing when the field is null; initLogger passes the switch and the path together.
 */
package app.log;

import com.netease.cm.core.log.FileLogger;
import com.netease.cm.core.log.NTLoggerFactory;

public final class FileLogHelper {

    /**
     * Static initializers run in textual order, so this field is assigned before the block below
     * sets the prefix on it.
     */
    private static FileLogger logger = NTLoggerFactory.getLogger();

    static {
        logger.setLogFilePrefix("netease_galaxy_log_");
    }


    public static void initLogger(boolean systemLogSwitch, String systemLogPath) {
        if (logger != null) {
            logger.init(systemLogSwitch, systemLogPath);
        }
    }

    public static void setLogFileCount(int count) {
        if (logger != null) {
            logger.modifyLogFileCount(count);
        }
    }

    public static void setLogFilePath(String filePath) {
        if (logger != null) {
            logger.setLogFilePath(filePath);
        }
    }

    public static void setSystemLogExport(boolean systemLogExport) {
        if (logger != null) {
            logger.shouldSystemLogExport(systemLogExport);
        }
    }

    public static void setSystemLogLineCount(int systemLogLineCount) {
        if (logger != null) {
            logger.setSystemLogLineCount(systemLogLineCount);
        }
    }

    public static void setSystemLogSwitch(boolean systemLogSwitch) {
        if (logger != null) {
            logger.setSystemLogSwitch(systemLogSwitch);
        }
    }
}
