/*
 * Generic reporting callback with five entry points: duration, count, flag, detail, and item, the
 * last two carrying a typed payload.
 */
package stats.reporter;

public interface EventReporter<T> {
    void reportDuration(String cmd, long data1, long data2, int result);
    void reportCount(String cmd, int result);
    void reportFlag(String cmd, int data1, boolean isLive);
    void reportDetail(String status, String type, String value, int number, T data);
    void reportItem(String cmd, T data1, int data2);
}
