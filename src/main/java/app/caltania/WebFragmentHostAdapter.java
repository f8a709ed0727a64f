/*
 * Adapts a PageHost to WebFragmentHost by forwarding each call to the wrapped page, so URL
 * handling can run against that page.
 */
package app.caltania;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.sysinfo.SystemUtils2;
import app.page.PageHost;
import com.netease.sdk.view.WebViewContainer;

public class WebFragmentHostAdapter implements WebFragmentHost {

    private PageHost webFragment;

    public WebFragmentHostAdapter(PageHost webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public boolean openExternalApp(String url, String pullupPkgList) {
        // Uses the page's activity as the context for opening the URL in another app, and passes
        // the package list through unchanged.
        return SystemUtils2.openAppOrStore(webFragment.getActivity(), url, pullupPkgList);
    }

    @Override
    public void close() {
        webFragment.close();
    }

    @Override
    public FragmentActivity getActivity() {
        // The cast throws ClassCastException if the page's activity is not a FragmentActivity.
        return (FragmentActivity)webFragment.getActivity();
    }

    @Override
    public Bundle getArguments() {
        return webFragment.getArguments();
    }

    @Override
    public WebViewContainer getWebView() {
        webFragment.getPageController();
        return null;
    }
}
