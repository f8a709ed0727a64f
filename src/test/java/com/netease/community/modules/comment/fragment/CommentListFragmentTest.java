package com.netease.community.modules.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

import static org.junit.Assert.assertNotNull;
import static start.Ui.await;
import static start.Ui.findText;

/** A post's page lists the post's comments that the server holds. */
@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

    private static final String DATA = "{\"seq\": 4, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + " \"U2\": {\"userId\": \"U2\", \"nick\": \"doglover\", \"head\": \"\", \"seq\": 2}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"digest\": \"Roof cats\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3, \"cursor\": \"3\"}],"
            + " \"comments\": [{\"commentId\": \"C4\", \"recommendId\": \"P3\", \"postId\": \"P3\", \"content\": \"Such fluffy cats\","
            + " \"userId\": \"U2\", \"createTime\": 1796119300000, \"seq\": 4, \"parentId\": \"\", \"rootId\": \"\"}]}";

    @Test
    public void postPageListsItsComments() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/comment-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/comment-test-data.json")) {
            // What the router's post link gives for post P3 with scrollToComment=1
            Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P3", true, null);
            Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            await(() -> findText(root, "Such fluffy cats") != null);
            assertNotNull("the post shows", findText(root, "Roof cats"));
            assertNotNull("the comment shows", findText(root, "Such fluffy cats"));
        }
    }
}
