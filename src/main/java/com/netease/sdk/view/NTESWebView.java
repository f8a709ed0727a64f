/*
 * A WebView subclass that loads pages, turns the platform's loading and error callbacks into a
 * single load-failed state and render metrics, and hands each callback on to a pluggable
 * WebViewClient2 and WebChromeEvents. initView installs anonymous platform clients. These record
 * shared state (errorCode, failingUrl, originUrl, webViewSep, loadFailed) that later callbacks
 * read, serve intercepted or offline resources, and call startRenderFlow, which reports an
 * NERenderFlow built from the NEEventTracker at most once per view. registerJsHandlers attaches
 * the request, updateFailType and pageReady bridge handlers to the url handler of whatever client
 * is current at that moment, so call it after any setIWebViewClient. destroy() sets a flag that
 * stops later JavaScript runs and drops all listeners.
 */
package com.netease.sdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.netease.cm.core.Core;
import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NEPageReadyBean;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.event.weview.NERenderFlow;
import com.netease.sdk.event.weview.NESetFailCodeBean;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.web.webinterface.IWebSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.scheme2.JsBridge;
import app.scheme2.TransferCallback;
import sdk.callback.TypedHandler;
import app.web.ActionModeHelper;
import app.web.ContainerWebView;
import app.web.ScrollChangeListener;
import app.web.WebChromeEvents;
import app.web.WebViewClient2;
import event.DefaultEventHandler;
import event.EventBus;
import report.EventReporter;
import com.netease.sdk.request.RequestHandle;
import app.util4.JsonUtils;
import app.util4.LogUtils;
import sdk.webview.DrawableRes2;
import sdk.webview.WebViewClientImpl;
import app.webcore.WebCore;

public class NTESWebView extends NestedWebView implements ContainerWebView, JsBridge.JsBridgeHost {
    private static final String TAG = "NTESWebView";
    /*** 是否控制WEBVIEW页面主题*/
    private boolean controlTheme;
    /**
     * URL recorded by trackLoadUrl. It keys pre-request lookups in the request handler, and
     * onReceivedTitle compares it with getUrl() when it checks for the system error page.
     */
    private String loadUrl;
    /**
     * Load stage: 0 when loadWebUrl or reload starts, 1 after onPageStarted, 2 after
     * onPageFinished.
     */
    private int webViewSep = 0;
    /**
     * Set first in destroy() and read by the JavaScript runners. Once true, no script is evaluated
     * again.
     */
    private boolean destroyed;
    private NEEventTracker eventTracker = new NEEventTracker();
    /**
     * 是否开启了预载
     */
    private boolean isPreload = false;
    /**
     * 是否准备好，可以开始渲染了
     */
    private boolean pageReady = false;
    private boolean requirePreloadData = false;
    private boolean netsEnable;
    private String userAgent;

    private NERenderBean renderBean;
    private ScrollChangeListener scrollListener;

    private ContainerWebView.ContainerWebViewListener webViewListener;
    private WebViewContainer.ActionModeInterceptor startActionListener;
    private JsBridge jsInterface;

    /**
     * Vertical offset taken in onShowCustomView and put back after onHideCustomView.
     */
    private int savedScrollY = 0;
    ContainerWebView.PermissionListener permissionListener;
    private WebViewClient2 webViewClient;
    private WebChromeEvents webChromeClient;
    /**
     * Holds each JsResult passed to alert, confirm or prompt so that destroy() can cancel them.
     * The list is emptied only by cancelPendingJsResults.
     */
    private List<JsResult> pendingJsResults = new ArrayList<>();

    /**
     * Last error code from onReceivedError, kept even when that callback filters the error out.
     * onPageStarted resets it to 0, and onReceivedTitle reads it.
     */
    private int errorCode = 0;
    private String failingUrl = "";

    /**
     * Last URL passed to shouldOverrideUrlLoading. The error callbacks accept it as a matching
     * failing URL, so a failure on a redirect or navigation target still counts even when getUrl()
     * differs.
     */
    private String originUrl = "";

    public NTESWebView(Context context) {
        super(unwrap(context));
        initView(context);
    }

    public NTESWebView(Context context, AttributeSet attrs) {
        super(unwrap(context), attrs);
        initView(context);
    }

    public NTESWebView(Context context, AttributeSet attrs, int defStyle) {
        super(unwrap(context), attrs, defStyle);
        initView(context);
    }

    /**
     * Cancels every non-null pending JS dialog result and then clears the list. This frees any
     * page script still waiting on a dialog answer before the view is torn down.
     */
    private void cancelPendingJsResults() {
        for (JsResult jsResult : pendingJsResults) {
            if (jsResult != null) {
                jsResult.cancel();
            }
        }
        pendingJsResults.clear();
    }

    /**
     * just for android8.0 can not inflate
     *
     * @param context
     * @return
     */
    private static Context unwrap(Context context) {
        return context;
    }

    /**
     * Builds the log prefix. It accepts a null view and then prints "null" in place of the session
     * id.
     */
    public static String sessionLabel(ContainerWebView webView) {
        return webView == null ? "webViewSessionId:null" : "webViewSessionId:" + webView.getSessionId();
    }

    /**
     * Runs from every constructor after super. It installs the platform chrome and view clients,
     * captures the default user agent before anything is appended to it, and sets up the default
     * client and the bridge.
     */
    private void initView(Context context) {
        NTESWebView.this.setBackgroundColor(Color.TRANSPARENT);

        //设置webview不可滚动到上下的边界混合的颜色
        setOverScrollMode(OVER_SCROLL_NEVER);
        NTESWebView.this.setWebChromeClient(new WebChromeClient() {

            // Falls back to a bundled drawable when the platform gives no default video poster, so
            // the result is non-null whenever that resource decodes.
            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap bitmap = super.getDefaultVideoPoster();
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(
                            Core.context().getResources(), DrawableRes2.biz_ic_media_video_poster);
                }
                return bitmap;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " h5 console: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants or denies location for the origin based on WebCore.shouldInterceptUrl.
                // Passing false for retain means the choice is not remembered and the prompt comes
                // again next time.
                callback.invoke(origin, WebCore.shouldInterceptUrl(origin), false);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (webChromeClient != null) {
                    webChromeClient.onHideCustomView();
                }
                // Puts back the vertical offset saved in onShowCustomView 400 ms after leaving the
                // custom view, keeping the current horizontal offset.
                NTESWebView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NTESWebView.this.scrollTo(NTESWebView.this.getScrollX(), savedScrollY);
                    }
                }, 400);
            }

            // Records the result so destroy() can cancel it, then lets the default handling (the
            // platform dialog) run. Confirm and prompt below work the same way.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                pendingJsResults.add(result);
                getContext();
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onJsAlert 使用系统自定义alert:" + false);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                pendingJsResults.add(result);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
                pendingJsResults.add(result);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // Hands permission requests to the registered listener when there is one. Otherwise
            // the platform default runs, which denies the request.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (permissionListener != null) {
                    permissionListener.onPermissionRequest(request);
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webChromeClient != null) {
                    webChromeClient.onProgressChanged(NTESWebView.this, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webChromeClient != null) {
                    webChromeClient.onReceivedTitle(NTESWebView.this, title);
                }
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " title:" + title);
                // Catches a failed load that onReceivedError filtered out. When code -1 or -8 was
                // stored and the system error page title appears for the URL that trackLoadUrl
                // recorded, the load is marked failed and the error is forwarded with a fixed
                // description.
                if ("网页无法打开".equals(title) && (errorCode == -1 || errorCode == -8) && TextUtils.equals(loadUrl, getUrl())) {
                    // 系统错误页的标题按加载失败处理
                    loadFailed = true;
                    if (webViewClient != null) {
                        webViewClient.onReceivedError(NTESWebView.this, errorCode, "未知错误", getUrl());
                        setFailCode("1004");
                    }
                }
            }

            // Saves the scroll position before going full screen so that onHideCustomView can
            // return to it.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                savedScrollY = NTESWebView.this.getScrollY();
                super.onShowCustomView(view, callback);
                if (webChromeClient != null) {
                    webChromeClient.onShowCustomView(view, callback);
                }
            }

            // The pluggable chrome client gets only the accepted MIME types and the result
            // callback, and its return value decides whether the chooser is handled.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (webChromeClient != null) {
                    return webChromeClient.onShowFileChooser(NTESWebView.this, fileChooserParams.getAcceptTypes(), filePathCallback, null);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        NTESWebView.this.setWebViewClient(new WebViewClient() {
            // Last URL seen by onPageStarted. It lets a navigation to a different http(s) URL
            // trigger the render-flow report.
            private String lastUrl = "";

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onFormResubmission " + dontResend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (webViewClient != null) {
                    webViewClient.onLoadResource(NTESWebView.this, url);
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onPageCommitVisible: " + url + " progress:" + getProgress());
                if (webViewClient != null) {
                    webViewClient.onPageCommitVisible(NTESWebView.this, url);
                }
            }

            // Marks stage 2, notifies the pluggable client, then tells the tracker the page
            // finished.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webViewSep = 2;
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onPageFinished: " + url + " progress:" + getProgress());
                if (webViewClient != null) {
                    webViewClient.onPageFinished(NTESWebView.this, url);
                }
                eventTracker.pageFinished(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page load clears the error state stored for the previous one, so
                // onReceivedTitle only reacts to errors from this load.
                errorCode = 0;
                failingUrl = "";
                webViewSep = 1;
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onPageStarted: " + url + " progress:" + getProgress());
                if (webViewClient != null) {
                    webViewClient.onPageStarted(NTESWebView.this, url);
                }
                // Only an http(s) navigation to a new URL reports the render flow. For example,
                // URL A then URL B calls startRenderFlow, while the first page (lastUrl still
                // empty) or a repeat of A does not. startRenderFlow itself reports only once per
                // view.
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    if (!TextUtils.isEmpty(lastUrl) && !TextUtils.equals(url, lastUrl)) {
                        startRenderFlow(eventTracker);
                    }
                }
                lastUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The raw code and URL are stored before any filtering so onReceivedTitle can
                // still see errors that are ignored below.
                NTESWebView.this.errorCode = errorCode;
                NTESWebView.this.failingUrl = failingUrl == null ? "" : failingUrl;
                LogUtils.logError(TAG, sessionLabel(NTESWebView.this) + " errorCode:" + errorCode + " onReceivedError:" + description + " failingUrl:" + failingUrl + " originUrl:" + view.getOriginalUrl() + " getUrl:" + view.getUrl());
                // 当前链接是正确的，且获取的失败链接和url一致，才是正确的错误回调
                if (!TextUtils.isEmpty(view.getUrl()) && !TextUtils.isEmpty(view.getOriginalUrl())
                        && failingUrl != null && !failingUrl.equals(view.getUrl())
                        && !failingUrl.equals(view.getOriginalUrl()) && !failingUrl.equals(originUrl)) {
                    // First filter: when the view has both a current and an original URL, an error
                    // whose failing URL matches neither of them nor originUrl belongs to a
                    // subresource such as an image, and it is dropped.
                    return;
                }
                // Second filter: drops errors with no failing URL unless the code is -12. It also
                // drops code -1 unless its description is the HTTP/2 protocol error. A -1 dropped
                // here can still be caught later through the error-page title check in
                // onReceivedTitle.
                if ((failingUrl == null && errorCode != -12)
                        ||
                        (errorCode == -1 && !"net::ERR_HTTP2_PROTOCOL_ERROR".equals(description))) {

                    return;
                }
                // 出现url变化，但url变为失败url相同
                if (TextUtils.isEmpty(failingUrl) || (!TextUtils.isEmpty(view.getUrl()) && !failingUrl.equals(view.getUrl()) && !failingUrl.equals(originUrl))) {
                    // Third filter: needs a non-empty failing URL that equals the current URL or
                    // originUrl. For example, code -2 with a failing URL equal to getUrl() passes
                    // all three filters and marks the load failed.
                    return;
                }
                // loadFailed makes the next loadWebUrl load again even for a preloaded view. The
                // fail code "1004" is set only when a client is there to be told.
                loadFailed = true;
                if (webViewClient != null) {
                    webViewClient.onReceivedError(NTESWebView.this, errorCode, description, failingUrl);
                    setFailCode("1004");
                }
            }

            /**
             * @param view     The WebView that is initiating the callback.
             * @param request  The originating request.
             * @param response Information about the error occured.
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                if (request != null) {
                    Uri uri = request.getUrl();
                    LogUtils.logError(TAG, uri + " " + response.getReasonPhrase() + " " + response.getStatusCode());

                    String reason = response.getReasonPhrase();
                    int statusCode = response.getStatusCode();

                    // Only an HTTP error on the main document counts, meaning a URL equal to
                    // getUrl() or originUrl. A 404 there marks the load failed and is forwarded
                    // with the status code in place of an error code. The same 404 on a stylesheet
                    // is only logged.
                    if (TextUtils.equals(NTESWebView.this.getUrl(), String.valueOf(uri)) || String.valueOf(uri).equals(originUrl)) {
                        loadFailed = true;
                        if (webViewClient != null) {
                            webViewClient.onReceivedError(NTESWebView.this, statusCode, reason, String.valueOf(uri));
                            setFailCode("1004");
                        }
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load. This override only adds
                // logging.
                super.onReceivedSslError(view, handler, error);
                LogUtils.logError(TAG, "onReceivedSslError " + error);
            }

            @RequiresApi(Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " onRenderProcessGone didCrash:" + detail.didCrash());
                // The pluggable client decides whether the app survives the lost renderer.
                // Returning false, as the fallback does, lets the platform end the app process.
                if (webViewClient != null) {
                    return webViewClient.onRenderProcessGone(view, detail);
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This callback runs off the UI thread. The field is read once into a local so a
                // destroy() that nulls it between the check and the call cannot cause a null
                // dereference.
                WebViewClient2 webViewClient = NTESWebView.this.webViewClient;
                if (webViewClient != null) {
                    WebResourceResponse webResourceResponse = webViewClient.shouldInterceptRequest(NTESWebView.this, request);
                    //如果非空，webview直接接受
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
                // Lookup order: pluggable client first, then the offline resource cache, then the
                // network. A cache hit is served from its local file with the cached MIME type,
                // encoding and headers.
                ResourceResponse resHit = OffLineResManager.getInstance().getInterceptor().interceptRequest(NTESWebView.this, request);
                if (resHit == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                // If the cached file has gone missing, the error is printed and the request falls
                // back to the network rather than failing.
                try {
                    WebResourceResponse webResourceResponse = new WebResourceResponse(resHit.mimeType, resHit.encoding, new FileInputStream(resHit.file));
                    webResourceResponse.setResponseHeaders(resHit.headers);
                    return webResourceResponse;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records the target before delegating, so later error callbacks can match
                // failures on this URL even when getUrl() has not changed yet.
                originUrl = url;
                if (webViewClient != null) {
                    if (webViewClient.shouldOverrideUrlLoading(NTESWebView.this, url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        userAgent = NTESWebView.this.getSettings().getUserAgentString();
        // Default client with an event-bus url handler. registerJsHandlers needs this handler.
        // setIWebViewClient can swap in another client later.
        webViewClient = new WebViewClientImpl();
        webViewClient.setUrlHandler(new EventBus(new DefaultEventHandler()));
        // Registers the default bridge under the JavaScript name "extra" and makes this view its
        // host.
        addJsInterface(new JsBridge(), "extra");
    }

    @Override
    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Ignores empty URLs. Sets the initial fail type "2001", which render() clears, so a flow
     * reported before any render keeps "2001".
     */
    @Override
    public void trackLoadUrl(String url) {
        LogUtils.logInfo(TAG, sessionLabel(this) + " event tracker loadUrl:" + url);
        if (!TextUtils.isEmpty(url)) {
            loadUrl = url;
            this.eventTracker.loadUrl(url);
            this.eventTracker.setFailType("2001");
        }
    }

    @Override
    public synchronized void render(NERenderBean bean) {
        LogUtils.logInfo(TAG, sessionLabel(this) + " render");
        // Resets the tracker's render data and clears the fail type, then records the given bean
        // with its cost list.
        eventTracker.resentRender();
        eventTracker.setFailType("");
        if (bean != null) {
            eventTracker.render(bean);
            eventTracker.setCostList(bean.getCostList());
        } else {
            // With no bean, a bean holding only the current time as its render timestamp is
            // recorded, so the tracker still has a render time.
            NERenderBean renderBean = new NERenderBean();
            NERenderBean.TimeStamp timestamp = new NERenderBean.TimeStamp();
            timestamp.setRender(System.currentTimeMillis());
            renderBean.setTimestamp(timestamp);
            eventTracker.render(renderBean);
        }
        startRenderFlow(eventTracker);
    }

    /**
     * evaluateJavascript must run on the UI thread. runJavascript ensures that before calling
     * this. The value the script returns is only logged.
     */
    private void evaluateJs(final String js) {
        if (destroyed) {
            return;
        }
        this.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 回调值: " + s + " 执行:" + js);
            }
        });
    }

    /**
     * Set once in startRenderFlow and never cleared, so at most one render flow is reported per
     * view.
     */
    private volatile boolean renderFlowStarted = false;

    private void startRenderFlow(NEEventTracker tracker) {
        // The lock is the class, shared by all instances, while the flag belongs to this view.
        // Concurrent calls from render, reload, flushRenderFlow and onPageStarted therefore report
        // once, and the first caller's tracker state is what gets reported.
        synchronized (NTESWebView.class) {
            if (renderFlowStarted) {
                return;
            }
            renderFlowStarted = true;
            NERenderFlow mRenderFlow = new NERenderFlow();
            mRenderFlow.setIsPreload(isPreload);
            mRenderFlow.setDataSuccess(webViewListener != null && webViewListener.isDataSuccess());
            mRenderFlow.setOffline(eventTracker.isOffline());
            mRenderFlow.initEvent(tracker);
            // When a fail type is set, the page title is read through JavaScript. Its value
            // appears only in evaluateJs's log.
            if (!TextUtils.isEmpty(tracker.getFailType())) {
                runJavascript("javascript:(function(){return document.title;})();");
            }

            EventReporter.reportRenderFlow(mRenderFlow);
            LogUtils.logInfo(TAG, sessionLabel(this) + " mRenderFlow " + mRenderFlow.toString());
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJsInterface(JsBridge jsInterface, String name) {
        // Clears the host on the previous bridge so it stops calling back into this view before
        // the new one is registered and bound.
        if (this.jsInterface != null) {
            this.jsInterface.setHost(null);
        }
        this.jsInterface = jsInterface;
        super.addJavascriptInterface(jsInterface, name);
        jsInterface.setHost(this);
    }

    @Override
    public void destroy() {
        LogUtils.logInfo(TAG, sessionLabel(this) + " webView destroy");
        // The flag is set first so that scripts already posted by runJavascript skip. Pending
        // dialog results are cancelled before the platform view is destroyed. Then all listeners
        // and the bridge host are dropped.
        destroyed = true;
        cancelPendingJsResults();
        super.destroy();
        if (jsInterface != null) {
            jsInterface.setHost(null);
        }
        jsInterface = null;
        webViewListener = null;
        webViewClient = null;
        webChromeClient = null;
        renderBean = null;
        scrollListener = null;
    }

    /**
     * 在 draw 方法最后绘制半透明遮罩
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // In debug mode, with theme control on, a half-transparent black layer (alpha 125 of 255)
        // is drawn over the rendered page.
        if ((controlTheme && WebCore.getInstance().isDebugMode())) {
            canvas.drawARGB(125, 0, 0, 0);
        }
    }

    /**
     * Reports the render flow now if it has not been reported yet. Otherwise it does nothing.
     */
    @Override
    public void flushRenderFlow() {
        startRenderFlow(eventTracker);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * @param callback
     * @param event    事件
     */
    @Override
    public void dispatchJsEvent(String callback, String event) {
        if (webViewClient != null) {
            if (webViewClient.getUrlHandler() != null) {
                webViewClient.getUrlHandler().dispatchEvent(this, callback, event);
            }
        }
    }

    @Override
    public IWebSettings getISettings() {
        // Returns a new adapter on each call. Every setter writes straight to this view's
        // WebSettings.
        return new IWebSettings() {
            @Override
            public void setAllowFileAccess(boolean enable) {
                NTESWebView.this.getSettings().setAllowFileAccess(enable);
            }

            @Override
            public void setSavePassword(boolean enable) {
                NTESWebView.this.getSettings().setSavePassword(enable);
            }

            @Override
            public void setUseWideViewPort(boolean enable) {
                NTESWebView.this.getSettings().setUseWideViewPort(enable);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void setMixedContentMode(int value) {
                NTESWebView.this.getSettings().setMixedContentMode(value);
            }

            @Override
            public void setSaveFormData(boolean enable) {
                NTESWebView.this.getSettings().setSaveFormData(enable);
            }

            @Override
            public void setDisplayZoomControls(boolean enable) {
                NTESWebView.this.getSettings().setDisplayZoomControls(enable);
            }

            @Override
            public void setGeolocationDatabasePath(String path) {
                NTESWebView.this.getSettings().setGeolocationDatabasePath(path);
            }

            @Override
            public void setDatabaseEnabled(boolean enable) {
                NTESWebView.this.getSettings().setDatabaseEnabled(enable);
            }

            @Override
            public void setTextZoom(int value) {
                NTESWebView.this.getSettings().setTextZoom(value);
            }

            @Override
            public void setBuiltInZoomControls(boolean enable) {
                NTESWebView.this.getSettings().setBuiltInZoomControls(enable);
            }

            // Builds on the user agent captured in initView, not the current one, so calls do not
            // stack. Appending "X" and then "Y" gives the default agent plus " Y". The result is
            // also stored in WebCore.
            @Override
            public void appendUserAgent(String value) {
                //追加自定义UA及版本号,为了页面使用
                String ua = userAgent + " " + value;
                WebCore.getInstance().setUserAgent(ua);
                NTESWebView.this.getSettings().setUserAgentString(ua);
            }

            @Override
            public void setDomStorageEnabled(boolean enable) {
                NTESWebView.this.getSettings().setDomStorageEnabled(enable);
            }

            // true maps to LOAD_DEFAULT and false to LOAD_NO_CACHE.
            @Override
            public void setCacheEnabled(boolean enable) {
                NTESWebView.this.getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
            }

            @Override
            public void setMediaPlaybackRequiresUserGesture(boolean enable) {
                NTESWebView.this.getSettings().setMediaPlaybackRequiresUserGesture(enable);
            }

            @Override
            public void setJavaScriptEnabled(boolean enable) {
                NTESWebView.this.getSettings().setJavaScriptEnabled(enable);
            }

            @Override
            public void setGeolocationEnabled(boolean enable) {
                NTESWebView.this.getSettings().setGeolocationEnabled(enable);
            }

            @Override
            public void setLoadWithOverviewMode(boolean enable) {
                NTESWebView.this.getSettings().setLoadWithOverviewMode(enable);
            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean enable) {
                NTESWebView.this.getSettings().setJavaScriptCanOpenWindowsAutomatically(enable);
            }

            @Override
            public void setAllowContentAccess(boolean enable) {
                NTESWebView.this.getSettings().setAllowContentAccess(enable);
            }

            @Override
            public void setAppCacheEnabled(boolean enable) {
                // WebView has no application cache any more (removed from WebSettings).
            }

            @Override
            public void setAppCachePath(String path) {
                // WebView has no application cache any more (removed from WebSettings).
            }

            @Override
            public void setSupportZoom(boolean enable) {
                NTESWebView.this.getSettings().setSupportZoom(enable);
            }

            @Override
            public void setLoadsImagesAutomatically(boolean enable) {
                NTESWebView.this.getSettings().setLoadsImagesAutomatically(enable);
            }

            @Override
            public void setBlockNetworkImage(boolean enable) {
                NTESWebView.this.getSettings().setBlockNetworkImage(enable);
            }

            // The theme script goes through runJavascript, so this can be called from any thread.
            @Override
            public void setThemeScript(String script) {
                runJavascript(script);
            }
        };
    }

    @Override
    public WebViewClient2 getIWebViewClient() {
        return this.webViewClient;
    }

    public NERenderBean getNERenderBean() {
        return this.renderBean;
    }

    @Override
    public String getSessionId() {
        return eventTracker.getSessionId();
    }

    /**
     * Returns an empty string when no listener is set.
     */
    @Override
    public String getStagedPreloadData() {
        return webViewListener != null ? webViewListener.getReadyData() : "";
    }

    /**
     * Returns the JSON empty array "[]" when there is no client or url handler.
     */
    @Override
    public String getSupportedWebViewAPI() {
        if (webViewClient != null && webViewClient.getUrlHandler() != null) {
            return webViewClient.getUrlHandler().getSupportedApi();
        }
        return "[]";
    }

    @Override
    public NEEventTracker getTracker() {
        return eventTracker;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public int getWebViewSep() {
        return webViewSep;
    }

    @Override
    public void goBack() {
        this.canGoBack();
        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        this.canGoBackOrForward(steps);
        super.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        this.canGoForward();
        super.goForward();
    }

    @Override
    public void registerJsHandlers(String callbackType) {
        // An empty callback type uses the "common" channel. Expects webViewClient and its url
        // handler to be non-null, which initView sets up.
        final String channel = TextUtils.isEmpty(callbackType) ? "common" : callbackType;
        // The request handler answers a page request from a matching pre-request when it can, and
        // otherwise runs the request through the client engine.
        webViewClient.getUrlHandler().register("request", channel, new TypedHandler<RequestTask>() {
            @Override
            public Class<RequestTask> getType() {
                return RequestTask.class;
            }

            @Override
            public void handle(final RequestTask requestTask, final TransferCallback transferCallback) {
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 请求: " + JsonUtils.toJson(requestTask));

                if (transferCallback == null) {
                    LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " callback = null");
                    return;
                }
                if (requestTask == null) {
                    transferCallback.fail("参数格式不正确");
                    return;
                }
                // A map payload is copied into the task's params before the pre-request lookup and
                // the engine request.
                if (requestTask.getData() instanceof Map) {
                    requestTask.setParams((Map) (requestTask.getData()));
                }

                // Looks up a pre-request started earlier for the same page and request. The lookup
                // uses loadUrl, so trackLoadUrl must have run for a match.
                final PreRequestTask preTask = OffLineResManager.getInstance().pollPreRequestTask(loadUrl, requestTask);
                if (preTask != null) {
                    String responseResult = preTask.getResult();
                    // In DOING, the pending pre-request passes its answer to the page when it
                    // completes, and the handler returns. SUCCESS with a stored result answers at
                    // once. SUCCESS with an empty result, INIT, ERROR and any other step fall
                    // through to a direct request.
                    switch (preTask.getStep()) {
                        case PreRequestTask.REQUEST_STEP_DOING:
                            LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 预请求正在请求, 等待请求返回结果");
                            preTask.setSynCallback(new RequestTask.RequestCallback() {

                                @Override
                                public void onResult(String result, RequestTask.ResponseProcessor responseProcessor) {
                                    LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 预请求请求中, 等待的预请求返回的结果");
                                    transferCallback.succeed(result);
                                    // Clearing the result after it is handed over means a stored
                                    // result is passed to the page only once.
                                    preTask.setResult("");
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 预请求请求中, 等待的预请求返回的 error 结果");
                                    transferCallback.fail(result);
                                    preTask.setResult("");
                                }
                            });
                            return;
                        case PreRequestTask.REQUEST_STEP_SUCCESS:
                            if (!TextUtils.isEmpty(responseResult)) {
                                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 预请求已经返回的结果");
                                transferCallback.succeed(responseResult);
                                preTask.setResult("");
                                return;
                            }
                            break;
                        case PreRequestTask.REQUEST_STEP_INIT:
                        case PreRequestTask.REQUEST_STEP_ERROR:
                            LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 预请求异常: step:" + preTask.getStep());
                            break;
                        default:
                            break;
                    }
                    LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " responseResult:" + responseResult);
                }

                // Reached when there is no pre-request or it could not answer. The task's callback
                // sends the engine's result or error back to the page.
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 直接通过客户端请求");
                requestTask.setCallback(new RequestTask.RequestCallback() {
                    @Override
                    public void onResult(String result, RequestTask.ResponseProcessor responseProcessor) {
                        LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 无预请求, 直接请求返回的结果");
                        transferCallback.succeed(result);
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " 无预请求, 直接请求返回的 error 结果");
                        transferCallback.fail(result);
                    }
                });

                // If the engine returns no handle, nothing runs and the page gets no answer.
                RequestHandle requestHandle = WebCore.newEngineRequest(requestTask);
                if (requestHandle != null) {
                    requestHandle.execute();
                }
            }
        });
        // Lets the page set the tracker's fail type. A null bean or an empty type leaves the
        // current fail type as it is.
        webViewClient.getUrlHandler().register("updateFailType", channel, new TypedHandler<NESetFailCodeBean>() {
            @Override
            public Class getType() {
                return NESetFailCodeBean.class;
            }

            @Override
            public void handle(NESetFailCodeBean failCodeBean, TransferCallback transferCallback) {
                String failType = null;
                if (failCodeBean != null) {
                    failType = failCodeBean.getFailType();
                }
                if (!TextUtils.isEmpty(failType)) {
                    setFailCode(failType);
                }
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " webView updateFailType " + failType);
            }
        });
        // The page reports it is ready to render. A null bean counts as requiring preload data.
        // The chrome client is then told the page is ready.
        webViewClient.getUrlHandler().register("pageReady", channel, new TypedHandler<NEPageReadyBean>() {
            @Override
            public Class getType() {
                return NEPageReadyBean.class;
            }

            @Override
            public void handle(NEPageReadyBean pageReadyBean, TransferCallback transferCallback) {
                pageReady = true;
                requirePreloadData = pageReadyBean == null || pageReadyBean.isRequirePreloadData();
                LogUtils.logInfo(TAG, sessionLabel(NTESWebView.this) + " page is ready");
                if (webChromeClient != null) {
                    webChromeClient.onPageReady(NTESWebView.this);
                }
            }
        });
    }

    @Override
    public void runJavascript(final String js) {
        // On the main thread the script runs at once. From any other thread it is posted to the
        // view, and destroyed is checked again when the post runs because destroy() may have run
        // in between.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (destroyed) {
                return;
            }
            evaluateJs(js);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    evaluateJs(js);
                }
            });
        }
    }

    @Override
    public void markEndTime() {
        eventTracker.setEndTimeStamp(System.currentTimeMillis());
    }

    /**
     * Set by the error callbacks and cleared at the start of loadWebUrl. It is the only thing that
     * lets a preloaded view load again.
     */
    private boolean loadFailed;

    @Override
    public void loadWebUrl(String url, long retryTime) {
        // Resets the stage to 0 on every call, even when no load follows.
        webViewSep = 0;
        // A preloaded view with no failure skips loading. For example, isPreload true and
        // loadFailed false means nothing is loaded, while a failure earlier lets the same call
        // load again.
        if (loadFailed || !isPreload) {
            loadFailed = false;
            // Tracking is set up only the first time, while the tracker has no URL yet. A retry
            // after a failure keeps the first URL, ready state and retry time.
            if (TextUtils.isEmpty(this.eventTracker.getLoadUrl())) {
                trackLoadUrl(url);
                this.pageReady = false;
                this.eventTracker.setRetryEventTime(retryTime);
            }

            if (destroyed) {
                return;
            }
            super.loadUrl(url);
        }
    }

    @Override
    public boolean isPageReady() {
        return pageReady;
    }

    /**
     * 当webview被滑动时，调用此方法
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height is scaled to screen pixels and compared with the bottom of the viewport.
        // For example, content 1000 at scale 2.0 is 2000, and height 800 plus scroll 1200 also
        // equals 2000, so this counts as bottom.
        float contentH = getContentHeight() * getScale();
        float webViewH = getHeight() + getScrollY();

        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
            // A difference of under one pixel counts as bottom. The top check runs only when the
            // view is not at the bottom.
            if (Math.abs(contentH - webViewH) < 1) {
                //滑动到底部
                scrollListener.onScrollToBottom(t, oldt);
            } else if (getScrollY() == 0) {
                //滑动到顶部
                scrollListener.onScrollToTop(t, oldt);
            }
        }
    }

    /**
     * The listener sees the touch state before the WebView handles the event and the event itself
     * after it. The WebView's own result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (webViewListener != null) {
            webViewListener.onTouchStateChanged(this, event);
        }
        boolean handle = super.onTouchEvent(event);
        if (webViewListener != null) {
            webViewListener.onTouchEvent(this, event);
        }
        return handle;
    }

    @Override
    public void reload() {
        super.reload();
        // The stage resets after the reload starts. The render flow is reported here only if
        // nothing reported it earlier.
        webViewSep = 0;
        LogUtils.logInfo(TAG, sessionLabel(this) + " reload");
        startRenderFlow(eventTracker);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Redraws so the debug overlay in draw() shows or hides at once.
     */
    public void setControlTheme(boolean controlTheme) {
        this.controlTheme = controlTheme;
        this.invalidate();
    }

    @Override
    public void setEventTrackerStart(long startTime) {
        LogUtils.logInfo(TAG, sessionLabel(this) + " event tracker start");
        eventTracker.start(startTime);
    }

    @Override
    public void setFailCode(String failType) {
        this.eventTracker.setFailType(failType);
    }

    @Override
    public void setIWebChromeClient(WebChromeEvents webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void setIWebViewClient(WebViewClient2 webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void setIsPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    public void setNERenderBean(NERenderBean bean) {
        this.renderBean = bean;
    }

    @Override
    public void setNativeLoadTime(long webViewLoadTime) {
        eventTracker.setWebViewLoadTime(webViewLoadTime);
    }

    public void setNetsEnable(boolean enable) {
        this.netsEnable = enable;
    }

    /**
     * @param listener
     */
    public void setOnBackForwardListener(ActionModeHelper listener) {
        return;
    }

    @Override
    public void setOnStartListener(WebViewContainer.ActionModeInterceptor impl) {
        this.startActionListener = impl;
    }

    /**
     * Any exception from the platform setter is logged and swallowed so construction and initView
     * go on.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            LogUtils.logException(TAG, e);
            e.printStackTrace();
        }
    }

    @Override
    public void setPermissionRequestListener(ContainerWebView.PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void setScrollChange(ScrollChangeListener listener) {
        this.scrollListener = listener;

    }

    @Override
    public void setWebViewListener(ContainerWebView.ContainerWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    @Override
    public void updateTranslateType(int type) {
        if (webViewListener != null) {
            webViewListener.updateTranslateType(type);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode result;
        ActionMode.Callback impl = null;
        // The interceptor may wrap or replace the platform callback, and a null from it keeps the
        // original. If starting fails, a callback that does nothing and returns false from
        // onCreateActionMode is used, so the framework does not start the mode and the result can
        // be null.
        try {
            if (startActionListener != null) {
                impl = startActionListener.intercept(callback);
            }
            if (impl == null) {
                impl = callback;
            }
            result = super.startActionMode(impl, type);
        } catch (Exception e) {
            LogUtils.logErrorWithException(TAG, "resources not found exception res/menu/select_action_menu.xml", e);
            result = super.startActionMode(new ActionMode.Callback() {

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            }, type);
        }
        return result;
    }

    /**
     * Same interception and fallback as the two-argument overload, for callers that give no action
     * mode type.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode result;
        ActionMode.Callback impl = null;

        try {
            if (startActionListener != null) {
                impl = startActionListener.intercept(callback);
            }
            if (impl == null) {
                impl = callback;
            }
            result = super.startActionMode(impl);
        } catch (Exception e) {
            Log.e(TAG, "resources not found exception res/menu/select_action_menu.xml", e);
            result = super.startActionMode(new ActionMode.Callback() {

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
        }
        return result;

    }


}
