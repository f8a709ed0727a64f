package app.delegatemodel;

/**
 * An action handed to a delegate through Delegate.dispatch.
 */
public interface DelegateAction {
}
