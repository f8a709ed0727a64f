package com.netease.community.biz.reader.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.home.HomeFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A post tapped in the home feed opens its detail page, which shows the post's text and author. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDetailTest {

    private static final String TEXT = "Morning walk by the lake";

    /** Publishes a post as the account lakewalker@example.com, through the server's publish path. */
    private static void publish(LocalServer server, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port
                + "/publish/publishTarget").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("User-U", "lakewalker@example.com");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"viewpoint\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError("publish: " + c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void tappedPostShowsItsTextAndAuthor() throws Exception {
        // Loading skeletons pulse forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            publish(server, TEXT);
            Activity home = HomeFeedTest.openHome();
            View card = HomeFeedTest.waitForText(home, TEXT);
            assertNotNull("the feed shows the post", card);
            while (!card.hasOnClickListeners()) card = (View) card.getParent();
            card.performClick();

            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the tap opens a page", open);
            assertEquals(ReaderDetailFragment.class.getName(), open.getStringExtra("fragment_name"));
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            TextView text = HomeFeedTest.waitForText(detail, TEXT);
            assertNotNull("the detail page shows the post's text", text);
            assertNotNull("the detail page shows its author", HomeFeedTest.findText(detail.getWindow().getDecorView(), "lakewalker"));
        }
    }
}
