/*
 * Keeps one shared registry of change listeners keyed by string and delivers notifications on the
 * main thread. addListener and removeListener edit per-key lists, notifyChangeDetailed posts one
 * callback per listener registered at that moment, and the other notify methods forward to it with
 * action and type 0. removeListenersById replays removeListener for each key/listener pair
 * recorded under an id, and logListenerStats compares per-key counts with those saved at its
 * previous call.
 */
package app.listener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/* 监听对象管理器 */
class ChangeListenerManager implements ChangeListenerRegistry {

    private static String tag = "ChangeListenerManager";
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread notifies.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a notify loop iterate a snapshot while listeners are added or
     * removed.
     */
    private ConcurrentHashMap<String, List<ChangeListener>> listenersByKey = new ConcurrentHashMap<String, List<ChangeListener>>();
    private SparseArray<List<Pair<String, ChangeListener>>> listenersById = new SparseArray<List<Pair<String, ChangeListener>>>();
    /**
     * Created lazily by logListenerStats; holds each key's count as last logged.
     */
    private HashMap<String, Integer> keyCounts; //记录每个key对应的回调数量(log)

    private ChangeListenerManager() {
    }

    private static ChangeListenerManager instance;

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    synchronized public static ChangeListenerManager getInstance() {

        if (instance == null) {
            instance = new ChangeListenerManager();
        }
        return instance;
    }

    @Override
    public <T> void notifyChange(String key, T t) {
        notifyChangeDetailed(key, 0, 0, t);
    }

    @Override
    public <T> void notifyChangeDetailed(final String key, final int action, final int type, final T t) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            long startTime = System.currentTimeMillis();

            List<ChangeListener> listeners = listenersByKey.get(key);

            if (listeners != null) {
                for (final ChangeListener listener : listeners) {

                    handler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onListenerChange(key, action, type, t);
                            }
                        }
                    });
                }
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 700) {
                NTLog.i(tag, "notifyChange cost time:" + (endTime - startTime) + "; key = " + key);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addListener(String key, ChangeListener listener) {
        try {
            if (TextUtils.isEmpty(key) || null == listener) {
                return;
            }
            if (listenersByKey.get(key) != null) {
                List<ChangeListener> changeListeners = listenersByKey.get(key);
                if (!changeListeners.contains(listener)) {
                    changeListeners.add(listener);
                }
            } else {
                List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
                changeListeners.add(listener);
                List<ChangeListener> existing = listenersByKey.putIfAbsent(key, changeListeners);
                if (existing != null && !existing.contains(listener)) {
                    existing.add(listener);
                }
            }
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public <T> void notifyKeyChange(String key) {
        notifyChangeDetailed(key, 0, 0, null);
    }

    @Override
    public void removeListener(String key, ChangeListener listener) {
        // A key's list stays in the map after its last listener is removed; a null key makes the
        // map lookup throw, which the catch prints.
        if (null == listener) {
            return;
        }
        try {
            List<ChangeListener> listeners = listenersByKey.get(key);
            if (listeners != null) {
                listeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListeners(String[] keys, ChangeListener listener) {

        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                addListener(keys[i], listener);
            }
        }
    }

    @Override
    public void removeAllListeners(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            List<ChangeListener> listeners = listenersByKey.get(key);
            if (DataUtils.valid(listeners)) {
                listeners.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeListeners(String[] keys, ChangeListener listener) {

        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                removeListener(keys[i], listener);
            }
        }
    }

    @Override
    public void removeListenersById(int id) {

        if (id == 0) {
            return;
        }

        List<Pair<String, ChangeListener>> listeners = listenersById.get(id);
        if (listeners == null) {
            return;
        }

        for (Pair<String, ChangeListener> pair : listeners) {
            removeListener(pair.first, pair.second);
        }

        listenersById.remove(id);
    }

    @Override
    public void logListenerStats(String watchKey) {

        if (null == keyCounts) {
            keyCounts = new HashMap<String, Integer>();
        }
        int count = 0;
        int incrCount = 0;
        StringBuilder change = new StringBuilder();
        StringBuilder current = new StringBuilder();

        for (String key : ((AbstractMap<String, List<ChangeListener>>) listenersByKey).keySet()) {
            List<ChangeListener> list = listenersByKey.get(key);

            if (list != null) {
                count += list.size();
                if (list.size() > 0) {
                    current.append(key).append("(").append(list.size()).append(")").append(" ");
                }
            }

            int offset = 0;//变化数量
            int size = list == null ? 0 : list.size();
            int last = keyCounts.get(key) == null ? 0 : keyCounts.get(key);
            offset = size - last;
            if (offset != 0) {
                change.append(key).append("(").append(offset).append(")").append("; ");
                keyCounts.put(key, size);
                incrCount += offset;
            }

        }
        NTLog.w(tag, watchKey + " -> 当前存在 listeners count:" + count + "; 分别是:Key(数量):" + current);
        NTLog.w(tag, watchKey + " -> 对比上次数量变动:" + incrCount + "; 分别是:Key(数量): " + change);
    }
}
