/*
 * Singleton HTTP client whose own interceptor records trace details of the most recent exchange it
 * carries into shared fields, which callers read through the getters and clear with reset. Before
 * the request goes out, the interceptor stores the outgoing trace header. After the response
 * arrives, it stores the CDN node, remote cache status and content length. Each request through
 * this client overwrites the previous values.
 */
package trace;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.io.IOException;

import http.BaseHttpClient;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TraceInfo extends BaseHttpClient {

    private String traceId;//请求trace id
    private String cdnIp;//节点ip
    private String cacheRemote;//命中缓存服务器的状态
    private int    contentLength;

    /**
     * Always returns the same instance, created by the nested holder class.
     */
    public static TraceInfo getInstance() {
        return TraceInfo.Holder.get();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and the class-loading rules make its creation happen once.
     */
    private static class Holder {
        private static final TraceInfo INSTANCE = new TraceInfo();

        static TraceInfo get() {
            return INSTANCE;
        }
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        // Registered as an application interceptor, so it sees the request before it is sent and
        // the final response after it returns.
        builder.addInterceptor(new TraceInterceptor());
    }

    @Override
    protected boolean isTraceEnabled() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return NTTagCategory.HTTP_PLAYER.toString();
    }

    @Override
    protected boolean isCustomInterceptorEnabled() {
        return true;
    }


    private class TraceInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            String traceId = original.header("X-NR-Trace-Id");
            // Recorded before proceeding, so the trace id is kept even if proceed later throws; a
            // missing or empty header becomes "None".
            setTraceId(TextUtils.isEmpty(traceId) ? "None" : traceId);
            Response response = chain.proceed(original);
            String cdnIp = response.header("cdn-ip");
            // Response fields are written only when proceed returns; a failed call leaves the
            // previous request's values in place.
            setCdnIp(TextUtils.isEmpty(cdnIp) ? "None" : cdnIp);

            String cacheRemote = response.header("X-Cache-Remote");
            setCacheRemote(TextUtils.isEmpty(cacheRemote) ? "None" : cacheRemote);
            String contentLength=response.header("Content-Length");
            // A missing or unparsable Content-Length is stored as the fallback -1.
            setContentLength(DataUtils.getInt(contentLength,-1));
            return response;
        }
    }

    public int getContentLength() {
        return contentLength;
    }

    private void setContentLength(int i){
        this.contentLength = i;
    }

    public String getCacheRemote() {
        return cacheRemote;

    }

    private void setCacheRemote(String cacheRemote) {
        this.cacheRemote = cacheRemote;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    private void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getTraceId() {
        return traceId;
    }

    private void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Null and 0 differ from the "None" and -1 the interceptor writes, so after reset a caller can
     * tell "no request since reset" from "header absent".
     */
    public void reset() {
        traceId = null;
        cdnIp = null;
        cacheRemote = null;
        contentLength=0;
    }

    private TraceInfo(){
        super();
    }
}
