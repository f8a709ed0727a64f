package com.netease.community.biz.collection.detail;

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

/** A collection's page shows the collection the server holds and the posts collected in it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDetailFragmentTest {

    private static final String DATA = "{\"seq\": 4, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"collections\": {\"C1\": {\"collectionId\": \"C1\", \"userId\": \"U1\", \"title\": \"Best cat photos\","
            + " \"introduction\": \"Cats on roofs\", \"cover\": \"\", \"contents\": [\"P3\"], \"seq\": 2}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"A cat on a red roof\", \"viewpoint\": \"A cat on a red roof\", \"digest\": \"A cat on a red roof\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3},"
            + " {\"docid\": \"P4\", \"skipID\": \"P4\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Not collected\", \"viewpoint\": \"Not collected\", \"digest\": \"Not collected\","
            + " \"ptime\": \"2026-12-01 11:00:00\", \"createTime\": 1796122800000, \"seq\": 4}]}";

    @Test
    public void collectionPageShowsTheCollection() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/collection-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/collection-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/collection?id=C1", SingleFragmentActivity.class);
            assertNotNull("the collection's title shows", Ui.awaitText(activity, "Best cat photos"));
            assertNotNull("its post shows", Ui.awaitText(activity, "A cat on a red roof"));
            assertNull("a post not in it does not", Ui.findText(activity.getWindow().getDecorView(), "Not collected"));
        }
    }
}
