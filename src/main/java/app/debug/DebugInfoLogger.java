/*
 * Collects debug key/value pairs and later writes them to ContextLogger. Values arrive through
 * put, which turns keys and values into strings and shortens each value with a 500 limit. They are
 * stored in a synchronized LinkedHashMap, so dump() lists them in first-insertion order. getValue
 * shows stored boolean strings as 是 or 否. dump() writes a header from the subclass-supplied
 * getTag(), then one "key: value" line per entry.
 */
package app.debug;

import androidx.annotation.NonNull;

import app.news.permission.NumberUtils;
import app.text2.StringUtils;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.utils.context.ContextLogger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DebugInfoLogger implements KeyValueSink, Initializable {
    /**
     * A repeated key replaces its value but keeps its first position, because a LinkedHashMap in
     * insertion order does not reorder a key that is put again.
     */
    private Map<String, String> values = Collections.synchronizedMap(new LinkedHashMap<>());

    public DebugInfoLogger() {
    }

    public void reset() {
    }

    @Override
    public <K, V> KeyValueSink put(K k, V v) {
        if (!DataUtils.valid(k)) {
            return this;
        }
        // Keys are compared as strings, so the Integer 1 and the String "1" share one entry.
        String key = String.valueOf(k);
        if (!DataUtils.valid(key)) {
            return this;
        }
        // Any exception while shortening or storing is logged at info level under the tag and
        // swallowed, so put always returns this and callers can keep chaining.
        try {
            values.put(key, StringUtils.ellipsize(String.valueOf(v), 500));
        } catch (Exception ex) {
            NTLog.i(getTag(), ex.toString());
        }
        return this;
    }

    public <K> String getValue(K k) {
        if (!DataUtils.valid(k)) {
            return "";
        }
        String key = String.valueOf(k);
        if (!DataUtils.valid(key)) {
            return "";
        }
        String value = values.get(key);
        // A stored "true" becomes 是 and any other value that NumberUtils.isBooleanString accepts
        // becomes 否. Other values are returned as stored.
        if (NumberUtils.isBooleanString(value)) {
            if (Boolean.parseBoolean(value)) {
                value = "是";
            } else {
                value = "否";
            }
        }
        return value;
    }

    @NonNull
    private String formatEntry(String k) {
        return k + ": " + getValue(k);
    }

    protected abstract String getTag();

    public void dump() {
        ContextLogger.getInstance().write("\r\n>>>>>>" + getTag());
        // The synchronized map requires callers to hold its own lock while iterating. Lookups from
        // formatEntry take the same lock again, which Java allows because the lock is reentrant.
        synchronized (values) {
            for (String k : values.keySet()) {
                ContextLogger.getInstance().write(formatEntry(k));
            }
        }
    }
}
