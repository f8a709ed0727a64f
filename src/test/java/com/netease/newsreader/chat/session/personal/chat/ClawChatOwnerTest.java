/*
 * Robolectric test of a claw's chat as seen by its owner. Before each test a data file is written
 * with two users: the owner, and a claw whose clawInfo names the owner as its master and holds
 * voice status 1. A LocalServer is started on that file, the "nim.server" property points at it,
 * and the owner is signed in. Each test opens the chat through a deep link that carries the claw's
 * account encrypted, then either follows the phone button to the speech page or sends a typed
 * message and checks both the file and the on-screen layout. The server reads the file at start
 * and writes kept messages back to it, which read() polls.
 */
package com.netease.newsreader.chat.session.personal.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.nr.biz.pc.sync.Encrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import crypto.AesCipher;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner opens her claw's chat by its passport: the chat is titled with the claw's name and its phone button opens the speech page, titled so too;
 * a message typed in the input bar at the page's bottom is sent with its send button, kept by the server and shown in the list. */
@RunWith(RobolectricTestRunner.class)
public class ClawChatOwnerTest {

    /**
     * Rewritten before each test, so each server starts from the same two users. It is also read
     * back to learn what the server kept.
     */
    private static final File DATA = new File("target/claw-chat-owner-server.json");

    private LocalServer server;

    @Before
    public void ownerSignedIn() throws Exception {
        // With the choreographer paused, frame callbacks wait on the main looper, so the UI moves
        // only as the test idles it.
        ShadowChoreographer.setPaused(true);
        // The microphone permission is granted before any page starts, so the app already holds it
        // when the speech page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The test rests on three values agreeing: the owner's userId here, the claw's
        // masterUserId, and the userId set on the profile below. The claw's "account" value is
        // what openClawChat encrypts.
        Files.write(DATA.toPath(), ("{\"users\": {\"U55c788ab1744\": {\"userId\": \"U55c788ab1744\", \"nick\": \"Keeper\", \"account\": \"13800138000@mobile\"},"
                + " \"Uclaw\": {\"userId\": \"Uclaw\", \"nick\": \"Lobster\", \"account\": \"beeclaw_lobster\", \"clawInfo\": {\"type\": 1,"
                + " \"masterUserId\": \"U55c788ab1744\", \"voiceInfo\": {\"voiceStatus\": 1}}}}}").getBytes(StandardCharsets.UTF_8));
        // The server is closed in stopServer after each test.
        server = LocalServer.start("--data", DATA.getPath());
        // The port comes from the started server, so no fixed port is needed. The property is
        // cleared in stopServer so it does not leak into later tests.
        System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
        // The account's "13800138000@mobile" field matches the owner's "account" in the data file.
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "", "", "", "", "N1", null));
        ProfileData me = new ProfileData();
        me.setUserId("U55c788ab1744");
        ProfileManager.INSTANCE.update(me);
        // Login state is switched on last, once both account and profile are in place.
        AccountManager.INSTANCE.updateLoginState(true);
    }

    @After
    public void stopServer() throws Exception {
        // The property is cleared before the server closes, so nothing is left pointing at a dead
        // port.
        System.clearProperty("nim.server");
        server.close();
    }

    private static Activity openClawChat() throws Exception {
        // The claw's account is AES-encrypted with a 16-byte key and Base64-encoded. Uri.encode
        // then escapes the '+', '/' and '=' that Base64 output may hold, so the id survives the
        // query string intact.
        String enc = Encrypt.getBase64Str(AesCipher.encrypt("beeclaw_lobster".getBytes(StandardCharsets.UTF_8), "PASSPORT_KEY_16B".getBytes(StandardCharsets.UTF_8)));
        Activity chat = Ui.open("ntescommunity://nc/privateChat?id=" + Uri.encode(enc), ChatMsgActivity.class);
        // The title shows the claw's nick only once the encrypted passport has been resolved to
        // the claw user.
        assertNotNull("titled with the claw's name", Ui.awaitText(chat, "Lobster"));
        return chat;
    }

    @Test
    public void ownerSeesTheClawsNameAndCallsIt() throws Exception {
        Activity chat = openClawChat();
        View phone = chat.findViewById(ViewIds.topBarPhone);
        // The button may appear only after the chat loads, so its visibility is awaited rather
        // than checked once.
        assertTrue("the owner's phone button shows", Ui.await(phone::isShown));
        Ui.tap(phone);
        // One second of looper time lets the tap start its page.
        Ui.idle(1000);
        Intent speech = null;
        // Every started intent is drained, and the last whose fragment_name ends with
        // ".SpeechFragment" is kept. String.valueOf turns a missing extra into "null", so endsWith
        // never sees null.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (String.valueOf(next.getStringExtra("fragment_name")).endsWith(".SpeechFragment")) speech = next;
        }
        assertNotNull("the speech page is started", speech);
        // it opens on the WebRTC stand-in (stubs/native), titled with the claw's name
        Activity page = org.robolectric.Robolectric.buildActivity(com.netease.newsreader.common.base.activity.SingleFragmentActivity.class, speech).setup().get();
        assertNotNull("the speech page opens", Ui.awaitText(page, "Lobster"));
    }

    @Test
    public void ownerSendsTheClawATypedMessage() throws Exception {
        Activity chat = openClawChat();
        View window = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(ViewIds.edit)).setText("hello lobster");
        Ui.idle(300);
        View send = chat.findViewById(ViewIds.send);
        // The send button's top must lie below three quarters of the window height. For a
        // 1920-pixel window that means below 1440.
        assertTrue("the input bar lies at the page's bottom", top(send) > window.getHeight() * 3 / 4);
        Ui.tap(send);
        // The server writes what it keeps into the data file, so the file is polled until the text
        // appears.
        assertTrue("the server keeps it", Ui.await(() -> read().contains("hello lobster")));
        View said = Ui.awaitText(chat, "hello lobster");
        View mask = chat.findViewById(ViewIds.msgListMask);
        // The message's top must be at or below the mask's bottom edge, its top plus its height.
        // Checking said != null first turns a message that never showed into a failed assertion
        // rather than an exception.
        assertTrue("the list shows it under the figure's part", said != null && top(said) >= top(mask) + mask.getHeight());
    }

    /**
     * An unreadable file yields "" so the polling predicates stay false instead of throwing.
     */
    private static String read() {
        try {
            return new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Both views' tops come from the same window coordinates, so comparing them is valid.
     */
    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }
}
