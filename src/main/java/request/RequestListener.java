package request;

import com.android.volley.VolleyError;

import app.net.volley.ResponseListener;

/**
 * A response listener that may instead hear just the data (onSuccess) or just that it failed
 * (onError).
 */
public interface RequestListener<T> extends ResponseListener<T> {
    default void onSuccess(T data) {
    }

    default void onError() {
    }

    @Override
    default void onResponse(int requestId, T response) {
        onSuccess(response);
    }

    @Override
    default void onErrorResponse(int requestId, VolleyError error) {
        onError();
    }
}
