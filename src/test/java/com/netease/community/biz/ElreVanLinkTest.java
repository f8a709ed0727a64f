/*
 * Serves a fixture holding one post whose skipType is elreVan, then opens the elreVan route with
 * that post's id. It waits for both the post's text and the make-same panel's string to show in
 * the opened activity.
 */
package com.netease.community.biz;

import android.app.Activity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** An interactive post (skip type elreVan) opens on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ElreVanLinkTest {

    /**
     * skipID P3 matches the id query value of the route. Three text fields hold the one string the
     * test waits for.
     */
    private static final String DATA = "{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"elreVan\", \"userId\": \"U1\","
            + " \"title\": \"Which roof is best\", \"viewpoint\": \"Which roof is best\", \"digest\": \"Which roof is best\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3}]}";

    @Test
    public void elreVanPostOpensItsDetail() throws Exception {
        // Frames run only when Ui advances the paused choreographer's looper.
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/elrevan-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/elrevan-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/elreVan?id=P3", SingleFragmentActivity.class);
            assertNotNull("the post's text shows", Ui.awaitText(activity, "Which roof is best"));
            // The panel is matched by the text of a string resource, so rewording that string
            // changes what is awaited without touching the test.
            assertNotNull("its make-same panel shows", Ui.awaitText(activity, activity.getString(app.R.string.note_make_same_text)));
        }
    }
}
