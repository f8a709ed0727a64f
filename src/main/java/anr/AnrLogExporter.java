/*
 * Joins extra log lines from registered LogSource objects through a singleton that is created
 * lazily. exportLogs needs a LogPathHolder in pathRef whose path names an existing file; if either
 * is missing it returns null. Otherwise it concatenates each source's lines in order.
 */
package anr;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class AnrLogExporter implements LogExporter {
    static final INTTag TAG = new INTTag() {
        @Override
        public String convert2StrTag() {
            return "AnrWatchDog";
        }
    };
    /**
     * Holder idiom: the class is initialised on the first getInstance call, which makes creation
     * thread-safe.
     */
    private static final class InstanceHolder {
        private static final AnrLogExporter INSTANCE = new AnrLogExporter();
        static AnrLogExporter getInstance() { return INSTANCE; }
    }
    private final int maxBytes = 2 * 1024 * 1024; // 2MB
    private final AtomicBoolean exporting = new AtomicBoolean(false);
    private final List<LogSource> exporters = new ArrayList<>();
    private final AtomicReference<LogPathHolder> pathRef = new AtomicReference<>(null);

    public static final AnrLogExporter getInstance(){
        return InstanceHolder.getInstance();
    }

    @Override
    public List<String> exportLogs() {

        LogPathHolder holder = pathRef.get();
        // A null return, unlike an empty list, means no path holder is set.
        if (holder == null) return null;
        String path = holder.getPath();
        NTLog.i(TAG, "exportLog ...");
        File file = new File(path);
        if (!file.exists()) return null;

        List<String> allLogs = new ArrayList<>();
        for (LogSource exporter : exporters) {
            List<String> logs = exporter.collectLogs();
            // Null or empty results are skipped. Sources returning [a], null and [b, c] give [a,
            // b, c].
            if (logs == null || logs.size() == 0) {
                continue;
            }
            allLogs.addAll(logs);
        }
        return allLogs;
    }


    private AnrLogExporter() {
    }
}
