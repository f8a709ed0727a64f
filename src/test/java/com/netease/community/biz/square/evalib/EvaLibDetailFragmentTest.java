/*
 * Serves one evaluation library L1 and one rank R1 tied to it, opens the library link by id, and
 * waits for the library's name and then the rank's tab label.
 */
package com.netease.community.biz.square.evalib;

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

/** An evaluation library's page shows the library and a tab for each of its ranks. */
@RunWith(RobolectricTestRunner.class)
public class EvaLibDetailFragmentTest {

    /**
     * The rank's rankingTabName, Roofs, differs from its rankingName, Best roofs, so the second
     * wait shows which field the tab is labelled with; head is left empty.
     */
    private static final String DATA = "{\"seq\": 1, \"evaLibs\": {\"L1\": {\"evaLibId\": \"L1\", \"name\": \"Cat library\", \"head\": \"\"}},"
            + " \"ranks\": {\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\", \"rankingTabName\": \"Roofs\", \"evaLibId\": \"L1\", \"seq\": 1}}}";

    @Test
    public void libraryPageShowsTheLibrary() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/evalib-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/evalib-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/evaluateLib?id=L1", SingleFragmentActivity.class);
            assertNotNull("the library's name shows", Ui.awaitText(activity, "Cat library"));
            // Both checks poll, so neither depends on the header and the tabs arriving in a set
            // order.
            assertNotNull("its rank's tab shows", Ui.awaitText(activity, "Roofs"));
        }
    }
}
