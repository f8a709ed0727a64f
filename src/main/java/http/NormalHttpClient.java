/*
 * Provides the process-wide client for regular API calls, created lazily through a holder class.
 * On top of the shared setup it raises the per-host concurrency limit and adds gzip handling plus
 * a check that logs the user out when a response carries a logout code. Retry is turned on only if
 * the server config enables it.
 */
package http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.account.login.LogoutDialogActivity;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.io.IOException;

import app.util3.JsonUtils;
import encoding.GzipRequestInterceptor;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.serverconfig.ServerConfigManager2;

public class NormalHttpClient extends ExtendedHttpClient {

    /**
     * Allows up to 10 concurrent calls per host instead of OkHttp's default 5; the overall limit
     * stays at the default.
     */
    private Dispatcher createConnectionPool() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(10);
        return dispatcher;
    }

    public static NormalHttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);

        builder
                .dispatcher(createConnectionPool())
                .addInterceptor(new GzipRequestInterceptor())
                .addInterceptor(new LogoutCodeInterceptor())
        ;
    }

    /**
     * The JVM creates INSTANCE once, when SingletonHolder is first used, which is the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final NormalHttpClient INSTANCE = new NormalHttpClient();

        static NormalHttpClient getInstance() {
            return INSTANCE;
        }
    }

    private NormalHttpClient() {
    }

    @Override
    protected String getLogTag() {
        return NTTagCategory.HTTP_NORMAL.toString();
    }

    /**
     * The base constructor reads this once, so toggling net retry in the server config later does
     * not add or remove RetryInterceptor on the existing singleton.
     */
    @Override
    public boolean isCustomInterceptorEnabled() {
        return ServerConfigManager2.getInstance().isNetRetryEnabled();
    }

    @Override
    protected boolean isTraceEnabled() {
        return true;
    }

    //检测服务端返回的登出错误码，命中则登出并弹窗提示
    public static class LogoutCodeInterceptor implements Interceptor {

        @Override
        @NonNull
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            Request skipCheckCodeRequest = request;
            // Any non-empty value of this header skips the check and returns the response
            // untouched.
            if (!TextUtils.isEmpty(skipCheckCodeRequest.header("header_skip_logout_code_check")))
                return response;

            if (response.body() != null) {
                try {
                    // peekBody copies the body without consuming it, so later readers still get
                    // the full content; bodies that do not parse into this shape, and any error
                    // from the logout steps, are swallowed.
                    NGBaseDataBean<?> root = JsonUtils.fromJsonToken(response.peekBody(Long.MAX_VALUE).string(), new TypeToken<NGBaseDataBean<Object>>() {});
                    // Only the code strings 1000202 and 1000203 trigger logout plus a dialog
                    // showing the server message; the response is returned to the caller either
                    // way.
                    if (null != root && ("1000202".equals(root.getCode()) || "1000203".equals(root.getCode()))) {
                        String scene = "LogoutCodeCheckInterceptor";
                        AccountBizUtils.logOutFrom(scene);
                        LogoutDialogActivity.show(root.getMsg(), scene);
                    }
                } catch (Exception e) {
                }
            }

            return response;
        }

    }


}
