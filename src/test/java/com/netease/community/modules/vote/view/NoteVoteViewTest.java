/*
 * Checks the vote flow from start to finish. A local server is seeded with one post that carries a
 * two-item single-choice vote, and a signed-in account opens that post's reader page. A tap on the
 * first item must then update both rows' counts, show the success tip and leave one ballot for
 * that item in the server's data file. The same file is the server's input and the place the
 * stored ballot is read back from, so the test depends on the server writing votes into it.
 */
package com.netease.community.modules.vote.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A reader casts a vote in a post: the server keeps the ballot and the page shows each item's count. */
@RunWith(RobolectricTestRunner.class)
public class NoteVoteViewTest {

    /**
     * Seed for the server: one user U1, one post P3 by U1, and vote V1 on that post with item ids
     * 1 and 2.
     */
    private static final String DATA = "{\"seq\": 3, \"users\": {"
            + "\"U1\": {\"userId\": \"U1\", \"nick\": \"catlover\", \"head\": \"\", \"seq\": 1}},"
            + " \"posts\": [{\"docid\": \"P3\", \"skipID\": \"P3\", \"skipType\": \"rec\", \"userId\": \"U1\","
            + " \"title\": \"Roof cats\", \"viewpoint\": \"Roof cats\", \"digest\": \"Roof cats\","
            + " \"ptime\": \"2026-12-01 10:00:00\", \"createTime\": 1796119200000, \"seq\": 3, \"cursor\": \"3\","
            + " \"voteInfo\": {\"voteId\": \"V1\", \"voteName\": \"Best roof?\", \"voteType\": \"single\", \"voteItems\": ["
            + "{\"itemId\": \"1\", \"itemName\": \"Red roof\"}, {\"itemId\": \"2\", \"itemName\": \"Blue roof\"}]}}]}";

    /** The count shown on the row of the named item ("" while none shows). */
    private static String count(Activity page, String item) {
        TextView name = Ui.findText(page.getWindow().getDecorView(), item);
        // The count view is looked up inside the parent of the item's name, so it must be a
        // sibling in the same row; a name that isn't found gives null and so an empty result.
        TextView count = name == null ? null : ((View) name.getParent()).findViewById(ViewIds.tv_vote_count);
        return count != null && count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void castVoteShowsTheCounts() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/vote-test.json");
        Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            AccountManager.INSTANCE.update(new AccountData("voter@example.com", "token", "voter@example.com",
                    "", "", "", "", "", "", null));
            Intent intent = AppRouter.createReaderDetailIntentWithOptions(RuntimeEnvironment.getApplication(), "P3", false, null);
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
            View red = Ui.awaitText(page, "Red roof");
            assertNotNull("the vote shows its items", red);
            while (!red.hasOnClickListeners()) red = (View) red.getParent();
            // The click goes to the nearest ancestor of the name that has a click listener, which
            // the loop above climbs to, because the name text itself may not take clicks.
            red.performClick();

            // Polls until Red roof reads 1 and Blue roof reads 0 together, since the counts appear
            // only after the server answers.
            assertTrue("each item shows its count", Ui.await(() ->
                    "1".equals(count(page, "Red roof")) && "0".equals(count(page, "Blue roof"))));
            assertNotNull("the vote's tip shows", Ui.awaitText(page, page.getString(ResourceIds.vote_success_toast)));
            // After the vote the data file holds a votes object keyed by vote id; under V1 each
            // key maps to an array of chosen item ids.
            JSONObject ballots = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getJSONObject("votes").getJSONObject("V1");
            // Exactly one voter key is stored, and its first chosen item is 1, the Red roof item
            // tapped above.
            assertEquals(1, ballots.length());
            assertEquals("1", ballots.getJSONArray(ballots.keys().next()).getString(0));
        }
    }
}
