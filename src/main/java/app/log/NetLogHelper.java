package app.log;

import com.netease.cm.core.log.FileLogger;
import com.netease.cm.core.log.NTLoggerFactory;

/**
 * Same shape as FileLogHelper but with its own file prefix; the setters are no-ops without a
 * logger.
 */
public final class NetLogHelper {

    private static FileLogger logger = NTLoggerFactory.getLogger();

    static {
        // Runs once at class load, so the prefix is in place before any init or log call through
        // this class.
        logger.setLogFilePrefix("netease_net_log_");
    }


    public static void logError(String TAG, String message) {
        logger.e(TAG, message);
    }

    public static String exportLogFile() {
        if (logger != null) {
            return logger.exportLogFile();
        }
        // Callers get null instead of a path when there is no logger.
        return null;
    }

    public static void logInfo(String TAG, String message) {
        logger.i(TAG, message);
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
