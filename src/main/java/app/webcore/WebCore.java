/*
 * Process-wide holder for the web SDK's host engine and app settings. Methods that forward to the
 * SdkHost set through setEngine log an error and return null, false, 0, "" or nothing while no
 * engine is set. The single instance from getInstance keeps strings such as the user agent, style
 * template and font size for helpers like HeadRequester and CommonUtils. init starts InitService,
 * registers a local receiver and records the debug flag once. preCreateWebView needs both
 * setEngine and init to have run.
 */
package app.webcore;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.service.InitService;

import sdk.bridge.SdkHost;

import app.util4.LogUtils;

import app.flags.FeatureFlags;

import com.netease.sdk.request.RequestHandle;

import sdk.webview.WebViewPool;

public class WebCore {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static WebCore instance;

    /**
     * Static and shared by every caller; null until setEngine runs.
     */
    private static SdkHost engine;
    /**
     * Set by the first init and read by preCreateWebView.
     */
    private static boolean inited = false;

    /**
     * Holds the application context that startInitService receives.
     */
    private Context context;
    private boolean ready;
    private boolean debugMode;
    private String userAgent;
    private String appVersion;
    private String styleTemplate;// 样式模版
    private String baseUrl;
    /**
     * Set only through setFontSize; getEngineFontSize asks the engine instead and does not read
     * this field.
     */
    private String fontSize;

    private WebCore() {

    }

    public static void putEngineOption(String key, Object data) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return;
        }
        engine.putParam(key, data);
    }

    public static Context resolveContext(Context originContext) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return null;
        }
        return engine.wrapContext(originContext);
    }

    public static int getEngineCode() {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return 0;
        }
        return engine.getPlatformType();
    }

    public static WebCore getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (WebCore.class) {
                if (instance == null) {
                    instance = new WebCore();
                }
            }
        }
        return instance;
    }

    /**
     * 通过引擎构建请求
     */
    public static RequestHandle newEngineRequest(RequestTask requestTask) {
        // HeadRequester checks this result for null before calling execute.
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return null;
        }
        return engine.createRequestHandler(requestTask);
    }

    public static boolean isEngineAvailable() {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return false;
        }
        // Returns false both when no engine is set and when the engine reports itself unavailable.
        return engine.isAvailable();
    }

    public static void loadImage(ImageView imageView, String url, int placeholderResId) {
        // An empty URL returns before the engine check, so it logs nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return;
        }
        engine.loadImage(imageView, url, placeholderResId);
    }

    public static boolean shouldInterceptUrl(String url) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return false;
        }
        // The answer is the engine's isAllowedUrl result for the URL.
        return engine.isAllowedUrl(url);
    }

    public static boolean attachWebView(WebView webView) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return false;
        }
        return engine.attachWebView(webView);
    }

    public static void loadPreloadUrl(String url) {
        // As in loadImage, an empty URL is ignored without a log.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return;
        }
        engine.openUrl(url);
    }

    public static ReportInfo buildReportInfo(String url) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return null;
        }
        return engine.buildReportInfo(url);
    }

    public static Object getEngineData(String key) {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return null;
        }
        return engine.getParam(key);
    }

    /**
     * 拉起init服务
     */
    private void startInitService(Context context) {
        // Stored before the service starts, so getContext returns the application context once
        // init has run.
        this.context = context;
        Intent i = new Intent(context, InitService.class);
        context.startService(i);
    }

    /**
     * 设置engine
     */
    public static void setEngine(SdkHost engine) {
        // Replacing the engine changes the target of every later forwarding call; this may happen
        // before or after init.
        WebCore.engine = engine;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setStyleTemplate(String styleTemplate) {
        this.styleTemplate = styleTemplate;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 预创建webview
     */
    public void preCreateWebView(WebViewPool.PreUrlProvider provider, String url, Context context) {
        // Both an engine and a finished init are required; otherwise only an error is logged.
        if (engine == null || !inited) {
            LogUtils.logError("NEWebCore", "请先初始化, 并设置 engine后再预创建 webview!");
            return;
        }
        WebViewPool.preload(provider, url, context, false);
    }

    public Context getContext() {
        return context;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getEngineFontSize() {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            // An empty string here makes CommonUtils.applyThemeSettings leave the font size out of
            // the theme script.
            return "";
        }
        return engine.getFontSize();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getStyleTemplate() {
        return styleTemplate;
    }

    public boolean isReady() {
        return ready;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * A repeated call only logs a warning and returns. It does not start the service again or
     * register another receiver.
     */
    public synchronized void init(Context context, boolean debug) {
        // The check runs under the method's lock and inited is set last, so concurrent callers
        // start the service and register the receiver only once.
        if (inited) {
            LogUtils.logWarning("NEWebCore", "NEWebCore is inited!");
            return;
        }

        // 拉起init服务
        Context appContext = context.getApplicationContext();
        // The application context is used, so neither the service nor the stored context holds on
        // to the caller's activity or another short-lived context.
        startInitService(appContext);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Broadcasts sent through LocalBroadcastManager with this action reach OffLineResManager's
        // LoadUrlReceiver.
        filter.addAction("com.netease.sdk.web.LOAD_URL_ACTION");
        OffLineResManager.LoadUrlReceiver receiver = new OffLineResManager.LoadUrlReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        // The debug flag goes both to the global FeatureFlags.enabled and to this instance, which
        // isDebugMode reads back.
        FeatureFlags.enabled = debug;
        this.debugMode = debug;
        inited = true;
    }

    /**
     * The engine's dark-mode answer; false, with an error log, while no engine is set.
     */
    public boolean isDarkMode() {
        if (engine == null) {
            LogUtils.logError("NEWebCore", "NEEngine is null!");
            return false;
        }
        return engine.isDarkMode();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }
}
