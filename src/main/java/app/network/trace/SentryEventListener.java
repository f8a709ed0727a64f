/*
 * Fills a trace record for each OkHttp call from its network events and hands it to the reporting
 * manager when the call ends or fails. onCallStart creates the record and stores it in
 * NetRecordStore. Each later event looks the record up by call, adds timestamps or connection
 * details, and does nothing if no record exists. The end and failure callbacks compute the
 * duration, report, feed IP scoring and then remove the record from the store. A call that starts
 * without a trace marker first purges records retained from earlier traced calls.
 */
package app.network.trace;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.NRCommonConfig;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.common.net.dns.DnsHostUtils;
import com.netease.newsreader.common.net.dns.HttpDnsManager;
import com.netease.newsreader.common.net.dns.IpScoreResolver;
import com.netease.newsreader.common.net.sentry.SentryManager;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSConfigCfgItem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.net.NetworkUtils;
import app.util3.HttpUtils;
import net.renvotor.NetEventObserver;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class SentryEventListener implements NetEventObserver {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Bodies of 10240 bytes or more are replaced by a placeholder instead of their text.
     */
    private static int maxBodyBytes = 1024 * 10;

    /**
     * Serializes the body into a fresh buffer and decodes it with the content type's charset,
     * falling back to UTF-8. For example, a 300-byte JSON body comes back as text, while a
     * 10240-byte one yields the placeholder. Returns null for a null body or when writing fails.
     */
    private String requestBodyToString(RequestBody body) {
        if (body != null) {
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                if (buffer.size() < maxBodyBytes) {
                    return buffer.clone().readString(charset);
                } else {
                    return "body is too large";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                buffer.close();
            }
        }
        return null;
    }

    /**
     * Requests to these two collection hosts never have their bodies captured.
     */
    private boolean isAnalyticsDomain(SentryNetRecord record) {
        return record != null && ("c.ws.example".equals(record.getDomain()) || "m.analytics.example".equals(record.getDomain())) ;
    }

    /**
     * A trace id ending in _1 marks a traced request; a missing or empty header counts as
     * unmarked.
     */
    private boolean hasTraceMarker(Request request) {
        boolean has = false;
        String traceId = request.header("X-NR-Trace-Id");
        if (!TextUtils.isEmpty(traceId)) {
            has = traceId.endsWith("_1");
        }
        return has;
    }

    private void saveRecord(boolean saveFileEnable, SentryNetRecord record) {
        NRCommonConfig cfg = new NRCommonConfig.Builder(Core.context()).build();
        if (cfg == null) return;
        cfg.getSentrySaveCallback();
    }

    /**
     * Clamped at zero: a start of 1000 and a receive of 1250 give 250, while a receive time before
     * the start gives 0 rather than a negative duration.
     */
    private long computeDuration(SentryNetRecord record) {
        long duration = record.getRespReceiveTime() - record.getRequestStartTime();
        return duration < 0 ? 0 : duration;
    }

    @Override
    public void onCallStart(Call call) {
        if (call == null || call.request() == null) {
            return;
        }
        Request request = call.request();
        // Untraced calls empty this thread's map and drop the retained records, so records kept
        // for traced calls last only until the next unmarked call starts.
        if (!hasTraceMarker(request)) {
            NetRecordStore.getInstance().clearAll();
        }

        // The DNS type set here is provisional; onDnsEnd replaces it when resolution returns
        // addresses.
        boolean isHttpDnsEnable = HttpDnsManager.getInstance().getDnsConfig() != null && HttpDnsManager.getInstance().getDnsConfig().enable;

        HttpUrl httpUrl = request.url();
        String domain = httpUrl.host();
        // The record id comes from the request's hash, while the store key is the call's hash.
        SentryNetRecord record = new SentryNetRecord(request.hashCode());
        record
                .sampleId(SentryManager.getInstance().incrementCount(domain))
                .url(httpUrl)
                .userAgent(request.header("User-Agent"))
                .method(request.method())
                .netType(NetworkUtils.getNetworkTypeName())
                .usefullNet(NetworkUtils.isNetworkAvailable())
                .setLteLevel(NetworkUtils.getCachedNetType())
                .setRemark("okhttp")
                .dnsType(isHttpDnsEnable ? DNSType.LOCAL_HTTPDNS : DNSType.LOCAL)
                .requestStartTime(System.currentTimeMillis());
        // The per-domain counter value taken above decides whether the record is flagged as
        // sampled.
        if (SentryManager.getInstance().isSampled(record.getSampleId())) {
            record.addSampledHeader(true);
        }
        NetRecordStore.getInstance().put(call, record);
    }

    @Override
    public void onCallFailed(Call call, IOException ioe) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record
                    .respReceiveTime(System.currentTimeMillis())
                    .exceptionMsg(ioe != null ? ioe.toString() : "")
                    .duration(computeDuration(record));

            // Failures are reported only when the record's network flag is set and the network is
            // available now, so errors during offline periods are not sent.
            if (record.isUsefullNet() && NetworkUtils.isNetworkAvailable()) {
                SentryManager.getInstance().reportRecord(record);
                NTLog.d("SentryTracer", "全链路收集到：" + record.toString());
            }

            // Penalizes the score of the address that was connected to, passing along the domain
            // and the exception.
            if (ioe != null && record.getInetSocketAddress() != null) {
                IpScoreResolver.INSTANCE.penalizeOnError(record.getDomain(), record.getInetSocketAddress().getAddress(), ioe);
            }
        }
        NetRecordStore.getInstance().remove(call);
    }

    @Override
    public void onRequestHeadersStart(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.requestHeadersStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onRequestHeadersEnd(Call call, Request request) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.requestHeadersEndTime(System.currentTimeMillis());
            record.reqHeaders(request.headers());
            // An existing trace id is kept; the header fills it only when it is empty.
            if (TextUtils.isEmpty(record.getTraceId())) {
                record.traceId(request.header("X-NR-Trace-Id"));
            }
            record.userAgent(request.header("User-Agent"));
            // Host and scheme come from the final request URL here; DNS and connection events pass
            // them too.
            record.ensureHostAndScheme(request.url().host(), request.url().scheme());
        }
    }

    @Override
    public void onResponseHeadersStart(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.responseHeadersStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResponseHeadersEnd(Call call, Response response) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.responseHeadersEndTime(System.currentTimeMillis());
            if (response != null) {

                // The net library name replaces the okhttp remark set at start; a cronet remark
                // later makes onCallEnd call saveRecord and makes NetRecordStore retain the
                // record.
                record.responseHeaders(response.headers())
                        .responseCode(response.code())
                        .protocol(HttpUtils.getProtocolName(response))
                        .setRemark(HttpUtils.getNetLibName(response));
                // A response whose X-Content-From is not acme gets mark -1, and that includes a
                // response without the header.
                if (!"acme".equals(response.header("X-Content-From"))) {
                    record.mark(-1);
                }
            }
        }
    }

    @Override
    public void onResponseBodyStart(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.responseBodyStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResponseBodyEnd(Call call, long byteCount) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.responseBodyEndTime(System.currentTimeMillis())
                    .respContentLength(byteCount);
        }
    }

    @Override
    public void onCallEnd(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record
                    .respReceiveTime(System.currentTimeMillis())
                    .duration(computeDuration(record));

            // Only cronet records go through saveRecord; reporting and IP success scoring happen
            // for every record found.
            if ("cronet".equals(record.getRemark())) {
                saveRecord(true, record);
            }
            SentryManager.getInstance().reportRecord(record);
            if (record.getInetSocketAddress() != null) {
                IpScoreResolver.INSTANCE.reportSuccess(record.getDomain(), record.getInetSocketAddress().getAddress());
            }
        }
        NetRecordStore.getInstance().remove(call);
    }

    @Override
    public void onDnsStart(Call call, String domain) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.dnsStatTime(System.currentTimeMillis());
            record.ensureHostAndScheme(domain, null);
        }
    }

    @Override
    public void onDnsEnd(Call call, String domain, @Nullable List<InetAddress> inetAddressList) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        // Nothing is recorded when no record exists or the lookup returned no addresses.
        if (record != null && DataUtils.valid(inetAddressList)) {
            List<String> dnsResult = new ArrayList<>(inetAddressList.size());

            int len = inetAddressList.size();
            for (int i = 0; i < len; i++) {
                InetAddress address = inetAddressList.get(i);
                if (address != null) {
                    // InetAddress.toString gives the host name and the literal address separated
                    // by a slash, with an empty name part when no name is known.
                    dnsResult.add(address.toString());
                }
            }

            boolean isHttpDnsEnable = HttpDnsManager.getInstance().getDnsConfig() != null && HttpDnsManager.getInstance().getDnsConfig().enable;
            // With HTTPDNS enabled, the first result decides the type: a valid host mapping gives
            // LOCAL_HTTPDNS, anything else LOCAL_HTTPDNS_1, and if every address was null the list
            // is empty and LOCAL_HTTPDNS is kept. With HTTPDNS disabled the type is LOCAL.
            boolean isHttpDns = true;
            if (!dnsResult.isEmpty()) {
                isHttpDns = DnsHostUtils.isValidHostMapping(dnsResult.get(0));
            }
            record.dnsResult(dnsResult)
                    .dnsEndTime(System.currentTimeMillis())
                    .dnsType(isHttpDnsEnable ? (isHttpDns ? DNSType.LOCAL_HTTPDNS : DNSType.LOCAL_HTTPDNS_1) : DNSType.LOCAL);
            if (!DataUtils.valid(inetAddressList)) {
                record.netType(NetworkUtils.getNetworkTypeName())
                        .usefullNet(NetworkUtils.isNetworkAvailable());
            }
        }
    }

    @Override
    public void onConnectStart(Call call, InetSocketAddress staticInetAddress, Proxy proxy) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            // Records the address being tried; onConnectionAcquired later overwrites it with the
            // route's address.
            record.connectStartTime(System.currentTimeMillis())
                    .inetSocketAddress(staticInetAddress)
                    .proxy(proxy.toString());
        }
    }

    @Override
    public void onConnectFailed(Call call, InetSocketAddress staticInetAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            // A failed connect still sets the end time and refreshes the record's
            // network-availability flag, which onCallFailed checks before reporting.
            record.connectEndTime(System.currentTimeMillis())
                    .exceptionMsg(ioe != null ? ioe.toString() : "")
                    .usefullNet(NetworkUtils.isNetworkAvailable());
        }
    }

    @Override
    public void onSecureConnectStart(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.secureConnectStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onSecureConnectEnd(Call call, @Nullable Handshake handshake) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.secureConnectEndTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onConnectEnd(Call call, InetSocketAddress address, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.connectEndTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onConnectionAcquired(Call call, Connection connection) {
        // Route details are read before the record lookup, so a missing connection or route skips
        // the update entirely.
        if (connection == null || connection.route() == null) {
            return;
        }
        InetSocketAddress address = connection.route().socketAddress();
        HttpUrl routeUrl = connection.route().address().url();
        Protocol protocol = connection.protocol();
        Proxy proxy = connection.route().proxy();

        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record
                    .inetSocketAddress(address)
                    .proxy(proxy.toString())
                    .protocol(protocol.toString())
                    .usefullNet(NetworkUtils.isNetworkAvailable())
                    .netType(NetworkUtils.getNetworkTypeName());
            // Passes the route's host and scheme, as the header and DNS events do.
            record.ensureHostAndScheme(routeUrl.host(), routeUrl.scheme());
        }
    }

    @Override
    public void onConnectionReleased(Call call, Connection connection) {
    }

    @Override
    public void onRequestBodyStart(Call call) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record.requestBodyStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onRequestBodyEnd(Call call, long byteCount) {
        SentryNetRecord record = NetRecordStore.getInstance().get(call);
        if (record != null) {
            record
                    .requestBodyEndTime(System.currentTimeMillis())
                    .requestBodyByteCount(byteCount);
            // Bodies are captured only for POST requests outside the collection hosts, after the
            // byte count is stored; requestBodyToString serializes the body again to do this.
            if ("POST".equals(record.getMethod()) && !isAnalyticsDomain(record)) {
                record.requestBody(requestBodyToString(call.request().body()));
            }
        }
    }

}
