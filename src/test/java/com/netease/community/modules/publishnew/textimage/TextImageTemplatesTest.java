/*
 * Opens the text-image preview straight from its launcher with two text pages, while a local
 * server offers two templates. It checks that the first template is picked, that the pager has one
 * picture per text page, and that tapping the second list entry switches the template. The
 * server's data is written before it starts, and the server is closed when the block ends.
 */
package com.netease.community.modules.publishnew.textimage;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.modules.publishnew.TextImagePreviewActivity;
import com.netease.community.modules.publishnew.textimage.view.TextImageGenerateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The text-image preview lists the server's templates; each shows a page per text page, and a tap picks another. */
@RunWith(RobolectricTestRunner.class)
public class TextImageTemplatesTest {

    @Test
    public void previewListsTheServersTemplates() throws Exception {
        ShadowChoreographer.setPaused(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // One JSON template, filled by String.format with an id and a name; both templates share
        // the styleId and the served background.
        String template = "{\"templateId\": \"%s\", \"styleId\": \"s1\", \"name\": \"%s\", \"imgUrl\": \"http://127.0.0.1/f/bg\"}";
        File data = new File("target/text-image-test.json");
        Files.write(data.toPath(), ("{\"files\": {\"bg\": {\"type\": \"image/png\", \"b64\": \""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}, \"textTemplates\": ["
                + String.format(template, "t1", "Paper") + ", " + String.format(template, "t2", "Night") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // A bare Activity hosts the launch, so its shadow holds only the preview's intent.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Two strings give two text pages, hence the count of 2 asserted below.
            TextImagePreviewFragment.Launcher.launch(host, Arrays.asList("Morning walk", "by the lake"), "", "", false);
            Activity preview = Robolectric.buildActivity(TextImagePreviewActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // Waiting for "Night", the second template, means the whole list has loaded before
            // anything is checked.
            assertNotNull(Ui.awaitText(preview, "Night"));
            TextImageGenerateView generate = preview.findViewById(ViewIds.content_view);
            assertEquals("the first template is picked", "Paper", generate.getSelectTemplate().getName());
            ViewPager2 pages = preview.findViewById(ViewIds.images_view_viewpager);
            assertEquals("a picture for each text page", 2, pages.getAdapter().getItemCount());

            RecyclerView list = preview.findViewById(ViewIds.text_image_list);
            // Child 1 is the second entry, "Night".
            list.getChildAt(1).performClick();
            Ui.idle(500);
            assertEquals("Night", generate.getSelectTemplate().getName());
        }
    }
}
