package com.netease.newsreader.chat.session.basic;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in user opens a private chat with bob: bob's earlier message shows, a typed text is sent
 * and shown, and what bob answers while the chat is open shows in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Test
    public void privateChatShowsHistorySendsAndReceivesText() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Both accounts with their IM link ids (as the sign-in token exchange hands them out), and a
        // message bob sent earlier, in the shape the IM link stand-in stores.
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "hi from bob").toString());
        JSONObject data = new JSONObject().put("seq", 10)
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|1|N1").put("sender", "N2")
                        .put("to", "N1").put("kind", "1").put("clientId", "c1").put("serverId", "5").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString())));
        try (FileWriter out = new FileWriter("target/private-chat-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/private-chat-data.json")) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            // Signed in as the login leaves it: the account with its IM id, and the profile.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            Intent intent = ChatMsgActivity.createPrivateChatIntent(RuntimeEnvironment.getApplication(),
                    new PrivateChatPageArgs("bob", "", "Bob", false));
            Activity chat = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
            assertNotNull("bob's earlier message shows", Ui.awaitText(chat, "hi from bob"));

            ((EditText) chat.findViewById(ViewIds.edit)).setText("hello bob");
            Ui.idle(300);
            chat.findViewById(ViewIds.send).performClick();
            assertNotNull("the sent text shows", Ui.awaitText(chat, "hello bob"));
            assertTrue("the server got it", Ui.await(() -> read("target/private-chat-data.json").contains("hello bob")));

            // bob answers from his own session while the chat is open; nothing else reads the conversation.
            String answer = new JSONObject(bobSaid.toString()).put("clientMsgId", "b2")
                    .put("content", new JSONObject().put("text", "bob answers").toString()).toString();
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/nim/sendMessage")
                    .openConnection(Proxy.NO_PROXY);
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(("conversationId=N2%7C1%7CN1&clientId=c3&type=V2NIM_MESSAGE_TYPE_CUSTOM&subType=1&attachment="
                        + URLEncoder.encode(answer, "UTF-8")).getBytes("UTF-8"));
            }
            assertTrue("bob's answer is sent", post.getResponseCode() == 200);
            assertNotNull("bob's answer shows in the open chat", Ui.awaitText(chat, "bob answers"));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
