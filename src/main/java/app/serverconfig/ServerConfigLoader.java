/*
 * Each load call queues one system-config request and routes its outcome. A successful, parsed
 * response goes through ServerConfigManager2.updateConfig, then to every registered processor
 * class, then to callback.onSuccess; any other outcome goes to fail. Both registration and the
 * copy taken in postProcess hold the instance lock around the shared handler list.
 */
package app.serverconfig;

import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.ArrayList;
import java.util.List;

import app.net.volley.ResponseListener;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import parser.Parser2;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;

/**
 * Loads the server config (the system-config request), keeps it through ServerConfigManager2 and
 * hands it to the registered post-processors and the caller's callback.
 */
public class ServerConfigLoader {
    private static final String TAG = "ServerConfigLoader";

    private static final ServerConfigLoader instance = new ServerConfigLoader();

    /**
     * Holds classes, not instances; a fresh instance of each is made on every load that succeeds.
     */
    private final List<Class<? extends ConfigPostProcessor>> handlers = new ArrayList<>();

    private ServerConfigLoader() {
    }

    public static ServerConfigLoader getInstance() {
        return instance;
    }

    public synchronized void registerHandlers(List<Class<? extends ConfigPostProcessor>> classes) {
        if (classes == null) {
            return;
        }
        for (Class<? extends ConfigPostProcessor> clazz : classes) {
            // Null entries are skipped and a class already in the list is not added again, so
            // registering the same class twice still runs it once per load.
            if (clazz != null && !handlers.contains(clazz)) {
                handlers.add(clazz);
            }
        }
    }

    public void load(final LoadCallback<ServerConfigData> callback) {
        Parser2<NGBaseDataBean<ServerConfigData>> parser = new Parser2<NGBaseDataBean<ServerConfigData>>() {
            @Override
            public NGBaseDataBean<ServerConfigData> parse(String responseText) {
                NGBaseDataBean<ServerConfigData> bean = JsonUtils.fromJsonToken(responseText, new TypeToken<NGBaseDataBean<ServerConfigData>>() {
                });
                // Reparses the raw text to copy its "data" member back out as JSON text; this
                // happens only when the typed parse produced data.
                if (bean != null && bean.getData() != null) {
                    // The config as the server sent it, whose items a web page reads (app.bridge2.StorageReadHandler).
                    bean.getData().originalJson = JsonParser.parseString(responseText).getAsJsonObject().get("data").toString();
                }
                return bean;
            }
        };
        ResponseListener<NGBaseDataBean<ServerConfigData>> listener = new ResponseListener<NGBaseDataBean<ServerConfigData>>() {
            @Override
            public void onResponse(int requestId, NGBaseDataBean<ServerConfigData> response) {
                // A missing bean, a non-success code or absent data all count as failure; the
                // message is then response.getMsg(), or "no response" when there is no bean.
                if (response == null || !ResponseCodeChecker.isSuccessNgCode(response) || response.getData() == null) {
                    fail(callback, response == null ? "no response" : response.getMsg());
                    return;
                }
                // Processors and the callback receive the config that updateConfig returns, not
                // the raw response data.
                ServerConfigData config = ServerConfigManager2.getInstance().updateConfig(response.getData());
                postProcess(config);
                if (callback != null) {
                    callback.onSuccess(false, config);
                }
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                // String.valueOf turns a null error message into the text "null".
                fail(callback, error == null ? "request failed" : String.valueOf(error.getMessage()));
            }
        };
        VolleyManager.addRequest(new ConfiguredRequest<>(RequestDefine.getSystemConfig(), parser, listener));
    }

    private void fail(LoadCallback<ServerConfigData> callback, String msg) {
        NTLog.i(TAG, "server config not loaded: " + msg);
        if (callback != null) {
            // The config handed to onFailure is whatever updateConfig(null) returns.
            callback.onFailure(ServerConfigManager2.getInstance().updateConfig(null), msg);
        }
    }

    private void postProcess(ServerConfigData config) {
        List<Class<? extends ConfigPostProcessor>> classes;
        synchronized (this) {
            // The list is copied under the lock and then run outside it, so a registerHandlers
            // call made during processing neither waits on the processors nor alters the loop.
            classes = new ArrayList<>(handlers);
        }
        for (Class<? extends ConfigPostProcessor> clazz : classes) {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure, in
                // construction or in process, is logged, and the remaining processors still run.
                clazz.newInstance().process(config);
            } catch (Exception e) {
                NTLog.e(TAG, e);
            }
        }
    }
}
