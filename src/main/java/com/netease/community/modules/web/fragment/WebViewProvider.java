/*
 * Exposes a WebViewContainer through one getter, for code that needs the web view.
 */
package com.netease.community.modules.web.fragment;

import com.netease.sdk.view.WebViewContainer;

public interface WebViewProvider  {

    WebViewContainer getWebView();

}
