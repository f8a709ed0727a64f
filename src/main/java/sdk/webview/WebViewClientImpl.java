/*
 * Routes page-lifecycle callbacks to an optional ClientListener and url navigation to an optional
 * EventBus url handler. At each page start the listener hears first, then WebCore decides whether
 * that url should be intercepted and the result is pushed into the handler. With neither
 * collaborator set, callbacks do nothing, navigation is not overridden and request interception
 * returns null.
 */
package sdk.webview;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.netease.sdk.view.NTESWebView;

import event.EventBus;
import app.util4.LogUtils;
import app.web.ContainerWebView;
import app.web.WebViewClient2;
import app.webcore.WebCore;

public class WebViewClientImpl implements WebViewClient2 {
    private EventBus urlHandler;
    private WebViewClient2.ClientListener listener;

    public WebViewClientImpl() {
    }

    @Override
    public void onPageFinished(ContainerWebView webView, String url) {
        if (listener != null) {
            listener.onPageFinished(webView, url);
        }

    }

    @Override
    public void onLoadResource(ContainerWebView view, String url) {
        if (listener != null) {
            listener.onLoadResource(view, url);
        }

    }

    @Override
    public void onReceivedError(ContainerWebView view, int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Overrides only when a handler exists and reports the url handled. An exception from the
     * handler is logged with the view's session label and treated as not handled, so loading
     * continues.
     */
    @Override
    public boolean shouldOverrideUrlLoading(ContainerWebView view, String url) {
        try {
            if (urlHandler != null && urlHandler.handleUrl(view, url)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.logError("WebClientImp", NTESWebView.sessionLabel(view) + " " + "url decode error: " + url);
        }

        return false;
    }

    @Override
    @RequiresApi(
            api = Build.VERSION_CODES.O
    )
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (WebCore.attachWebView(view)) {
            if (listener != null) {
                listener.onRenderProcessGone();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setUrlHandler(EventBus uriHandler) {
        this.urlHandler = uriHandler;
    }

    @Override
    public void setListener(WebViewClient2.ClientListener listener) {
        this.listener = listener;
    }

    @Override
    public EventBus getUrlHandler() {
        return this.urlHandler;
    }

    @Override
    public void onPageCommitVisible(ContainerWebView webView, String url) {
        if (listener != null) {
            listener.onPageCommitVisible(webView, url);
        }

    }

    /**
     * The listener is told before the intercept flag is recomputed, so the flag is reset for every
     * new page url.
     */
    @Override
    public void onPageStarted(ContainerWebView webView, String url) {
        if (listener != null) {
            listener.onPageStarted(webView, url);
        }

        // Computed even without a handler, but only stored when one is set.
        boolean should = WebCore.shouldInterceptUrl(url);
        if (urlHandler != null) {
            urlHandler.setShouldIntercept(should);
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(NTESWebView view, WebResourceRequest request) {
        // Without a listener this returns null for every request.
        return listener == null ? null : listener.shouldInterceptRequest(view, request);
    }
}
