/*
 * Starts loading server config and account config, but only for a logged-in user. On class load, a
 * static block hands the listener list to the ServerConfigLoader that ThemeManager supplies, if
 * there is one. register() reports app start, asks that loader to load with a callback that
 * releases push on failure, and then requests the global config through Volley. The parsed
 * GlobalConfigDataBean reaches ConfigHelper only when the response is non-null and passes the
 * response-code check.
 */
package app.serverconfig;

import com.netease.newsreader.common.serverconfig.ServerConfigData;

import analytics.GalaxyReporter;
import push2.PushManager2;
import theme.ThemeManager;
import app.net.volley.ResponseListener;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import config.ConfigHelper;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;
import com.netease.community.biz.account.AccountManager;

import com.android.volley.VolleyError;
import com.netease.community.base.config.GlobalConfigDataBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigBootstrap {

    /**
     * Given to the loader's registerHandlers in the static block; nothing in this class adds
     * entries to it.
     */
    private static List<Class<? extends ConfigPostProcessor>> listeners = new ArrayList<>();

    static {
        // Runs once, when the class is first used; a null loader means no handlers are registered
        // here and register() also skips the server-config load.
        ServerConfigLoader loader = ThemeManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            loader.registerHandlers(listeners);
        }
    }

    public static void register() {
        // Skip loading config when not logged in
        if (!AccountManager.INSTANCE.isLogin2()) {
            // Returning here also skips the app-start report and the global-config request, not
            // just the server config.
            return;
        }

        GalaxyReporter.reportAppStart();

        // Loading config
        ServerConfigLoader loader = ThemeManager.getInstance().getServerConfigLoader();
        if (loader != null) {
            loader.load(new ConfigListener());
        }
        // Runs even when no loader exists, so the account config is still requested without server
        // config.
        loadGlobalConfig();
    }

    /**
     * The global config (change-phone limits, publish and reward settings ...) comes with the
     * account config; ConfigHelper hands it to its readers. Loaded at start and after a log-in.
     */
    public static void loadGlobalConfig() {
        VolleyManager.addRequest(new ConfiguredRequest<>(RequestDefine.getAccountConfig(),
                text -> JsonUtils.fromJson(text, GlobalConfigDataBean.class),
                new ResponseListener<GlobalConfigDataBean>() {
                    @Override
                    public void onResponse(int requestId, GlobalConfigDataBean response) {
                        // JsonUtils.fromJson returns null on empty or malformed text, so a bad
                        // body and a failing code both leave the previous global config in
                        // ConfigHelper.
                        if (response != null && ResponseCodeChecker.isSuccessNgCode(response)) {
                            ConfigHelper.getInstance().setGlobalConfig(response.getData());
                        }
                    }

                    // Network errors are ignored; ConfigHelper keeps whatever global config it
                    // already had.
                    @Override
                    public void onErrorResponse(int requestId, VolleyError error) {
                    }
                }));
    }

    private static class ConfigListener implements LoadCallback<ServerConfigData> {
        @Override
        public void onSuccess(boolean showTip, ServerConfigData result) {

        }

        @Override
        public void onFailure(ServerConfigData result, String msg) {
            // Only failure has an effect: push is released; onSuccess does nothing.
            PushManager2.getInstance().releasePush();
        }
    }
}
