package app.serverconfig;

import com.netease.newsreader.common.serverconfig.ServerConfigData;

import analytics.GalaxyReporter;
import push2.PushManager2;
import theme.ThemeManager;
import com.netease.community.biz.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers once, when the class is loaded. If the loader is null at that moment, the
 * listener list stays empty.
 */
public class ConfigBootstrap {

    private static List<Class<? extends ConfigPostProcessor>> listeners = new ArrayList<>();

    static {
        ServerConfigLoader loader = ThemeManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            loader.registerHandlers(listeners);
        }
    }

    /**
     * Does nothing unless the user is logged in. The start report is sent only after that check,
     * and before loading begins.
     */
    public static void register() {
        // Skip loading config when not logged in
        if (!AccountManager.INSTANCE.isLogin2()) {
            return;
        }

        GalaxyReporter.reportAppStart();

        // Loading config
        ServerConfigLoader loader = ThemeManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            loader.load(new ConfigListener());
        }
    }

    private static class ConfigListener implements LoadCallback<ServerConfigData> {
        @Override
        public void onSuccess(boolean showTip, ServerConfigData result) {

        }

        @Override
        public void onFailure(ServerConfigData result, String msg) {
            // Push is released only on failure. Success takes no action.
            PushManager2.getInstance().releasePush();
        }
    }
}
