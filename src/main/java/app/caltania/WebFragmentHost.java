/*
 * Abstracts the hosting web page for URL handling: its activity, arguments and web view, closing
 * it, and launching external apps.
 */
package app.caltania;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.sdk.view.WebViewContainer;

public interface WebFragmentHost {
    boolean openExternalApp(String url, String pullupPkgList);

    FragmentActivity getActivity();

    WebViewContainer getWebView();

    void close();

    Bundle getArguments();
}
