/*
 * Mutable holder of logging options: each setter stores one value and returns this so calls chain,
 * as in new LogConfig2().setDebug(true).setMaxFileCount(3), and each getter reads the value back
 * unchanged.
 */
package app.log;

import com.netease.cm.core.log.LoggingListener;

public class LogConfig2 {
    private boolean debug;
    private boolean consoleEnabled;
    private boolean fileEnabled;
    /**
     * maxFileCount, logLevel and lineCount start at -1 and keep it until their setters run, so
     * readers see -1 for any of them left unset.
     */
    private int maxFileCount = -1;
    private int logLevel = -1;
    private int retentionDays;
    /**
     * tag stays null until setTag is called, and the boolean options default to false.
     */
    private String tag = null;
    private boolean encryptEnabled;
    private boolean uploadEnabled;
    private int lineCount = -1;
    /**
     * logFilePrefix has no initial value and stays null until setLogFilePrefix is called.
     */
    private String logFilePrefix;
    private LoggingListener listener;

    public String getLogFilePrefix() {
        return logFilePrefix;
    }

    public int getLineCount() {
        return lineCount;
    }

    public LoggingListener getListener() {
        return listener;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public String getTag() {
        return tag;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public boolean isFileEnabled() {
        return fileEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * Setters store the value exactly as given with no range or null check, so negative counts or
     * a null prefix are kept.
     */
    public LogConfig2 setLogFilePrefix(String logFilePrefix) {
        this.logFilePrefix = logFilePrefix;
        return this;
    }

    public LogConfig2 setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public LogConfig2 setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
        return this;
    }

    public LogConfig2 setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
        return this;
    }

    public LogConfig2 setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LogConfig2 setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
        return this;
    }

    public LogConfig2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogConfig2 setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogConfig2 setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
        return this;
    }

    public LogConfig2 setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }
}
