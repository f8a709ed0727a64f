/*
 * Keeps one store of Clearable objects per lifecycle scope and hands out a single instance per
 * class within the current scope. returnWorker stores the lifecycle manager's string form as the
 * current key, creates that key's store if needed and attaches one destroy listener to it. get()
 * then resolves instances from whichever store the key last pointed to, so a scope must be
 * selected before calling get(). When the lifecycle is destroyed, the listener removes that
 * scope's store and the fallback store along with it.
 */
package app.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.netease.cm.core.lifecycle.Lifecycle;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;
import com.netease.cm.core.utils.DataUtils;

import app.lifecycle2.Clearable;
import app.lifecycle2.ClearableStore;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewModelModule extends LifecycleModule<ViewModelModule, Object> {

    /**
     * Created lazily; keys are lifecycle strings or the fallback "INVALID KEY".
     */
    private HashMap<String, ClearableStore> providers;
    private AtomicInteger counter;
    /**
     * Shared current scope; every later get() uses whatever value was stored here last.
     */
    private volatile String key;
    private static volatile ViewModelModule instance = null;


    @NonNull
    public static ViewModelModule getInstance() {
        // Double-checked locking, which relies on the volatile instance field.
        if (instance == null) {
            synchronized (ViewModelModule.class) {
                if (instance == null) {
                    instance = new ViewModelModule();
                }
            }
        }
        return instance;
    }

    public static ViewModelModule forActivity(@NonNull Activity activity) {
        // A null or destroyed activity returns the singleton without changing the key, so get()
        // stays on the previously selected scope.
        if (isActivityGone(activity)) {
            return getInstance();
        }
        return getInstance().with(activity);
    }

    private ViewModelModule() {
        super("com.netease.cm.core", null);
    }

    private ClearableStore currentProvider() {
        if (providers == null) {
            providers = new HashMap<>(8);
        }
        // When no scope has been selected, objects go into a shared fallback store.
        if (TextUtils.isEmpty(key)) {
            key = "INVALID KEY";
        }
        ClearableStore provider = providers.get(key);
        if (provider != null) {
            return provider;
        }
        provider = new ClearableStore();
        providers.put(key, provider);
        return provider;
    }

    private static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isDestroyed();
    }

    /**
     * Called after every removal, so the fallback store is cleared as well.
     */
    private void removeInvalidKey() {
        if (!providers.containsKey("INVALID KEY")) {
            return;
        }
        providers.remove("INVALID KEY");
    }

    @MainThread
    @NonNull
    private <T extends Clearable> T getOrCreate(@NonNull String name,
                                                @NonNull Class<T> cls) {
        ClearableStore provider = currentProvider();
        Clearable p = provider.get(name);
        // isInstance(null) is false, so both a missing entry and an entry of another type are
        // replaced; newInstance needs an accessible no-arg constructor, and if it fails, the
        // previous value of p is stored again.
        if (!cls.isInstance(p)) {
            try {
                p = cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            provider.put(name, p);
        }
        return (T) p;
    }

    @MainThread
    @NonNull
    public <T extends Clearable> T get(@NonNull Class<T> cls) {
        // Classes without a canonical name get a fresh counter value on each call, e.g.
        // "VariableProviders:0" and then "VariableProviders:1", so they never reuse an instance.
        String canonicalName = cls.getCanonicalName();
        if (TextUtils.isEmpty(canonicalName)) {
            if (counter == null) {
                counter = new AtomicInteger(0);
            }
            canonicalName = String.valueOf(counter.getAndIncrement());
        }
        return getOrCreate("VariableProviders:" + canonicalName, cls);
    }

    @Override
    protected ViewModelModule returnWorker(LifecycleManager lifecycle) {
        if (lifecycle == null) {
            return getInstance();
        }
        key = lifecycle.toString();
        ClearableStore provider = currentProvider();
        // A store that already has a listener is not registered twice.
        if (DataUtils.valid(provider.getListener())) {
            return getInstance();
        }
        ScopeDestroyListener listener = new ScopeDestroyListener(key);
        provider.setListener(listener);
        lifecycle.addListener(listener);
        return getInstance();
    }

    @Override
    protected ViewModelModule setupWorker(Object options) {
        return null;
    }

    public void remove(String key) {
        // Does nothing when the map has never been created or is not valid.
        if (!DataUtils.valid(providers)) {
            return;
        }
        providers.remove(key);
        removeInvalidKey();
    }

    private static class ScopeDestroyListener implements Lifecycle.Listener {
        private String key;

        ScopeDestroyListener(String key) {
            this.key = key;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // Drops the store for the key captured at registration, not for the current key.
            ViewModelModule.getInstance().remove(key);
        }
    }
}
