package app.serverconfig;

/**
 * Told how a server config load ended: the config it got, or on failure the config in use and why.
 */
public interface LoadCallback<T> {
    void onSuccess(boolean showTip, T result);

    void onFailure(T result, String msg);
}
