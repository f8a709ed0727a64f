/*
 * Opens the immersive video page through its deep link against a LocalServer and checks what it
 * plays and shows. The first test checks the player's media, the author and title over the video,
 * the prize card, the comment panel and the back control. The second test rewrites the same data
 * so that the post carries music in place of the prize, then taps the music card. The private
 * helpers find the playing video view, the comment fragment and the music panel by walking the
 * view tree and the fragment managers.
 */
package com.netease.community.modules.video.immersive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.music.info.MusicInfoPanelFragment;
import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import com.netease.community.modules.video.immersive.comments.BottomContainerCommentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;
import video.source.VideoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The immersive video link opens the page, which plays the post's video from the server's list and shows its author
 * and title over it, and its prize card with the prize's name, count and state apart; the reply bar's comment entry opens
 * the post's comments; the decor's back control closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GalroNoTest {

    /**
     * One user, one video post and one comment on that post; the prize block's status of 2 is what
     * the test expects to show as the biz_ended text, with count 3 shown as "x3".
     */
    private static final String DATA = "{\"seq\": 3, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"video\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"digest\": \"Roof cats\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 2, \"cursor\": \"2\","
            + " \"videoInfo\": {\"vid\": \"V2\", \"title\": \"Roof cats\", \"mp4_url\": \"http://127.0.0.1/f/cats.mp4\", \"cover\": \"\", \"length\": 12,"
            + " \"video_data\": {\"duration\": 12, \"ratio\": 0.5625, \"play_info\": [{\"url\": \"http://127.0.0.1/f/cats.mp4\", \"size\": 1000, \"resolution\": 720}]}},"
            + " \"welreVioInfo\": {\"status\": 2, \"endTime\": 1796119200000, \"prizeList\": [{\"prizeName\": \"Lake kite\", \"count\": 3}]}}],"
            + " \"comments\": [{\"commentId\": \"C3\", \"recommendId\": \"P2\", \"postId\": \"P2\", \"content\": \"Such climbers\","
            + " \"userId\": \"U1\", \"createTime\": 1796119300000, \"seq\": 3, \"parentId\": \"\", \"rootId\": \"\"}]}";

    @Test
    public void linkOpensThePageThatPlaysThePostsVideo() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/galrono-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/galrono-test-data.json")) {
            Activity page = Ui.open("ntescommunity://nc/immersecommentvideo?postId=P2&docId=P2", GalroNoActivity.class);
            // The player appears only once the post has loaded, so the test waits for it and then
            // looks it up again to inspect it.
            Ui.await(() -> player(page.getWindow().getDecorView()) != null);
            NTESVideoView player = player(page.getWindow().getDecorView());
            assertNotNull("a video player shows", player);
            VideoSource playing = (VideoSource) player.getMedia();
            assertEquals("V2", playing.getVid());
            // The first stream's value must be the play_info URL given in the data.
            assertEquals("http://127.0.0.1/f/cats.mp4", playing.getStreams().get(0).value());

            View decor = page.getWindow().getDecorView();
            assertNotNull("the author shows over the video", Ui.awaitText(page, "catlover"));
            assertNotNull("it is the decor's author", Ui.findText(decor.findViewById(ViewIds.video_head), "catlover"));
            assertNotNull("the title shows over the video", Ui.findText(decor.findViewById(ViewIds.immersiveTitleComp), "Roof cats"));
            Ui.idle(1000);
            View prize = decor.findViewById(ViewIds.commentWelreVioComp);
            // Ui.apart takes the three texts of the prize card found within its view, and the test
            // requires it to return true for them.
            assertTrue("the prize card shows its name, count and state apart", Ui.apart(Ui.findText(prize, "Lake kite"),
                    Ui.findText(prize, "x3"), Ui.findText(prize, page.getString(ResourceIds.biz_ended))));

            Ui.tap(decor.findViewById(ViewIds.reply_comment_view_container));
            // The comment panel is a fragment of the activity; the test waits until it has a view
            // and the server's comment is inside it.
            Ui.await(() -> comments(page) != null && Ui.findText(comments(page).requireView(), "Such climbers") != null);
            assertNotNull("the comment entry opens the post's comments, with the server's comment",
                    Ui.findText(comments(page).requireView(), "Such climbers"));
            // The comment panel is dismissed first, so the later tap on Back reaches the page's
            // own back control.
            comments(page).dismiss();
            Ui.idle(1000);

            // The view is found by its text "Back", and its id confirms that it is the action
            // bar's back control and not some other view with that text.
            View back = Ui.findText(decor, "Back");
            assertEquals(ViewIds.action_bar_back, back.getId());
            Ui.tap(back);
            assertTrue("the decor's back control closes the page", page.isFinishing());
        }
    }

    @Test
    public void aTapOnTheMusicCardOpensItsPanel() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The video text runs from {"vid" through the four characters "}]}}", which close the
        // play_info item, its array, video_data and videoInfo, so it holds the whole videoInfo
        // object.
        String video = DATA.substring(DATA.indexOf("{\"vid\""), DATA.indexOf("}]}},") + 4);
        try (FileOutputStream out = new FileOutputStream("target/galrono-test-data.json")) {  // the post's music, playing as its video
            // Adding 13, the length of "count": 3}]}, makes the cut end after the prize list and
            // its enclosing object, so the cut is exactly the welreVioInfo entry with its leading
            // space.
            String prize = DATA.substring(DATA.indexOf(" \"welreVioInfo\""), DATA.indexOf("\"count\": 3}]}") + 13);
            // The prize entry becomes a musicInfo entry: the video object with musicId, musicName
            // and label put before its vid, so the music plays through the same stream.
            out.write(DATA.replace(prize, " \"musicInfo\": " + video.replace("{\"vid\"", "{\"musicId\": \"M1\", \"musicName\": \"Lake song\","
                    + " \"label\": \"Calm\", \"vid\"")).getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/galrono-test-data.json")) {
            Activity page = Ui.open("ntescommunity://nc/immersecommentvideo?postId=P2&docId=P2", GalroNoActivity.class);
            View decor = page.getWindow().getDecorView();
            assertNotNull("the music card shows its title", Ui.awaitText(page, "Lake song"));
            Ui.idle(1000);
            // With a single text, Ui.apart is used here to check that the card shows the whole
            // title.
            assertTrue("the card shows its whole title", Ui.apart(Ui.findText(decor.findViewById(ViewIds.musicComp), "Lake song")));
            Ui.tap(decor.findViewById(ViewIds.musicComp));
            Ui.await(() -> music(page) != null);
            assertNotNull("the card opens the music's panel", Ui.findText(music(page).requireView(), "Lake song"));
        }
    }

    /**
     * The music panel is looked for among the child fragments of each top fragment, not among the
     * top fragments themselves, and only once its view exists.
     */
    private static MusicInfoPanelFragment music(Activity page) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof MusicInfoPanelFragment && c.getView() != null) return (MusicInfoPanelFragment) c;
            }
        }
        return null;
    }

    /**
     * Unlike music, only the activity's top fragments are searched, and a fragment without a view
     * yet counts as absent.
     */
    private static BottomContainerCommentsFragment comments(Activity page) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomContainerCommentsFragment && f.getView() != null) return (BottomContainerCommentsFragment) f;
        }
        return null;
    }

    /**
     * Searches the tree depth first and returns the first NTESVideoView that is shown and has
     * media set, so a player that is hidden or still empty counts as absent.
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
