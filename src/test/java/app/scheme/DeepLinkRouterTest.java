/*
 * Serves a one-user, one-post fixture from the local server and opens the web route with a share
 * link to that post. The test passes once the post's text shows in the opened activity.
 */
package app.scheme;

import android.app.Activity;
import android.net.Uri;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** A web link to a post on the community's site opens the post's own page in the app, not a web page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * The post's docid and skipID, P3, match the file name in the link. Title, viewpoint and
     * digest all hold the text the test waits for, so any of them showing satisfies it.
     */
    private static final String DATA = "{\"seq\": 3, \"users\": {\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"digest\": \"Roof cats\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3}]}";

    @Test
    public void webLinkToAPostOpensThePost() throws Exception {
        // The paused choreographer runs frames only when Ui advances the looper.
        ShadowChoreographer.setPaused(true);
        try (FileOutputStream out = new FileOutputStream("target/deep-link-test-data.json")) {
            out.write(DATA.getBytes(StandardCharsets.UTF_8));
        }
        try (LocalServer server = LocalServer.start("--data", "target/deep-link-test-data.json")) {
            // The link's path ends in the post's id, P3, followed by .html. The from query rides
            // along.
            String url = "https://www.community.example/reader/P3.html?from=share";
            Activity activity = Ui.open("ntescommunity://nc/web?url=" + Uri.encode(url), SingleFragmentActivity.class);
            assertNotNull("the post's text shows", Ui.awaitText(activity, "Roof cats"));
        }
    }
}
