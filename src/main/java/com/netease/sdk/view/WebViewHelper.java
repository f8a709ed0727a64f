package com.netease.sdk.view;

import android.view.View;

/**
 * Made by WebViewContainer for its web view at init, and dropped at once. Nothing in the tree
 * shows any further work for it, so making one changes nothing.
 */
public class WebViewHelper {

    public WebViewHelper(View webView) {
    }
}
