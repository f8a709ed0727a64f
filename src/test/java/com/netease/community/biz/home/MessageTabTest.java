/*
 * Each test writes its own server data file, starts a LocalServer on it and points the IM client
 * at it through the nim.server system property, which the finally block clears. The home screen is
 * opened on its message tab before the user signs in, by filling AccountManager and ProfileManager
 * and only then turning the login state on. The server data pairs each passport with an IM account
 * id and holds one IM record whose attachment is the chat message as a JSON string. Each test then
 * waits for the message's text to appear in the home screen, and two of them follow the row into
 * ChatMsgActivity.
 */
package com.netease.community.biz.home;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;

import app.res.ViewIds;
import start.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;
import static start.Ui.awaitText;
import static start.Ui.listRow;
import static start.Ui.open;

/**
 * A user signs in with the message tab open: a message bob sent arrives through the IM link and
 * shows as a chat row, and a tap opens the chat; so does a message bob sent to the user's group. A note card bob
 * shares before any chat is open offers its reactions once its chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void aReceivedMessageShowsAsAChatRow() throws Exception {
        // The choreographer is paused before anything is opened, so no frame callback runs on its
        // own while the home pages load.
        ShadowChoreographer.setPaused(true);
        // The chat message carries chatType 1 with the user's own passport as chatId, and its
        // content is itself a JSON string. The whole object is then stored as the attachment
        // string below, so the text "hi from bob" ends up encoded twice.
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "hi from bob").toString());
        // Both passports map to IM ids, 13800138000 to N1 and bob to N2, and the single nim record
        // runs from N2 to N1 with kind "1". Its conversationId joins sender, kind and recipient
        // with "|", and subType "1" repeats the attachment's msgType 1.
        JSONObject data = new JSONObject().put("seq", 10)
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("clientId", "c1").put("serverId", "5").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString())));
        // Try-with-resources closes the writer, which flushes the JSON to disk before the server
        // started next reads the same path.
        try (FileWriter out = new FileWriter("target/message-tab-data.json")) {
            out.write(data.toString());
        }
        // The server is closed when this try ends, and the finally block clears the property even
        // when an assertion fails, so a later test never reaches a port that no longer answers.
        try (LocalServer server = LocalServer.start("--data", "target/message-tab-data.json")) {
            // The property carries the server's port, so it is set before the home screen opens
            // and before the sign-in starts the IM link.
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            Activity home = open("ntescommunity://nc/newRoot?tab=message", MainActivity.class);
            // The user signs in with the message tab open.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            // The login state turns true only after the account and the profile hold their data.
            AccountManager.INSTANCE.updateLoginState(true);
            V2NIMLoginService login = NIMClient.getService(V2NIMLoginService.class);
            // The await result is asserted rather than ignored, so a sign-in that never comes
            // fails here and not later at the row lookup.
            assertTrue("the IM link signs in", await(() -> "N1".equals(login.getLoginUser())));

            // awaitText returns the view that shows the text, or null, which the next assertion
            // rejects.
            View row = awaitText(home, "hi from bob");
            assertNotNull("the chat shows as a row with the message", row);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
            // Robolectric only records the start on the home activity's shadow, and the recorded
            // intent's component names the chat screen.
            assertEquals(ChatMsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** A note card bob shares while no chat is open offers, once its chat opens, the three reactions beside it. */
    @Test
    public void aNoteCardReceivedBeforeAnyChatOffersReactions() throws Exception {
        ShadowChoreographer.setPaused(true);
        // msgType 14 marks a card, and its content holds cardType 1 and the title the row will
        // show. clientMsgId b9 and sendTime 2000 keep this message apart from the first test's.
        JSONObject bobShared = new JSONObject().put("senderId", "bob").put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", "b9").put("msgType", 14).put("msgStatus", 1).put("sendTime", 2000L)
                .put("content", new JSONObject().put("cardType", 1).put("title", "a walk by the lake").toString());
        // The record repeats the first test's accounts and conversation, with subType "14"
        // matching msgType 14 and its own ids c9 and 9.
        JSONObject data = new JSONObject().put("seq", 10)
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("clientId", "c9").put("serverId", "9").put("time", 2000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "14").put("attachment", bobShared.toString())));
        try (FileWriter out = new FileWriter("target/message-tab-note-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/message-tab-note-data.json")) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            // Unlike the first test, this one does not wait for the IM sign-in, and the card's
            // title is the only signal awaited.
            Activity home = open("ntescommunity://nc/newRoot?tab=message", MainActivity.class);
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            View row = awaitText(home, "a walk by the lake");
            assertNotNull("the card arrives with no chat open", row);
            // listRow does the same climb from the text view to its list row that the first test
            // writes out by hand.
            listRow(row).performClick();
            // The chat screen is built from the intent that the tap recorded, because a recorded
            // start is never launched on its own.
            Activity chat = Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // Each poll walks the visible children of content_list, and a null list means the chat
            // has not laid it out yet. The poll succeeds once any row shows its reaction
            // container.
            assertTrue("its chat offers the three reactions beside it", await(() -> {
                RecyclerView list = chat.findViewById(ViewIds.content_list);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View offer = list.getChildAt(i).findViewById(ViewIds.private_react_emoji_container);
                    if (offer != null && offer.isShown()) return true;
                }
                return false;
            }));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    @Test
    public void aGroupMessageShowsAsAChatRow() throws Exception {
        ShadowChoreographer.setPaused(true);
        // chatType 2 marks a group chat, and its chatId is the group's id 100001, not a passport.
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "100001").put("chatType", 2)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "hi cats from bob").toString());
        // This data adds a user UA with the signed-in passport and a group 100001 owned by UA,
        // with members UA and UB. The nim record goes from N2 to the group with kind "2", and its
        // conversationId is built in the same form as in the one-to-one test.
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject().put("UA", new JSONObject().put("userId", "UA").put("nick", "alice")
                        .put("account", "13800138000").put("seq", 1)))
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject().put("100001", new JSONObject().put("groupId", "100001").put("name", "Cat lovers")
                        .put("owner", "UA").put("teamId", "100001").put("members", new JSONArray().put("UA").put("UB")).put("seq", 5)))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2")
                        .put("to", "100001").put("kind", "2").put("clientId", "c1").put("serverId", "6").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString())));
        try (FileWriter out = new FileWriter("target/message-tab-group-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/message-tab-group-data.json")) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            Activity home = open("ntescommunity://nc/newRoot?tab=message", MainActivity.class);
            // The user, a member of the group, signs in with only the message tab open.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            // The profile's user id UA is the group's owner and is listed in its members.
            me.setUserId("UA");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);
            // This test stops once the row's text appears and does not tap the row.
            assertNotNull("the group's chat shows as a row with bob's message", awaitText(home, "hi cats from bob"));
        } finally {
            System.clearProperty("nim.server");
        }
    }
}
