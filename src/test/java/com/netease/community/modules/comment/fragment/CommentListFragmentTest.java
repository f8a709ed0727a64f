/*
 * Robolectric tests of a post's comment list. Each test writes a JSON data file under target,
 * starts the local server on it, opens post P3's page through a link scrolled to its comments, and
 * checks what the list shows. The first test checks that one comment shows with the post's title
 * and the writer's nick. The second seeds 25 comments and checks that scrolling to the end appends
 * the oldest without dropping the first page. The third signs in, deletes the reader's three
 * replies under a floor through the long-press menu, and checks that the floor's footer still
 * offers the fourth reply the server holds.
 */
package com.netease.community.modules.comment.fragment;

import android.app.Activity;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.res.ResourceIds;
import app.res.ViewIds;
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

    /**
     * Seed data: two users, post P3 by U1 and a top-level comment C4 by U2 on P3, with the
     * top-level seq equal to the highest record seq (4). The other two tests derive their data
     * from this string by text replacement, so the pieces they search for must stay exactly as
     * written: the comments array head, the top-level "seq": 4 before "users", and C4's closing
     * "rootId": ""}].
     */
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
        // Pauses Robolectric's Choreographer shadow before any screen opens, as every test in
        // these classes does.
        ShadowChoreographer.setPaused(true);
        // The file is overwritten on each run, and the server reads it through its --data argument
        // below.
        try (FileOutputStream out = new FileOutputStream("target/comment-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        // try-with-resources closes the server even when an assertion fails, so the next test can
        // start its own.
        try (LocalServer server = LocalServer.start("--data", "target/comment-test-data.json")) {
            // The link opens post P3 in SingleFragmentActivity with scrollToComment=1, so the
            // comment list is in view.
            Activity activity = Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            // The comment arrives only after the server answers, so the assertions wait for it
            // first.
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
            // Builds 25 top-level comments C11 to C35 with seq 11 to 35 and one shared createTime;
            // i = 1 gives "C11" and "Comment number 1", and every entry after the first is
            // preceded by a comma.
            comments.append(i > 1 ? "," : "").append("{\"commentId\": \"C").append(10 + i)
                    .append("\", \"recommendId\": \"P3\", \"content\": \"Comment number ").append(i)
                    .append("\", \"userId\": \"U2\", \"createTime\": 1796119300000, \"seq\": ").append(10 + i).append("}");
        }
        try (FileOutputStream out = new FileOutputStream("target/comment-more-test-data.json")) {
            // Keeps DATA up to the head of its comments array, so users, posts and the "comments"
            // key stay, then puts the 25 comments in place of C4.
            out.write((DATA.substring(0, DATA.indexOf("[{\"commentId\"")) + "[" + comments + "]}").getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/comment-more-test-data.json")) {
            Activity activity = Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            // Comment 25 has the highest seq (35) and is expected on the first page.
            View newest = awaitText(activity, "Comment number 25");
            assertNotNull("the first page shows", newest);
            while (!(newest instanceof RecyclerView)) newest = (View) newest.getParent();
            RecyclerView list = (RecyclerView) newest;
            // Each poll scrolls to the current last item, which can grow as pages load, until the
            // oldest comment is found.
            assertTrue("scrolled to its end, the list loads the oldest", await(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return findText(list, "Comment number 1 ") != null;
            }));
            // Scrolling back to the head and idling lets the list lay out the top again; finding
            // comment 25 there shows the next page was appended, not swapped in.
            list.scrollToPosition(0);
            idle(500);
            assertNotNull("the first page is still above", findText(list, "Comment number 25"));
        }
    }

    /** A floor's replies beyond the 3 the server sends with it stay counted under it when the 3 shown are deleted. */
    @Test
    public void replyFooterStillCountsTheUnloadedRepliesOnceTheShownOnesAreDeleted() throws Exception {
        ShadowChoreographer.setPaused(true);
        StringBuilder replies = new StringBuilder();
        for (int i = 5; i <= 8; i++) {  // C5-C7 the reader's own (U876f6a6c274d: writer@example.com on the server), C8 another's
            replies.append(", {\"commentId\": \"C").append(i).append("\", \"recommendId\": \"P3\", \"postId\": \"P3\", \"content\": \"Reply number ")
                    .append(i).append("\", \"userId\": \"").append(i < 8 ? "U876f6a6c274d" : "U1").append("\", \"createTime\": 1796119400000,")
                    .append(" \"seq\": ").append(i).append(", \"parentId\": \"C4\", \"rootId\": \"C4\"}");
        }
        try (FileOutputStream out = new FileOutputStream("target/comment-replies-test-data.json")) {
            // Raises the top-level seq from 4 to 8 to match C8, and puts the four replies straight
            // after C4 by replacing the end of C4's record and the array's closing bracket.
            out.write(DATA.replace("\"seq\": 4, \"users\"", "\"seq\": 8, \"users\"")
                    .replace("\"rootId\": \"\"}]", "\"rootId\": \"\"}" + replies + "]").getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/comment-replies-test-data.json")) {
            // Signing in before the page opens makes C5 to C7 the reader's own, so their menus can
            // offer delete.
            AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                    "", "", "", "", "", "", null));
            Activity activity = Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            View root = activity.getWindow().getDecorView();
            // Reply 7 is the last of the three replies expected to arrive with the floor.
            View row = awaitText(activity, "Reply number 7");
            assertNotNull("the floor shows its first 3 replies", row);
            while (!(row instanceof RecyclerView)) row = (View) row.getParent();
            RecyclerView list = (RecyclerView) row;
            // The footer text, formatted with a count of 1 for C8, the reply the page has not
            // loaded.
            String oneMore = RuntimeEnvironment.getApplication().getString(ResourceIds.biz_reader_comment_reply_more, 1);
            for (int i = 5; i <= 7; i++) {  // each of one's own replies deleted from its menu
                // Each round starts at the list's head, because the delete before it changes the
                // layout.
                list.scrollToPosition(0);
                idle(500);
                View reply = findText(root, "Reply number " + i);
                while (!reply.isLongClickable()) reply = (View) reply.getParent();
                reply.performLongClick();
                idle(1000);
                // The first dialog is the menu, where the delete item is tapped; the next dialog
                // is the confirmation, whose positive button container is tapped.
                Ui.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        RuntimeEnvironment.getApplication().getString(ResourceIds.biz_menu_delete)));
                Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.corner_dialog_positive_btn_container));
                // Copied into its own local so the lambda below can capture it.
                String deleted = "Reply number " + i;
                assertTrue("the reply goes", await(() -> findText(root, deleted) == null));
            }
            // The footer sits below the floor's replies, so the list is scrolled to its last item.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500);
            assertNotNull("the floor still offers the reply it has not loaded", findText(root, oneMore));
            Ui.tap(findText(root, oneMore));
            assertTrue("a tap on it shows that reply", await(() -> findText(root, "Reply number 8") != null));
        }
    }
}
