/*
 * Runs an end-to-end share flow: it allows data collection, serves one post from a local server,
 * and opens the detail screen from the router's intent. It then waits for the post's title, taps
 * the last control in the top bar's right area and polls a queue file in the app's files
 * directory. The file must come to hold both the quoted event name and the post id.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.biz.privacy.RuntimeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.privacy.PrivacyManager;
import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.idle;

/** A user who agreed to the privacy policy opens a post's share panel: the share-entrance event is queued for upload. */
@RunWith(RobolectricTestRunner.class)
public class GalaxyReporterTest {

    @Test
    public void openingTheSharePanelQueuesItsEvent() throws Exception {
        // Frame callbacks are paused, so frames advance only when the test idles.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        PrivacyManager.INSTANCE.setMode(RuntimeMode.RUNTIME_MODE_COLLECT); // as the privacy dialog's agree button does
        try (LocalServer server = LocalServer.start()) {
            server.publish("lakewalker@example.com", "Morning walk");
            Intent open = AppRouter.createReaderDetailIntent(app, "P2");
            // Builds the activity class named by the routed intent and passes that intent to it;
            // setup runs it through to resumed.
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            assertNotNull(awaitText(detail, "Morning walk"));
            ViewGroup bar = detail.findViewById(ViewIds.news_top_bar_default_state_right);
            bar.getChildAt(bar.getChildCount() - 1).performClick();
            idle(1000);

            File queue = new File(app.getFilesDir(), "galaxy_galaxy_ps_body");
            // Polled because the queue is written after the click returns; the quotes make it
            // match the whole event name.
            assertTrue("the event is queued", await(() -> queued(queue).contains("\"SHARE_ENTRYX\"")));
            // The queue's contents are the failure message, so a mismatch shows what was written.
            assertTrue(queued(queue), queued(queue).contains("P2"));
        }
    }

    /**
     * Returns an empty string when the file is missing or unreadable, so polling keeps going
     * instead of throwing.
     */
    private static String queued(File queue) {
        try {
            return queue.exists() ? new String(Files.readAllBytes(queue.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
