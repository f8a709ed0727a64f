/*
 * Exposes a process-wide object cache as static methods over one DiskCache2 in a directory named
 * object_cache, limited to 512 MiB. The instance is built lazily from the application context on
 * first use. Reads, writes, clear and remove pass through isReady, which refuses work on the main
 * thread; getFile skips that check. Most methods catch exceptions and return null instead of
 * throwing.
 */
package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

public class ObjectCache {

    private DiskCache2 cache;

    private static ObjectCache instance;

    private ObjectCache(Context context) {
        cache = DiskCache2.get(context, "object_cache", 512 * 1024 * 1024);
    }

    public static void clear(Context context) {
        try {
            if (isReady(context)) {
                instance.cache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on the main looper thread even after creating the instance, so callers there
     * get null or no effect.
     */
    private static boolean isReady(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            if (instance == null || instance.cache == null) {
                getInstance(context.getApplicationContext());
            }
            return instance != null && instance.cache != null && android.os.Looper.myLooper() != android.os.Looper.getMainLooper();
        }
        return false;
    }

    public static Bitmap getBitmap(Context context, String key) {
        Bitmap bitmap = null;
        try {
            if (isReady(context)) {
                bitmap = instance.cache.getBitmap(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Bitmap is matched by comparing class strings so it goes through getBitmap; any other type is
     * deserialized and cast, and a stored value of the wrong type gives null because the
     * ClassCastException is caught.
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        T t = null;
        try {
            if (clazz.toString().equals(Bitmap.class.toString())) {
                t = (T) getBitmap(context, key);
            } else {
                Object o = getObject(context, key);
                if (o != null) {
                    t = clazz.cast(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static Object getObject(Context context, String key) {
        if (isReady(context)) {
            return instance.cache.getObject(key);
        }
        return null;
    }

    public static String getString(Context context, String key) {
        return get(context, key, String.class);
    }

    /**
     * Unlike the other accessors, this one also works on the main thread.
     */
    public static File getFile(Context context, String key) {
        File file = null;
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return null;
            }
            if (instance == null || instance.cache == null) {
                getInstance(context);
            }
            if (instance != null && instance.cache != null) {
                file = instance.cache.getFile(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Builds a new ObjectCache whenever the field or its cache is null; DiskCache2.get returns the
     * shared instance for the same directory and process, so rebuilding does not duplicate the
     * disk store.
     */
    private static ObjectCache getInstance(Context context) {
        try {
            if (context != null && context.getApplicationContext() != null) {
                if (instance == null || instance.cache == null) {
                    synchronized (ObjectCache.class) {
                        instance = new ObjectCache(context.getApplicationContext());
                    }
                }
                return instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File put(Context context, String key, Object value) {
        // Default lifetime is three days: 3 * 24 * 60 * 60 = 259200 seconds.
        return putWithExpiry(context, key, value, 3 * 24 * 60 * 60);
    }

    /**
     * expiredSeconds of 0 stores the value without expiry; negative values are rejected and give
     * null.
     */
    public static File putWithExpiry(Context context, String key, Object value, int expiredSeconds) {
        try {
            if (context != null && !TextUtils.isEmpty(key) && value != null && expiredSeconds >= 0 && isReady(context)) {
                return instance.cache.put(key, value, expiredSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void remove(Context context, String key) {
        if (isReady(context)) {
            instance.cache.remove(key);
        }
    }
}
