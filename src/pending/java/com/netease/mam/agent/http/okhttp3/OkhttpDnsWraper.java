/*
 * Wraps another Dns and times each lookup. It reports the elapsed milliseconds to Tracer.dnsTime
 * on success and on UnknownHostException, and each resolved address to Tracer.tcpIp. For example,
 * a lookup starting at 1000 and returning at 1035 reports 35.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class OkhttpDnsWraper implements Dns {
    private Dns impl;

    public OkhttpDnsWraper(Dns dns){
        impl = dns;
    }

    @Override
    public List<InetAddress> lookup(String domain) throws UnknownHostException {
        long time = System.currentTimeMillis();
        try {
            List<InetAddress> ips = impl.lookup(domain);
            Tracer.dnsTime(System.currentTimeMillis() - time);
            // An empty or null result still reports the time, but adds no IPs.
            if(ips != null && ips.size() > 0) {
                for (InetAddress ip : ips) {
                    Tracer.tcpIp(ip.getHostAddress());
                }
            }
            return ips;
        } catch (UnknownHostException e){
            Tracer.dnsTime(System.currentTimeMillis() - time);
            throw e;
        }
    }
}
