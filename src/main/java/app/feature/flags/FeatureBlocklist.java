package app.feature.flags;

import java.util.Collections;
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
}
