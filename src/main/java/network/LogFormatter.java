/*
 * Supplies the text pieces LogInterceptor uses for request, failure and response lines, plus the
 * network type from NetworkUtils. Request headers are printed only when the trace header is
 * present. Even then, only the trace id and headers whose names start with "User-", such as
 * User-Agent, are printed. responseExtra adds nothing, so failure messages end with an empty
 * indented line.
 */
package network;

import android.text.TextUtils;

import com.netease.galaxy.NetworkUtils;

import okhttp3.Headers;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Default implementation of {@link LogInterceptor.Logger} which produces log text
 * for the Galaxy SDK.
 */
class LogFormatter implements LogInterceptor.Logger {

    @Override
    public String failure(Chain chain, Throwable e, long duration) {
        Request req = chain.request();
        return "<<[Failed]" + " duration:" + duration + "ms" + " url:" + req.url() + "\n"
                + "errormsg:" + e + " \n"
                + "            " + LogInterceptor.TRACE_KEY + ":" + req.header(LogInterceptor.TRACE_KEY)
                + "\n"
                + "            " + responseExtra(chain, req, null);
    }

    @Override
    public String responseExtra(Chain chain, Request req, Response res) {
        return "";
    }

    @Override
    public String requestHeaders(Chain chain, Request req) {
        // A null request, null headers, or a missing or empty trace header each yield "", so
        // requests without a trace id log no header lines.
        if (req == null) {
            return "";
        } else if (null == req.headers()) {
            return "";
        } else if (TextUtils.isEmpty(req.headers().get(LogInterceptor.TRACE_KEY))) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("            ").append(LogInterceptor.TRACE_KEY).append(":").append(req.headers().get(LogInterceptor.TRACE_KEY)).append("\n");
        Headers headers = req.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            if (!TextUtils.isDigitsOnly(name) && name.startsWith("User-")) {
                sb.append("            ").append(name).append(":").append(headers.get(name)).append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String responseHeaders(Chain chain, Response res) {
        // LogIndenter indents the continuation lines, and these leading spaces indent the first
        // one, so all header lines line up.
        return "            " + LogInterceptor.LogIndenter.indent(res.headers());
    }

    @Override
    public String networkName() {
        return NetworkUtils.getNetworkType();
    }
}
