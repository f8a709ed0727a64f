/*
 * A Robolectric test that a comment's video shows in the post page's list and opens the video
 * page. It writes data holding one comment with a videoInfo record, starts the local server, and
 * builds the reader page from the routing intent for post P2. A click on the geng_icon view must
 * start GalroNoActivity. The test then builds that activity from the recorded intent and searches
 * its view tree with player() until a shown player holds the comment's vid.
 */
package com.netease.community.modules.comment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.biz.AppRouter;
import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import com.netease.community.modules.bzplayer.NTESVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;
import video.source.VideoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A comment's video shows in the post page's comment list, and a tap on it opens the video page playing it. */
@RunWith(RobolectricTestRunner.class)
public class CommentVideoTest {

    /**
     * One user, post P2 and comment C3 by U1, whose videoInfo carries vid V3, a length of 8 and
     * one play_info entry; the top-level seq 5 is above every record's seq (up to 3).
     */
    private static final String DATA = "{\"seq\": 5, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"viewpoint\": \"Roof cats\","
            + " \"title\": \"Roof cats\", \"digest\": \"Roof cats\", \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000,"
            + " \"seq\": 2, \"cursor\": \"2\"}],"
            + " \"comments\": [{\"commentId\": \"C3\", \"recommendId\": \"P2\", \"postId\": \"P2\", \"content\": \"Look at this one\","
            + " \"userId\": \"U1\", \"createTime\": 1796119300000, \"seq\": 3, \"parentId\": \"\", \"rootId\": \"\","
            + " \"videoInfo\": {\"vid\": \"V3\", \"title\": \"Jump\", \"mp4_url\": \"http://127.0.0.1/f/jump.mp4\", \"cover\": \"http://127.0.0.1/f/jump.png\","
            + " \"length\": 8, \"video_data\": {\"duration\": 8, \"ratio\": 0.5625,"
            + " \"play_info\": [{\"url\": \"http://127.0.0.1/f/jump.mp4\", \"size\": 1000, \"resolution\": 720}]}}}]}";

    @Test
    public void aTapOnACommentsVideoPlaysItInTheVideoPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/comment-video-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/comment-video-test-data.json")) {
            // The activity class is read from the routing intent, so the test follows whatever
            // page AppRouter chooses for a post.
            Intent open = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P2", false, null);
            Activity page = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            // The length of 8 is shown as "00:08".
            assertNotNull("the comment shows its video's length", Ui.awaitText(page, "00:08"));

            // Clicks the first view with id geng_icon on the page, then idles so the click's work
            // runs.
            page.findViewById(app.R.id.geng_icon).performClick();
            Ui.idle(1000);
            // Robolectric records a started activity instead of launching it, so the test takes
            // the intent and builds the activity itself.
            Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GalroNoActivity.class.getName(), video.getComponent().getClassName());
            Activity videoPage = Robolectric.buildActivity(GalroNoActivity.class, video).setup().get();
            // The player gets its media after the page is set up, so the test waits until the
            // search finds one.
            Ui.await(() -> player(videoPage.getWindow().getDecorView()) != null);
            NTESVideoView player = player(videoPage.getWindow().getDecorView());
            assertNotNull("the video page plays", player);
            // Casts the player's media to VideoSource to read its vid.
            assertEquals("the comment's video", "V3", ((VideoSource) player.getMedia()).getVid());
        }
    }

    /**
     * Depth-first search from v, returning the first NTESVideoView that is shown and already has
     * media, or null when none does.
     */
    private static NTESVideoView player(View v) {
        if (v instanceof NTESVideoView && v.isShown() && ((NTESVideoView) v).getMedia() != null) return (NTESVideoView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESVideoView found = player(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
