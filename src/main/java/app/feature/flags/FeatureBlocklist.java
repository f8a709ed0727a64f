package app.feature.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The hosts whose requests QuicInterceptor sends through Cronet. No server config item lists any,
 * so the set is empty and the feature stays off.
 */
public final class FeatureBlocklist {

    private static final Set<String> HOSTS = Collections.emptySet();

    private FeatureBlocklist() {
    }

    public static boolean isEnabled() {
        return !HOSTS.isEmpty();
    }

    public static boolean isBlocked(String host, String method) {
        return host != null && HOSTS.contains(host);
    }

    /**
     * The same hosts as a list, for the QUIC hints CronetEngineFactory gives its engines.
     */
    public static List<String> getBlockedKeys() {
        return new ArrayList<>(HOSTS);
    }
}
