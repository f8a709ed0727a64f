package app.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import debug.DebugConfig;

/**
 * Config items as a debug build sees them. Nothing overrides an item here, so each resolves to
 * itself.
 */
public class ServerConfigHolder {

    private static final ServerConfigHolder INSTANCE = new ServerConfigHolder();

    public static ServerConfigHolder getInstance() {
        return INSTANCE;
    }

    public static boolean isDebugBuild() {
        return DebugConfig.debugEnabled;
    }

    public BaseCfgItem resolveItem(BaseCfgItem item) {
        return item;
    }
}
