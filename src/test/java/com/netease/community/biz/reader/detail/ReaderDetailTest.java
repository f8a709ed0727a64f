/*
 * Runs the post detail page against a local server in four tests. Two tests seed data by
 * publishing a post through the server, and two write a data file before starting it. Each test
 * reaches the detail page either by tapping the post's card in the home feed or by building the
 * activity from AppRouter's reader-detail intent. The tests check the post's text and author, that
 * collecting the post writes a favorites entry to the file and shows the success toast, that the
 * comment button scrolls the sticky layout down, and that the prize card keeps its name, count and
 * state apart.
 */
package com.netease.community.biz.reader.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.modules.comment.publish.CommentPublishTest;
import com.netease.community.view.scroll.NRStickyLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.awaitDrawn;
import static start.Ui.awaitText;
import static start.Ui.findText;
import static start.Ui.open;

/**
 * A post tapped in the home feed opens its detail page, which shows the post's text and author; its bottom bar
 * collects the post and goes to its comments; a post with a draw prize shows its prize card.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderDetailTest {

    /**
     * The same title is used both to publish the post and to find it on screen.
     */
    private static final String TEXT = "Morning walk by the lake";

    @Test
    public void tappedPostShowsItsTextAndAuthor() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            server.publish("lakewalker@example.com", TEXT);
            Activity home = open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
            View card = awaitText(home, TEXT);
            assertNotNull("the feed shows the post", card);
            while (!card.hasOnClickListeners()) card = (View) card.getParent();
            card.performClick();

            // Robolectric records the intent instead of opening the page, so the test reads it
            // here to build the page itself.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the tap opens a page", open);
            assertEquals(ReaderDetailFragment.class.getName(), open.getStringExtra("fragment_name"));
            // The activity class is taken from the intent's component, so the test follows
            // whichever host activity the app picked for the fragment.
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            TextView text = awaitText(detail, TEXT);
            assertNotNull("the detail page shows the post's text", text);
            assertNotNull("the detail page shows its author", findText(detail.getWindow().getDecorView(), "lakewalker"));
        }
    }

    @Test
    public void collectButtonKeepsThePostOnTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/collect-test.json");
        // The file is written before the server starts, and the check below reads the favorites
        // the server writes back into it.
        Files.write(data.toPath(), CommentPublishTest.DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = CommentPublishTest.openPost();
            page.findViewById(ViewIds.reply_favorite_view).performClick();
            // Until the server writes, parsing can fail or the keys can be missing, so any
            // exception counts as not yet and await keeps polling.
            assertTrue("the server keeps the collected post", await(() -> {
                try {
                    return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                            .getJSONObject("favorites").getJSONArray("P3").length() == 1;
                } catch (Exception notYet) {
                    return false;
                }
            }));
            // The toast is compared against the app's own success string, so the check does not
            // depend on its wording.
            assertTrue("the page says so", await(() -> ShadowToast.getLatestToast() != null
                    && page.getString(ResourceIds.biz_favorite_success).contentEquals(((TextView) ShadowToast.getLatestToast()
                    .getView().findViewById(ViewIds.toasttext)).getText())));
        }
    }

    @Test
    public void commentButtonScrollsToTheComments() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            server.publish("lakewalker@example.com", TEXT);
            // This test opens the page straight from the router intent by post id P2 and skips the
            // home feed.
            Intent open = AppRouter.createReaderDetailIntent(RuntimeEnvironment.getApplication(), "P2");
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            TextView text = awaitText(detail, TEXT);
            assertNotNull(text);
            assertTrue("the comment tabs show", await(() -> detail.findViewById(ViewIds.id_nr_stickylayout_sticky_view).isShown()));
            NRStickyLayout sticky = detail.findViewById(ViewIds.sticky_view_layout);
            // A laid-out post and a positive maximum scroll are both needed before the starting
            // position and the later scroll can be judged.
            assertTrue("the post is laid out above its comments", await(() -> text.getHeight() > 0 && sticky.getMaxScrollY() > 0));
            assertEquals("the page opens at the post", 0, sticky.getScrollY());
            detail.findViewById(ViewIds.reply_comment_view_container).performClick();
            // Scrolling happens across frames, and the paused choreographer only runs those frames
            // while the test drives drawing, so the wait draws the decor view.
            assertTrue("the tap scrolls down to the comments", awaitDrawn(detail.getWindow().getDecorView(), () -> sticky.getScrollY() > 0));
        }
    }

    /** A post with a draw prize shows its prize card on its page, the prize's name, count and state apart. */
    @Test
    public void postShowsItsPrizeCard() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/prize-card-test.json");
        // The post's welreVioInfo holds one prize, Tea set, with count 2, which the card is
        // expected to show as x2.
        Files.write(data.toPath(), ("{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"lakewalker\", \"head\": \"\", \"seq\": 1}},"
                + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"title\": \"" + TEXT + "\","
                + " \"viewpoint\": \"" + TEXT + "\", \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 2, \"cursor\": \"2\","
                + " \"welreVioInfo\": {\"status\": 2, \"endTime\": 1893499200000, \"prizeList\": [{\"prizeName\": \"Tea set\", \"count\": 2}]}}]}")
                .getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Intent open = AppRouter.createReaderDetailIntent(RuntimeEnvironment.getApplication(), "P2");
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            assertNotNull("the post shows its prize", awaitText(detail, "Tea set"));
            View card = detail.findViewById(ViewIds.commentWelreVioView);
            // Each text is looked up inside the card view only, so matches elsewhere on the page
            // do not count.
            assertTrue("the card shows the prize's name, count and state apart", await(() -> start.Ui.apart(findText(card, "Tea set"),
                    findText(card, "x2"), findText(card, detail.getString(app.res.ResourceIds.biz_ended)))));
        }
    }
}
