/*
 * Resolves named groups of host names to addresses and caches each group's list under its name in
 * a static map.
 */
package app.dns;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostResolverCache {

    private static boolean dnsDisabled = false;

    private static Map<String, List<InetAddress>> resolvedHosts;

    static {
        resolvedHosts = new HashMap<>();
    }

    /**
     * Every host must resolve. The first UnknownHostException or NetworkOnMainThreadException
     * returns false and stores nothing for this name, keeping any earlier entry, so a call on the
     * main thread can return false. On success the new list replaces the previous one.
     */
    public static boolean resolveHosts(String name, List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        List<InetAddress> addresses = new ArrayList<>();
        for (String host : hosts) {
            try {
                addresses.add(InetAddress.getByName(host));
            } catch (UnknownHostException e) {
                return false;
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
                return false;
            }
        }
        resolvedHosts.put(name, addresses);
        return true;
    }

    public static boolean resolveAll(Map<String, List<String>> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return false;
        }
        // Stops at the first failing group; groups resolved before it stay cached.
        for (Map.Entry<String, List<String>> host : hosts.entrySet()) {
            if (!resolveHosts(host.getKey(), host.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty() {
        return resolvedHosts.isEmpty();
    }

    public static void setDnsDisabled(boolean dnsDisabled) {
        HostResolverCache.dnsDisabled = dnsDisabled;
    }
}
