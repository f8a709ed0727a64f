package app.caltania;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import webpage.PageWebView;

/**
 * Operations on the hosting web page that WebUrlHandler needs.
 */
public interface WebFragmentHost {
    boolean openExternalApp(String url, String pullupPkgList);

    FragmentActivity getActivity();

    PageWebView getWebView();

    void close();

    Bundle getArguments();
}
