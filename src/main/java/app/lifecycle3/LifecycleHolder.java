/*
 * Process-wide holder for one LifecycleCallback, created lazily on first getInstance; setCallback
 * replaces any earlier callback and returns the holder for chaining.
 */
package app.lifecycle3;

public class LifecycleHolder {
    private LifecycleHolder() {

    }

    private volatile static LifecycleHolder instance;

    private LifecycleCallback callback;

    public static LifecycleHolder getInstance() {
        // Double-checked locking: volatile makes the unlocked first check safe, and the locked
        // second check stops a second instance being built.
        if (instance == null) {
            synchronized (LifecycleHolder.class) {
                if (instance == null) {
                    instance = new LifecycleHolder();
                }
            }
        }
        return instance;
    }

    public LifecycleHolder setCallback(LifecycleCallback callback) {
        this.callback = callback;
        return this;
    }

    public LifecycleCallback getCallback() {
        return callback;
    }
}
