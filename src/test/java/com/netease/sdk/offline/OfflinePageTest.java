/*
 * Checks that the app's web screen answers a request for a stored page from that page's stored
 * copy, and leaves other pages to the network. The test writes an HTML file under the offline
 * directory, named by the MD5 hex of the URL. It then opens the web screen on that URL through a
 * deep link and finds its WebView. It asks the WebView's client directly whether to intercept two
 * requests. The stored URL must come back as text/html with exactly the written bytes, and an
 * unstored URL must get null.
 */
package com.netease.sdk.offline;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.sdk.view.NTESWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import app.offline.HtmlDownloader;
import offline.OfflineDownloader;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A web page stored offline is served to the WebView from its stored copy; a page not stored goes to the network. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePageTest {

    /**
     * This one URL both names the stored file and is the requested page, so the two must stay
     * identical.
     */
    private static final String URL = "https://h5.storage.example/act/offline.html";

    /**
     * Searches depth-first and returns the first NTESWebView whose parent is visible, so web views
     * held by hidden containers are skipped; it returns null when none is found.
     */
    private static NTESWebView findWebView(View v) {
        if (v instanceof NTESWebView && ((View) v.getParent()).getVisibility() == View.VISIBLE) return (NTESWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESWebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * A main-frame GET with no headers and no gesture, where only the URL varies between calls.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void storedPageIsServedFromItsCopy() throws Exception {
        // Pausing Robolectric's choreographer keeps frame callbacks from firing on their own while
        // the screen opens.
        ShadowChoreographer.setPaused(true);
        // The stored name must match what the offline lookup computes: offlineDir + "html/" +
        // md5Hex(URL) + ".w".
        File stored = new File(HtmlDownloader.offlineDir + "html/" + OfflineDownloader.md5Hex(URL) + ".w");
        // Creates the html directory so the write below does not fail on a fresh offline
        // directory.
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), "<html><body>Stored page</body></html>".getBytes(StandardCharsets.UTF_8));

        // The page URL is encoded so its ':' and '/' stay inside the one url parameter of the deep
        // link.
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        // Calling shouldInterceptRequest directly tests the client's decision without loading
        // anything in the WebView.
        WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, get(URL));
        assertNotNull("the stored copy is served", response);
        assertEquals("text/html", response.getMimeType());
        assertEquals("<html><body>Stored page</body></html>",
                new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A null response is what tells the WebView to fetch the page from the network itself.
        assertNull("a page not stored goes to the network", shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, get("https://h5.storage.example/act/other.html")));
    }
}
