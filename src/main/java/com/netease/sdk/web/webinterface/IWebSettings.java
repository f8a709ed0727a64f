/*
 * Declares setters only, so no setting can be read back through this interface; a caller that
 * needs an earlier value must keep it itself.
 */
package com.netease.sdk.web.webinterface;

/**
 * The WebSettings of a ContainerWebView that the web container sets.
 */
public interface IWebSettings {
    void setJavaScriptEnabled(boolean enable);

    void setJavaScriptCanOpenWindowsAutomatically(boolean enable);

    void setDomStorageEnabled(boolean enable);

    void setDatabaseEnabled(boolean enable);

    void setAllowFileAccess(boolean enable);

    void setAllowContentAccess(boolean enable);

    void setAppCacheEnabled(boolean enable);

    void setAppCachePath(String path);

    void setCacheEnabled(boolean enable);

    void setSavePassword(boolean enable);

    void setSaveFormData(boolean enable);

    void setUseWideViewPort(boolean enable);

    void setLoadWithOverviewMode(boolean enable);

    void setSupportZoom(boolean enable);

    void setBuiltInZoomControls(boolean enable);

    void setDisplayZoomControls(boolean enable);

    void setTextZoom(int value);

    void setMixedContentMode(int value);

    void setLoadsImagesAutomatically(boolean enable);

    void setBlockNetworkImage(boolean enable);

    void setMediaPlaybackRequiresUserGesture(boolean enable);

    void setGeolocationEnabled(boolean enable);

    void setGeolocationDatabasePath(String path);

    /**
     * Unlike the other methods, this one adds to the current user agent rather than replacing it
     * by name. Calling it twice with the same value is not guarded against here.
     */
    void appendUserAgent(String value);

    /** Runs the page theme script (see CommonUtils.applyThemeSettings). */
    void setThemeScript(String script);
}
