/*
 * Client with retry always on and the trace flag on, while its trace predicate accepts only bodies
 * whose content type isPrintableBody accepts.
 */
package http;

import okhttp3.RequestBody;

public class ThunderHttpClient extends ExtendedHttpClient {
    @Override
    protected String getLogTag() {
        return "ThunderHttpClient";
    }

    @Override
    protected boolean isCustomInterceptorEnabled() {
        return true;
    }

    @Override
    protected boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean shouldTrace(RequestBody requestBody) {
        return isPrintableBody(requestBody);
    }
}
