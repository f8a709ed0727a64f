package com.netease.community.modules.scoreobj.detail;

import android.app.Activity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.res.ResourceIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** A score object's page shows the object the server holds, with its score; for one it does not hold, its error state. */
@RunWith(RobolectricTestRunner.class)
public class ScoreObjectDetailFragmentTest {

    private static final String DATA = "{\"seq\": 1, \"scoreObjs\": {\"S1\": {\"scoreObjId\": \"S1\", \"scoreObjName\": \"Red roof\","
            + " \"scoreObjDesc\": \"A warm roof\", \"scoreValue\": 8.5, \"scoreCount\": 4,"
            + " \"scoreInfo\": {\"scoreValue\": 8.5, \"scoreCount\": 4}}}}";

    @Test
    public void scoreObjectPageShowsTheObject() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/score-obj-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/score-obj-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/scoreObj?id=S1", SingleFragmentActivity.class);
            assertNotNull("the object's name shows", Ui.awaitText(activity, "Red roof"));
            assertNotNull("and its score", Ui.findText(activity.getWindow().getDecorView(), "8.5"));

            // An object the server does not hold: the page shows its error state.
            Activity missing = Ui.open("ntescommunity://nc/scoreObj?id=NOPE9", SingleFragmentActivity.class);
            assertNotNull("the error state shows", Ui.awaitText(missing, missing.getString(ResourceIds.news_base_empty_error_net_title2)));
        }
    }
}
