package intercept;

import android.webkit.WebResourceRequest;

import com.netease.sdk.view.ResourceResponse;

import app.web.ContainerWebView;

/**
 * Answers a page's resource request from a local file, or returns null to let it go to the
 * network.
 */
public interface ResourceInterceptor {

    ResourceResponse interceptRequest(ContainerWebView webView, WebResourceRequest request);
}
