package com.netease.community.biz.square.rankdetail;

import android.app.Activity;
import android.content.Intent;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            // What the router gives for a rank link (skipType "scoreObjRank") naming rank R1
            Intent intent = AppRouter.createDetailIntent(RuntimeEnvironment.getApplication(), "scoreObjRank", "R1", null);
            Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
            assertNotNull("the rank's name shows", Ui.awaitText(activity, "Best roofs"));
        }
    }
}
