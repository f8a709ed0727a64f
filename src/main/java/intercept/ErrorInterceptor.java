package intercept;

import com.netease.cm.core.log.NTLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of BaseHttpClient: logs each response the server answers with an HTTP error
 * (code 400 and above), with its url and trace id; the response goes on unchanged.
 */
public final class ErrorInterceptor implements Interceptor {

    public static final ErrorInterceptor INSTANCE = new ErrorInterceptor();

    private ErrorInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() >= 400) {
            NTLog.e("ErrorInterceptor", "httpcode:" + response.code() + " url:" + response.request().url()
                    + " X-NR-Trace-Id:" + response.request().header("X-NR-Trace-Id"));
        }
        return response;
    }
}
