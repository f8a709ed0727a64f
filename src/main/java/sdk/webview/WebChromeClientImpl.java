/*
 * Adapts WebView chrome events to one optional ChromeListener, passing title, progress,
 * custom-view, file-chooser and page-ready events on unchanged. Until setListener supplies a
 * listener, each event is dropped, and the file-chooser request reports that it was not taken.
 */
package sdk.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.util.Arrays;

import app.util4.LogUtils;
import app.web.ContainerWebView;
import app.web.WebChromeEvents;

public class WebChromeClientImpl implements WebChromeEvents {
    public static String TAG = "WebChromeClientImp";
    private ChromeListener listener;

    @Override
    public void onReceivedTitle(ContainerWebView view, String title) {
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(ContainerWebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onHideCustomView();
        }
    }

    @Override
    public boolean onShowFileChooser(ContainerWebView webView, String[] acceptType, ValueCallback<Uri[]> valueCallback, ValueCallback<Uri> callback) {
        LogUtils.logInfo(TAG, "openFileChooser acceptType:" + Arrays.toString(acceptType));
        if (listener != null) {
            listener.onShowFileChooser(webView, acceptType, valueCallback, callback);
            // Returns true only when a listener received the request, and false when none is set.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (listener != null) {
            listener.onShowCustomView(view, callback);
        }
    }

    /**
     * The page-ready event reaches the listener under the name onReady.
     */
    @Override
    public void onPageReady(ContainerWebView view) {
        if (listener != null) {
            listener.onReady(view);
        }
    }

    /**
     * Replaces any earlier listener; passing null drops all later events again.
     */
    public void setListener(ChromeListener listener) {
        this.listener = listener;
    }

    public interface ChromeListener {
        void onReceivedTitle(String title);

        void onProgressChanged(int newProgress);

        void onHideCustomView();

        void onShowFileChooser(ContainerWebView webView, String[] acceptType, ValueCallback<Uri[]> valueCallback, ValueCallback<Uri> callback);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onReady(ContainerWebView webView);
    }
}
