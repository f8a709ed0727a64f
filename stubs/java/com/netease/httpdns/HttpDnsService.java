// Stand-in for the HTTPDNS SDK's entry point; no package registry serves the SDK and its
// DNS server is not reachable here. It resolves nothing: callers fall back to the system DNS.
package com.netease.httpdns;

import android.content.Context;

import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.module.DomainInfo;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private static final HttpDnsService INSTANCE = new HttpDnsService();

    public static HttpDnsService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsOptions options) {
    }

    public void clearDNSCache() {
    }

    public List<String> getIpListByAsync(String host, Object listener) {
        return null;
    }

    public List<DomainInfo> getMultIpsWithAsync(List<String> hosts, Object listener) {
        return new ArrayList<>();
    }
}
