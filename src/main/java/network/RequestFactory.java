package network;

/**
 * Factory for request creation.
 */

public class RequestFactory {
    /**
     * Returns a new request on each call, each with its own trace id.
     */
    public static HttpRequest newRequest(RequestParams params) {
        return new HttpRequestImpl(params);
    }
}
