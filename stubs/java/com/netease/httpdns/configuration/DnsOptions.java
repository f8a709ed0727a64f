// Stand-in for the HTTPDNS SDK's options; no package registry serves the SDK.
package com.netease.httpdns.configuration;

public class DnsOptions {
    private final boolean openIpv6Request;

    private DnsOptions(Builder builder) {
        this.openIpv6Request = builder.openIpv6Request;
    }

    public boolean isOpenIpv6Request() {
        return openIpv6Request;
    }

    public static class Builder {
        private boolean openIpv6Request;

        public Builder setOpenIpv6Request(boolean openIpv6Request) {
            this.openIpv6Request = openIpv6Request;
            return this;
        }

        public DnsOptions build() {
            return new DnsOptions(this);
        }
    }
}
