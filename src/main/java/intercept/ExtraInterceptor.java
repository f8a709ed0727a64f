package intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The application interceptor BaseHttpClient adds after the dual-network one. The code gives it
 * no extra step to take, so it passes each request on as it is.
 */
public class ExtraInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
