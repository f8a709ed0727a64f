package app.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import debug.DebugConfig;

/**
 * Debug builds pass each config item through here before it is read; no override is set in this
 * program, so every item stands as the server sent it.
 */
public class ServerConfigHolder {
    private static final ServerConfigHolder instance = new ServerConfigHolder();

    public static ServerConfigHolder getInstance() {
        return instance;
    }

    public static boolean isDebugBuild() {
        return DebugConfig.debugEnabled;
    }

    public BaseCfgItem resolveItem(BaseCfgItem item) {
        return item;
    }
}
