/*
 * Contract for supplying extra log lines; exportLogs is marked for worker threads.
 */
package anr;

import androidx.annotation.WorkerThread;

import java.util.List;

public interface LogExporter {
    /**
     * 收集并返回附加日志列表
     */
    @WorkerThread
    List<String> exportLogs();
}
