/*
 * Checks that a post's detail page plays the clip of its live photo. The test serves one user and
 * one post whose single image carries both a picture URL and a videoUrl. It opens the page through
 * AppRouter's intent and waits until a shown NTESVideoView under a LivePhotoView has media. It
 * then checks that the media's URI is the post's videoUrl. The clip helper searches the view tree
 * depth-first for that player.
 */
package com.netease.community.livephoto.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.biz.AppRouter;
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
import video.source.LivePhotoSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A post's live photo shows on its page and plays its clip. */
@RunWith(RobolectricTestRunner.class)
public class LivePhotoTest {

    @Test
    public void postPagePlaysItsLivePhoto() throws Exception {
        // Frame callbacks wait for the looper clock, so layout happens only when Ui.await lets the
        // clock advance.
        ShadowChoreographer.setPaused(true);
        String data = "{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"lakewalker\", \"head\": \"\", \"seq\": 1}},"
                + " \"posts\": [{\"docid\": \"P2\", \"skipID\": \"P2\", \"skipType\": \"rec\", \"userId\": \"U1\", \"viewpoint\": \"The lake\","
                + " \"title\": \"The lake\", \"digest\": \"The lake\", \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000,"
                + " \"seq\": 2, \"cursor\": \"2\", \"images\": [{\"url\": \"http://127.0.0.1/f/lake.png\","
                + " \"videoUrl\": \"http://127.0.0.1/f/lake.mp4\", \"width\": 40, \"height\": 30}]}]}";
        // The data is written to a file because LocalServer reads it through its --data option.
        try (FileOutputStream out = new FileOutputStream("target/live-photo-test-data.json")) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/live-photo-test-data.json")) {
            Intent open = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P2", false, null);
            // The class to build is read from the router's intent, so the test follows whichever
            // activity the router targets.
            Activity page = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            // The wait's result is ignored here. The assertNotNull below reports a timeout with a
            // clearer message.
            Ui.await(() -> clip(page.getWindow().getDecorView()) != null);
            NTESVideoView clip = clip(page.getWindow().getDecorView());
            assertNotNull("the live photo plays its clip", clip);
            // The media is cast to LivePhotoSource, so a player holding another kind of source
            // fails with a ClassCastException rather than an assertion.
            assertEquals("http://127.0.0.1/f/lake.mp4", ((LivePhotoSource) clip.getMedia()).getUri().toString());
        }
    }

    /** The shown player of a live photo on the page, once it has its clip. */
    private static NTESVideoView clip(View v) {
        // All four conditions must hold: the view is a NTESVideoView, it is shown, its direct
        // parent is a LivePhotoView, and it has media. A player that is still loading is skipped.
        if (v instanceof NTESVideoView && v.isShown() && v.getParent() instanceof LivePhotoView
                && ((NTESVideoView) v).getMedia() != null) return (NTESVideoView) v;
        // Children are searched in order and depth-first, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NTESVideoView found = clip(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Leaves and subtrees without a match give null.
        return null;
    }
}
