package com.netease.newsreader.chat.session.basic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inspector.WindowInspector;
import android.widget.EditText;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.nr.biz.pc.sync.Encrypt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileWriter;
import java.util.List;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import crypto.AesCipher;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user opens a private chat with bob by its link: bob's earlier text, photo and voice
 * show, the newest lowest, a typed text is sent and shown with no failure icon, and what bob answers while the chat is open shows in it.
 * A held message's menu deletes it from the open chat and the server, recalls a sent one, and quotes one in the reply.
 * A chat opened from an open chat takes its place in the sibling page, ChatMsgActivity2.
 * A video from fay shows its play mark on its cover's centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    private LocalServer server;

    @Before
    public void signedInWithMessagesFromBobAndCarol() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The accounts with their IM link ids (as the sign-in token exchange hands them out), and
        // what bob and carol sent earlier, in the shape the IM link stand-in stores.
        JSONObject data = new JSONObject().put("seq", 10)
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2"))
                        .put("carol", new JSONObject().put("passport", "carol").put("accountId", "N3"))
                        .put("dan", new JSONObject().put("passport", "dan").put("accountId", "N4"))
                        .put("eve", new JSONObject().put("passport", "eve").put("accountId", "N5"))
                        .put("fay", new JSONObject().put("passport", "fay").put("accountId", "N6")))
                .put("nim", new JSONArray()
                        .put(earlier("bob", "N2", 2, new JSONObject().put("url", "http://127.0.0.1/f/cat.jpg").put("width", 100).put("height", 80)))
                        .put(earlier("bob", "N2", 3, new JSONObject().put("url", "http://127.0.0.1/f/hi.aac").put("length", 3)))
                        .put(earlier("bob", "N2", 1, new JSONObject().put("text", "hi from bob")))
                        .put(earlier("carol", "N3", 1, new JSONObject().put("text", "hi from carol")))
                        .put(earlier("dan", "N4", 1, new JSONObject().put("text", "hi from dan")))
                        .put(earlier("eve", "N5", 1, new JSONObject().put("text", "hi from eve")))
                        .put(earlier("fay", "N6", 4, new JSONObject().put("url", "http://127.0.0.1/f/lake.mp4")
                                .put("cover", "http://127.0.0.1/f/lake.jpg").put("width", 160).put("height", 90).put("length", 5))));
        try (FileWriter out = new FileWriter("target/private-chat-data.json")) {
            out.write(data.toString());
        }
        server = LocalServer.start("--data", "target/private-chat-data.json");
        System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
        // Signed in as the login leaves it: the account with its IM id, and the profile.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
        ProfileData me = new ProfileData();
        me.setUserId("U1");
        me.setNick("Mia");
        ProfileManager.INSTANCE.update(me);
        AccountManager.INSTANCE.updateLoginState(true);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("nim.server");
        server.close();
    }

    @Test
    public void privateChatShowsHistorySendsAndReceivesText() throws Exception {
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("bob")), ChatMsgActivity.class);
        assertNotNull("bob's earlier message shows", Ui.awaitText(chat, "hi from bob"));
        assertTrue("so does his photo", chat.findViewById(ViewIds.message_img).isShown());
        assertNotNull("and his voice with its length", Ui.findText(chat.getWindow().getDecorView(), "3''"));
        assertTrue("the newest earlier message is the lowest", top(Ui.findText(chat.getWindow().getDecorView(), "hi from bob"))
                > top(Ui.findText(chat.getWindow().getDecorView(), "3''")));

        ((EditText) chat.findViewById(ViewIds.edit)).setText("hello bob");
        Ui.idle(300);
        chat.findViewById(ViewIds.send).performClick();
        assertNotNull("the sent text shows", Ui.awaitText(chat, "hello bob"));
        assertTrue("the server got it", Ui.await(() -> read("target/private-chat-data.json").contains("hello bob")));
        assertTrue("its send is answered", Ui.await(() -> !Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "hello bob"))
                .findViewById(ViewIds.message_loading_icon).isShown()));
        assertFalse("as arrived: no failure icon", Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "hello bob"))
                .findViewById(ViewIds.message_failure_icon).isShown());

        // bob answers from his own session while the chat is open; nothing else reads the conversation.
        String answer = new JSONObject(earlier("bob", "N2", 1, new JSONObject().put("text", "bob answers")).getString("attachment"))
                .put("clientMsgId", "b2").toString();
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/nim/sendMessage")
                .openConnection(Proxy.NO_PROXY);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("conversationId=N2%7C1%7CN1&clientId=c3&type=V2NIM_MESSAGE_TYPE_CUSTOM&subType=1&attachment="
                    + URLEncoder.encode(answer, "UTF-8")).getBytes("UTF-8"));
        }
        assertTrue("bob's answer is sent", post.getResponseCode() == 200);
        assertNotNull("bob's answer shows in the open chat", Ui.awaitText(chat, "bob answers"));
    }

    @Test
    public void heldMessageIsDeletedFromItsMenu() throws Exception {
        // dan's chat, which no other test opens (a chat's state is kept by its id, and the pages of earlier tests stay)
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("dan")), ChatMsgActivity.class);
        assertNotNull(Ui.awaitText(chat, "hi from dan"));
        // Held, its menu (a popup window) offers delete, whose confirm deletes it
        menuEntry(chat, "hi from dan", "Message chat popup delete");
        confirm("Message chat popup delete");
        assertTrue("the server drops it", Ui.await(() -> !read("target/private-chat-data.json").contains("hi from dan")));
        assertTrue("and it leaves the open chat", Ui.await(() -> Ui.findText(chat.getWindow().getDecorView(), "hi from dan") == null));
    }

    @Test
    public void sentMessageIsRecalledFromItsMenu() throws Exception {
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("eve")), ChatMsgActivity.class);
        assertNotNull(Ui.awaitText(chat, "hi from eve"));
        ((EditText) chat.findViewById(ViewIds.edit)).setText("take back");
        Ui.idle(300);
        chat.findViewById(ViewIds.send).performClick();
        assertNotNull(Ui.awaitText(chat, "take back"));
        assertTrue(Ui.await(() -> read("target/private-chat-data.json").contains("take back")));
        // the server numbered it (its msgId), so its menu offers recall, whose confirm recalls it
        menuEntry(chat, "take back", "Message chat popup recall");
        confirm("Message chat popup recall");
        assertTrue("the server keeps it recalled", Ui.await(() -> read("target/private-chat-data.json").contains("revoke")));
        assertTrue("and the chat shows it recalled", Ui.await(() -> chat.findViewById(ViewIds.message_recall_container).isShown()));
    }

    /** Holds the message as a finger holds it (again, should the list have been redrawn under the finger) until its
     * menu, a popup window, offers the entry; taps it and its confirm's button of the same word. */
    public static void menuEntry(Activity chat, String message, String entry) throws Exception {
        View[] found = new View[1];
        assertTrue("its menu shows " + entry, Ui.await(() -> {
            View said = Ui.findText(chat.getWindow().getDecorView(), message);
            if (said == null) {
                return false;
            }
            Ui.finger(said, MotionEvent.ACTION_DOWN);
            Ui.idle(1000);
            Ui.finger(said, MotionEvent.ACTION_UP);
            Ui.idle(300);
            List<View> windows = WindowInspector.getGlobalWindowViews();
            return (found[0] = Ui.named(windows.get(windows.size() - 1), entry, 1)) != null;
        }));
        Ui.tap(found[0]);
    }

    private static void confirm(String entry) {
        Ui.tap(Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry, 1));
    }

    @Test
    public void heldMessageIsQuotedByTheReply() throws Exception {
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("carol")), ChatMsgActivity.class);
        assertNotNull(Ui.awaitText(chat, "hi from carol"));
        ((EditText) chat.findViewById(ViewIds.edit)).setText("quote me");
        Ui.idle(300);
        chat.findViewById(ViewIds.send).performClick();
        // once the server numbered it (its send answered), one's own message is quoted
        assertTrue(Ui.await(() -> Ui.findText(chat.getWindow().getDecorView(), "quote me") != null
                && !Ui.listRow(Ui.findText(chat.getWindow().getDecorView(), "quote me")).findViewById(ViewIds.message_loading_icon).isShown()));
        menuEntry(chat, "quote me", "Message chat popup reference");
        assertTrue("the quote shows over the input", chat.findViewById(ViewIds.reference_container).isShown());
        ((EditText) chat.findViewById(ViewIds.edit)).setText("quoting myself");
        Ui.idle(300);
        chat.findViewById(ViewIds.send).performClick();
        assertTrue("the reply shows its quote at once, naming oneself, below its text", Ui.await(() -> {
            View reply = Ui.findText(chat.getWindow().getDecorView(), "quoting myself");
            View quote = reply == null ? null : Ui.findText(Ui.listRow(reply), "Mia：quote me");
            return quote != null && quote.isShown() && top(quote) >= top(reply) + reply.getHeight();
        }));
        assertTrue("the server keeps the reply with the quoted text", Ui.await(() -> read("target/private-chat-data.json").contains("quoting myself")
                && read("target/private-chat-data.json").split("quote me", -1).length > 2));
        assertFalse("and the input no longer quotes", chat.findViewById(ViewIds.reference_container).isShown());
    }

    @Test
    public void chatOpenedFromAnOpenChatShowsInChatMsgActivity2() throws Exception {
        ActivityController<ChatMsgActivity> bob = Robolectric.buildActivity(ChatMsgActivity.class,
                ChatMsgActivity.createPrivateChatIntent(RuntimeEnvironment.getApplication(),
                        new PrivateChatPageArgs("", encPassport("bob"), null, false))).setup();
        assertNotNull(Ui.awaitText(bob.get(), "hi from bob"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // A link to carol's chat, opened from bob's: the page on top is the one asked for, so it
        // gets the intent (singleTop) and hands it to its sibling class.
        AppRouter.openUrl(bob.get(), "ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("carol")));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("the system hands it to the open page", ActivityInfo.LAUNCH_SINGLE_TOP,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
        bob.newIntent(again);
        Intent sibling = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatMsgActivity2.class.getName(), sibling.getComponent().getClassName());
        assertTrue("bob's page closes", bob.get().isFinishing());
        Activity carol = Robolectric.buildActivity(ChatMsgActivity2.class, sibling).setup().get();
        assertNotNull("carol's earlier message shows", Ui.awaitText(carol, "hi from carol"));
    }

    @Test
    public void videoCoverShowsAPlayMark() throws Exception {
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(encPassport("fay")), ChatMsgActivity.class);
        assertTrue("fay's video shows", Ui.await(() -> chat.findViewById(ViewIds.message_img) != null && chat.findViewById(ViewIds.message_img).isShown()));
        Rect cover = new Rect(), mark = new Rect();
        chat.findViewById(ViewIds.message_img).getGlobalVisibleRect(cover);
        assertTrue("its play mark shows on its cover's centre", chat.findViewById(ViewIds.message_play_icon).getGlobalVisibleRect(mark)
                && mark.width() > 8 && Math.abs(mark.centerX() - cover.centerX()) <= 1 && Math.abs(mark.centerY() - cover.centerY()) <= 1);
    }

    /** A message (1 text, 2 image, 3 voice, 4 video) that who sent earlier: the last of them is the text, sent at 1000. */
    private static JSONObject earlier(String who, String imId, int msgType, JSONObject content) throws Exception {
        long time = msgType == 1 ? 1000L : 100L * msgType;
        JSONObject said = new JSONObject().put("senderId", who).put("chatId", "13800138000").put("chatType", 1)
                .put("clientMsgId", who + msgType).put("msgType", msgType).put("msgStatus", 1).put("sendTime", time)
                .put("content", content.toString());
        return new JSONObject().put("conversationId", imId + "|1|N1").put("sender", imId)
                .put("to", "N1").put("kind", "1").put("clientId", "c" + who + msgType).put("serverId", who + msgType).put("time", time)
                .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", said.toString());
    }

    private static int top(android.view.View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /** The links name an account by its encPassport, as profiles carry it. */
    private static String encPassport(String passport) throws Exception {
        return Encrypt.getBase64Str(AesCipher.encrypt(passport.getBytes("UTF-8"), "PASSPORT_KEY_16B".getBytes("UTF-8")));
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
