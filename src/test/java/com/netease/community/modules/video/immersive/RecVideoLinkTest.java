/*
 * Opens recVideo and recMusicPhotos links against a LocalServer and checks which media plays
 * first, where a drag up leads, what a tap on the author's head opens, and the not-found state.
 * The shared playsFirst writes three posts (P2 and P4 as recVideo, P3 as recMusicPhotos), opens
 * the link, waits for a player and then runs a Check while the server is still open. The not-found
 * test writes its own data with only P2. The player helper is the same tree search as in
 * GalroNoTest.
 */
package com.netease.community.modules.video.immersive;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import video.source.VideoSource;
import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * recVideo and recMusicPhotos links open the post and play its video or music photo film first; a drag up over the
 * video reaches the next post, a tap on the author's head opens the author's page, and an id that does not exist shows
 * the page's not-found state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecVideoLinkTest {

    private static String post(String id, int seq, String skipType, String videoKey, String vid) {
        return "{\"docid\": \"" + id + "\", \"skipID\": \"" + id + "\", \"skipType\": \"" + skipType + "\", \"userId\": \"U1\","
                + " \"title\": \"post " + id + "\", \"ptime\": \"2026-12-01 10:00:00\", \"seq\": " + seq + ", \"cursor\": \"" + seq + "\","
                + " \"" + videoKey + "\": {\"vid\": \"" + vid + "\", \"mp4_url\": \"http://127.0.0.1/f/" + vid + ".mp4\", \"length\": 12,"
                + " \"video_data\": {\"duration\": 12, \"ratio\": 0.5625, \"play_info\": [{\"url\": \"http://127.0.0.1/f/" + vid + ".mp4\", \"size\": 1000, \"resolution\": 720}]}}}";
    }

    /**
     * Runs against the open page inside the server's try block, and may throw, so its assertions
     * run while the server still answers.
     */
    private interface Check {
        void on(Activity page) throws Exception;
    }

    /**
     * A lambda cannot assign a local variable, so the media is passed out through a one-element
     * array that the Check fills.
     */
    private static VideoSource playsFirst(String link) throws Exception {
        VideoSource[] first = new VideoSource[1];
        playsFirst(link, page -> first[0] = (VideoSource) player(page.getWindow().getDecorView()).getMedia());
        return first[0];
    }

    /**
     * The data file is rewritten on every call, so each test starts from the same three posts
     * whatever ran before it.
     */
    private static void playsFirst(String link, Check then) throws Exception {
        ShadowChoreographer.setPaused(true);
        String data = "{\"seq\": 5, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}}, \"posts\": ["
                + post("P2", 2, "recVideo", "videoInfo", "V2") + ", " + post("P3", 3, "recMusicPhotos", "musicInfo", "M3") + ", "
                + post("P4", 4, "recVideo", "videoInfo", "V4") + "]}";
        try (FileOutputStream out = new FileOutputStream("target/rec-video-data.json")) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rec-video-data.json")) {
            Activity page = Ui.open(link, GalroNoActivity.class);
            Ui.await(() -> player(page.getWindow().getDecorView()) != null);
            NTESVideoView player = player(page.getWindow().getDecorView());
            assertNotNull("a player shows", player);
            then.on(page);
        }
    }

    @Test
    public void recVideoPlaysTheLinkedPost() throws Exception {
        assertEquals("V2", playsFirst("ntescommunity://nc/recVideo?id=P2").getVid());
    }

    @Test
    public void aDragUpOverTheVideoReachesTheNextPost() throws Exception {
        playsFirst("ntescommunity://nc/recVideo?id=P2", page -> {
            View decor = page.getWindow().getDecorView();
            assertNotNull("the post's title shows", Ui.awaitText(page, "post P2"));
            Ui.idle(1000);
            View top = decor.findViewById(ViewIds.immersive_top_shadow);
            long down = SystemClock.uptimeMillis();
            // Eleven events go to the top shadow view: i = 0 is the down, i = 10 is the up, and
            // the nine in between are moves.
            for (int i = 0; i <= 10; i++) {
                Ui.finger(top, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, down, i, false);
            }
            Ui.await(() -> "V4".equals(((VideoSource) player(decor).getMedia()).getVid()));
            // The expected post after P2 is P4, not P3 with its lower seq.
            assertEquals("the next post (the newest after it) plays", "V4", ((VideoSource) player(decor).getMedia()).getVid());
            assertNotNull("with its title over it", Ui.findText(decor.findViewById(ViewIds.immersiveTitleComp), "post P4"));
        });
    }

    @Test
    public void aTapOnTheAuthorsHeadOpensTheAuthorsPage() throws Exception {
        playsFirst("ntescommunity://nc/recVideo?id=P2", page -> {
            View decor = page.getWindow().getDecorView();
            assertNotNull("the author shows over the video", Ui.awaitText(page, "catlover"));
            Ui.tap(decor.findViewById(ViewIds.immersive_video_header_user_icon));
            // The head's tap starts an activity from the page, so the intent is taken from the
            // page's shadow and built as a SingleFragmentActivity.
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull("the head opens a page", opened);
            Activity author = Robolectric.buildActivity(SingleFragmentActivity.class, opened).setup().get();
            assertNotNull("the author's page, with the name the server holds", Ui.awaitText(author, "catlover"));
            // The name must be in name_view, which shows that it is the author's page and not some
            // other text that matches.
            assertEquals(ViewIds.name_view, Ui.findText(author.getWindow().getDecorView(), "catlover").getId());
        });
    }

    @Test
    public void anIdThatDoesNotExistShowsThePagesEmptyState() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/rec-video-data.json")) {
            // Only P2 exists and no users are given, so the link's P9 has nothing to match.
            out.write(("{\"seq\": 3, \"users\": {}, \"posts\": [" + post("P2", 2, "recVideo", "videoInfo", "V2") + "]}").getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/rec-video-data.json")) {
            Activity page = Ui.open("ntescommunity://nc/recVideo?id=P9", GalroNoActivity.class);
            // The assertion treats this text as the page's not-found state.
            assertNotNull("the not-found state shows", Ui.awaitText(page, "内容不存在"));
            // A player holding media must not appear for the missing post.
            assertNull("no video plays", player(page.getWindow().getDecorView()));
        }
    }

    @Test
    public void recMusicPhotosPlaysThePostsPhotoFilm() throws Exception {
        VideoSource playing = playsFirst("ntescommunity://nc/recMusicPhotos?id=P3");
        assertEquals("M3", playing.getVid());
        // The stream is the URL that post built from vid M3 under musicInfo.
        assertEquals("http://127.0.0.1/f/M3.mp4", playing.getStreams().get(0).value());
    }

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
