/*
 * Tracks one network trace record per call, keyed by the call's hash code, in a process-wide map
 * plus a per-thread map that get checks first. When a call ends, records whose remark is cronet or
 * whose trace id ends in _1 are copied into a retained map and stay in the shared map; other
 * records are dropped from the shared map. clearAll later deletes the retained records from both
 * maps. The store is a lazily created singleton.
 */
package app.network.trace;

import android.text.TextUtils;

import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class NetRecordStore {

    private volatile static NetRecordStore instance = null;
    private Map<Integer, SentryNetRecord> records = null;
    private Map<Integer, SentryNetRecord> retained = null;
    /**
     * Each thread gets its own small map on its first put; get and remove look there before the
     * shared map.
     */
    private ThreadLocal<Map<Integer, SentryNetRecord>> threadRecords = new ThreadLocal<>();

    public static NetRecordStore getInstance() {
        if (instance == null) {
            synchronized (NetRecordStore.class) {
                if (instance == null) {
                    instance = new NetRecordStore();
                }
            }
        }

        return instance;
    }

    private NetRecordStore() {
        records = new ConcurrentHashMap<>(16);
        retained = new ConcurrentHashMap<>();
    }

    public void put(Call call, com.netease.newsreader.common.net.sentry.bean.SentryNetRecord record) {
        if (threadRecords.get() == null) {
            threadRecords.set(new HashMap<Integer, com.netease.newsreader.common.net.sentry.bean.SentryNetRecord>(2));
        }

        Map<Integer, com.netease.newsreader.common.net.sentry.bean.SentryNetRecord> map = threadRecords.get();

        int id = call.hashCode();

        // Glide source threads keep their records only in the shared map
        String name = Thread.currentThread().getName();
        // These threads never fill their per-thread map, so get and remove find their records
        // through the shared map only.
        if (!TextUtils.isEmpty(name) && name.contains("glide-source-thread")) {
            try {
                records.put(id, record);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (map != null) {
            map.put(id, record);
        }

        if (records != null) {
            try {
                records.put(id, record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing on a thread that never called put, because its thread map is then null. The
     * record is looked up in the thread map first, then in the shared map. For example, trace id
     * abc_1 is copied into retained, while a record with another remark and no _1 suffix is
     * removed from the shared map.
     */
    public void remove(Call call) {
        Map<Integer, SentryNetRecord> map = threadRecords.get();
        if (map != null) {
            int id = call.hashCode();
            SentryNetRecord record = map.get(id);
            try {
                if (record == null) {
                    record = records.get(id);
                }
                if (record != null) {
                    String remark = record.getRemark();
                    String traceId = record.getTraceId();
                    boolean isTrace = !TextUtils.isEmpty(traceId) ? traceId.endsWith("_1") : false;
                    if ("cronet".equals(remark) || isTrace) {
                        retained.put(id, record);
                    } else {
                        records.remove(id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears only the calling thread's map. It then deletes every retained id from both the shared
     * and retained maps, which releases the records that remove kept.
     */
    public void clearAll() {
        Map<Integer, SentryNetRecord> map = threadRecords.get();
        if (map != null && map.size() > 0) {
            map.clear();
        }

        if (records != null && retained != null && !retained.isEmpty()) {
            Set<Integer> set = retained.keySet();
            if (set != null) {
                Iterator<Integer> iterator = set.iterator();
                while(iterator.hasNext()) {
                    try {
                        Integer id = iterator.next();
                        records.remove(id);
                        iterator.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null when neither map holds the call's hash code.
     */
    public SentryNetRecord get(Call call) {
        SentryNetRecord record = null;

        Map<Integer, SentryNetRecord> map = threadRecords.get();

        if (map != null) {
            record = map.get(call.hashCode());
        }

        if (record == null) {
            record = records.get(call.hashCode());
        }
        return record;
    }
}
