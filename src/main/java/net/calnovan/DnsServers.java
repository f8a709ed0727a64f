/*
 * Supplies the fixed probe targets for network detection: nine IPv4 literals followed by four
 * domain names.
 */
package net.calnovan;

import java.util.Arrays;
import java.util.List;

/**
 * Default targets used for network detection.
 */
public final class DnsServers {

    public static List<String> defaultServers() {
        // Each call builds a new list. Arrays.asList gives a fixed-size list, so add or remove
        // throws UnsupportedOperationException, while set still works.
        return Arrays.asList(
                // IPV4地址
                "223.5.5.5",
                "223.6.6.6",
                "119.29.29.29",
                "182.254.116.116",
                "180.76.76.76",
                "114.114.114.114",
                "114.114.115.115",
                "114.114.114.119",
                "114.114.114.110",
                // 域名
                "www.baidu.com",
                "www.alibaba.com",
                "www.taobao.com",
                "www.qq.com");
    }
}
