/*
 * Holds one HTTP result in final fields: status code, full body text, and headers with one value
 * per name.
 */
package network;

import java.util.Map;

public class HttpResponse {
    public final int statusCode;
    public final String body;
    public final Map<String, String> headers;

    public HttpResponse(int statusCode, String body, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }
}
