/*
 * Holds one process-wide SimpleFileWriter. open() sets its target path, write() sends text to it,
 * flush() closes it, and read() returns the current path.
 */
package com.netease.community.utils.context;

import app.io.SimpleFileWriter;

public class ContextLogger {

    private static volatile ContextLogger instance;
    private SimpleFileWriter logger = new SimpleFileWriter();

    private ContextLogger() {
    }

    public static ContextLogger getInstance() {
        if (ContextLogger.instance == null) {
            synchronized (ContextLogger.class) {
                if (ContextLogger.instance == null) {
                    ContextLogger.instance = new ContextLogger();
                }
            }
        }
        return ContextLogger.instance;
    }

    public void flush() {
        logger.close();
    }

    public void open(String filePath) {
        // The file name is appended with no separator, so filePath must end with one for the file
        // to land inside that directory.
        logger.setFilePath(filePath + "info.txt");
    }

    String read() {
        return logger.getFilePath();
    }

    public void write(String logInfo) {
        logger.write(logInfo);
    }
}
