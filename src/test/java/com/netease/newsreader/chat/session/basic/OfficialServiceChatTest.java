package com.netease.newsreader.chat.session.basic;

import android.app.Activity;
import android.net.Uri;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;

import com.netease.nr.biz.pc.sync.Encrypt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;

import crypto.AesCipher;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;

/** The officialServiceChat link opens the chat with the service account: its earlier message and its system notice card show. */
@RunWith(RobolectricTestRunner.class)
public class OfficialServiceChatTest {

    @Test
    public void officialServiceChatShowsHistory() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Both accounts with their IM link ids (as the sign-in token exchange hands them out), and a
        // message bob sent earlier, in the shape the IM link stand-in stores.
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "hi from bob").toString());
        // And a system notice card from the service: title, text and button.
        JSONObject notice = new JSONObject().put("senderId", "bob").put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", "b2").put("msgType", 15).put("msgStatus", 1).put("sendTime", 2000L)
                .put("content", new JSONObject().put("title", "Post featured").put("content", "Your post is on the home page")
                        .put("button", new JSONObject().put("title", "See it")).toString());
        JSONObject data = new JSONObject().put("seq", 10)
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("clientId", "c1").put("serverId", "5").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString()))
                        .put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("clientId", "c2").put("serverId", "6").put("time", 2000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "15").put("attachment", notice.toString())));
        try (FileWriter out = new FileWriter("target/official-chat-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/official-chat-data.json")) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            // Signed in as the login leaves it: the account with its IM id, and the profile.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            // The link names the account by its encPassport, as profiles carry it.
            String encPassport = Encrypt.getBase64Str(AesCipher.encrypt("bob".getBytes("UTF-8"), "PASSPORT_KEY_16B".getBytes("UTF-8")));
            Activity chat = Ui.open("ntescommunity://nc/officialServiceChat?id=" + Uri.encode(encPassport), ChatMsgActivity.class);
            assertNotNull("the service's earlier message shows", Ui.awaitText(chat, "hi from bob"));
            assertNotNull("its notice shows as a card", Ui.awaitText(chat, "Post featured"));
            assertNotNull(Ui.awaitText(chat, "Your post is on the home page"));
            assertNotNull(Ui.awaitText(chat, "See it"));
        } finally {
            System.clearProperty("nim.server");
        }
    }
}
