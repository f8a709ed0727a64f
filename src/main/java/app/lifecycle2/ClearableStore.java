/*
 * Keeps Clearable objects in a map by string key and also holds one lifecycle listener. Putting an
 * object under a key that is already in use clears the replaced object.
 */
package app.lifecycle2;

import com.netease.cm.core.lifecycle.Lifecycle;

import java.util.HashMap;

/**
 * Description : 按key容纳多个{@link Clearable}，同一key被替换时清除旧对象。<br>
 * 类似于{@link androidx.lifecycle.ViewModelStore ViewModelStore}
 */
public class ClearableStore {

    private Lifecycle.Listener listener;

    private final HashMap<String, Clearable> clearables = new HashMap<>();

    public final Clearable get(String key) {
        return clearables.get(key);
    }

    public Lifecycle.Listener getListener() {
        return listener;
    }

    public final void put(String key,Clearable item) {
        // HashMap.put returns the previous value. That object is cleared only after the new one is
        // stored, and putting the same object again clears it too.
        final Clearable oldItem = clearables.put(key, item);
        if(oldItem == null){
            return;
        }
        oldItem.onCleared();
    }

    public void setListener(Lifecycle.Listener listener) {
        this.listener = listener;
    }
}
