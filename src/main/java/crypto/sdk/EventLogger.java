/*
 * Logging sink that takes an event name and a message, at error or info level.
 */
package crypto.sdk;

/**
 * 日志输出
 */
public interface EventLogger {

    void e(String event, String msg);

    void i(String event, String msg);

}
