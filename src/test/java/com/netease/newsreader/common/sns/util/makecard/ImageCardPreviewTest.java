package com.netease.newsreader.common.sns.util.makecard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.sdk.view.NTESWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page asks for a share card of an image it made: the preview shows the card over the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ImageCardPreviewTest {

    /**
     * Depth-first search that returns the first NTESWebView whose parent is shown, or null. A web
     * view under a hidden parent is not returned, but its own children are still searched.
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
    public void pageCardIsPreviewedWithTheSharePanel() throws Exception {
        ShadowChoreographer.setPaused(true);
        String url = "https://h5.storage.example/act/index.html";
        Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(url), SingleFragmentActivity.class);
        NTESWebView web = findWebView(page.getWindow().getDecorView());
        // Reports the page as started at url before the bridge call below is sent through the same
        // client.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        File card = new File(page.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            // A blank 300x400 image is enough, because the preview only needs a real, decodable
            // PNG file at the given path.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"shareCard\",\"params\":"
                + "{\"mode\":\"localPath\",\"data\":\"file://" + card.getAbsolutePath() + "\"},\"callbackId\":\"c1\"}]");
        Ui.idle(500);
        // The preview is started from the application context, so the application's shadow holds
        // its intent, not the web activity's shadow.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageCardPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ImageCardPreviewActivity.class, preview).setup().get();
        View image = screen.findViewById(ViewIds.floating_window_image);
        // Polled, not asserted at once, because the image only gets full alpha and a height after
        // layout and later frames have run.
        assertTrue("the card is shown", Ui.await(() -> image.isShown() && image.getAlpha() == 1f && image.getHeight() > 0));
        // A delta of 0 means the panel wrapper's alpha must be exactly 1.
        assertEquals("the share panel is active", 1f, screen.findViewById(ViewIds.option_panel_wrapper).getAlpha(), 0f);
        assertTrue(((RecyclerView) screen.findViewById(ViewIds.option_panel)).getAdapter().getItemCount() > 0);

        // Cancel must close the preview screen.
        screen.findViewById(ViewIds.cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
