package app.delegatemodel;

/**
 * A subscriber handed to a delegate through Delegate.register.
 */
public interface DelegateSubscriber {
}
