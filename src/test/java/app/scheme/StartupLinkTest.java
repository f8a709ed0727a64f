/*
 * Serves an empty data file, signs an account in through AccountManager, then launches the scheme
 * activity with a startup link that carries an invite code. It polls until the next started
 * activity is the home activity, and polls the data file until the code appears. It then idles a
 * further second and requires the code to occur exactly once, so a second submission within that
 * window fails the test.
 */
package app.scheme;

import android.content.Intent;
import android.net.Uri;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.push.newpush.NTESSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A startup link with an invite code: a signed-in user lands on the home screen and the code reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class StartupLinkTest {

    @Test
    public void startupLinkOpensHomeAndSubmitsTheInviteCode() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The file starts as {}, so any later occurrence of the code was written during this test.
        try (FileWriter out = new FileWriter("target/startup-data.json")) {
            out.write("{}");
        }
        try (LocalServer server = LocalServer.start("--data", "target/startup-data.json")) {
            // Account data with a token, plus a login state of true, makes the user count as
            // signed in before the link is handled.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            AccountManager.INSTANCE.updateLoginState(true);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ntescommunity://nc/startup?inviteCode=FRIEND42"));
            Robolectric.buildActivity(NTESSchemeActivity.class, link).setup();
            // The link names no page: after a short wait for one, home opens.
            Intent[] next = new Intent[1];
            // A one-element array lets the lambda hand back the intent it polled for.
            assertTrue(Ui.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue("the server got the code", Ui.await(() -> read().contains("FRIEND42")));
            Ui.idle(1000);
            // Split with limit -1 keeps trailing empty pieces, so the piece count minus one equals
            // the number of occurrences. A file holding the code once, even at its very end,
            // splits into two pieces.
            assertEquals("once", 1, read().split("FRIEND42", -1).length - 1);
        }
    }

    /**
     * Any read failure yields "", which the polls treat as the code not yet present.
     */
    private static String read() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/startup-data.json")));
        } catch (Exception e) {
            return "";
        }
    }
}
