/*
 * Resolves a hostname for OkHttp by joining two sources. First come the addresses picked by
 * IpScoreResolver; outside debug builds, when that list is empty, the system resolver is used
 * instead. At most one fixed address for the host, taken from the server network config, is
 * appended last. The config is read once in the constructor, so an instance does not see later
 * config changes.
 */
package com.netease.newsreader.common.net.dns;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import debug.DebugConfig;

import app.serverconfig.ServerConfigManager2;

class CompositeDns implements Dns {

    private NetworkConfigCfgItem.NetwrokConfig networkConfig;

    CompositeDns() {
        networkConfig = ServerConfigManager2.getInstance().getNetworkConfig();
    }

    /**
     * Only the first bgpIP entry whose host matches is used. If its ip fails to resolve, the loop
     * still breaks and null comes back; later entries are not tried.
     */
    private InetAddress findBgpIp(String hostname) {
        InetAddress address = null;
        if (networkConfig != null && networkConfig.bgpIP != null) {
            for (int i = 0; i < networkConfig.bgpIP.size(); i++) {
                NetworkConfigCfgItem.BgpIPInfo bgpIPInfo = networkConfig.bgpIP.get(i);
                if (bgpIPInfo != null && hostname.equals(bgpIPInfo.host)) {
                    try {
                        address = InetAddress.getByName(bgpIPInfo.ip);
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        }
        return address;
    }

    /**
     * In debug builds the scored list is returned as is, even when empty or null. Otherwise, if
     * Dns.SYSTEM throws, the original empty or null list comes back.
     */
    private List<InetAddress> queryLocalDns(String hostname) {
        List<InetAddress> resolvedAddressList = IpScoreResolver.INSTANCE.selectAddresses(hostname);
        if (DebugConfig.debugEnabled) {
            return resolvedAddressList;
        } else {
            // 无结果时回退到系统dns
            if (DataUtils.isEmpty(resolvedAddressList)) {
                try {
                    return Dns.SYSTEM.lookup(hostname);
                } catch (Exception ignored) {
                }
            }
        }
        return resolvedAddressList;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Never throws UnknownHostException itself; when both sources fail, the caller gets an
        // empty list.
        List<InetAddress> addressList = new ArrayList<>();

        List<InetAddress> localDnsAddressList = queryLocalDns(hostname);
        if (DataUtils.valid(localDnsAddressList)) {
            addressList.addAll(localDnsAddressList);
        }

        InetAddress addressInHttpDns = findBgpIp(hostname);
        if (addressInHttpDns != null)
            addressList.add(addressInHttpDns);

        return addressList;
    }
}
