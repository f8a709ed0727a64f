/*
 * Keeps typed preference values for named groups in a process-wide in-memory cache, backed by a
 * ContentProvider that is reached through ContentResolver.call. A static initializer preloads a
 * fixed list of groups on a background task, so reads made before it finishes may miss the cache.
 * Writes change the cache at once and reach the provider later on the "multi_shared_preference"
 * task. Reads return a cached value of the matching type, or else query the provider synchronously
 * and cache the answer. The first instance created registers a ContentObserver that parses change
 * URIs, refreshes the cache and notifies that instance's listeners.
 */
package com.netease.newsreader.framework.config.multi;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;

import app.settings.ConfigStorage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiSharedPreferenceConfig implements ConfigStorage {

    /**
     * Log tag also used by QueryValueHandler, so messages from both classes share one tag.
     */
    public static final INTTag TAG = new INTTag() {
        @Override
        public String convert2StrTag() {
            return "multi-sp";
        }
    };

    /**
     * Shared by all instances and keyed by buildKey. Values are boxed Boolean, Float, Integer,
     * Long or String, or whatever the provider or a change URI delivered. ConcurrentHashMap
     * rejects null values, which is why every put below is guarded against null.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * One builder is reused by every buildKey call; the synchronized block in buildKey keeps
     * concurrent callers from mixing their text.
     */
    private static final StringBuilder keyBuilder = new StringBuilder(256);
    /**
     * Makes the observer registration in the constructor happen at most once per process, however
     * many instances are created.
     */
    private static final AtomicBoolean observerRegistered = new AtomicBoolean(false);

    /**
     * Maps a group, or a string naming a group and key, to weakly held listeners; cleared
     * references are skipped when change notifications are dispatched.
     */
    private Map<String, List<WeakReference<ValueChangeListener>>> listenerMap = new ConcurrentHashMap<>();

    public MultiSharedPreferenceConfig() {
        // Only the first call wins and registers. The observer is an inner class of that instance,
        // so it reads that instance's listenerMap, not the maps of later instances.
        if (observerRegistered.compareAndSet(false, true)) {
            // A null Handler makes onChange run directly on the thread that delivers the
            // notification rather than on the main thread.
            ContentObserver observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, final Uri uri) {
                    super.onChange(selfChange, uri);
                    if (uri == null)  return;
                    NTLog.d(TAG, "-- onChange -->uri:" + uri);
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments == null || pathSegments.size() < 1) {
                        return;
                    }
                    // The first path segment names the group, and key, value and type come from
                    // the query string. For example, path /theme_pref with
                    // ?key=k&value=true&type=1 yields group theme_pref, key k and Boolean true.
                    final String group = pathSegments.get(0);
                    final String key = uri.getQueryParameter("key");

                    String valueStr = uri.getQueryParameter("value");
                    Object value = valueStr;
                    String type = uri.getQueryParameter("type");
                    // Value may be absent. Then type 1 parses to false, types 2 to 4 throw and
                    // land in the catch, and type 5 leaves value null.
                    if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key) || TextUtils.isEmpty(type))
                        return;
                    try {
                        // Type codes: 1 boolean, 2 float, 3 int, 4 long, 5 string, 6 a JSON array
                        // read by Gson into List<String>. Any other code sets value to null, so
                        // the cache is left alone. A parse error skips only the cache update,
                        // since listener dispatch follows the try.
                        switch (Integer.parseInt(type)) {
                            case 1:
                                value = Boolean.parseBoolean(valueStr);
                                break;
                            case 2:
                                value = Float.parseFloat(valueStr);
                                break;
                            case 3:
                                value = Integer.parseInt(valueStr);
                                break;
                            case 4:
                                value = Long.parseLong(valueStr);
                                break;
                            case 5:
                                value = valueStr;
                                break;
                            case 6:
                                TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                                };
                                value = new Gson().fromJson(valueStr, typeToken.getType());
                                break;
                            default:
                                value = null;
                                break;
                        }
                        // Only non-null values reach the cache, so a notification that yields null
                        // leaves any older cached value in place instead of removing it.
                        String cacheKey = buildKey(group, key);
                        if (cache.containsKey(cacheKey)) {
                            Object cacheValue = cache.get(cacheKey);
                            if (null != value) {
                                if (value != cacheValue) {
                                    cache.put(cacheKey, value);
                                }
                            }
                        } else {
                            if (null != value) {
                                cache.put(cacheKey, value);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Listener lookup runs as a Core task, and the collected listeners are called
                    // in onSuccess with the group and key from the URI; failures are ignored.
                    Core.task().call(new Callable<List<ValueChangeListener>>() {
                        @Override
                        public List<ValueChangeListener> call() throws Exception {
                            if (listenerMap == null || listenerMap.size() <= 0)
                                return null;
                            List<ValueChangeListener> listListener = new ArrayList<>();
                            for (Map.Entry<String, List<WeakReference<ValueChangeListener>>> entry : listenerMap.entrySet()) {
                                String keyStr = entry.getKey();
                                // An entry matches when its key equals the group, or contains both
                                // the group and the key as substrings. For group theme_pref and
                                // key k, both "theme_pref" and "theme_pref-k" match.
                                if (TextUtils.isEmpty(keyStr) || !(keyStr.contains(group) && keyStr.contains(key)) && !keyStr.equals(group)) {
                                    continue;
                                }
                                List<WeakReference<ValueChangeListener>> listeners = entry.getValue();
                                if (listeners == null || listeners.size() == 0)
                                    continue;
                                ListIterator<WeakReference<ValueChangeListener>> iterator = listeners.listIterator();
                                while (iterator != null && iterator.hasNext()) {
                                    WeakReference<ValueChangeListener> next = iterator.next();
                                    if (next != null && next.get() != null) {
                                        listListener.add(next.get());
                                    }
                                }
                                // Returns after the first matching entry with a non-empty list, so
                                // listeners filed under a second matching entry are not collected
                                // in the same notification.
                                return listListener;
                            }
                            return null;
                        }
                    }).enqueue(new ICallback<List<ValueChangeListener>>() {
                        @Override
                        public void onSuccess(List<ValueChangeListener> data) {
                            if (data == null || data.size() == 0) {
                                return;
                            }
                            for (ValueChangeListener listener : data) {
                                listener.onValueChanged(group, key);
                            }
                        }

                        @Override
                        public void onFailure(Failure failure) {

                        }
                    });
                }
            };
            // baseUri is built lazily here and in each provider helper, whichever runs first. The
            // observer is registered with notifyForDescendants true, so change URIs with a group
            // path under the base URI reach it.
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Core.context().getContentResolver().registerContentObserver(SharedPreferenceProvider.baseUri, true, observer);
        }
    }

    static {
        // Runs once when the class loads. The preload is only enqueued, so the constructor and the
        // first getters can run before any group is cached.
        Core.task("multi_shared_preference")
                .call(new Runnable() {
                    @Override
                    public void run() {
                        NTLog.d(TAG, "init preferenceMap ...");
                        long start = SystemClock.elapsedRealtime();
                        // Builds its own URI from the same authority instead of reading baseUri,
                        // which may still be null at this point.
                        Uri uri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));

                        // Without a context, getDefaultPrefName returns null and the default
                        // preference file is not preloaded.
                        String defPrefName = getDefaultPrefName();

                        if (!TextUtils.isEmpty(defPrefName)) {
                            preloadGroup(uri, defPrefName);
                        }

                        preloadGroup(uri, "config_group_account");

                        preloadGroup(uri, "VERSTION_PREF");

                        preloadGroup(uri, "biz_pref_alarm");

                        preloadGroup(uri, "plugin_column_switch");

                        preloadGroup(uri, "plugin_conf_my_notify");

                        preloadGroup(uri, "plugin_conf");

                        preloadGroup(uri, "debug_config");

                        preloadGroup(uri, "column_data_sp");

                        preloadGroup(uri, "refresh_time_sp");

                        preloadGroup(uri, "pref_report_comment");

                        preloadGroup(uri, "theme_pref");

                        preloadGroup(uri, "repeat_alarm");

                        preloadGroup(uri, "config_group_active_event");

                        preloadGroup(uri, "config_group_new_column_guide");

                        preloadGroup(uri, "config_group_newly_motif");


                        NTLog.d(TAG, "init preferenceMap cost " + (SystemClock.elapsedRealtime() - start) + " ms. and cached map size is " + cache.size());
                    }
                })
                .enqueue();
    }

    @NonNull
    private static String getDefaultPrefName() {
        if (Core.context() == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferencesName(Core.context());
    }

    /**
     * Synchronous cross-process "query" call. On any exception it logs and returns Bundle.EMPTY,
     * which lacks "out_query_result", so the getters keep their default. ContentResolver.call may
     * also return null, which the getters check.
     */
    private Bundle queryBundle(final String group, final Bundle args) {
        try {
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Bundle bundle = Core.context().getContentResolver().call(SharedPreferenceProvider.baseUri, "query", group, args);
            return bundle;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "MultiSharedPreferenceConfig's getValue(" + group + "," + ((args != null) ? args.toString() : "NULL") + ") failed.");
        }
        return Bundle.EMPTY;
    }

    /**
     * Same as queryBundle, but for "queryAll"; getAll recognises failure by identity with
     * Bundle.EMPTY.
     */
    private Bundle queryAllBundle(final String group) {
        try {
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Bundle bundle = Core.context().getContentResolver().call(SharedPreferenceProvider.baseUri, "queryAll", group, null);
            return bundle;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "MultiSharedPreferenceConfig's queryAll(" + group + ") failed.");
        }
        return Bundle.EMPTY;
    }

    /**
     * Called from the putters' background tasks. A failed write is only logged, while the cache
     * already holds the new value.
     */
    private Bundle updateBundle(final String group, final Bundle args) {
        try {
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Bundle bundle = Core.context().getContentResolver().call(SharedPreferenceProvider.baseUri, "update", group, args);
            return bundle;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "MultiSharedPreferenceConfig's setValue(" + group + "," + ((args != null) ? args.toString() : "NULL") + ") failed.");
        }
        return Bundle.EMPTY;
    }

    /**
     * Errors from "delete" are logged and swallowed; remove has already dropped the cache entry by
     * the time this runs.
     */
    private void deleteBundle(final String group, final Bundle args) {
        try {
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Core.context().getContentResolver().call(SharedPreferenceProvider.baseUri, "delete", group, args);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "MultiSharedPreferenceConfig's delete(" + group + "," + ((args != null) ? args.toString() : "NULL") + ") failed.");
        }
    }

    /**
     * Errors from "deleteAll" for the group are logged only.
     */
    private void deleteAllBundle(final String group) {
        try {
            if (SharedPreferenceProvider.baseUri == null) {
                SharedPreferenceProvider.baseUri = Uri.parse("content://" + SharedPreferenceProvider.findAuthority(Core.context()));
            }
            Core.context().getContentResolver().call(SharedPreferenceProvider.baseUri, "deleteAll", group, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "MultiSharedPreferenceConfig's deleteAll(" + group + ") failed.");
        }
    }

    // Loads every stored value of a group into the in-memory cache.
    private static void preloadGroup(Uri uri, final String group) {
        try {
            // Uses the given uri rather than baseUri. An empty group comes back as Bundle.EMPTY
            // with no result key, so nothing is cached for it.
            Bundle bundle = Core.context().getContentResolver().call(uri, "queryAll", group, null);
            if (bundle == null)
                return;

            if (bundle.containsKey("out_query_result")) {
                Serializable serializable = bundle.getSerializable("out_query_result");
                if (serializable instanceof Map) {
                    Map<String, Object> map = (Map) serializable;
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String k = buildKey(group, key);
                        NTLog.d(TAG, String.format("group:%s, key:%s", group, k));
                        // Null entries are skipped because the ConcurrentHashMap cache cannot hold
                        // them.
                        if (null != entry.getValue()) {
                            cache.put(k, entry.getValue());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            NTLog.e(TAG, "init preferenceMap error for name:" + group);
        }
    }

    @NonNull
    private static String buildKey(String group, String key) {
        String k;
        synchronized (keyBuilder) {
            keyBuilder.setLength(0);
            keyBuilder.append(group);
            if (!TextUtils.isEmpty(key)) {
                keyBuilder.append("-");
                keyBuilder.append(key);
            }
            k = keyBuilder.toString();
        }
        return k;
    }

    @Override
    public void putString(final String group, final String key, final String value) {
        String cacheKey = buildKey(group, key);
        Object currentValue = cache.get(cacheKey);
        if (null != currentValue && null != value && currentValue.equals(value)) {
            return;
        }
        if (null != value) {
            cache.put(cacheKey, value);
        } else {
            cache.remove(cacheKey);
        }

        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        bundle.putString("in_value", value);
                        bundle.putInt("in_value_type", 5);
                        updateBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public Map<String, ?> getAll(String group) {
        Bundle bundle = queryAllBundle(group);
        if (bundle != null) {
            if (bundle == Bundle.EMPTY)
                return new HashMap<>(1);
            if (bundle.containsKey("out_query_result")) {
                Serializable serializable = bundle.getSerializable("out_query_result");
                if (serializable instanceof Map) {
                    Map<String, ?> map = (Map) serializable;
                    return map;
                }
            }
        }
        return new HashMap<>(1);
    }

    @Override
    public void putLong(final String group, final String key, final long value) {
        String cacheKey = buildKey(group, key);
        Object currentValue = cache.get(cacheKey);
        if (null != currentValue && currentValue instanceof Long && (((long) currentValue) == value)) {
            return;
        }
        cache.put(cacheKey, value);
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        bundle.putLong("in_value", value);
                        bundle.putInt("in_value_type", 4);
                        updateBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public void putInt(final String group, final String key, final int value) {
        String cacheKey = buildKey(group, key);
        Object currentValue = cache.get(cacheKey);
        if (null != currentValue && currentValue instanceof Integer && (((int) currentValue) == value)) {
            return;
        }
        cache.put(cacheKey, value);
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        bundle.putInt("in_value", value);
                        bundle.putInt("in_value_type", 3);
                        updateBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public void clear(final String group) {
        Iterator<Map.Entry<String, Object>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            if (TextUtils.isEmpty(key)) {
                iterator.remove();
            } else if (key.startsWith(group)) {
                iterator.remove();
            }
        }
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        deleteAllBundle(group);
                    }
                })
                .enqueue();
    }

    @Override
    public void putFloat(final String group, final String key, final float value) {
        String cacheKey = buildKey(group, key);
        Object currentValue = cache.get(cacheKey);
        if (null != currentValue && currentValue instanceof Float && (Float.compare((float) currentValue, value) == 0)) {
            return;
        }
        cache.put(cacheKey, value);
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        bundle.putFloat("in_value", value);
                        bundle.putInt("in_value_type", 2);
                        updateBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public void putBoolean(final String group, final String key, final boolean value) {
        String cacheKey = buildKey(group, key);
        Object currentValue = cache.get(cacheKey);
        if (null != currentValue && currentValue instanceof Boolean && ((boolean) currentValue == value)) {
            return;
        }
        cache.put(cacheKey, value);
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        bundle.putBoolean("in_value", value);
                        bundle.putInt("in_value_type", 1);
                        updateBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public boolean isEmpty(String group) {
        boolean result = true;
        for (Map.Entry<String, Object> entry : cache.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (key.equals(group) || key.startsWith(group + "-")) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public long getLong(final String group, final String key, final long defaultValue) {
        String cacheKey = buildKey(group, key);
        Object result = cache.get(cacheKey);
        if (result instanceof Long) {
            return (long) result;
        }
        long value = defaultValue;
        try {
            Bundle args = new Bundle();
            args.putString("in_value_key", key);
            args.putLong("in_value_default", defaultValue);
            args.putInt("in_value_type", 4);
            Bundle bundle = queryBundle(group, args);
            if (bundle != null) {
                if (bundle.containsKey("out_query_result")) {
                    value = bundle.getLong("out_query_result");
                }
            }
        } finally {
            cache.put(cacheKey, value);
        }
        return value;
    }

    @Override
    public int getInt(final String group, final String key, final int defaultValue) {
        String cacheKey = buildKey(group, key);
        Object result = cache.get(cacheKey);
        if (result instanceof Integer) {
            return (int) result;
        }
        int value = defaultValue;
        try {
            Bundle args = new Bundle();
            args.putString("in_value_key", key);
            args.putInt("in_value_default", defaultValue);
            args.putInt("in_value_type", 3);
            Bundle bundle = queryBundle(group, args);
            if (bundle != null) {
                if (bundle.containsKey("out_query_result")) {
                    value = bundle.getInt("out_query_result");
                }
            }
        } finally {
            cache.put(cacheKey, value);
        }
        return value;
    }

    @Override
    public float getFloat(final String group, final String key, final float defaultValue) {
        String cacheKey = buildKey(group, key);
        Object result = cache.get(cacheKey);
        if (result instanceof Float) {
            return (float) result;
        }
        float value = defaultValue;
        try {
            Bundle args = new Bundle();
            args.putString("in_value_key", key);
            args.putFloat("in_value_default", defaultValue);
            args.putInt("in_value_type", 2);
            Bundle bundle = queryBundle(group, args);
            if (bundle != null) {
                if (bundle.containsKey("out_query_result")) {
                    value = bundle.getFloat("out_query_result");
                }
            }
        } finally {
            cache.put(cacheKey, value);
        }
        return value;
    }

    @Override
    public boolean getBoolean(final String group, final String key, final boolean defaultValue) {
        String cacheKey = buildKey(group, key);
        Object result = cache.get(cacheKey);
        if (result instanceof Boolean) {
            return (boolean) result;
        }
        boolean value = defaultValue;
        try {
            Bundle args = new Bundle();
            args.putString("in_value_key", key);
            args.putBoolean("in_value_default", defaultValue);
            args.putInt("in_value_type", 1);
            Bundle bundle = queryBundle(group, args);
            if (bundle != null) {
                if (bundle.containsKey("out_query_result")) {
                    value = bundle.getBoolean("out_query_result");
                }
            }
        } finally {
            cache.put(cacheKey, value);
        }
        return value;
    }

    @Override
    public void remove(final String group, final String key) {
        String cacheKey = buildKey(group, key);
        cache.remove(cacheKey);
        Core.task("multi_shared_preference")
                .priority(Priority.IMMEDIATE)
                .call(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("in_value_key", key);
                        deleteBundle(group, bundle);
                    }
                })
                .enqueue();
    }

    @Override
    public String getString(final String group, final String key, final String defaultValue) {
        String cacheKey = buildKey(group, key);
        Object result = cache.get(cacheKey);
        if (result instanceof String) {
            return (String) result;
        }
        String value = defaultValue;
        try {
            Bundle args = new Bundle();
            args.putString("in_value_key", key);
            args.putString("in_value_default", defaultValue);
            args.putInt("in_value_type", 5);
            Bundle bundle = queryBundle(group, args);
            if (bundle != null) {
                if (bundle.containsKey("out_query_result")) {
                    value = bundle.getString("out_query_result");
                }
            }
        } finally {
            if (null != value) {
                cache.put(cacheKey, value);
            }
        }
        return value;
    }

    /**
     * Told when a value of a group changes.
     */
    public interface ValueChangeListener {
        /**
         * Called with the group and key parsed from the change URI, after the observer has tried
         * to refresh the cache.
         */
        void onValueChanged(String group, String key);
    }
}
