/*
 * Process-wide singleton that forwards every Delegate call to a wrapped delegate. While none is
 * set, each call does nothing and getTag returns null.
 */
package app.delegate;

import androidx.annotation.Nullable;

import app.delegatemodel.DelegateAction;
import app.delegatemodel.DelegateSubscriber;

public class DelegateHub implements Delegate {
    /**
     * Lazy holder idiom: the instance is built on the first getInstance() call, and class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        static final DelegateHub INSTANCE = new DelegateHub();
    }

    private Delegate delegate;

    private DelegateHub() {}

    public static DelegateHub getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void dispatch(DelegateAction action) {
        if (delegate != null)
            delegate.dispatch(action);
    }

    @Override
    @Nullable
    public String getTag() {
        return delegate != null ? delegate.getTag() : null;
    }

    @Override
    public Configurable configure(Object config, boolean async) {
        if (delegate != null)
            delegate.configure(config, async);
        // Returns the hub rather than the inner delegate's result, so chained calls keep going
        // through the hub.
        return this;
    }

    @Override
    public void register(DelegateSubscriber subscriber) {
        if (delegate != null)
            delegate.register(subscriber);
    }
}
