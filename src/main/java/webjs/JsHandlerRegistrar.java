/*
 * On prepare, registers a FollowStateBridge on the host's web view for each method name that
 * ProtocolManager reports as visible, each bridge bound to that name and to the fragment given at
 * construction.
 */
package webjs;

import com.netease.community.modules.web.fragment.BaseWebFragmentH5;
import com.netease.community.modules.web.fragment.WebPresenter;
import com.netease.community.modules.web.fragment.WebViewProvider;

import app.web.bridge.FollowStateBridge;

import app.jsbridge.ProtocolManager;

/** Wires native JS bridges into an H5 web container. */
public class JsHandlerRegistrar implements WebPresenter {
    private WebViewProvider webViewHost;
    private BaseWebFragmentH5 fragment;

    public JsHandlerRegistrar(WebViewProvider host, BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        webViewHost = host;
    }

    @Override
    public void prepare() {
        for (String method : ProtocolManager.INSTANCE.getVisibleMethods()) {
            // The host and web view are rechecked for every method, so a missing web view skips
            // all registrations without failing.
            if (webViewHost != null && webViewHost.getWebView() != null) {
                webViewHost.getWebView().registerCallback(method, "",
                        new FollowStateBridge(method, fragment));
            }
        }
    }
}
