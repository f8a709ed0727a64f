/*
 * Checks that AppUpdateService throws away a download whose bytes do not match the checksum it was
 * given. The test writes a data file for LocalServer that serves one file, builds an update bean
 * pointing at that file, and runs the service's create and start command directly. It then waits
 * for a toast and checks that neither the final nor the temporary APK file is left and that no
 * activity was started.
 */
package com.netease.community.biz.update;

import android.content.Intent;

import com.netease.community.biz.update.bean.VersionUpdateBean;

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
import java.util.Base64;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An update whose download does not match its checksum is thrown away, not installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateChecksumTest {

    @Test
    public void aDownloadThatFailsItsChecksumIsDroppedAndNotInstalled() throws Exception {
        // Pauses the shadow choreographer, so frame callbacks wait for the looper clock to advance
        // instead of running as soon as they are posted.
        ShadowChoreographer.setPaused(true);
        File data = new File("target/update-bad-test.json");
        // The served file's content is the text "tampered", Base64-encoded into LocalServer's data
        // under the same name that the file URL ends with.
        Files.write(data.toPath(), ("{\"files\":{\"tampered.apk\":{\"type\":\"application/octet-stream\",\"b64\":\""
                + Base64.getEncoder().encodeToString("tampered".getBytes(StandardCharsets.UTF_8)) + "\"}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            VersionUpdateBean.UpBean up = new VersionUpdateBean.UpBean();
            up.setUpgradeType("update");
            up.setVersion("98.0.0");
            up.setChecksum("00000000000000000000000000000000");
            up.setFileUrl("http://m.community.example/f/tampered.apk");
            // The bean rides under the "param_upbean" extra, and onStartCommand receives flags 0
            // and startId 1.
            Robolectric.buildService(AppUpdateService.class, new Intent().putExtra("param_upbean", up)).create().startCommand(0, 1);

            assertTrue("the failure is told", Ui.await(() -> ShadowToast.shownToastCount() > 0));
            // Both paths must be absent, so a partly written "_temp" file left behind by the
            // rejected download also fails the test.
            assertFalse("nothing is kept", new File(update.guide.UpdateGuide.getApkPath("98.0.0")).exists()
                    || new File(update.guide.UpdateGuide.getApkPath("98.0.0") + "_temp").exists());
            // An empty queue of started activities means the installer was never launched.
            assertNull("no installer opens", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
