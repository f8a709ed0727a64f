package com.netease.cm.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes lines to the console when the system log switch is on, and appends them to one file a
 * day under the log folder when export is on, keeping the newest maxFileCount files.
 */
public class FileLogger {

    private static final int CONSOLE_CHUNK = 4000;

    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FileLogger");
        t.setDaemon(true);
        return t;
    });

    private volatile boolean systemLogSwitch;
    private volatile boolean systemLogExport;
    private volatile String logFilePrefix = "netease_log_";
    private volatile String logFilePath;
    private volatile int maxFileCount = 5;
    private volatile int systemLogLineCount = 0;

    public void init(boolean systemLogSwitch, String systemLogPath) {
        this.systemLogSwitch = systemLogSwitch;
    }

    public void setLogFilePrefix(String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            logFilePrefix = prefix;
        }
    }

    public void setLogFilePath(String filePath) {
        logFilePath = filePath;
    }

    public void modifyLogFileCount(int count) {
        if (count > 0) {
            maxFileCount = count;
        }
    }

    public void shouldSystemLogExport(boolean export) {
        systemLogExport = export;
    }

    public void setSystemLogSwitch(boolean systemLogSwitch) {
        this.systemLogSwitch = systemLogSwitch;
    }

    /**
     * How many console lines one long message may take; 0 or less means no limit.
     */
    public void setSystemLogLineCount(int lineCount) {
        systemLogLineCount = lineCount;
    }

    public void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public void log(int level, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        if (systemLogSwitch) {
            int lines = 0;
            for (int start = 0; start < text.length() || start == 0; start += CONSOLE_CHUNK) {
                Log.println(level, tag, text.substring(start, Math.min(text.length(), start + CONSOLE_CHUNK)));
                if (systemLogLineCount > 0 && ++lines >= systemLogLineCount) {
                    break;
                }
                if (text.isEmpty()) {
                    break;
                }
            }
        }
        final String path = logFilePath;
        if (systemLogExport && !TextUtils.isEmpty(path)) {
            final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + levelName(level) + "/" + tag + ": " + text + "\n";
            writer.execute(() -> append(path, line));
        }
    }

    /**
     * Waits for the queued lines, then returns the folder of the log files, ending with a
     * separator, or null when no folder is set.
     */
    public String exportLogFile() {
        String path = logFilePath;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            writer.submit(() -> { }).get();
        } catch (Exception ignored) {
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private void append(String path, String line) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, logFilePrefix + day + ".txt");
        boolean created = !file.exists();
        try (Writer w = new FileWriter(file, true)) {
            w.write(line);
        } catch (IOException ignored) {
            return;
        }
        if (created) {
            trim(dir);
        }
    }

    private void trim(File dir) {
        final String prefix = logFilePrefix;
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
        if (files == null || files.length <= maxFileCount) {
            return;
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (int i = 0; i < files.length - maxFileCount; i++) {
            files[i].delete();
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            default: return "E";
        }
    }
}
