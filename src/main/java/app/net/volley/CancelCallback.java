/*
 * Told the request id when a BaseRequest is canceled.
 */
package app.net.volley;

public interface CancelCallback {
    void onCancel(int requestId);
}
