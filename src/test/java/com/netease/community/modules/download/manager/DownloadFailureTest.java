/*
 * A Robolectric test that a download the server cannot serve stops and can be retried. It starts
 * the local server with no data, asks DownloadManageModel to download a missing file, and forwards
 * the recorded service intents to a DownloadService built by hand. The manager page must then show
 * the paused label for the failed task. A tap on resume must start DownloadService again with
 * action 1 and the same URL.
 */
package com.netease.community.modules.download.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.netease.community.modules.download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.callback2.FragmentIntentHelper;
import app.res.ResourceIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A download whose file the server doesn't have stops as failed on the manager page, and can be tried again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFailureTest {

    @Test
    public void aMissingFileStopsAsFailed() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Started without --data, so nothing is served at /f/gone.bin.
        try (LocalServer server = LocalServer.start()) {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.port + "/f/gone.bin";
            // Robolectric only records startService calls, so the test builds the service itself
            // and hands it each recorded DownloadService intent.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            DownloadManageModel.onDownloadAction(app, url, 0, "Gone file", "", null, 0);
            // Drains every recorded service start, skipping intents for other services.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                if (DownloadService.class.getName().equals(i.getComponent().getClassName())) service.onStartCommand(i, 0, 1);
            }
            Activity page = Robolectric.buildActivity(DownloadManageActivity.class, FragmentIntentHelper.createIntentWithClass(app,
                    DownloadManageFragment.class.getName(), "DownloadManageFragment", null, DownloadManageActivity.class)).setup().get();
            assertNotNull(Ui.awaitText(page, "Gone file"));
            // The download runs on the downloader's own threads against the server: on a busy machine it may take a while.
            String stopped = app.getString(ResourceIds.biz_news_list_ad_download_paused);
            // Up to three more waits for the paused label, since the download fails on the
            // downloader's threads.
            for (int i = 0; i < 3 && Ui.findText(page.getWindow().getDecorView(), stopped) == null; i++) Ui.awaitText(page, stopped);
            assertNotNull("failed, shown as stopped", Ui.findText(page.getWindow().getDecorView(), stopped));

            Ui.findText(page.getWindow().getDecorView(), app.getString(ResourceIds.biz_news_list_ad_download_resume)).performClick();
            Ui.idle(100);
            Intent retry = shadowOf(app).getNextStartedService();
            // Skips recorded service starts until the one for DownloadService.
            while (!DownloadService.class.getName().equals(retry.getComponent().getClassName())) {
                retry = shadowOf(app).getNextStartedService();
            }
            // Action 1 is the retry; 0 is only the default when the extra is absent.
            assertEquals("a tap tries again", 1, retry.getIntExtra("action", 0));
            assertEquals(url, retry.getStringExtra(DownloadService.DOWNLOAD_URL));
        }
    }
}
