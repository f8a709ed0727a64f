/*
 * Contract for a configurable handler that receives actions on the main thread, exposes an
 * optional tag and accepts subscribers.
 */
package app.delegate;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.delegatemodel.DelegateAction;
import app.delegatemodel.DelegateSubscriber;

public interface Delegate extends Configurable {
    @MainThread
    void dispatch(DelegateAction action);

    @Nullable
    String getTag();

    void register(DelegateSubscriber subscriber);
}
