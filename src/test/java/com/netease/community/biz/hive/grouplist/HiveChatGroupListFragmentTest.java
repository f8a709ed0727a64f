/*
 * Seeds two chat groups, each bound to a different hive, opens the group list for one hive by its
 * deep link, and checks that only that hive's group appears. The page's title, which should be the
 * hive's name, is checked after the list has loaded.
 */
package com.netease.community.biz.hive.grouplist;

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

/** A hive's group list shows the chat groups made for that hive, under the hive's name. */
@RunWith(RobolectricTestRunner.class)
public class HiveChatGroupListFragmentTest {

    /**
     * The two groups have the same member and differ only in bizId, so a missing Dog chat shows
     * that the list is filtered by the hive code H1 and not just filled with every group.
     */
    private static final String DATA = "{\"seq\": 3, \"hives\": {\"H1\": {\"hiveCode\": \"H1\", \"name\": \"Cat hive\", \"members\": [], \"seq\": 1}},"
            + " \"groups\": {\"100002\": {\"groupId\": \"100002\", \"name\": \"Cat chat\", \"members\": [\"U1\"], \"bizId\": \"H1\", \"seq\": 2},"
            + " \"100003\": {\"groupId\": \"100003\", \"name\": \"Dog chat\", \"members\": [\"U1\"], \"bizId\": \"H2\", \"seq\": 3}}}";

    @Test
    public void hiveGroupLinkListsTheHivesGroups() throws Exception {
        // Frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // The seed is written before the server is started on it.
        try (FileOutputStream out = new FileOutputStream("target/hive-group-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/hive-group-test-data.json")) {
            // The link names the hive by a hiveCode parameter, whereas the hive page's link uses
            // id.
            Activity activity = Ui.open("ntescommunity://nc/hiveGroup?hiveCode=H1", SingleFragmentActivity.class);
            assertNotNull("the hive's group shows", Ui.awaitText(activity, "Cat chat"));
            // This is checked only after Cat chat has appeared, so the title is already loaded by
            // then.
            assertNotNull("the title is the hive's name", Ui.findText(activity.getWindow().getDecorView(), "Cat hive"));
            // The absence check comes after the list has loaded, so a missing row cannot just mean
            // the data has not arrived yet.
            org.junit.Assert.assertNull("another hive's group is not listed",
                    Ui.findText(activity.getWindow().getDecorView(), "Dog chat"));
        }
    }
}
