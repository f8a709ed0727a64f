/*
 * Generic callback that reports either an error string or a typed value.
 */
package app.scheme2;

public interface Callback2<T> {
    void onError(String error);

    void onSuccess(T value);
}
