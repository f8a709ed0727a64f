/*
 * Page-load callbacks of a ContainerWebView, reached through its getIWebViewClient; the nested
 * ClientListener, set with setListener, mirrors most of these events for whoever installs it, and
 * getUrlHandler returns the EventBus given to setUrlHandler.
 */
package app.web;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.netease.sdk.view.NTESWebView;

import event.EventBus;

/** Page-load events of a ContainerWebView, and the bus that handles its URLs and JS API calls. */
public interface WebViewClient2 {
    void onPageStarted(ContainerWebView webView, String url);

    void onPageCommitVisible(ContainerWebView webView, String url);

    void onPageFinished(ContainerWebView webView, String url);

    void onLoadResource(ContainerWebView view, String url);

    void onReceivedError(ContainerWebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(ContainerWebView view, String url);

    /**
     * Unlike the other page events, this one takes the concrete NTESWebView and the platform
     * request instead of a ContainerWebView.
     */
    WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request);

    /**
     * Takes the platform WebView, not a ContainerWebView; the listener's counterpart,
     * onRenderProcessGone, takes no arguments and returns nothing.
     */
    boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    void setUrlHandler(EventBus uriHandler);

    EventBus getUrlHandler();

    void setListener(ClientListener listener);

    /** What the client passes on to the container. */
    interface ClientListener {
        void onPageStarted(ContainerWebView webView, String url);

        void onPageCommitVisible(ContainerWebView webView, String url);

        void onPageFinished(ContainerWebView webView, String url);

        /**
         * Has an empty default body, so a listener implements it only when it needs resource
         * loads.
         */
        default void onLoadResource(ContainerWebView view, String url) {
        }

        void onReceivedError(ContainerWebView view, int errorCode, String description, String failingUrl);

        WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request);

        void onRenderProcessGone();
    }
}
