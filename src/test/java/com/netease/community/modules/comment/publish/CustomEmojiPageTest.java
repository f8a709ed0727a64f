/*
 * A Robolectric test of the emoji panel's custom page. It adds three emoji packages to
 * CommentPublishTest's data, one of type 3 with two emoticons, and starts the local server. It
 * opens the app by a link so the packages load, then opens P3's reply box through
 * CommentPublishTest.openPost(). It picks one of the two emojis once the page has settled and
 * sends the reply. It then checks the server file's last comment and the list's rendering of it.
 */
package com.netease.community.modules.comment.publish;

import android.app.Activity;
import android.view.View;

import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.modules.comment.reply.view.emoji.EmojiCustomPageLayout;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.emoji.EmojiManager;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertTrue;

/**
 * The emoji panel's custom page lists the user's own package (the server's customEmoticonPackage) and a pick is sent
 * with the reply, and the list shows it as its picture. In a class of its own: EmojiManager loads the packages once a process.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEmojiPageTest {

    @Test
    public void customPageListsThePackagesEmojisAndAPickIsSent() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/custom-emoji-test.json");
        // Puts emojiPackages first in the data: ids 3000, 1 and 3001 with types 1, 3 and 2;
        // package 1 ("Mine") holds [wave] and [boat].
        Files.write(data.toPath(), CommentPublishTest.DATA.replace("{\"seq\": 4,", "{\"seq\": 4, \"emojiPackages\": ["
                + "{\"packageId\": 3000, \"packageName\": \"Small\", \"version\": 1, \"type\": 1, \"emoticons\": [\"[smile]\"]},"
                + " {\"packageId\": 1, \"packageName\": \"Mine\", \"version\": 1, \"type\": 3, \"emoticons\": [\"[wave]\", \"[boat]\"]},"
                + " {\"packageId\": 3001, \"packageName\": \"Large\", \"version\": 1, \"type\": 2, \"emoticons\": [\"[sun]\"]}],")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            // Packages must be loaded before openPost(), or the box would offer none.
            assertTrue("the emoji packages load", Ui.await(() -> EmojiManager.getInstance().hasPackages(true)));
            Activity page = CommentPublishTest.openPost();
            page.findViewById(ViewIds.left_layout).performClick();
            Ui.idle(500);
            View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            box.findViewById(ViewIds.emoji_selector_layout).performClick();
            // the own-emoji tab comes after the server's packages
            assertTrue("the panel offers the custom page", Ui.await(() -> Ui.named(box, "emoji_icon", 3) != null));
            Ui.tap(Ui.named(box, "emoji_icon", 3));
            // A one-element array lets the lambda hand the chosen view out.
            View[] pick = new View[1];
            // Polls until the custom page exists, sits at x 0 in the window, and holds exactly two
            // image_root views that stand apart.
            assertTrue("the custom page slides in and lists the package's two emojis", Ui.awaitDrawn(box, () -> {
                EmojiCustomPageLayout custom = Ui.find(box, EmojiCustomPageLayout.class);
                if (custom == null) return false;
                pick[0] = Ui.named(custom, "image_root", 1);
                View other = Ui.named(custom, "image_root", 2);
                int[] at = new int[2];
                custom.getLocationInWindow(at);
                return at[0] == 0 && pick[0] != null && other != null && Ui.named(custom, "image_root", 3) == null
                        && Ui.apart(pick[0], other);  // settled: a sliding pager takes the finger
            }));
            Ui.tap(pick[0]);
            // The picked emoji shows in media_layout before sending.
            assertTrue("the pick shows above the text", box.findViewById(ViewIds.media_layout).isShown());
            box.findViewById(ViewIds.comment_reply_send).performClick();
            assertTrue("the server gets the reply with the picked emoji", Ui.await(() -> {
                try {
                    JSONArray comments = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                            .getJSONArray("comments");
                    // The last comment in the file must be exactly [wave] or [boat], whichever was
                    // picked; read or parse errors from a half-written file return false so
                    // polling goes on.
                    return comments.getJSONObject(comments.length() - 1).getString("content").matches("\\[(wave|boat)]");
                } catch (java.io.IOException | org.json.JSONException e) {
                    return false;
                }
            }));
            // The parent of C4's row is the comment list.
            View list = (View) Ui.listRow(Ui.findText(page.getWindow().getDecorView(), "Such fluffy cats")).getParent();
            // The reply must render as a LargeEmojiView with no "[" text left anywhere in the
            // list.
            assertTrue("the list shows the reply's emoji as its picture, not its name", Ui.await(() ->
                    Ui.find(list, LargeEmojiView.class) != null && Ui.findText(list, "[") == null));
        }
    }
}
