package requestcore;

import com.android.volley.VolleyError;

/**
 * The outcome of a checked request: a success code, an empty result, any other code, or a
 * network error.
 */
public interface RequestListener<T> {
    void onSuccess(int requestId, T response);

    void onEmptyResult(int requestId, T response);

    void onFailure(int requestId, T response);

    void onErrorResponse(int requestId, VolleyError error);
}
