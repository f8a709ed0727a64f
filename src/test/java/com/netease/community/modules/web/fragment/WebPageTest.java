package com.netease.community.modules.web.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.sdk.view.NTESWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web link opens the page in the app's WebView, and a call the page makes on the JS bridge is answered. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String URL = "https://h5.storage.example/act/index.html";

    private static NTESWebView findWebView(View v) {
        if (v instanceof NTESWebView && v.getVisibility() == View.VISIBLE && v.getParent() instanceof View
                && ((View) v.getParent()).isShown()) {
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
    public void pageLoadsAndBridgeCopiesText() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull("the page shows a web view", web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(URL, shadow.getLastLoadedUrl());

        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, URL, null);
        assertTrue(client.shouldOverrideUrlLoading(web,
                "transfer://common/[{\"name\":\"copy\",\"params\":{\"text\":\"Hello from the page\"},\"callbackId\":\"cb1\"}]"));
        Ui.idle(500);
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:handleMessageFromNative("));
        assertTrue(answer, answer.contains("\"responseId\":\"cb1\""));
        assertTrue(answer, answer.contains("\"errorMsg\":\"\""));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello from the page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appLinkInThePageOpensItsScreen() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        String next = "https://h5.storage.example/act/next.html";
        assertTrue("the app takes its own link", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ntescommunity://nc/web?url=" + Uri.encode(next)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(next, started.getBundleExtra("fragment_argu").getString("param_url"));
        assertFalse("a web address stays in the page", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
    }

    @Test
    public void pageHearsTheFontScaleChangesItSubscribedTo() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"app.addEventListener\","
                + "\"params\":{\"event\":\"changeFontScale\"},\"callbackId\":\"cb2\"}]");
        Ui.idle(500);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"errorMsg\":\"\""));

        FontManager.getInstance().setFontLevel(FontScaleConstants.SCALE_LARGE);
        Ui.idle(500);
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.contains("\"name\":\"changeFontScale\"") && pushed.contains("1.235"));
    }

    @Test
    public void callsTheAppCannotServeAreAnsweredWithTheirError() {
        ShadowChoreographer.setPaused(true);
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(URL), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"app.noSuchCall\",\"params\":{},\"callbackId\":\"cb3\"}]");
        Ui.idle(500);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb3\"") && answer.contains("\"errorMsg\":\"no such method\""));

        client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"kv.get\",\"params\":{},\"callbackId\":\"cb4\"}]");
        Ui.idle(500);
        answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"responseId\":\"cb4\"") && answer.contains("\"errorMsg\":\"error\"")
                && answer.contains("\"errorDesc\":\"key is required\""));
    }
}
