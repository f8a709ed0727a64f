/*
 * Callbacks from the chrome side of a ContainerWebView, installed on it through
 * ContainerWebView.setIWebChromeClient.
 */
package app.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** Chrome events of a ContainerWebView. */
public interface WebChromeEvents {
    void onReceivedTitle(ContainerWebView view, String title);

    void onProgressChanged(ContainerWebView view, int newProgress);

    void onPageReady(ContainerWebView view);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    /**
     * Takes two result callbacks next to the accepted types: one for several Uris and one for a
     * single Uri.
     */
    boolean onShowFileChooser(ContainerWebView webView, String[] acceptType, ValueCallback<Uri[]> valueCallback, ValueCallback<Uri> callback);
}
