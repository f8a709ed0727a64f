/*
 * A Robolectric test of one download through the manager page: start, pause, resume, finish and
 * delete. The local server serves a 256 KB file in timed pieces, so a pause lands mid-file.
 * DownloadManageModel starts the work, and runStartedServices() plays the system's part by
 * forwarding recorded service intents to the DownloadService held in the field. It runs after
 * every action that starts the service. The test checks a partial file on pause, a byte-for-byte
 * copy on finish, and that both the row and the file are gone after deletion in edit mode.
 */
package com.netease.community.modules.download.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.callback2.FragmentIntentHelper;
import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A file from the server is downloaded, paused and resumed on the download manager page, then removed there. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageTest {

    /**
     * Set at the start of the test; runStartedServices() forwards intents to it, so it must be set
     * before the first call.
     */
    private DownloadService service;

    @Test
    public void startPauseResumeAndRemoveADownload() throws Exception {
        ShadowChoreographer.setPaused(true);
        // 1 << 18 is 262144 bytes, 16 pieces of 16384; the pattern mixes i with i / 4096, so bytes
        // differ across the file and a misplaced piece would fail the comparison.
        byte[] bytes = new byte[1 << 18];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + i / 4096);
        // 16 pieces of 16 KB, 1 s apart: paused after the first, resumed while the paused task still waits for the next
        String data = "{\"files\": {\"big.bin\": {\"type\": \"application/octet-stream\", \"pace\": 1.0, \"b64\": \""
                + Base64.getEncoder().encodeToString(bytes) + "\"}}}";
        try (FileOutputStream out = new FileOutputStream("target/download-test-data.json")) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/download-test-data.json")) {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.port + "/f/big.bin";
            service = Robolectric.buildService(DownloadService.class).create().get();
            DownloadManageModel.onDownloadAction(app, url, 0, "Big file", "", null, 0);
            runStartedServices();
            // the page that the download's notification opens
            Activity page = Robolectric.buildActivity(DownloadManageActivity.class, FragmentIntentHelper.createIntentWithClass(app,
                    DownloadManageFragment.class.getName(), "DownloadManageFragment", null, DownloadManageActivity.class)).setup().get();
            View root = page.getWindow().getDecorView();
            assertNotNull(Ui.awaitText(page, "Big file"));
            String pause = app.getString(ResourceIds.biz_news_list_ad_download_pause);
            String resume = app.getString(ResourceIds.biz_news_list_ad_download_resume);
            // Pauses only after some bytes have arrived, so the file exists and is partial.
            Ui.await(() -> DownloadManageModel.getDownloadBeans().get(url).dlBean.currentBytes > 0);
            Ui.findText(root, pause).performClick();
            runStartedServices();
            assertNotNull("paused", Ui.awaitText(page, resume));
            File file = new File(DownloadManageModel.getDownloadBeans().get(url).dlBean.getFilePath());
            // Between 0 and 262144 bytes: started but not finished.
            assertTrue("part of the file", file.length() > 0 && file.length() < bytes.length);

            Ui.findText(root, resume).performClick();
            runStartedServices();
            String done = app.getString(ResourceIds.biz_news_list_ad_download_success);
            // awaitLong is used because the remaining pieces arrive one second apart.
            Ui.awaitLong(() -> Ui.findText(root, done) != null);
            assertArrayEquals("resumed to the end", bytes, Files.readAllBytes(file.toPath()));

            // The edit action turns on row selection.
            Ui.findText(root, app.getString(ResourceIds.biz_fav_action_edit)).performClick();
            View row = Ui.findText(root, "Big file");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            root.findViewById(ViewIds.delete_selected).performClick();
            // Deletion can start the service too, so its intents are forwarded before the row is
            // expected to go.
            runStartedServices();
            Ui.await(() -> Ui.findText(root, "Big file") == null);
            assertNull("the row is gone", Ui.findText(root, "Big file"));
            assertFalse("the file is gone", file.exists());
        }
    }

    /** The system's part: hands the app's service intents to the download service. */
    private void runStartedServices() {
        // Idles the UI for 100 ms before draining, then hands every recorded DownloadService
        // intent to the field's service with start id 1.
        Ui.idle(100);
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (DownloadService.class.getName().equals(i.getComponent().getClassName())) service.onStartCommand(i, 0, 1);
        }
    }
}
