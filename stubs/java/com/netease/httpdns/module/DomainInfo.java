// Stand-in for the HTTPDNS SDK's resolved-host record; no package registry serves the SDK.
package com.netease.httpdns.module;

import java.util.List;

public class DomainInfo {
    private String host;
    private List<String> availableIps;
    private long ttl;
    private boolean cacheExpires;

    public String getHost() {
        return host;
    }

    public List<String> getAvailableIps() {
        return availableIps;
    }

    public long getTtl() {
        return ttl;
    }

    public boolean isCacheExpires() {
        return cacheExpires;
    }
}
