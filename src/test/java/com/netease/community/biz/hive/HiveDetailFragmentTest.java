package com.netease.community.biz.hive;

import android.app.Activity;
import android.view.View;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static start.Ui.await;
import static start.Ui.findText;

/** A hive's page shows the hive the server holds; as the home's hive tab shows it, it offers no quit to a user who has not joined. */
@RunWith(RobolectricTestRunner.class)
public class HiveDetailFragmentTest {

    private static final String DATA = "{\"seq\": 1, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\","
            + " \"introduction\": \"All about cats\", \"memberCount\": 3, \"members\": [], \"seq\": 1}}}";

    @Test
    public void hivePageShowsTheHive() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/hive-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/hive?id=H1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            await(() -> findText(root, "Cat hive") != null);
            assertNotNull("the hive's name shows", findText(root, "Cat hive"));

            // As the home's hive tab shows it (from 1): its join button, and no quit for a user who has not joined.
            Activity tabPage = Robolectric.buildActivity(SingleFragmentActivity.class,
                    HiveDetailFragment.Companion.buildIntent(activity, "H1", 0, 1)).setup().get();
            View tabRoot = tabPage.getWindow().getDecorView();
            assertNotNull(Ui.awaitText(tabPage, "加入"));
            assertNull("a user who has not joined is not offered to quit", findText(tabRoot, "退出"));
        }
    }
}
