/*
 * Exposes these methods to page JavaScript and forwards each one to a replaceable host. While no
 * host is set, the calls do nothing or return an empty string. Each method reads the host field
 * into a local variable once, so its null check and its call use the same reference even if
 * setHost runs between them.
 */
package app.scheme2;

import android.webkit.JavascriptInterface;

import app.util4.LogUtils;

public class JsBridge {
    private JsBridgeHost host;

    public final void setHost(JsBridgeHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public String getStagedPreloadData() {
        JsBridgeHost host = this.host;
        return host != null ? host.getStagedPreloadData() : "";
    }

    @JavascriptInterface
    public String getSupportedWebViewAPI() {
        JsBridgeHost host = this.host;
        return host != null ? host.getSupportedWebViewAPI() : "";
    }

    @JavascriptInterface
    public void postInvocation(String callbackId, String encodedMessage) {
        LogUtils.logInfo("scheme.JS", "postInvocation");
        JsBridgeHost host = this.host;
        if (host != null) {
            host.dispatchJsEvent(callbackId, encodedMessage);
        }
    }

    /**
     * The one-argument form forwards with an empty callback id.
     */
    @JavascriptInterface
    public void postInvocation(String encodedMessage) {
        LogUtils.logInfo("scheme.JS", "postInvocation");
        JsBridgeHost host = this.host;
        if (host != null) {
            host.dispatchJsEvent("", encodedMessage);
        }
    }

    @JavascriptInterface
    public void updateTranslateAble(int acc) {
        JsBridgeHost host = this.host;
        if (host != null) {
            host.updateTranslateType(acc);
        }
    }

    /**
     * Only logs the call; all seven arguments are ignored.
     */
    @JavascriptInterface
    public void __newsapp_init(String value1, String value2, String value3, String value4, String value5, String value6, String value7) {
        LogUtils.logInfo("scheme.JS", "__newsapp_init");
    }

    /**
     * Receiver that the bridge forwards to, installed through setHost.
     */
    public interface JsBridgeHost {
        String getStagedPreloadData();

        String getSupportedWebViewAPI();

        void dispatchJsEvent(String callbackId, String encodedMessage);

        void updateTranslateType(int state);
    }
}
