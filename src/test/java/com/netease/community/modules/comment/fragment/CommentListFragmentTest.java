package com.netease.community.modules.comment.fragment;

import android.app.Activity;
import android.view.View;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.findText;
import static start.Ui.idle;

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
            Activity activity = Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            await(() -> findText(root, "Such fluffy cats") != null);
            assertNotNull("the post shows", findText(root, "Roof cats"));
            assertNotNull("the comment shows", findText(root, "Such fluffy cats"));
            assertNotNull("under its writer's name", findText(root, "doglover"));
        }
    }

    @Test
    public void loadMoreAddsTheNextPageBelowTheFirst() throws Exception {
        ShadowChoreographer.setPaused(true);
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            comments.append(i > 1 ? "," : "").append("{\"commentId\": \"C").append(10 + i)
                    .append("\", \"recommendId\": \"P3\", \"content\": \"Comment number ").append(i)
                    .append("\", \"userId\": \"U2\", \"createTime\": 1796119300000, \"seq\": ").append(10 + i).append("}");
        }
        try (FileOutputStream out = new FileOutputStream("target/comment-more-test-data.json")) {
            out.write((DATA.substring(0, DATA.indexOf("[{\"commentId\"")) + "[" + comments + "]}").getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/comment-more-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            View newest = awaitText(activity, "Comment number 25");
            assertNotNull("the first page shows", newest);
            while (!(newest instanceof RecyclerView)) newest = (View) newest.getParent();
            RecyclerView list = (RecyclerView) newest;
            assertTrue("scrolled to its end, the list loads the oldest", await(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return findText(list, "Comment number 1 ") != null;
            }));
            list.scrollToPosition(0);
            idle(500);
            assertNotNull("the first page is still above", findText(list, "Comment number 25"));
        }
    }
}
