/*
 * Hosts one pooled or newly created web view inside a frame layout and routes that view's page,
 * chrome, touch and render-process callbacks into this object. Page events go to an optional
 * UIUpdater, which also receives an animated load progress. A main-thread handler arms a load
 * timeout, an optional retry and delayed rebuilds. When the web view is rebuilt by resetWebView,
 * initWebView puts the stored JS interface, listeners, background and event-bus handlers back onto
 * the new instance. Messages to the page are JSON passed to handleMessageFromNative, and replies
 * come back through the event bus under a callback ID. Touch interception is handed back and forth
 * with an enclosing ViewPager based on gesture messages from the page.
 */
package com.netease.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.netease.cm.core.Core;
import com.netease.sdk.event.weview.NEGestureBean;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.h5default.bean.UpdateWebViewState;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.web.scheme.model.NEResponseMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util4.CommonUtils;
import app.util4.JsonUtils;
import app.util4.LogUtils;
import app.sysinfo.SystemUtils2;

import app.webcore.WebCore;

import app.scheme2.Callback2;
import app.scheme2.JsBridge;
import app.scheme2.TransferCallback;

import sdk.callback.TypedHandler;
import sdk.callback.UrlInterceptor;

import sdk.webview.StyleableRes;
import sdk.webview.WebChromeClientImpl;
import sdk.webview.WebViewPool;

import app.web.ContainerWebView;
import app.web.ScrollChangeListener;
import app.web.WebViewClient2;

import event.EventBus;

/**
 * Implementing the listener interfaces of the chrome client, the web view client, the pool and the
 * container web view lets each of those components call back into this one object.
 */
public class WebViewContainer extends FrameLayout implements
        WebChromeClientImpl.ChromeListener,
        WebViewClient2.ClientListener,
        WebViewPool.PreUrlProvider, ContainerWebView.ContainerWebViewListener {
    /**
     * Replaced each time resetWebView runs, so code must read the field again rather than keep an
     * older reference.
     */
    private ContainerWebView webView;
    /**
     * Receives page events as well as progress, despite its name. It may be null, and the shown
     * callers check for null before using it.
     */
    private UIUpdater progressBar;
    private JsBridge jsHandler;
    /**
     * Kept with jsHandler so initWebView can add the interface again to a rebuilt web view.
     */
    private String jsHandlerName;
    /**
     * The bridge dispatcher. When the web view is rebuilt it is kept and merged with the new
     * view's bus, so handlers added through registerCallback are not lost.
     */
    private EventBus eventBus;
    /**
     * Event names taken from the pooled web view's own bus. On a reset they are unregistered from
     * the kept bus before the merge.
     */
    private Set<String> registeredEvents;
    private FileChooser fileChooser;
    private LongClickHandler longClickHandler;
    private View.OnTouchListener touchListener;
    private ScrollChangeListener scrollListener;
    /**
     * Set by onReceivedError, which includes the timeout path. Cleared when a new load or reload
     * starts.
     */
    private boolean errorOccurred = false;
    private String url;
    /**
     * The last progress value accepted, from 0 to 100. onProgressChanged ignores any value that is
     * not greater than it.
     */
    private int progress;
    private boolean transparentBackground;
    private WebViewClient2 webViewClient;
    private WebChromeClientImpl chromeClient;
    private ActionModeInterceptor startListener;
    private boolean preInit;
    private String nameSpace;
    private static int timeoutErrorCode = 10001;
    private int unusedCounter = 0;
    /**
     * Static, so it is shared by every container. scheduleRetry sets it from
     * WebCore.getEngineCode, and retryTask reads it when it reloads.
     */
    private static long retryDelay;
    /**
     * Default is 15000 ms. A value of zero or less makes scheduleTimeout arm nothing.
     */
    private int timeoutMillis = 15 * 1000;
    /**
     * Keeps retryTask from rebuilding more than once for each scheduleRetry call, which resets it
     * to false.
     */
    private boolean retrying = false;
    private FrameLayout progressBarView;
    private ObjectAnimator progressAnimator;
    /**
     * True while the fade-out animation from animateProgressFinish is running. Cleared when that
     * animation ends.
     */
    private boolean progressFinished = false;
    /**
     * Set when progress first reaches 100 and cleared by a new load, reload or page start.
     * Together with loadState 2 it stops the finish animation from running a second time.
     */
    private boolean progressFinalized = false;
    private boolean visible;
    private static final String TAG = "WebViewContainer";
    /**
     * When this is non-empty at loadUrl, the current web view is given fail code "1005" and
     * flushed before the field is cleared.
     */
    private String pendingUrl = "";
    /**
     * True while the enclosing ViewPager reports page scrolling. While it is true, onTouchEvent
     * does not release interception when the finger lifts.
     */
    private boolean pagerScrolling;
    private boolean progressLogged = false;
    private boolean renderReset;
    /**
     * 0 after loadUrl or reloadWeb, 1 after onPageStarted, 2 after onPageFinished.
     */
    private int loadState = 0;
    /**
     * 0 means not yet set, 1 means the parent was told not to intercept, and -1 means it was
     * allowed. Tracking this avoids repeated requestDisallowInterceptTouchEvent calls.
     */
    private int interceptState = 0;
    private boolean touchEnded;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * X position of the last down or move event, used to tell whether the finger is moving left or
     * right. Reset to 0 on up and cancel.
     */
    private float lastTouchX = 0;
    /**
     * readyData and dataSuccess are exposed through getReadyData and isDataSuccess, and both are
     * cleared by resetWebView(true).
     */
    private String readyData = "";
    private boolean dataSuccess = false;
    /**
     * The latest gesture message from the page. It is cleared when a touch starts or ends and when
     * the pager settles.
     */
    NEGestureBean gesture;
    /**
     * Timeout, retry and recycle tasks are posted here, so they run on the main thread, where web
     * view calls belong.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires timeoutMillis after scheduleTimeout. If progress has not reached 100, it stops the
     * load and goes through onReceivedError with code 10001, so the UI gets the same error path as
     * for a network failure. A render message, onPageCommitVisible or onPageFinished at 100
     * cancels it first.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            //当前正在load的url时间到了
            if (webView.getProgress() != 100) {
                LogUtils.logError(TAG, NTESWebView.sessionLabel(webView) + " time out");
                // A failure in stopLoading is only logged, so the timeout error below is still
                // reported.
                try {
                    webView.stopLoading();
                } catch (Exception e) {
                    LogUtils.logError(TAG, NTESWebView.sessionLabel(webView) + " webview 内部崩溃!");
                }
                onReceivedError(webView, timeoutErrorCode, "The connection to the server was timeout.", url);
            }
        }
    };
    /**
     * Acts only if no retry is already running and the web view's tracker reports fail type
     * "2001". In that case it rebuilds the web view and loads the stored url again, passing
     * retryDelay.
     */
    private Runnable retryTask = new Runnable() {
        public void run() {
            if (!retrying && webView != null && "2001".equals(webView.getTracker().getFailType())) {
                retrying = true;
                // Runs before resetWebView, whose initWebView obtains the next web view from this
                // same pool.
                WebViewPool.preload(WebViewContainer.this, nameSpace, getContext(), true);
                resetWebView(false);
                webView.loadWebUrl(url, retryDelay);
                LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " retry webView, delay time:" + retryDelay);
            }
        }
    };

    //传入自定义属性 preInit表示预加载
    public WebViewContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * nameSpace may be null, in which case getInitType falls back to "common". The chrome client
     * is created first because initWebView sets this object as its listener.
     */
    public WebViewContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableRes.WebViewContainer);
        this.preInit = a.getBoolean(StyleableRes.WebViewContainer_preInit, false);
        this.nameSpace = a.getString(StyleableRes.WebViewContainer_preInitType);
        // The TypedArray is recycled as soon as both attributes are read, as the styled-attributes
        // API requires.
        a.recycle();
        initChromeClient();
        initWebView(context, false);
    }

    /**
     * Hands any download URL to an ACTION_VIEW intent. Failures such as a bad URI or no matching
     * activity are printed and ignored.
     */
    private DownloadListener createDownloadListener() {
        return new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent("android.intent.action.VIEW", uri);
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only long presses on images reach longClickHandler. Returning false lets the web view's
     * default long-press handling go on.
     */
    private View.OnLongClickListener createLongClickListener() {
        return new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                WebView.HitTestResult hit = webView.getHitTestResult();
                if (hit.getType() == WebView.HitTestResult.IMAGE_TYPE || hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = CommonUtils.removeEncodedLineBreaks(hit.getExtra());
                    if (longClickHandler != null && longClickHandler.onLongClick(url)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private void initChromeClient() {
        this.chromeClient = new WebChromeClientImpl();
    }

    /**
     * Called with isReset false from the constructor and with true from resetWebView. The web view
     * comes from the pool when preloading is on or WebCore is already ready; otherwise a new one
     * is created. Then stored state is reapplied and listeners, the bridge and a progress overlay
     * are attached.
     */
    private void initWebView(Context context, boolean isReset) {
        long startTime = System.currentTimeMillis();
        //1.先判断是否使用了预加载
        if (preInit || WebCore.getInstance().isReady()) {
            //已预加载，或者已初始化
            webView = WebViewPool.obtain(this, getInitType(), context);

            // The web view is laid out at full screen size before it is added to this layout.
            int screenWidth = SystemUtils2.getScreenWidth();
            int screenHeight = SystemUtils2.getScreenHeight();
            webView.getWebView().layout(0, 0, screenWidth, screenHeight);
        } else {
            webView = WebViewPool.createNew(this, context, getInitType());
        }
        // A rebuilt web view starts without the settings made through setters, so they are applied
        // again here from the stored fields.
        if (isReset) {
            errorOccurred = false;
            if (progressBar != null && webView != null) {
                progressBar.onPageFinished(webView, webView.getUrl(), true);
            }
            if (webView != null && jsHandler != null && !TextUtils.isEmpty(jsHandlerName)) {
                webView.addJsInterface(jsHandler, jsHandlerName);
            }
            if (transparentBackground) {
                // Color value 0 is fully transparent.
                webView.setBackgroundColor(0);
            }
            webView.setOnTouchListener(touchListener);
            webView.setScrollChange(scrollListener);
        }
        // A pooled web view may already hold a URL. In that case the container takes it over and
        // reloads it if the earlier load failed.
        if (!TextUtils.isEmpty(webView.getUrl())) {
            url = webView.getUrl();
            if (webView.isLoadFailed()) {
                reloadWeb(false);
            }
        }
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " 目前使用的webview");
        CommonUtils.applyThemeSettings(webView);
        webView.setWebViewListener(this);
        // The page may have become ready before this listener was attached, so onReady is replayed
        // here.
        if (webView.isPageReady()) {
            onReady(webView);
        }
        webView.setOnStartListener(callback -> wrapActionMode(callback));
        webView.setEventTrackerStart(startTime);
        webViewClient = webView.getIWebViewClient();
        // On the first init the container takes over the web view's bus. After that, the kept bus
        // first drops the new bus's event names under this namespace, then merges the new bus and
        // is installed back into the client.
        EventBus oldEventBus = webViewClient.getUrlHandler();
        this.registeredEvents = new ArraySet<>(oldEventBus.getEventNames());
        if (this.eventBus == null) {
            this.eventBus = oldEventBus;
        } else {
            this.eventBus.unregister(this.registeredEvents, getNameSpace());
            this.eventBus.merge(oldEventBus);
            webViewClient.setUrlHandler(this.eventBus);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(webView.getWebView(), params);

        new WebViewHelper(webView.getWebView());
        webViewClient.setListener(this);
        webView.setDownloadListener(createDownloadListener());
        webView.setOnLongClickListener(createLongClickListener());
        chromeClient.setListener(this);
        webView.setIWebChromeClient(chromeClient);
        // This has to follow the bus setup above, because it registers handlers on eventBus.
        registerBridgeHandlers();
        webView.setNativeLoadTime(System.currentTimeMillis() - startTime);
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " container init cost" + (System.currentTimeMillis() - startTime) + "ms");

        // The overlay is added after the web view and brought to the front, so it is drawn above
        // the page.
        progressBarView = new FrameLayout(context);
        LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(progressBarView, frameLayoutParams);
        progressBarView.bringToFront();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Lets an outside ActionModeInterceptor replace the text-selection callback. Without one, the
     * original callback is used.
     */
    private ActionMode.Callback wrapActionMode(ActionMode.Callback callback) {
        ActionModeInterceptor interceptor = this.startListener;
        return interceptor != null ? interceptor.intercept(callback) : callback;
    }

    /**
     * "render" cancels the load timeout and forwards the render data. "gesture" stores the page's
     * gesture hint, which onTouchEvent later reads.
     */
    private void registerBridgeHandlers() {
        eventBus.register("render", getNameSpace(), new TypedHandler<NERenderBean>() {

            @Override
            public Class getType() {
                return NERenderBean.class;
            }

            @Override
            public void handle(NERenderBean renderBean, TransferCallback transCallback) {
                LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " webView render");
                if (webView != null) {
                    webView.render(renderBean);
                }
                dispatchRender(webView, renderBean);
                // A render message from the page counts as a finished load, so the pending timeout
                // is dropped.
                handler.removeCallbacks(timeoutTask);//删除超时时间
            }
        });

        eventBus.register("gesture", getNameSpace(), new TypedHandler<NEGestureBean>() {

            @Override
            public Class getType() {
                return NEGestureBean.class;
            }

            @Override
            public void handle(NEGestureBean gestureBean, TransferCallback transCallback) {
                gesture = gestureBean;
                if (progressBar != null && gestureBean != null) {
                    // For a gesture that is not right-directed, the right gesture is disabled
                    // while the finger is still down and enabled once touchEnded is set.
                    // Right-directed gestures change nothing here.
                    if (!gestureBean.isRight()) {
                        if (!touchEnded) {
                            progressBar.onReceivedRightGestureEnable(false);
                        } else {
                            progressBar.onReceivedRightGestureEnable(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing if there is no web view. Otherwise it flushes, detaches and destroys the view,
     * clears the bus, stops the progress fade and detaches the pager listener.
     */
    private void destroyWebView() {
        if (this.webView != null) {
            this.webView.flushRenderFlow();
        } else {
            return;
        }
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " destroy");
        this.removeView(webView.getWebView());
        this.webView.destroy();
        if (eventBus != null) {
            eventBus.clear();
        }
        if (null != this.registeredEvents) {
            this.registeredEvents.clear();
        }
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        if (this.viewPager != null && this.pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
            this.pageChangeListener = null;
        }
        // With eventBus null, registerCallback, registerMessageHandler and
        // unregisterMessageHandler become no-ops.
        this.registeredEvents = null;
        this.eventBus = null;
        //清空引用
        this.webViewClient = null;
        this.progressBar = null;
        this.fileChooser = null;
    }

    /**
     * Stored so that initWebView can add the interface again after a reset. It is added now only
     * if a web view exists and the name is non-empty.
     */
    public void setJsHandler(JsBridge jsHandler, String name) {
        this.jsHandler = jsHandler;
        this.jsHandlerName = name;
        if (webView != null && jsHandler != null && !TextUtils.isEmpty(name)) {
            webView.addJsInterface(jsHandler, name);
        }
    }

    /**
     * Returns false once history is exhausted, after marking the end time of the page session.
     */
    public boolean handleBackPressed() {
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " back pressed");
        // Page history is used first, so the session end is marked only when there is no page left
        // to go back to.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        onBackExhausted();
        return false;
    }

    /**
     * The page is told "beforeDestroy" while the view still exists, and the timeout and retry are
     * cancelled. Destruction then runs after delayMillis on a separate handler, so
     * cancelTimeoutTask and cancelRetryTask do not remove it.
     */
    public void destroyAfter(long delayMillis) {
        notifyWebViewState("beforeDestroy", false);
        cancelTimeoutTask();
        cancelRetryTask();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> destroyWebView(), delayMillis);
    }

    /**
     * Calls the parent only when the state changes. For example, true moves the state from 0 to 1
     * and calls requestDisallowInterceptTouchEvent(true), a second true does nothing, and false
     * moves it to -1. The lock is held on the class, so it is shared with resetWebView and with
     * other containers.
     */
    public void setInterceptTouch(boolean intercept) {
        synchronized (WebViewContainer.class) {
            int nextState = intercept ? 1 : -1;
            if (this.interceptState != nextState) {
                this.requestDisallowInterceptTouchEvent(intercept);
                this.interceptState = nextState;
            }
        }
    }

    public void onBackExhausted() {
        if (webView != null) {
            webView.markEndTime();
        }
    }

    public boolean hasReceivedError() {
        return this.errorOccurred;
    }

    public void evaluateJavascript(String script) {
        if (webView != null) {
            webView.runJavascript(script);
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            loadUrlInWebView(url);
            // Any pending URL is flushed with fail code "1005" before the new load is tracked.
            if (!TextUtils.isEmpty(pendingUrl)) {
                webView.setFailCode("1005");
                webView.flushRenderFlow();
                pendingUrl = "";
            }
        }
        // Progress state is reset so that onProgressChanged accepts values again starting from 0.
        progress = 0;
        loadState = 0;
        progressFinalized = false;
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setProgressVisibility(View.VISIBLE);
            progressBar.setProgressAlpha(1);
        }

        // Assigned before scheduleTimeout and isOfflineResAvailable, because the timeout task and
        // the offline check both read this field.
        this.url = url;
        scheduleTimeout();
        // A retry is armed only when offline resources exist for this URL.
        if (isOfflineResAvailable()) {
            scheduleRetry();
        }
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " 开始加载url: " + url);
        if (webView != null) {
            webView.loadWebUrl(url, 0);
            errorOccurred = false;

            // Announces the URL through a local broadcast with action LOAD_URL_ACTION and extra
            // LOAD_URL_KEY. The broadcast is sent from a task queued on Core.
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("com.netease.sdk.web.LOAD_URL_ACTION");
                    intent.putExtra("LOAD_URL_KEY", url);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }).enqueue();
        }
        // Once found, the pager stays cached in the field, because getViewPager returns the field
        // first.
        viewPager = getViewPager();
        if (viewPager != null) {
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            // Any earlier listener was removed above, so repeated loads do not stack listeners on
            // the pager.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pagerScrolling = true;
                }

                @Override
                public void onPageSelected(int position) {
                }

                // A swipe that is settling or idle counts as finished. Interception is released,
                // the right gesture is enabled again and the stored gesture is cleared.
                @Override
                public void onPageScrollStateChanged(int state) {
                    //切换state值表示切换完成
                    if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) {
                        setInterceptTouch(false);
                        pagerScrolling = false;
                        if (progressBar != null) {
                            progressBar.onReceivedRightGestureEnable(true);
                        }
                        gesture = null;
                    }
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    private void loadUrlInWebView(String url) {
        webView.loadWebUrl(url, 0);
    }

    /**
     * Decides whether loadUrl arms scheduleRetry. It is protected, so a subclass can change that
     * decision.
     */
    protected boolean isOfflineResAvailable() {
        return OffLineResManager.getInstance().isOfflineResAvailable(url);
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
            notifyWebViewState("inactive", false);
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            notifyWebViewState("active", false);
        }
    }

    /**
     * Sends an updateWebViewState message carrying the state string and the refresh flag.
     * pauseWebView, resumeWebView and destroyAfter use it.
     */
    public void notifyWebViewState(String state, boolean refreshingExpected) {
        UpdateWebViewState data = new UpdateWebViewState();
        data.setState(state);
        data.setRefreshingExpected(refreshingExpected);
        sendMessage("updateWebViewState", data);
    }

    /**
     * The flag is stored so that initWebView makes a rebuilt web view transparent again.
     */
    public void setTransparentBackground() {
        this.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.transparentBackground = true;
    }

    @Override
    public void onReceivedTitle(String title) {
        if (progressBar != null) {
            progressBar.onReceivedTitle(title);
        }
    }

    @Override
    public void onLoadResource(ContainerWebView view, String url) {
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " 加载资源:" + url);
    }

    @Override
    public void onReady(ContainerWebView view) {
        if (progressBar != null) {
            progressBar.onReady(view);
        }
    }

    @Override
    public boolean isDataSuccess() {
        return dataSuccess;
    }

    @Override
    public String getReadyData() {
        return readyData;
    }

    /**
     * Always returns null, so the pool gets no URL from this container to preload.
     */
    @Override
    public String getPreUrl() {
        return null;
    }

    protected void dispatchRender(ContainerWebView webView, NERenderBean bean) {
        if (progressBar != null) {
            progressBar.onReader(webView, bean);
        }
    }

    /**
     * Chooses which pool type to use. Example: with no preInitType attribute, nameSpace is null
     * and "common" is used.
     */
    protected String getInitType() {
        if (nameSpace != null) {
            return nameSpace;
        }
        return "common";
    }

    /**
     * Resets progress the same way loadUrl does. With recycle set, it flushes and rebuilds the web
     * view at once through recycleWebView(0). Otherwise it reloads the current page, or loads the
     * stored url if the view has none. The timeout is re-armed only when a web view exists.
     */
    public void reloadWeb(boolean recycle) {
        progress = 0;
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
        loadState = 0;
        progressFinalized = false;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setProgressVisibility(View.VISIBLE);
            progressBar.setProgressAlpha(1);
        }
        if (webView != null) {
            webView.stopLoading();
            if (webView != null) {
                if (recycle) {
                    webView.flushRenderFlow();
                    recycleWebView(0);
                } else {
                    if (!TextUtils.isEmpty(webView.getUrl())) {
                        webView.reload();
                    } else {
                        webView.loadWebUrl(url, 0);
                    }

                }
            }
            errorOccurred = false;
            scheduleTimeout();
        }
    }

    private void cancelTimeoutTask() {
        this.handler.removeCallbacks(this.timeoutTask);
    }

    private void cancelRetryTask() {
        this.handler.removeCallbacks(this.retryTask);
    }

    /**
     * After delayMillis, preloads into the pool, rebuilds through resetWebView and loads the
     * stored url again. The same delay is also passed on to loadWebUrl.
     */
    private void recycleWebView(long delayMillis) {
        LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " recycleWebView, delay time:" + delayMillis);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebViewPool.preload(WebViewContainer.this, nameSpace, getContext(), true);
                resetWebView(false);
                webView.loadWebUrl(url, delayMillis);
            }
        }, delayMillis);
    }

    /**
     * Does nothing once destroyWebView has cleared eventBus.
     */
    public void registerMessageHandler(String callbackId, UrlInterceptor handler) {
        if (this.eventBus != null) {
            this.eventBus.addInterceptor(callbackId, handler);
        }
    }

    public void unregisterMessageHandler(UrlInterceptor urlInterceptor) {
        if (this.eventBus != null) {
            this.eventBus.removeInterceptor(urlInterceptor);
        }
    }

    public void registerCallback(String callbackId, String namespace, TypedHandler callback) {
        if (this.eventBus != null) {
            this.eventBus.register(callbackId, namespace, callback);
        }
    }

    /**
     * Takes down the current view step by step and then builds a replacement through
     * initWebView(true), which brings back the stored settings. With resetChatMessage set,
     * readyData and dataSuccess are also cleared.
     */
    public void resetWebView(boolean resetChatMessage) {
        synchronized (WebViewContainer.class) {
            LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " resetWebView before");
            if (webView != null) {
                webView.stopLoading();
                webView.clearView();
                webView.getISettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                removeView(webView.getWebView());
                // A failure in destroy is printed and ignored, so the replacement is still built.
                try {
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView = null;
            }
            if (resetChatMessage) {
                dataSuccess = false;
                readyData = "";
            }
            initWebView(getContext(), true);
            LogUtils.logInfo(TAG, NTESWebView.sessionLabel(webView) + " resetWebView after");
        }
    }

    public void releaseWebView() {
        if (webView != null) {
            webView.flushRenderFlow();
        }
    }

    /**
     * The load counts as a success only if no error was recorded and progress is 100. The timeout
     * is cancelled and the bar hidden only at 100. Example: a finish reported at 80 leaves the
     * timeout armed and passes success false.
     */
    @Override
    public void onPageFinished(ContainerWebView webView, String url) {
        loadState = 2;
        this.url = url;
        if (progressBar != null) {
            boolean isfinished = false;
            if (!errorOccurred && webView.getProgress() == 100) {
                isfinished = true;
            }
            if (webView.getProgress() == 100) {
                cancelTimeoutTask();
                progressBar.setProgressVisibility(View.INVISIBLE);
            }
            progressBar.onPageFinished(webView, url, isfinished);
        }
    }

    /**
     * If the previous load had finished, progress is set again from the view rather than 0, and
     * onProgressChanged compares against that value.
     */
    @Override
    public void onPageStarted(ContainerWebView view, String url) {
        progressFinalized = false;
        if (view != null && loadState == 2) {
            progress = view.getProgress();
        }
        if (progressBar != null) {
            progressBar.onPageStarted(view, url);
            progressBar.setProgress(progress);
            progressBar.setProgressVisibility(View.VISIBLE);
            progressBar.setProgressAlpha(1);
        }
        errorOccurred = false;
        loadState = 1;
    }

    /**
     * Also reached from timeoutTask with code 10001. The web view is given fail code "1004" and
     * errorOccurred is set, which makes onPageFinished report failure.
     */
    @Override
    public void onReceivedError(ContainerWebView webView, int code, String desc, String failingUrl) {
        LogUtils.logError(TAG, NTESWebView.sessionLabel(this.webView) + " onReceivedError code:" + code + " message:" + desc);
        cancelTimeoutTask();

        if (progressBar != null) {
            progressBar.onReceivedError(code, desc, failingUrl);
        }
        if (webView != null) {
            webView.setFailCode("1004");
        }
        errorOccurred = true;
    }

    /**
     * With a callback, a one-off handler is registered under the ID name + "_" + the current
     * milliseconds, and that ID is sent to the page. The message is then serialized to JSON and
     * passed as the argument to handleMessageFromNative. Example: name "changeTheme" at time 12345
     * gives callback ID "changeTheme_12345".
     */
    public <T, C> void sendMessageToJs(String name, T data, Callback2<C> callback) {
        String now = String.valueOf(System.currentTimeMillis());
        NEResponseMessage<T> nativeMessage = new NEResponseMessage();
        if (callback != null) {
            String callbackId = name + "_" + now;
            nativeMessage.setName(name);
            nativeMessage.setCallbackId(callbackId);
            registerCallback(callbackId, getNameSpace(), new TypedHandler<NEResponseMessage.ResultBean<C, Map>>() {
                @Override
                public Class getType() {
                    return NEResponseMessage.ResultBean.class;
                }

                @Override
                public void handle(NEResponseMessage.ResultBean<C, Map> body, TransferCallback transCallback) {
                    // A reply with data goes to onSuccess. A missing body gives onError with a
                    // fixed failure text; otherwise onError gets the body's error message.
                    if (body != null && body.getData() != null) {
                        callback.onSuccess(body.getData());
                    } else {
                        callback.onError(body == null ? "回调失败" : body.getErrorMsg());
                    }
                }
            });
        } else {
            nativeMessage.setName(name);
        }
        nativeMessage.setParams(data);
        String content = JsonUtils.toJson(nativeMessage);
        LogUtils.logInfo(TAG, "sendMessage:" + content);
        evaluateJavascript(String.format("javascript:handleMessageFromNative(%s)", content));
    }

    /**
     * The listener is kept so that initWebView can apply it to a rebuilt web view.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
        this.touchListener = l;
        if (webView != null) {
            webView.setOnTouchListener(l);
        }
    }

    /**
     * The listener is kept so that initWebView can apply it to a rebuilt web view.
     */
    public void setScrollChange(ScrollChangeListener scrollChange) {
        this.scrollListener = scrollChange;
        webView.setScrollChange(scrollChange);
    }

    public <T> void sendMessage(String name, T data) {
        this.sendMessageToJs(name, data, null);
    }

    /**
     * Returns the cached pager if there is one. Otherwise it walks up the parents of the web view
     * and returns the nearest ViewPager, or null if the root is reached without finding one.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        if (webView == null) {
            return null;
        }
        View view = (View) webView;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof ViewPager) {
                return (ViewPager) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }


    public void setFileChooser(FileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    public void setOnStartListener(ActionModeInterceptor startListener) {
        this.startListener = startListener;
    }

    /**
     * Supports both the single-Uri callback and the Uri-array callback. Without a chooser, both
     * get null at once. With a chooser, they are answered when it reports its result: each chosen
     * Uri goes to valueCallback, and an empty or null result gives null to both.
     */
    @Override
    public void onShowFileChooser(ContainerWebView webView, String[] acceptTypes, ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> valueCallback) {
        if (fileChooser != null) {
            FileChooserCallback callback = new FileChooserCallback() {
                @Override
                public void onFilesChosen(Uri[] data) {
                    if (data != null && data.length > 0) {
                        if (valueCallback != null) {
                            for (Uri uri : data) {
                                valueCallback.onReceiveValue(uri);
                            }
                        }

                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(data);
                        }
                    } else {
                        if (valueCallback != null) {
                            valueCallback.onReceiveValue(null);
                        }

                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                        }
                    }

                }
            };
            fileChooser.openFileChooser(callback, acceptTypes);
        } else {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * Applies theme settings to the web view and sends a changeTheme message with "dark" or
     * "light".
     */
    public void setNight(boolean night) {
        String theme = night ? "dark" : "light";
        CommonUtils.applyThemeSettings(webView);
        HashMap<String, String> param = new HashMap<>(1);
        param.put("theme", theme);
        sendMessage("changeTheme", param);
    }

    /**
     * An empty or null size is ignored, so nothing is sent.
     */
    public void setFontSize(String fontSize) {
        if (TextUtils.isEmpty(fontSize)) {
            return;
        }
        CommonUtils.applyThemeSettings(webView);
        HashMap<String, String> param = new HashMap<>(1);
        param.put("fontSize", fontSize);
        sendMessage("setFontSize", param);
    }

    public ContainerWebView getWebView() {
        return webView;
    }

    /**
     * Animates the "Progress" property, meaning the UIUpdater's setProgress, from the stored
     * progress to the new value over 200 ms.
     */
    private void animateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgressVisibility(View.VISIBLE);
        }
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "Progress", this.progress, progress);
        progressAnimator.setDuration(200);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Fades the bar through setProgressAlpha while moving progress from startProgress to 100.
     * Example: with startProgress 60, at fraction 0.5 the bar shows 60 + 40 × 0.5 = 80. At the
     * end, the bar is hidden and set to 0, and progressFinished is cleared.
     */
    private void animateProgressFinish(final int startProgress) {
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "ProgressAlpha", 1f, 0f);
        progressAnimator.setDuration(200);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                int progress = (int) (startProgress + (100 - startProgress) * value);
                if (progressBar != null) {
                    progressBar.setProgressVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressBar != null) {
                    progressBar.setProgressVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                }
                progressFinished = false;
            }
        });
        progressAnimator.start();
    }

    /**
     * Back and forward availability is pushed with type 0 for back and 1 for forward. The web
     * view's own progress replaces the argument when a view exists. Example: stored 40 and new 70
     * animates from 40 to 70; a later 100 starts the finish fade from 70.
     */
    @Override
    public void onProgressChanged(int newProgress) {
        if (progressBar != null) {
            if (webView != null) {
                progressBar.onUpdateBackForward(0, webView.canGoBack());
                progressBar.onUpdateBackForward(1, webView.canGoForward());
            }
        }
        if (webView != null) {
            newProgress = webView.getProgress();
        }
        // Only the first progress update is logged.
        if (!progressLogged) {
            LogUtils.logInfo(TAG, "updateLoadingProgress progress: " + newProgress);
            progressLogged = true;
        }
        if (this.progress >= newProgress) {
            return;
        }
        // Once a finished page has been finalized at 100, another 100 does not restart the finish
        // fade.
        if (loadState == 2 && newProgress == 100 && progressFinalized) {
            return;
        }
        if (progressBar != null) {
            if (newProgress >= 100 && !progressFinished) {
                progressFinished = true;
                progressBar.setProgress(newProgress);
                animateProgressFinish(this.progress);
                progressFinalized = true;
            } else {
                animateProgress(newProgress);
            }
        }
        this.progress = newProgress;
    }

    /**
     * A visible first paint counts as success for the timeout, even when no UI is attached.
     */
    @Override
    public void onPageCommitVisible(ContainerWebView view, String url) {
        cancelTimeoutTask();
        if (progressBar == null) {
            return;
        }
        progressBar.onPageCommitVisible(view, url);
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void updateTranslateType(int type) {
        if (progressBar != null) {
            progressBar.updateTranslateType(type);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (progressBar != null) {
            progressBar.onUIShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (progressBar != null) {
            progressBar.onUIHideCustomView();
        }
    }

    /**
     * Receives page lifecycle events, progress updates, gesture hints and request interception
     * from the container.
     */
    public interface UIUpdater extends IPatchBean {
        void setProgressVisibility(int visibility);

        void onPageStarted(ContainerWebView webView, String url);

        void onPageFinished(ContainerWebView webView, String url, boolean success);

        void onPageCommitVisible(ContainerWebView webView, String url);

        void onUpdateBackForward(int type, boolean status);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void setProgress(int newProgress);

        void setProgressAlpha(float alpha);

        WebResourceResponse shouldInterceptRequest(NTESWebView webView, WebResourceRequest request);

        void onReady(ContainerWebView webView);

        void onReceivedTitle(String title);

        void onReceivedRightGestureEnable(boolean enable);

        void onReader(ContainerWebView webView, NERenderBean bean);

        void updateTranslateType(int type);

        void onUIShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onUIHideCustomView();
    }

    /**
     * Gets the URL of a long-pressed image. Returning true consumes the long press.
     */
    public interface LongClickHandler {
        boolean onLongClick(String url);
    }

    /**
     * Opens a picker for the given accept types and reports the result through the callback.
     */
    public interface FileChooser {
        void openFileChooser(FileChooserCallback callback, String[] acceptTypes);
    }

    /**
     * Must return a non-null callback, which replaces the text-selection callback.
     */
    public interface ActionModeInterceptor {
        @NonNull
        ActionMode.Callback intercept(ActionMode.Callback callback);
    }

    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * Down records the x position. On move with a gesture stored, a gesture that is not
     * left-directed always intercepts. A left-directed one intercepts only while the pager can
     * still scroll in the finger's direction. Up or cancel releases interception unless the pager
     * is still scrolling.
     */
    @Override
    public void onTouchEvent(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                if (!pagerScrolling) {
                    setInterceptTouch(false);
                    if (progressBar != null) {
                        progressBar.onReceivedRightGestureEnable(true);
                    }
                    gesture = null;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture != null) {
                    if (!gesture.isLeft()) {
                        setInterceptTouch(true);
                    } else {
                        // Example: last x 100 and current x 130 gives direction 1.
                        int direction = event.getX() > lastTouchX ? 1 : -1;
                        //判断ViewPager是否还可以滑动
                        if (viewPager != null && viewPager.canScrollHorizontally(direction)) {
                            setInterceptTouch(true);
                        } else {
                            setInterceptTouch(false);
                        }
                    }
                }
                lastTouchX = event.getX();
                break;
        }
    }

    /**
     * Any earlier timeout is removed first, so only one is pending. Example: with the default
     * 15000, the timeout runs 15 s after the latest load or reload.
     */
    protected synchronized void scheduleTimeout() {
        if (this.timeoutMillis <= 0) {
            return;
        }
        this.cancelTimeoutTask();
        this.handler.postDelayed(this.timeoutTask, (long) this.timeoutMillis);
    }

    /**
     * retrying is reset so that the new retryTask can act. A delay of zero or less arms nothing.
     */
    public synchronized void scheduleRetry() {
        cancelRetryTask();

        retrying = false;
        retryDelay = WebCore.getEngineCode();
        if (retryDelay > 0) {
            handler.postDelayed(retryTask, retryDelay);
        }
    }

    /**
     * Brings a late-attached UI up to date. A getWebViewSep value above 0 replays onPageStarted, a
     * ready page replays onReady, and a value above 1 replays onPageFinished with the same success
     * rule as onPageFinished.
     */
    public void setUIUpdate(UIUpdater progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null && null != webView && !webView.isDestroyed()) {
            if (webView.getWebViewSep() > 0) {
                progressBar.onPageStarted(webView, url);
            }
            if (webView.isPageReady()) {
                progressBar.onReady(webView);
            }
            if (webView.getWebViewSep() > 1) {
                progressBar.onPageFinished(webView, url, errorOccurred == false && webView.getProgress() == 100);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        visible = visibility == View.VISIBLE;
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Takes effect at the next scheduleTimeout. A value of zero or less disables the timeout.
     */
    public void setTimeOut(int timeout) {
        this.timeoutMillis = timeout;
    }

    public void setWebViewOnLongClickListener(LongClickHandler longClickHandler) {
        this.longClickHandler = longClickHandler;
    }

    public void setDownloadListener(DownloadListener downloadHandler) {

    }

    public UIUpdater getProgressBar() {
        return this.progressBar;
    }

    /**
     * Returning null leaves the request to the web view's normal loading. Without a UIUpdater,
     * nothing is intercepted.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(NTESWebView webView, WebResourceRequest request) {
        if (progressBar == null) {
            return null;
        }
        return progressBar.shouldInterceptRequest(webView, request);
    }

    public void setReadyData(String readyData) {
        this.readyData = readyData;
    }

    public void setDataSuccess(boolean success) {
        this.dataSuccess = success;
    }

    /**
     * Clears the pool and loads the url again. The first time this happens, it also flushes and
     * schedules a rebuild after 100 ms. renderReset is never cleared in this class, so later
     * occurrences skip the rebuild.
     */
    @Override
    public void onRenderProcessGone() {
        LogUtils.logError(TAG, NTESWebView.sessionLabel(webView) + "handleRenderProcessGone hasRenderReset:" + renderReset);
        WebViewPool.releaseAll();
        loadUrl(url);
        if (renderReset) {
            return;
        }
        renderReset = true;
        webView.flushRenderFlow();
        recycleWebView(100);
    }

    /**
     * A new touch clears interception and the stored gesture. Up or cancel sets touchEnded, which
     * the gesture handler reads to decide whether the right gesture stays disabled.
     */
    @Override
    public void onTouchStateChanged(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEnded = false;
            setInterceptTouch(false);
            gesture = null;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchEnded = true;
        }
    }
}
