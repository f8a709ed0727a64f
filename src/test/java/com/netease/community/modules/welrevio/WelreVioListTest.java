/*
 * Proves the welreVio list shows only the caller's lottery posts by seeding the local server with
 * posts under the id the server derives for the signed-in account. That id is rebuilt here from
 * the account name, so the seeded posts belong to the caller. After the first page shows, the list
 * is left to run for about two seconds of idling and sleeping, so that its request for the next
 * page has time to come back. The same checks are then repeated, followed by checks on row layout
 * and on the activity the details view starts.
 */
package com.netease.community.modules.welrevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welreVio link opens the caller's lotteries: the lottery posts the server keeps for them, and not another's;
 * the next (empty) page that the list then asks for is added to them and does not replace them; each row shows its
 * title, date, state, draw time and details word apart, and its details word opens the lottery page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelreVioListTest {

    /**
     * Builds one lottery post as JSON; seq is the id without its first letter, so P3 gives 3, and
     * every post shares status 1, the same end time and one prize of count 2.
     */
    private static String post(String id, String user, String title) {
        return "{\"docid\": \"" + id + "\", \"skipID\": \"" + id + "\", \"skipType\": \"rec\", \"userId\": \"" + user + "\","
                + " \"title\": \"" + title + "\", \"ptime\": \"2026-12-01 10:00:00\", \"seq\": " + id.substring(1) + ","
                + " \"welreVioInfo\": {\"status\": 1, \"endTime\": 1796119200000, \"prizeList\": [{\"count\": 2}]}}";
    }

    @Test
    public void linkShowsTheCallersLotteries() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The account name is used both to sign in and to derive the owner id: its MD5 bytes are
        // read as a positive BigInteger, padded to 32 hex digits and cut to the first 12, then
        // prefixed with U.
        String account = "writer@example.com";
        // The server's user id for a signed-in account.
        String me = "U" + String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8)))).substring(0, 12);
        File data = new File("target/welrevio-test.json");
        // P1 and P3 belong to the caller and P2 to U2, so a list that ignored ownership would show
        // three rows.
        Files.write(data.toPath(), ("{\"seq\": 9, \"posts\": [" + post("P1", me, "Two cups to win") + ", "
                + post("P2", "U2", "Someone else's draw") + ", " + post("P3", me, "A bike for the bold") + "]}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData(account, "token", account, "", "", "", "", "", "", null));
            Activity page = Ui.open("ntescommunity://nc/welreVio", SingleFragmentActivity.class);
            assertNotNull(Ui.awaitText(page, "Two cups to win"));
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), "A bike for the bold"));
            // The state text for these status 1 posts must show in the list.
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), "进行中"));
            // Twenty rounds of 200 ms idling plus 100 ms sleep give the list's asynchronous
            // next-page request time to return before the checks below.
            for (int i = 0; i < 20; i++) {
                Ui.idle(200);
                Thread.sleep(100);
            }
            assertNotNull("the lotteries stay after the next page", Ui.findText(page.getWindow().getDecorView(), "Two cups to win"));
            assertNotNull(Ui.findText(page.getWindow().getDecorView(), "A bike for the bold"));
            // U2's post must not show, either before or after the next page.
            assertNull(Ui.findText(page.getWindow().getDecorView(), "Someone else's draw"));
            for (String title : new String[]{"Two cups to win", "A bike for the bold"}) {
                View row = Ui.listRow(Ui.findText(page.getWindow().getDecorView(), title));
                // For each of the caller's rows, the title, time, status, draw time and details
                // views must not overlap in the window.
                assertTrue("each row shows its words apart in the window", Ui.apart(row.findViewById(ViewIds.item_title), row.findViewById(ViewIds.item_ptime),
                        row.findViewById(ViewIds.item_status), row.findViewById(ViewIds.item_prize_time), row.findViewById(ViewIds.item_prize_arrow)));
            }
            // 查看详情 opens the lottery page, as the post's prize card does
            Ui.tap(Ui.listRow(Ui.findText(page.getWindow().getDecorView(), "Two cups to win")).findViewById(ViewIds.item_prize_arrow));
            // The details tap starts an activity whose fragment_name is the RN fragment class and
            // whose module argument names the lottery module.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.netease.community.multiplatform.rn.NtesRNFragment", next.getStringExtra("fragment_name"));
            assertEquals("rn-note-physical-lottery", next.getBundleExtra("fragment_argu").getString("args_rn_module_name"));
        }
    }
}
