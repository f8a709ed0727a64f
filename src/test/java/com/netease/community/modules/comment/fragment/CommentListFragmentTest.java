package com.netease.community.modules.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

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
            for (int i = 0; i < 50 && find(root, "Such fluffy cats") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(100);
            }
            assertNotNull("the post shows", find(root, "Roof cats"));
            assertNotNull("the comment shows", find(root, "Such fluffy cats"));
            assertNotNull("under its writer's name", find(root, "doglover"));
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
            Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P3", true, null);
            Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
            View newest = Ui.awaitText(activity, "Comment number 25");
            assertNotNull("the first page shows", newest);
            while (!(newest instanceof RecyclerView)) newest = (View) newest.getParent();
            RecyclerView list = (RecyclerView) newest;
            assertTrue("scrolled to its end, the list loads the oldest", Ui.await(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return Ui.findText(list, "Comment number 1 ") != null;
            }));
            list.scrollToPosition(0);
            Ui.idle(500);
            assertNotNull("the first page is still above", Ui.findText(list, "Comment number 25"));
        }
    }
}
