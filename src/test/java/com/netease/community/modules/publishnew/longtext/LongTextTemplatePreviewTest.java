/*
 * Drives the long-text flow end to end against a local server. A web page's bridge call opens the
 * template preview, whose pages come from the text's paragraphs and whose backgrounds come from
 * the server's template. The preview's confirm button stores the chosen template and opens the
 * publish page. The server's data file is written before the server starts, and the server runs
 * for the whole test. Each started activity is taken from the application's started-intent queue
 * and then built with Robolectric, so every step waits on the one before it.
 */
package com.netease.community.modules.publishnew.longtext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.modules.publish.api.bean.Text2MediaInfo;
import com.netease.community.modules.publishnew.LongTextTemplatePreviewActivity;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity;
import com.netease.community.modules.publishnew.media.gridview.MediaPublishGridView;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.sdk.view.NTESWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's publishLongNote opens the long-text preview: the server's template shows its pages, and Next takes it to the publish page. */
@RunWith(RobolectricTestRunner.class)
public class LongTextTemplatePreviewTest {

    @Test
    public void webPageOpensThePreviewAndNextTakesTheTemplateOn() throws Exception {
        // Frame callbacks now wait for the clock to move, so layout and animation happen only
        // during the idle calls below.
        ShadowChoreographer.setPaused(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // This 30 by 40 PNG is base64-encoded into the data file under "bg", which is what the
        // template's imgUrl fetches from the server's /f/bg path.
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File data = new File("target/long-text-test.json");
        Files.write(data.toPath(), ("{\"files\": {\"bg\": {\"type\": \"image/png\", \"b64\": \""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}, \"textTemplates\": ["
                + "{\"templateId\": \"t1\", \"name\": \"Paper\", \"imgUrl\": \"http://127.0.0.1/f/bg\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The server is closed when the block ends, even if an assertion fails.
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            String url = "https://h5.storage.example/act/index.html";
            Activity page = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(url), SingleFragmentActivity.class);
            NTESWebView web = Ui.find(page.getWindow().getDecorView(), NTESWebView.class);
            // The client comes from Robolectric's shadow, so the test can feed it page events
            // directly without loading anything.
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The page start for url is reported first, so the bridge call below arrives as from
            // that page.
            client.onPageStarted(web, url, null);
            // In the Java literal \\n becomes \n in the JSON, which decodes to a newline. The
            // content therefore holds two paragraphs, "Morning walk" and "by the lake", which is
            // why two pages are expected below.
            client.shouldOverrideUrlLoading(web, "transfer://common/[{\"name\":\"publish.publishLongNote\",\"params\":"
                    + "{\"title\":\"Lake\",\"content\":\"Morning walk\\nby the lake\"},\"callbackId\":\"l1\"}]");
            Ui.idle(500);
            // getNextStartedActivity removes the intent it returns, so the later call at the
            // publish step sees only what Next starts.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the preview is started", opened);
            Activity preview = Robolectric.buildActivity(LongTextTemplatePreviewActivity.class, opened).setup().get();

            ViewPager2 pages = preview.findViewById(ViewIds.images_view_viewpager);
            assertTrue("a page for each paragraph", Ui.await(() -> pages.getAdapter().getItemCount() == 2));
            Ui.idle(500);
            // A ViewPager2 keeps its pages in an inner RecyclerView, its first child, and that
            // list's first child is the first page.
            RecyclerView shown = (RecyclerView) pages.getChildAt(0);
            assertTrue("the page shows its image", shown.getChildAt(0).findViewById(ViewIds.image_view).isShown());

            View next = Ui.findText(preview.getWindow().getDecorView(), preview.getString(ResourceIds.confirm));
            assertTrue("Next is enabled once the templates are in", next.isEnabled());
            next.performClick();
            Ui.idle(500);
            // The chosen template is read back from the PublishFlowManager singleton's publish
            // data, where the click is expected to store it.
            Text2MediaInfo chosen = PublishFlowManager.getInstance().getPublishData().getText2Media();
            assertEquals("longText2img", chosen.getMediaType());
            assertEquals("t1", chosen.getTemplateId());
            Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("the publish page opens", ReaderPublishFragmentActivity.class.getName(), publish.getComponent().getClassName());
            Activity publishPage = Robolectric.buildActivity(ReaderPublishFragmentActivity.class, publish).setup().get();
            assertNotNull("with the title", Ui.awaitText(publishPage, "Lake"));
            MediaPublishGridView media = Ui.find(publishPage.getWindow().getDecorView(), MediaPublishGridView.class);
            // The grid must hold more than two items, and the first two must be of view type 1:
            // the template's two pages come ahead of whatever else the grid adds.
            assertTrue("and the template's two pages", Ui.await(() -> media.getAdapter().getItemCount() > 2
                    && media.getAdapter().getItemViewType(0) == 1 && media.getAdapter().getItemViewType(1) == 1));
        }
    }
}
