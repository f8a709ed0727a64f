package com.netease.community.modules.video.immersive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.modules.video.immersive.activity.GalroNoActivity;
import video.source.VideoSource;
import com.netease.community.modules.bzplayer.NTESVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** recVideo and recMusicPhotos links open the post and play its video or music photo film first. */
@RunWith(RobolectricTestRunner.class)
public class RecVideoLinkTest {

    private static String post(String id, int seq, String skipType, String videoKey, String vid) {
        return "{\"docid\": \"" + id + "\", \"skipID\": \"" + id + "\", \"skipType\": \"" + skipType + "\", \"userId\": \"U1\","
                + " \"title\": \"post " + id + "\", \"ptime\": \"2026-12-01 10:00:00\", \"seq\": " + seq + ", \"cursor\": \"" + seq + "\","
                + " \"" + videoKey + "\": {\"vid\": \"" + vid + "\", \"mp4_url\": \"http://127.0.0.1/f/" + vid + ".mp4\", \"length\": 12,"
                + " \"video_data\": {\"duration\": 12, \"ratio\": 0.5625, \"play_info\": [{\"url\": \"http://127.0.0.1/f/" + vid + ".mp4\", \"size\": 1000, \"resolution\": 720}]}}}";
    }

    private static VideoSource playsFirst(String link) throws Exception {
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
            return (VideoSource) player.getMedia();
        }
    }

    @Test
    public void recVideoPlaysTheLinkedPost() throws Exception {
        assertEquals("V2", playsFirst("ntescommunity://nc/recVideo?id=P2").getVid());
    }

    @Test
    public void recMusicPhotosPlaysThePostsPhotoFilm() throws Exception {
        VideoSource playing = playsFirst("ntescommunity://nc/recMusicPhotos?id=P3");
        assertEquals("M3", playing.getVid());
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
