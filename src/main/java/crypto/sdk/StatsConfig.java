/*
 * Reports whether the SDK integration is enabled and gives a map of header strings.
 */
package crypto.sdk;

import java.util.Map;

/**
 * SDK接入配置
 */
public interface StatsConfig {

    boolean isEnabled();

    Map<String, String> getHeaders();
}
