package app.serverconfig;

import com.netease.newsreader.common.serverconfig.ServerConfigData;

/**
 * Handles the server config after each load that got one. The loader makes each registered class
 * through its no-argument constructor.
 */
public interface ConfigPostProcessor {
    void process(ServerConfigData config);
}
