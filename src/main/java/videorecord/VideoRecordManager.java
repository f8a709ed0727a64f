package videorecord;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Play positions of recently watched videos, by vid, kept in memory for the app session so a
 * video that comes back into view resumes where it stopped. Holds at most MAX_RECORDS entries;
 * the least recently used one is dropped first.
 */
public class VideoRecordManager {
    private static final int MAX_RECORDS = 100;

    private static final Map<String, Long> RECORDS = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_RECORDS;
        }
    };

    public static synchronized void save(String vid, long position) {
        if (!TextUtils.isEmpty(vid)) {
            RECORDS.put(vid, position);
        }
    }

    /**
     * The saved position, or 0 when the video has none.
     */
    public static synchronized long get(String vid) {
        Long position = TextUtils.isEmpty(vid) ? null : RECORDS.get(vid);
        return position == null ? 0 : position;
    }

    public static synchronized void remove(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            RECORDS.remove(vid);
        }
    }
}
