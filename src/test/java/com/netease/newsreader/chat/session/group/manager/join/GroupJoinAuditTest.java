/*
 * Checks that an owner can accept a pending join request from the apply list. The test writes a
 * data file in which group 100001 has joinType 2 and one undecided request from UB, then starts
 * the local server on that file. It signs in as the owner UA and opens the groupChatApplyList
 * link. After the accept tap it polls the data file, which the server rewrites, for the new member
 * list, and waits for the list to show the request's decided label.
 */
package com.netease.newsreader.chat.session.group.manager.join;

import android.app.Activity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The groupChatApplyList link lists bob's request to join the group; accepting it lets him in and marks it decided. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinAuditTest {

    @Test
    public void joinRequestIsListedAndAccepted() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The request's userId UB matches the users entry, which gives the list the nick bob to
        // show beside the request text.
        JSONObject request = new JSONObject().put("requestId", "7").put("userId", "UB").put("seq", 7)
                .put("joinContent", "let me in please").put("createTime", 1000L).put("auditResult", 0);
        // UA is the only member at first, so a list of UA then UB can appear only once the request
        // is accepted.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("owner", "UA")
                .put("members", new JSONArray().put("UA")).put("joinType", 2).put("seq", 5)
                .put("applications", new JSONArray().put(request));
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject().put("UB", new JSONObject().put("userId", "UB").put("nick", "bob").put("seq", 2)))
                .put("groups", new JSONObject().put("100001", group));
        try (FileWriter out = new FileWriter("target/group-audit-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/group-audit-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("UA");
            ProfileManager.INSTANCE.update(me);

            Activity list = Ui.open("ntescommunity://nc/groupChatApplyList?groupId=100001&groupName=Cat%20lovers",
                    SingleFragmentActivity.class);
            assertNotNull("bob's request shows", Ui.awaitText(list, "let me in please"));
            assertNotNull(Ui.findText(list.getWindow().getDecorView(), "bob"));

            list.findViewById(ViewIds.tvAccept).performClick();
            // Spaces are removed before matching so the check holds however the server spaces its
            // JSON; the array must be exactly UA then UB, in that order.
            assertTrue("bob is let in", Ui.await(() -> read("target/group-audit-data.json")
                    .replace(" ", "").contains("\"members\":[\"UA\",\"UB\"]")));
            assertNotNull("the list reloads with the request decided", Ui.awaitText(list, "已通过"));
        }
    }

    /**
     * Reads the whole file as text; a missing or unreadable file gives an empty string, which
     * keeps the polled condition false rather than throwing.
     */
    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
