package tracing;

import com.netease.cm.core.log.NTLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Traces each call of BaseHttpClient's clients: logs its trace id, url and how long it took.
 */
public final class TraceInterceptor implements Interceptor {

    public static final TraceInterceptor INSTANCE = new TraceInterceptor();

    private TraceInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        NTLog.d("TraceInterceptor", request.header("X-NR-Trace-Id") + " " + request.url() + " "
                + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
