package app.web;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.webinterface.IWebSettings;

import app.scheme2.JsBridge;

/**
 * The app's web page view as the web container sees it. NTESWebView (a WebView) implements it; the
 * WebView members callers reach through this type are listed here too, so that it needs no cast.
 */
public interface ContainerWebView {

    // WebView members used through this type
    Context getContext();

    View getWebView();

    String getUrl();

    String getTitle();

    int getProgress();

    void loadUrl(String url);

    void reload();

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void goBackOrForward(int steps);

    void clearHistory();

    void onResume();

    void onPause();

    void destroy();

    void removeAllViews();

    void setBackgroundColor(int color);

    void clearView();

    void destroyDrawingCache();

    WebView.HitTestResult getHitTestResult();

    void setOnTouchListener(View.OnTouchListener l);

    void setOnLongClickListener(View.OnLongClickListener l);

    void setDownloadListener(DownloadListener listener);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    // container members
    IWebSettings getISettings();

    WebViewClient2 getIWebViewClient();

    void setIWebChromeClient(WebChromeEvents webChromeClient);

    void setWebViewListener(ContainerWebViewListener webViewListener);

    void setPermissionRequestListener(PermissionListener permissionListener);

    void setScrollChange(ScrollChangeListener listener);

    void setOnStartListener(WebViewContainer.ActionModeInterceptor impl);

    void addJsInterface(JsBridge jsInterface, String name);

    void registerJsHandlers(String callbackType);

    void dispatchJsEvent(String callback, String event);

    void runJavascript(String js);

    String getSupportedWebViewAPI();

    String getStagedPreloadData();

    void loadWebUrl(String url, long retryTime);

    void trackLoadUrl(String url);

    void render(NERenderBean bean);

    void flushRenderFlow();

    void markEndTime();

    void setEventTrackerStart(long startTime);

    void setNativeLoadTime(long webViewLoadTime);

    void setFailCode(String failType);

    void setIsPreload(boolean isPreload);

    void updateTranslateType(int type);

    boolean isPageReady();

    boolean isLoadFailed();

    boolean isDestroyed();

    int getWebViewSep();

    String getSessionId();

    NEEventTracker getTracker();

    /** What the view asks of the page that holds it. */
    interface ContainerWebViewListener {
        boolean isDataSuccess();

        String getReadyData();

        /** Before the view handles a touch event. */
        void onTouchStateChanged(View view, MotionEvent event);

        /** After the view has handled a touch event. */
        void onTouchEvent(View v, MotionEvent event);

        void updateTranslateType(int type);
    }

    /** Answers a page's request for camera or microphone. */
    interface PermissionListener {
        void onPermissionRequest(PermissionRequest request);
    }
}
