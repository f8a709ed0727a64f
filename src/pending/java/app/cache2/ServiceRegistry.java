/*
 * Keeps one ServiceRegistry per package name. Each is created lazily as a FastBlur and cached in a
 * static map guarded by a lock, so concurrent callers get the same instance. getInstance prefers
 * the application context, so a cached instance is built from it whenever one exists.
 */
package app.cache2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import config.ConnectOptions;

import services.FastBlur;

@Deprecated
public abstract class ServiceRegistry implements ConnectOptions {

    private static final Map<String, ServiceRegistry> instances = new HashMap<>();
    private static final Object lock = new Object();

    public static ServiceRegistry getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static ServiceRegistry getInstanceForPackage(Context context, String packageName) {
        synchronized (lock) {
            ServiceRegistry instance = instances.get(packageName);
            if (instance == null) {
                // Only the first context passed for a package is used; later callers get that same
                // instance whatever context they pass.
                instance = new FastBlur(context, packageName);
                instances.put(packageName, instance);
            }
            return instance;
        }
    }
}
