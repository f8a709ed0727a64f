package com.netease.community.biz.square.rankcollection;

import android.app.Activity;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rank square shows a tab per category and the ranks of the category it opens on; a tab's tap shows its ranks. */
@RunWith(RobolectricTestRunner.class)
public class RankCollectionFragmentTest {

    private static final String DATA = "{\"seq\": 2, \"ranks\": {"
            + "\"R1\": {\"rankingId\": \"R1\", \"rankingName\": \"Best roofs\", \"categoryId\": \"K1\", \"categoryName\": \"Cats\", \"joinPersonNum\": 5, \"seq\": 1},"
            + "\"R2\": {\"rankingId\": \"R2\", \"rankingName\": \"Best parks\", \"categoryId\": \"K2\", \"categoryName\": \"Dogs\", \"joinPersonNum\": 3, \"seq\": 2}}}";

    @Test
    public void rankSquareLinkShowsTheRanks() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rank-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rank-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/rankSquare?tab=K1", SingleFragmentActivity.class);
            assertNotNull("the category tabs show", Ui.awaitText(activity, "Dogs"));
            assertNotNull("the opened category's rank shows", Ui.awaitText(activity, "Best roofs"));
            ViewPager pager = Ui.find(activity.getWindow().getDecorView(), ViewPager.class);
            // The strip's scroll to its selected tab ends as it is drawn (Robolectric draws nothing by itself)
            Ui.idle(1000);
            Ui.find(activity.getWindow().getDecorView(), HorizontalScrollView.class).computeScroll();
            Ui.tap(Ui.findText(activity.getWindow().getDecorView(), "Dogs"));
            assertEquals("a tap on a tab turns the pager to its list", 1, pager.getCurrentItem());
            assertNotNull("the tab's ranks show", Ui.awaitText(activity, "Best parks"));
        }
    }
}
