/*
 * Checks that the share panel sends a post into a recent chat. The test writes a JSON data file
 * holding two accounts and one earlier IM message from N2 to N1, starts LocalServer on that file
 * and signs the app in as N1. It then opens the reader detail page for P2, opens the share panel
 * from the top bar, picks the first recent contact, types a note and taps share. The data file is
 * also the result: the test polls it until it holds a conversation from N1 to N2 with the post's
 * link path and the typed words. The nim.server property is cleared in finally, so later tests in
 * the process don't keep using it.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.idle;

/** The share panel lists the user's recent chat contact; picking it and tapping share sends the post to that chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatShareTest {

    @Test
    public void sharePanelSendsThePostToARecentContact() throws Exception {
        // With the Choreographer paused, frame callbacks don't run on their own, so the UI only
        // moves forward as idle and await let time pass.
        ShadowChoreographer.setPaused(true);
        String file = "target/chat-share-data.json";
        // The user (IM id N1) and bob (N2), who wrote to the user earlier.
        JSONObject data = new JSONObject()
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("serverId", "1").put("time", 1000L)));
        // The stored conversation id puts the sender first, "N2|1|N1". The check at the end looks
        // for "N1|1|N2", the opposite direction, which only the share itself can produce.
        try (FileWriter out = new FileWriter(file)) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", file)) {
            // Set before sign-in and before any page opens, so IM calls go to the local server on
            // the port it picked.
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            server.publish("lakewalker@example.com", "Morning walk");
            // The passport and the IM id N1 given here are the same as the first "accounts" entry
            // written above.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            // The activity class is read from the router's intent, so the test builds whatever
            // screen the router picks for P2.
            Intent open = AppRouter.createReaderDetailIntent(RuntimeEnvironment.getApplication(), "P2");
            Activity detail = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            assertNotNull(awaitText(detail, "Morning walk"));
            ViewGroup bar = detail.findViewById(ViewIds.news_top_bar_default_state_right);
            // The share button is taken to be the last child of the bar's right-hand group; if
            // that group is reordered, this click lands on another button.
            bar.getChildAt(bar.getChildCount() - 1).performClick();
            // The panel is a dialog that opens after the click, so time is let pass before the
            // latest dialog is read.
            idle(1000);
            Dialog panel = ShadowDialog.getLatestDialog();
            RecyclerView contacts = panel.findViewById(ViewIds.recent_contact_list);
            // The data holds only bob's conversation, so the first row that appears is bob.
            assertTrue("bob is offered", await(() -> contacts.getChildCount() > 0));
            contacts.getChildAt(0).performClick();
            idle(500);
            // Picking a contact must reveal the input area; the edit text sits inside the
            // sns_input_edit container, so it is looked up in two steps.
            assertTrue(panel.findViewById(ViewIds.input_content_view).getVisibility() == View.VISIBLE);
            ((EditText) panel.findViewById(ViewIds.sns_input_edit).findViewById(ViewIds.input_edit)).setText("look at this");
            panel.findViewById(ViewIds.share_button).performClick();

            // Polled because sending is asynchronous and the server writes it to the file later.
            // All three pieces must be present: the N1-to-N2 conversation, "/s/P2" from the post's
            // link, and the typed text.
            assertTrue("the server got the post's card and the words in bob's chat", await(() -> {
                String saved = read(file);
                return saved.contains("N1|1|N2") && saved.contains("/s/P2") && saved.contains("look at this");
            }));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /**
     * Returns "" when the file can't be read, so the polling condition above is false and await
     * keeps trying instead of throwing.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
