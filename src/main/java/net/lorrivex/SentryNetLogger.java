/*
 * Supplies the text a LogInterceptor writes for each request: network type, a filtered set of
 * request headers, formatted response headers, a failure line and connection details read from the
 * per-call SentryNetRecord in NetRecordStore. Requests without an X-NR-Trace-Id header get no
 * request header text. Detail lines are prefixed with twelve spaces.
 */
package net.lorrivex;

import android.text.TextUtils;

import com.netease.newsreader.common.net.dns.DnsHostUtils;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.util.ArrayList;
import java.util.List;

import app.log.IndentUtils;
import app.net.NetworkUtils;
import app.network.trace.NetRecordStore;
import network.LogInterceptor;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SentryNetLogger implements LogInterceptor.Logger {
    /**
     * Header names printed besides those starting with "User-"; List.contains matches them
     * exactly, case included.
     */
    static private List<String> SIGNED_HEADER_NAMES = new ArrayList<>();

    static {
        SIGNED_HEADER_NAMES.add("X-NR-SIGN");
        SIGNED_HEADER_NAMES.add("X-NR-TS");
        SIGNED_HEADER_NAMES.add("X-NR-ISE");
        SIGNED_HEADER_NAMES.add("X-Nos-Token");
        SIGNED_HEADER_NAMES.add("bucket");
        SIGNED_HEADER_NAMES.add("Date");
        SIGNED_HEADER_NAMES.add("x-nos-Object-md5");
        SIGNED_HEADER_NAMES.add("Content-MD5");
    }

    @Override
    public String networkName() {
        return NetworkUtils.getNetworkTypeName();
    }

    @Override
    public String requestHeaders(Interceptor.Chain chain, Request originalRequest) {
        if (originalRequest == null) {
            return "";
        }
        Headers headers = originalRequest.headers();
        if (headers == null) {
            return "";
        }
        // Without a trace id nothing is logged, and the record update below is skipped too, so
        // ensureRequestInfo only runs for traced requests.
        String traceId = headers.get("X-NR-Trace-Id");
        if (TextUtils.isEmpty(traceId)) {
            return "";
        }
        int size = headers.size();
        StringBuilder builder = new StringBuilder();
        // The trace id goes first; the loop never repeats it, since it neither starts with "User-"
        // nor is in the list.
        builder.append("            ").append("X-NR-Trace-Id").append(":").append(headers.get("X-NR-Trace-Id")).append("\n");
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            // Digit-only names are skipped; of the rest, e.g. "User-Agent" and "Date" print while
            // "Accept" does not.
            if (!TextUtils.isDigitsOnly(name)) {
                if (name.startsWith("User-")
                        || SIGNED_HEADER_NAMES.contains(name)) {
                    builder.append("            ").append(name).append(":").append(headers.get(name)).append("\n");
                }
            }
        }
        // Fills the call's record, if one exists, with request details taken from originalRequest.
        SentryNetRecord record = NetRecordStore.getInstance().get(chain.call());
        if (record != null) {
            record.ensureRequestInfo(originalRequest);
        }
        return builder.toString();
    }

    @Override
    public String responseHeaders(Interceptor.Chain chain, Response originalResponse) {
        StringBuilder builder = new StringBuilder();
        String formatStaff = "            ";
        // All response headers are formatted by IndentUtils after one indent, with no filtering,
        // unlike requestHeaders.
        builder.append(formatStaff).append(IndentUtils.formatObject(originalResponse.headers()));
        return builder.toString();
    }

    @Override
    public String failure(Interceptor.Chain chain, Throwable e, long logId) {
        SentryNetRecord record = NetRecordStore.getInstance().get(chain.call());
        String remarkMsg = "";
        if (record != null) {
            remarkMsg = record.getRemark();
            // A null or empty remark becomes "", so the line reads "remark:" rather than
            // "remark:null".
            if (TextUtils.isEmpty(remarkMsg)) {
                remarkMsg = "";
            }
        }
        Request newRequest = chain.request();
        // Layout, e.g. logId 120: "<<[Failed] duration:120ms remark: url:...", then the error, a
        // trace id line (printing "null" if the header is absent) and responseExtra's details; the
        // null response makes responseExtra take its url from newRequest.
        String consequence = "<<[Failed] duration:" + logId + "ms remark:" + remarkMsg + " url:" + newRequest.url() + "\nerrormsg:" + e + " \n" + "            " + "X-NR-Trace-Id:" + newRequest.header("X-NR-Trace-Id") + "\n" + "            " + responseExtra(chain, newRequest, null);
        return consequence;
    }

    @Override
    public String responseExtra(Interceptor.Chain chain, Request request, Response response) {
        // The result always starts with twelve spaces; with no record that is all it holds.
        StringBuilder destLog = new StringBuilder("            ");
        // Any exception while reading the record is printed at the catch, and the text built so
        // far is still returned.
        try {
            SentryNetRecord record = NetRecordStore.getInstance().get(chain.call());
            if (record != null) {
                // A remark of exactly "cronet" hides the fromLocalDns flag, the connection-reuse
                // note and the socket address.
                boolean fromCronet = "cronet".equals(record.getRemark());
                // The URL comes from response.request() when a response is given, otherwise from
                // request.
                Request rq = response != null ? response.request() : request;
                HttpUrl url = rq.url();
                // Stores the chosen URL's host and scheme on the record before its DNS data is
                // read.
                record.ensureHostAndScheme(url.host(), url.scheme());
                List<String> dnsResult = record.getDnsResult();
                if (dnsResult != null && !dnsResult.isEmpty()) {
                    destLog.append("dnsList=");
                    // Joins IPs with commas and closes with ";"; e.g. [a, b] not from cronet gives
                    // "dnsList=a,b;fromLocalDns=...;", where the flag checks only the last IP, b.
                    for (int i = 0, size = dnsResult.size(); i < size; i++) {
                        String ip = dnsResult.get(i);
                        destLog.append(ip);
                        if (i != size - 1) {
                            destLog.append(",");
                        } else {
                            if (!fromCronet) {
                                destLog.append(";fromLocalDns=" + DnsHostUtils.isValidHostMapping(ip));
                            }
                            destLog.append(";");
                        }
                    }
                    // Derived from the record's connect timestamps; zero or negative is left out,
                    // otherwise it appends e.g. ",connectTime=35;".
                    long connectTime = record.getConnectEndTime() - record.getConnectStartTime();
                    if (connectTime > 0) {
                        destLog.append(",").append("connectTime=" + connectTime).append(";");
                    }
                } else {
                    // A null or empty DNS list is logged as a reused connection.
                    if (!fromCronet) {
                        destLog.append("connect reuse, no dns info;");
                    }
                }
                if (!fromCronet) {
                    destLog.append("inetSocketAddress=");
                    destLog.append(record.getInetSocketAddress().toString() + ";");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destLog.toString();
    }
}
