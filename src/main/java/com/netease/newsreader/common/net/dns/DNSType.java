/*
 * Labels that record how a request's host was resolved. toString gives the short label, e.g.
 * LOCAL_HTTPDNS prints "local+httpDns".
 */
package com.netease.newsreader.common.net.dns;

public enum DNSType {

    /**
     * 使用系统提供的dns解析
     */
    LOCAL("local"),
    /**
     * 使用本地dns和httpDns解析
     */
    LOCAL_HTTPDNS("local+httpDns"),
    /**
     * 使用本地dns和httpDns解析
     */
    LOCAL_HTTPDNS_1("local+httpDns+1"),
    /**
     * 设置了http代理
     */
    PROXY("proxy"),
    /**
     * 使用httpDns解析
     */
    HTTPDNS("httpDns");


    String type;

    DNSType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
