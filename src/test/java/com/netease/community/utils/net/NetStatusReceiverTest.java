/*
 * Opens a web page inside the app, marks its load as started, then changes the shadow
 * ConnectivityManager's capabilities for the active network and sends the connectivity broadcast
 * twice: first Wi-Fi with internet, then no capabilities at all. After each change it checks that
 * the last JavaScript the web view evaluated carries a changeNetworkType event with the matching
 * type, and that NetworkUtils.hasNetwork agrees. findWebView locates the web view in the page's
 * view tree.
 */
package com.netease.community.utils.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.biz.privacy.RuntimeMode;
import com.netease.sdk.view.NTESWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.net.NetworkUtils;
import app.privacy.PrivacyManager;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device joins Wi-Fi, then loses it: the app's receiver hears each change and tells an open web page. */
@RunWith(RobolectricTestRunner.class)
public class NetStatusReceiverTest {

    /**
     * Depth-first search from v; returns the first NTESWebView whose parent is shown, or null when
     * none matches.
     */
    private static NTESWebView findWebView(View v) {
        if (v instanceof NTESWebView && v.getParent() instanceof View && ((View) v.getParent()).isShown()) {
            return (NTESWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESWebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void connectivityChangesReachTheOpenPage() {
        ShadowChoreographer.setPaused(true);
        // Set before the page opens, so code reading the mode while opening sees the collect mode.
        PrivacyManager.INSTANCE.setMode(RuntimeMode.RUNTIME_MODE_COLLECT);
        String url = "https://h5.storage.example/act/index.html";
        // The target URL is encoded so its own colon and slashes stay inside the url parameter of
        // the app link.
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(url), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        // Robolectric's web view loads nothing itself, so the client's onPageStarted is called by
        // hand to put the page in a started state.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the current active network Wi-Fi transport and internet capability; the broadcast
        // then prompts the receiver to read them.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idle time for the receiver and any tasks it posts to run before the evaluated script is
        // read.
        Ui.idle(500);
        String told = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(told, told.contains("\"name\":\"changeNetworkType\"") && told.contains("\"networkType\":\"wifi\""));
        assertTrue(NetworkUtils.hasNetwork());

        // A capabilities object with no transport and no capability is what the app reports as bad
        // and as no network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.idle(500);
        told = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(told, told.contains("\"name\":\"changeNetworkType\"") && told.contains("\"networkType\":\"bad\""));
        assertFalse(NetworkUtils.hasNetwork());
    }
}
