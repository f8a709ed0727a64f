/*
 * Serves one user, two topics and one post in T1, then opens topic T1 and checks its header, tab,
 * participant count and post. It then opens topic T2, whose tabList is empty, and checks its
 * placeholder. Next it unpauses frames, recreates that activity and polls the server's log until
 * T2 has been asked for again. Last, it checks the placeholder on the activity the tracker reports
 * as current.
 */
package com.netease.community.biz.topic.fragment;

import android.app.Activity;
import android.view.View;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.lifecycle.ActivityTracker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.findText;

/** A topic's page shows the topic the server holds, how many take part, and lists its posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

    /**
     * T1 has one tab of type hotAll and the only post; T2 has no tabs and no posts, and both
     * topics name U1 as their user.
     */
    private static final String DATA = "{\"seq\": 2, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"topics\": {\"T1\": {\"topicId\": \"T1\", \"title\": \"Roof cats\", \"topicName\": \"Roof cats\", \"keyword\": \"Roof cats\","
            + " \"headPicture\": \"\", \"userId\": \"U1\", \"seq\": 2,"
            + " \"tabList\": [{\"tabName\": \"Hot\", \"tabType\": \"hotAll\"}]},"
            + " \"T2\": {\"topicId\": \"T2\", \"title\": \"Quiet cats\", \"userId\": \"U1\", \"seq\": 2, \"tabList\": []}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\", \"topicId\": \"T1\","
            + " \"title\": \"A cat on the roof\", \"viewpoint\": \"A cat on the roof\", \"digest\": \"A cat on the roof\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3, \"cursor\": \"3\"}]}";

    /**
     * An unreadable file gives an empty string, so a poll on the log sees no match instead of
     * throwing.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void topicPageShowsTheTopic() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/topic-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/topic-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/topic?id=T1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            // This wait's result is not asserted; the next line checks the same text, so a timeout
            // fails there.
            await(() -> findText(root, "Roof cats") != null);
            assertNotNull("the topic's title shows", findText(root, "Roof cats"));
            assertNotNull("the topic's tab shows", Ui.awaitText(activity, "Hot"));
            // 1人参与 is expected from T1's single post; it is checked without a wait because the tab
            // has already shown.
            assertNotNull("its one post counts one taking part", findText(root, "1人参与"));
            assertNotNull("the topic's post is listed", Ui.awaitText(activity, "A cat on the roof"));
            // A topic without tabs shows a placeholder in their place, and still does once the phone is turned and the
            // page has the server's answer again (two beats after it asks).
            Activity empty = Ui.open("ntescommunity://nc/topic?id=T2", SingleFragmentActivity.class);
            assertNotNull("a topic without tabs shows the placeholder", Ui.awaitText(empty, "News base empty title"));
            // From here frames run without the test stepping them, so the recreated activity can
            // draw by itself.
            ShadowChoreographer.setPaused(false);
            empty.recreate();
            // A one-element array lets the lambda change the count. The increment only runs once
            // the request count is met, so the poll passes on the third such check: 1 and 2 fail,
            // 3 passes.
            int[] beats = {0};
            String log = "target/server-" + server.port + ".log";
            // The log must hold "topicId=T2 " at least twice, once for the first open and once for
            // the recreated page; two occurrences followed by more text split into three pieces.
            assertTrue("the turned page asks again", await(() -> read(log).split("topicId=T2 ").length > 2 && ++beats[0] > 2));
            // Recreation makes a new activity instance, so the current one is taken from the
            // tracker instead of the old empty reference.
            assertNotNull("the turned page shows it", Ui.awaitText(ActivityTracker.getCurrentActivity(), "News base empty title"));
        }
    }
}
