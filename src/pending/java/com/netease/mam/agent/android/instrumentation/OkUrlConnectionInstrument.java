/*
 * Replaces OkUrlFactory.open call sites so that, once the agent has started, each http or https
 * connection is wrapped with alternates opened for the addresses the configured DNS returns. The
 * lookup time is measured into a thread-local. That time is handed, with the primary connection
 * and its alternates, to HttpURLConnectionExtension or HttpsURLConnectionExtension. Other
 * protocols get the plain connection back.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.HttpURLConnectionExtension;
import com.netease.mam.agent.http.HttpsHostnameVerifier;
import com.netease.mam.agent.http.HttpsURLConnectionExtension;
import com.netease.mam.agent.util.TimeUtil;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class OkUrlConnectionInstrument {
    /**
     * Per-thread, so concurrent open calls do not overwrite each other's measurement between set
     * and get.
     */
    private static ThreadLocal<Long> dnsTime = new ThreadLocal<>(); //dns lookup 消耗的时间

    @ReplaceCallSite(scope = "com/squareup/okhttp/OkUrlFactory")
    public static HttpURLConnection open(OkUrlFactory urlFactory, URL url) {
        if (!AgentConfig.isStarted()) {
            return urlFactory.open(url);
        }

        // The primary connection is opened for the original URL before any lookup, so DNS results
        // never change it.
        HttpURLConnection connection = urlFactory.open(url);
        String protocol = url.getProtocol();
        String host = url.getHost();
        long start = TimeUtil.now();
        List<String> hosts = null;
        // With no agent instance or no configured DNS, hosts stays null and no alternates are
        // made, but a near-zero elapsed time is still recorded.
        if (MamAgent.get() != null && MamAgent.get().getConfig().getDns() != null)
            hosts = MamAgent.get().getConfig().getDns().lookup(host);
        dnsTime.set(TimeUtil.now() - start);
        if (protocol.equals("http")) {
            List extensions = new ArrayList<>();
            if (hosts != null) {
                for (String ip : hosts) {
                    // An IP for which httpDns returns null is skipped: two resolved IPs with one
                    // null result give one alternate. Each alternate keeps the original host name
                    // in its Host header.
                    URL connectionURl = HttpInstrumentation.httpDns(url, ip);
                    if (connectionURl != null) {
                        URLConnection httpURLConnection = urlFactory.open(connectionURl);
                        httpURLConnection.setRequestProperty("Host", url.getHost());
                        extensions.add(httpURLConnection);
                    }
                }
            }
            return new HttpURLConnectionExtension(connection, extensions, dnsTime.get().longValue());
        } else if (protocol.equals("https") && connection instanceof HttpsURLConnection) {
            List<HttpsURLConnection> extensions = new ArrayList<>();
            if (hosts != null) {
                for (String ip : hosts) {
                    URL connectionURl = HttpInstrumentation.httpDns(url, ip);
                    if (connectionURl != null) {
                        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlFactory.open(connectionURl);
                        httpsUrlConnection.setRequestProperty("Host", url.getHost());
                        // The alternate's existing verifier is wrapped in HttpsHostnameVerifier,
                        // and the original host name is then registered with that wrapper.
                        httpsUrlConnection.setHostnameVerifier(
                                new HttpsHostnameVerifier(httpsUrlConnection
                                        .getHostnameVerifier()));
                        ((HttpsHostnameVerifier) httpsUrlConnection
                                .getHostnameVerifier())
                                .addHost(url.getHost());
                        extensions.add(httpsUrlConnection);
                    }
                }
            }
            return new HttpsURLConnectionExtension((HttpsURLConnection) connection, extensions, dnsTime.get().longValue());
        }
        return connection;
    }
}
