/*
 * Robolectric tests of writing comments as a signed-in reader. Each test writes DATA, or a variant
 * of it, to a file under target and starts the local server on it. The server writes sent comments
 * back into that file, which the tests read to check what arrived. openPost() signs in and opens
 * post P3's page, and write() drives the reply dialog that a tap opens. The tests cover a comment
 * and a reply, an emoji picked from the panel, and a voice recording sent from the reply box.
 * openPost() and DATA are public and are also used by CustomEmojiPageTest.
 */
package com.netease.community.modules.comment.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.modules.publishnew.PublishPostTest;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.emoji.EmojiManager;
import app.res.ViewIds;
import start.LocalServer;
import start.Microphone;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in reader comments on a post and replies to a comment: both reach the server and show in the list; the
 * reply box records a voice comment and offers the server's emoji packages.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPublishTest {

    /**
     * Seed data shared with CustomEmojiPageTest, which searches this string for its "{\"seq\": 4,"
     * prefix, so that prefix must stay as written.
     */
    public static final String DATA = "{\"seq\": 4, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1},"
            + " \"U2\": {\"userId\": \"U2\", \"nick\": \"doglover\", \"head\": \"\", \"seq\": 2}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"digest\": \"Roof cats\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3, \"cursor\": \"3\"}],"
            + " \"comments\": [{\"commentId\": \"C4\", \"recommendId\": \"P3\", \"postId\": \"P3\", \"content\": \"Such fluffy cats\","
            + " \"userId\": \"U2\", \"createTime\": 1796119300000, \"seq\": 4, \"parentId\": \"\", \"rootId\": \"\"}]}";

    /** An earlier comment on P3 (# its id, $ its writer; writer@example.com is U876f6a6c274d). */
    private static final String EARLIER = "{\"commentId\": \"#\", \"recommendId\": \"P3\", \"content\": \"Earlier word\","
            + " \"userId\": \"$\", \"createTime\": 1796119250000, \"seq\": 1, \"parentId\": \"\", \"rootId\": \"\"}";

    /** Signs writer@example.com in and opens post P3's page at its comments. */
    public static Activity openPost() throws InterruptedException {
        // Signs in before the page is built, so the page opens for a signed-in reader.
        AccountManager.INSTANCE.update(new AccountData("writer@example.com", "token", "writer@example.com",
                "", "", "", "", "", "", null));
        Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P3", true, null);
        // Builds SingleFragmentActivity directly with the routing intent as its extras carrier.
        Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Returns only once C4 shows; the assertion fails the calling test otherwise.
        assertNotNull(Ui.awaitText(page, "Such fluffy cats"));
        return page;
    }

    /**
     * Walks up from v until it reaches a view with a click listener and returns that view.
     */
    public static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Taps where the reply box opens, types the text and sends it. */
    private static void write(View opener, String text) {
        Ui.tap(opener);
        // The reply box is the most recent dialog, opened by the tap.
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(ViewIds.comment_reply_edit)).setText(text);
        box.findViewById(ViewIds.comment_reply_send).performClick();
    }

    /** Scrolls the list back to its head, as the reader does, until text shows. */
    private static boolean listShows(RecyclerView list, String text) throws InterruptedException {
        // Each poll scrolls back to the head, because a new item can be inserted outside the
        // visible window.
        return Ui.await(() -> {
            list.scrollToPosition(0);
            return Ui.findText(list, text) != null;
        });
    }

    @Test
    public void commentAndReplyAreSentAndListed() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Fills EARLIER's placeholders twice: C1 written by the signed-in reader's user id and C2
        // by U1, both placed before C4, so the file holds 3 comments before the test sends
        // anything.
        File data = new File("target/comment-publish-test.json");
        // one's own earlier comment and another's below C4: the list is longer than its window
        Files.write(data.toPath(), DATA.replace("\"comments\": [", "\"comments\": [" + EARLIER.replace("#", "C1").replace("$", "U876f6a6c274d")
                + ", " + EARLIER.replace("#", "C2").replace("$", "U1") + ", ").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost();
            View theirs = Ui.findText(page.getWindow().getDecorView(), "Such fluffy cats");
            View list = theirs;
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();

            // left_layout opens the box for a top-level comment on the post.
            write(page.findViewById(ViewIds.left_layout), "Lovely roof");
            // A copy for the lambda, which cannot capture list because list is reassigned above.
            View shown = list;
            assertTrue("the new comment shows", Ui.await(() -> Ui.findText(shown, "Lovely roof") != null));
            assertNotNull("under its writer's name", Ui.findText(list, "writer"));

            // A tap on C4's text opens a reply to C4; the text ends in a surrogate-pair character
            // to check that it survives the round trip.
            write(Ui.findText(list, "Such fluffy cats"), "Me too \uD83D\uDE00");
            assertTrue("the reply shows", listShows((RecyclerView) list, "Me too \uD83D\uDE00"));

            // Reads the comments back from the data file the server writes to.
            JSONArray comments = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("comments");
            // 5 is C1, C2 and C4 plus the two sent items; index 3 is the comment and index 4 the
            // reply, so the server appends in the order they were sent.
            assertEquals(5, comments.length());
            assertEquals("Lovely roof", comments.getJSONObject(3).getString("content"));
            // An empty parentId marks the comment as top-level, and C4 marks the reply as a reply
            // to C4.
            assertEquals("", comments.getJSONObject(3).getString("parentId"));
            assertEquals("Me too \uD83D\uDE00", comments.getJSONObject(4).getString("content"));
            assertEquals("C4", comments.getJSONObject(4).getString("parentId"));
        }
    }

    /** The first view under v with the id that shows; null when none does. */
    private static View shown(View v, int id) {
        // Depth-first: the view itself if it matches and is shown, otherwise the first match among
        // its children in order, otherwise null.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void replyCarriesAnEmojiPickedFromThePanel() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/comment-emoji-test.json");
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            // A link starts the app: its first screen loads the emoji packages, which the post's reply box then offers.
            Ui.open("ntescommunity://nc/recImg?id=P3&scrollToComment=1", SingleFragmentActivity.class);
            // Waits until EmojiManager reports packages before the post's reply box is opened.
            assertTrue("the emoji packages load", Ui.await(() -> EmojiManager.getInstance().hasPackages(true)));
            Activity page = openPost();
            page.findViewById(ViewIds.left_layout).performClick();
            Ui.idle(500);
            View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View emojiButton = box.findViewById(ViewIds.emoji_selector_layout);
            assertTrue("the emoji button shows", emojiButton.isShown());
            EditText edit = box.findViewById(ViewIds.comment_reply_edit);
            edit.setText("Nice ");
            edit.setSelection(edit.length());  // the caret after the typed text
            // Opens the emoji panel; its emoji views arrive later, so the next line waits for one
            // that is shown.
            emojiButton.performClick();
            assertTrue("the panel shows the package's emoji", Ui.await(() -> shown(box, ViewIds.image_root) != null));
            // Clicks the first shown emoji, which inserts its text at the caret, giving "Nice "
            // plus "[smile]".
            shown(box, ViewIds.image_root).performClick();
            assertEquals("Nice [smile]", edit.getText().toString());
            box.findViewById(ViewIds.comment_reply_send).performClick();
            // Polls the data file until the sent text is in it; a failed read returns false so
            // polling goes on.
            assertTrue("the server gets the comment with the emoji's text", Ui.await(() -> {
                try {
                    return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains("Nice [smile]");
                } catch (java.io.IOException e) {
                    return false;
                }
            }));
        }
    }

    @Test
    public void replyBoxRecordsAVoiceComment() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/comment-voice-test.json");
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = openPost();
            // Grants recording and storage permissions before the recorder is opened, so no
            // permission prompt comes up.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            page.findViewById(ViewIds.left_layout).performClick();
            Ui.idle(500);
            View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Switches the box from the keyboard to the recorder; the 1.5 s idle lets it show.
            box.findViewById(ViewIds.audio_selector_layout).performClick();
            Ui.idle(1500);
            assertTrue("the recorder shows in place of the keyboard", box.findViewById(ViewIds.comment_reply_audio_layout).isShown());

            Ui.tap(box.findViewById(ViewIds.start));  // closes the recorder's first-time guide
            Ui.idle(1000);

            // Sets the test microphone before recording starts.
            Microphone.hearTone();
            View record = box.findViewById(ViewIds.record_btn);
            // A down and an up on record_btn make one tap on it.
            Ui.finger(record, MotionEvent.ACTION_DOWN);
            Ui.finger(record, MotionEvent.ACTION_UP);
            // Thirty rounds of a 100 ms idle and a 100 ms real sleep give at least 3 s of wall
            // time while the main looper keeps being run.
            for (int i = 0; i < 30; i++) {
                Ui.idle(100);
                Thread.sleep(100);
            }
            // PublishPostTest's tap helper is used on recording_btn before the reply is sent.
            PublishPostTest.tap(box.findViewById(ViewIds.recording_btn));
            Ui.idle(1000);
            box.findViewById(ViewIds.comment_reply_send).performClick();
            assertTrue("the server gets the comment with its voice", Ui.await(() -> {
                try {
                    return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).matches("(?s).*/f/[^\"]*\\.opus.*");
                } catch (java.io.IOException e) {
                    return false;
                }
            }));
        }
    }
}
