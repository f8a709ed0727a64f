/*
 * Contract for registering boolean callbacks and broadcasting an availability flag to them.
 */
package dispatch;

import listener.BooleanCallback;

public interface StateDispatcher {

    void addListener(BooleanCallback listener);

    void notifyStateChanged(boolean isAvailable);
}
