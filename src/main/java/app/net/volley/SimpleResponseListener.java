/*
 * Implements both ResponseListener callbacks as no-ops, so a subclass can override only the one it
 * needs.
 */
package app.net.volley;

import com.android.volley.VolleyError;

public class SimpleResponseListener<T> implements ResponseListener<T> {

    public void onResponse(int requestId, T response) {
    }

    public void onErrorResponse(int requestId, VolleyError error) {
    }
}
