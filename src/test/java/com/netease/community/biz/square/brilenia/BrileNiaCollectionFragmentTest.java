/*
 * Writes a two-rank data file, serves it, and opens the rank collection link for code G1 with the
 * name Cats. It checks that only the rank whose collegeCode matches the link's code is shown,
 * under the link's name.
 */
package com.netease.community.biz.square.brilenia;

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
import static org.junit.Assert.assertNull;

/** A rank collection's link lists the ranks of that collection under its name. */
@RunWith(RobolectricTestRunner.class)
public class BrileNiaCollectionFragmentTest {

    /**
     * R1 belongs to collection G1 and R2 to G2; the top-level seq equals the highest record seq,
     * 2.
     */
    private static final String DATA = "{\"seq\": 2, \"ranks\": {"
            + "\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\", \"collegeCode\": \"G1\", \"joinPersonNum\": 5, \"seq\": 1},"
            + "\"R2\": {\"rankingId\": \"R2\", \"rankingName\": \"Best parks\", \"collegeCode\": \"G2\", \"joinPersonNum\": 3, \"seq\": 2}}}";

    @Test
    public void rankCollectionsLinkListsItsRanks() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rank-collection-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-collection-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/rankCollections?code=G1&name=Cats", SingleFragmentActivity.class);
            assertNotNull("the collection's rank shows", Ui.awaitText(activity, "Best roofs"));
            // No record holds the word Cats, so this text can only come from the link's name
            // parameter.
            assertNotNull("under the collection's name", Ui.findText(activity.getWindow().getDecorView(), "Cats"));
            // Checked after Best roofs has shown, so the list has loaded, and an absent Best parks
            // means it was filtered out rather than still pending.
            assertNull("another collection's rank does not", Ui.findText(activity.getWindow().getDecorView(), "Best parks"));
        }
    }
}
