package callback;

import com.android.volley.VolleyError;

/**
 * Hears a checked request apart: parsed with a success code, no data, another code, or a network
 * error.
 */
public interface ResponseCallback<T> {
    void onParsed(int requestId, T response);

    void onNoData(int requestId, T response);

    void onFailure(int requestId, T response);

    void onErrorResponse(int requestId, VolleyError error);
}
