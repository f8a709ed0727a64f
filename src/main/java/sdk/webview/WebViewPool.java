/*
 * Keeps at most one ready-made ContainerWebView per key, where the key is the pre-load url
 * followed by the type. Each key owns a capacity-one queue in a static map. obtain hands out the
 * pooled view or builds a new one, schedules a refill through preload 500 ms later, and swaps the
 * view's MutableContextWrapper base to the caller's context. preload fills an empty queue, or with
 * override destroys the queued view and replaces it, loading the pre-load url when one is given.
 * releaseAll destroys whatever views are still queued.
 */
package sdk.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.sdk.view.NTESWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import app.flags.FeatureFlags;
import app.util4.CommonUtils;
import app.util4.FileUtils2;
import app.util4.LogUtils;
import app.web.ContainerWebView;
import app.webcore.WebCore;

public class WebViewPool {
    private static LinkedBlockingQueue<ContainerWebView> preloadQueue = new LinkedBlockingQueue(1);
    /**
     * Values are queues created with capacity 1, so each key holds zero or one pooled view.
     */
    private static HashMap<String, LinkedBlockingQueue<ContainerWebView>> queueMap = new HashMap();
    private static String currentType = "";

    /**
     * If the first constructor call throws, the WebView data is wiped and construction is tried
     * once more; a second failure propagates to the caller. The view then gets JS handlers for the
     * type, common settings with the app version, and theme settings.
     */
    private static ContainerWebView createWebView(PreUrlProvider preUrlProviderm, Context context, String type) {
        ContainerWebView webView;
        try {
            webView = new NTESWebView(context);
        } catch (Exception e) {
            LogUtils.logException("WebViewFactory", e);
            clearWebViewData();
            webView = new NTESWebView(context);
        }

        webView.registerJsHandlers(type);
        applySettings(webView, WebCore.getInstance().getAppVersion());
        CommonUtils.applyThemeSettings(webView);
        return webView;
    }

    public static ContainerWebView obtain(final PreUrlProvider preUrlProvider, String type, final Context context) {
        long date = System.currentTimeMillis();
        // A null or empty type falls back to "common", the same default preload uses, so both
        // reach the same queue.
        String resolvedType = TextUtils.isEmpty(type) ? "common" : type;

        String preUrl = preUrlProvider != null && !TextUtils.isEmpty(preUrlProvider.getPreUrl()) ? preUrlProvider.getPreUrl() : "";
        // Pools are keyed by pre-load url plus type.
        String key = preUrl + resolvedType;
        LinkedBlockingQueue<ContainerWebView> queue = (LinkedBlockingQueue) queueMap.get(key);
        if (queue == null) {
            queue = new LinkedBlockingQueue(1);
            queueMap.put(key, queue);
        }

        ContainerWebView webView;
        if (queue.size() == 0) {
            // New views are built on a MutableContextWrapper around the resolved application
            // context, so the base can be swapped below.
            webView = createWebView(preUrlProvider, new MutableContextWrapper(WebCore.resolveContext(Core.context())), resolvedType);
        } else {
            webView = queue.poll();
        }

        final String t = resolvedType;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // override is false, so the refill only creates a view if the queue is still empty
                // after 500 ms.
                WebViewPool.preload(preUrlProvider, t, context, false);
            }
        }, 500L);
        // Logs the milliseconds spent since obtain was entered.
        LogUtils.logDebug("WebViewFactory", NTESWebView.sessionLabel(webView) + " " + "初始化耗时: " + (System.currentTimeMillis() - date));
        // Points the wrapper at the caller's context, so a view built before the caller existed
        // now uses it. Views from createNew are not wrapped unless the caller's context already
        // was.
        if (webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            LogUtils.logDebug("WebViewFactory", NTESWebView.sessionLabel(webView) + " " + "替换掉 baseContext: " + (System.currentTimeMillis() - date));
        }

        return webView;
    }

    /**
     * Bypasses the pool: it uses the given context directly, with no wrapper, no queueing and no
     * refill.
     */
    public static ContainerWebView createNew(PreUrlProvider preUrlProvider, Context context, String type) {
        return createWebView(preUrlProvider, context, type);
    }

    /**
     * Clears the "WebViewChromiumPrefs" preferences and deletes the app_webview directory, plus
     * app_hws_webview when it exists. Any failure is logged rather than thrown. Context.getDataDir
     * needs API 24.
     */
    public static void clearWebViewData() {
        Context context = Core.context();

        try {
            SharedPreferences mPreferences = context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
            mPreferences.edit().clear().apply();
            String s = File.separator;
            File dir = new File(context.getDataDir() + s + "app_webview");
            File hwsdir = new File(context.getDataDir() + s + "app_hws_webview");
            if (hwsdir.exists()) {
                FileUtils2.deleteRecursively(hwsdir);
            }

            FileUtils2.deleteRecursively(dir);
            LogUtils.logInfo("WebViewFactory", "删除:" + dir);
        } catch (Exception e) {
            LogUtils.logException("WebViewFactory", e);
        }
    }

    /**
     * Only creates the empty "common" queue, which is the key obtain and preload use when there is
     * no pre-url and no type; it never fills the queue.
     */
    public static void ensureCommonQueue() {
        LinkedBlockingQueue<ContainerWebView> queue = (LinkedBlockingQueue) queueMap.get("common");
        if (queue == null) {
            queue = new LinkedBlockingQueue(1);
            queueMap.put("common", queue);
        }
    }

    public static void preload(PreUrlProvider preUrlProvider, String type, Context context, boolean override) {
        if (TextUtils.isEmpty(type)) {
            type = "common";
        }

        String preUrl = preUrlProvider != null && !TextUtils.isEmpty(preUrlProvider.getPreUrl()) ? preUrlProvider.getPreUrl() : "";
        String key = preUrl + type;
        LinkedBlockingQueue<ContainerWebView> queue = (LinkedBlockingQueue) queueMap.get(key);
        if (queue == null) {
            queue = new LinkedBlockingQueue(1);
            queueMap.put(key, queue);
        }

        // Acts when the queue is empty, or when override forces a replacement.
        if (queue.size() == 0 || override) {
            // A full capacity-one queue would make add throw IllegalStateException, so the
            // existing view is polled and torn down before the new one goes in.
            if (queue.size() == 1) {
                ContainerWebView webView = queue.poll();
                if (webView != null) {
                    webView.stopLoading();
                    webView.clearView();
                    webView.getISettings().setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.removeAllViews();
                    webView.destroyDrawingCache();
                    webView.destroy();
                }
            }

            ContainerWebView w = createWebView(preUrlProvider, new MutableContextWrapper(WebCore.resolveContext(Core.context())), type);
            queue.add(w);
            LogUtils.logInfo("WebViewFactory", NTESWebView.sessionLabel(w) + " 预加载一个:webview type: " + type);
            // Only a non-empty pre-url is loaded, and only then is the view flagged as preloaded;
            // otherwise it waits blank.
            if (!TextUtils.isEmpty(preUrl)) {
                w.loadWebUrl(preUrl, 0L);
                w.setIsPreload(true);
            }
        }

    }

    private static void applySettings(ContainerWebView webView, String mAppVersion) {
        // Remote debugging only for debuggable builds.
        if (FeatureFlags.enabled && ((webView.getContext().getApplicationInfo().flags & 2) != 0)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.getISettings().setJavaScriptEnabled(true);
        webView.getISettings().setSupportZoom(false);
        webView.getISettings().setUseWideViewPort(true);
        webView.getISettings().setLoadWithOverviewMode(true);
        webView.getISettings().setDomStorageEnabled(true);
        webView.getISettings().setAllowFileAccess(true);
        webView.getISettings().setDatabaseEnabled(true);
        // A text zoom fixed at 100 keeps page text size independent of the system font scale.
        webView.getISettings().setTextZoom(100);
        webView.getISettings().setSaveFormData(false);
        webView.getISettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getISettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getISettings().setLoadsImagesAutomatically(true);
        webView.getISettings().setAllowContentAccess(true);
        webView.getISettings().setBlockNetworkImage(false);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are only set when the wrapped view is a real android.webkit.WebView.
        if (cookieManager != null && webView.getWebView() instanceof WebView) {
            cookieManager.setAcceptThirdPartyCookies((WebView) webView.getWebView(), true);
        }

        webView.getISettings().setAppCacheEnabled(true);
        webView.getISettings().setAppCachePath(webView.getContext().getCacheDir().toString());
        if (!TextUtils.isEmpty(mAppVersion)) {
            webView.setHttpAuthUsernamePassword(mAppVersion, "80", "", "");
        }

    }

    /**
     * Each queue holds at most one view, so a single poll empties it; the map entries stay, and
     * later obtain or preload calls refill the same empty queues.
     */
    public static synchronized void releaseAll() {
        if (!queueMap.isEmpty()) {
            Iterator iterator = queueMap.values().iterator();

            while (iterator.hasNext()) {
                LinkedBlockingQueue<ContainerWebView> queue = (LinkedBlockingQueue) iterator.next();
                if (!DataUtils.isEmpty(queue)) {
                    ContainerWebView webView = queue.poll();
                    if (webView != null) {
                        webView.stopLoading();
                        webView.clearView();
                        webView.getISettings().setJavaScriptEnabled(false);
                        webView.clearHistory();
                        webView.removeAllViews();
                        webView.destroyDrawingCache();
                        webView.destroy();
                    }
                }
            }
        }

    }

    /**
     * A null or empty url counts as no pre-url: the key then carries only the type and nothing is
     * loaded.
     */
    public interface PreUrlProvider {
        String getPreUrl();
    }
}
