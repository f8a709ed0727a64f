/*
 * Checks that praising a comment and a post reaches the server, and that a second tap on the
 * comment takes its praise back. The test seeds a JSON data file, starts the local server on it
 * and opens a post. It taps the comment's praise button and the post's praise view, then polls the
 * data file until one praiser each is counted under "C4" and "P3". After a second tap on the
 * comment, "C4" must fall to zero.
 */
package praise;

import android.app.Activity;
import android.view.View;

import com.netease.community.modules.comment.publish.CommentPublishTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertTrue;

/** A reader praises a comment and the post; the server counts both, and a second tap takes the comment's back. */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

    /** How many readers the server counts as praising id; -1 before the first praise. */
    private static int praised(File data, String id) {
        try {
            // Re-reads the whole file on each call; "praise" maps an id to the array of readers
            // who praised it.
            JSONArray who = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONObject("praise").optJSONArray(id);
            return who == null ? -1 : who.length();
        } catch (Exception notYet) {
            return -1;
        }
    }

    @Test
    public void commentAndPostPraiseReachTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/praise-test.json");
        // Overwrites the file each run, so counts from an earlier run never carry over.
        Files.write(data.toPath(), CommentPublishTest.DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = CommentPublishTest.openPost();
            View row = Ui.findText(page.getWindow().getDecorView(), "Such fluffy cats");
            while (row.findViewById(ViewIds.comment_support) == null) row = (View) row.getParent();
            View commentPraise = row.findViewById(ViewIds.comment_support);
            commentPraise.performClick();
            page.findViewById(ViewIds.reply_praise_view).performClick();
            assertTrue("the comment's count shows 1", Ui.await(() -> Ui.findText(commentPraise, "1") != null));
            assertTrue("the server counts both", Ui.await(() -> praised(data, "C4") == 1 && praised(data, "P3") == 1));

            commentPraise.performClick();
            // Expects 0, not -1: after the take-back, the comment's id stays in the file with an
            // empty array.
            assertTrue("a second tap takes the praise back", Ui.await(() -> praised(data, "C4") == 0));
        }
    }
}
