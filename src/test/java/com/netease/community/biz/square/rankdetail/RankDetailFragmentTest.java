package com.netease.community.biz.square.rankdetail;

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

/** A rank's page shows the rank the server holds. */
@RunWith(RobolectricTestRunner.class)
public class RankDetailFragmentTest {

    private static final String DATA = "{\"seq\": 1, \"ranks\": {\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\","
            + " \"description\": \"Where cats sit\", \"categoryId\": \"K1\", \"joinPersonNum\": 5, \"seq\": 1}}}";

    @Test
    public void rankPageShowsTheRank() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rank-detail-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-detail-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/scoreObjRank?id=R1", SingleFragmentActivity.class);
            assertNotNull("the rank's name shows", Ui.awaitText(activity, "Best roofs"));
        }
    }
}
