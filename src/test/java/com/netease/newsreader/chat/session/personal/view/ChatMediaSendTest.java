/*
 * Robolectric test of sending media in a private chat with "bob". A data file maps passports to
 * account ids, a LocalServer runs on it, and the "nim.server" property points there; after
 * sign-in, ChatMsgActivity is built for the peer. A generated PNG is fed to
 * PrivateChatMsgInputView as a camera result, and a recording is made by pressing and releasing
 * the record button. After each send the file is polled for the message type and an uploaded /f/
 * path. uploadedBytes then checks the stored Speex file's size, and tapping the voice row must
 * play back audio louder than 4000 in 16-bit samples.
 */
package com.netease.newsreader.chat.session.personal.view;

import android.app.Activity;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.modules.publishnew.PublishPostTest;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.common.album.CameraResultData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ViewIds;
import start.LocalServer;
import start.Microphone;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a private chat, a photo taken and a voice recorded from the microphone are uploaded and go out to bob as image and voice messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaSendTest {

    @Test
    public void photoAndVoiceAreUploadedAndSent() throws Exception {
        ShadowChoreographer.setPaused(true);
        // N1 is the signed-in account's id and N2 the peer bob's, each keyed by passport.
        JSONObject data = new JSONObject().put("accounts", new JSONObject()
                .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")));
        try (FileWriter out = new FileWriter("target/chat-media-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/chat-media-data.json")) {
            // Cleared in the finally block so later tests do not inherit it.
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // The intent is built directly with bob as the peer and "Bob" as the shown name, so no
            // deep link is involved.
            Activity chat = Robolectric.buildActivity(ChatMsgActivity.class, ChatMsgActivity.createPrivateChatIntent(
                    RuntimeEnvironment.getApplication(), new PrivateChatPageArgs("bob", "", "Bob", false))).setup().get();
            // Two seconds of looper time let the chat page load before its input view is searched.
            Ui.idle(2000);
            PrivateChatMsgInputView input = Ui.find(chat.getWindow().getDecorView(), PrivateChatMsgInputView.class);
            assertNotNull(input);

            // A real 8×8 PNG in the cache dir gives the upload actual image bytes.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
            try (FileOutputStream png = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            // The camera result goes straight into the input view, so no camera page is involved.
            input.handleCameraImage((FragmentActivity) chat, new CameraResultData(Uri.fromFile(photo), photo.getPath(), 1));
            // The \\\\+ in the pattern matches one or more backslashes before the quote, since the
            // message sits as escaped JSON inside the stored file. Type 2 must be followed
            // somewhere by an /f/ upload path.
            assertTrue("an image message with its uploaded url reached the server",
                    Ui.await(() -> read("target/chat-media-data.json").matches("(?s).*msgType\\\\+\":2.*/f/.*")));

            // The voice button opens the record panel; holding its button records the microphone.
            Microphone.hearTone();
            chat.findViewById(ViewIds.voice).performClick();
            Ui.idle(500);
            View record = chat.findViewById(ViewIds.record_btn);
            // The first press asks for the microphone (granted), the next one records.
            Ui.touch(record, MotionEvent.ACTION_DOWN);
            Ui.idle(500);
            Ui.touch(record, MotionEvent.ACTION_DOWN);
            // Twenty-five rounds of 100 ms looper time plus 100 ms real sleep advance both clocks
            // by about 2.5 s, so the recording runs long enough on either.
            for (int i = 0; i < 25; i++) {
                Ui.idle(100);
                Thread.sleep(100);
            }
            Ui.touch(record, MotionEvent.ACTION_UP);
            assertTrue("a voice message with its uploaded Opus and Speex files reached the server",
                    Ui.await(() -> read("target/chat-media-data.json").matches("(?s).*msgType\\\\+\":3.*/f/[^\"]*\\.opus.*")));
            // The threshold is 80 + 40 * 50 = 2080 bytes. A file holding only its 80-byte header
            // fails it.
            assertTrue("the uploaded Speex file holds the recording, not only its 80-byte header", uploadedBytes(".spx") > 80 + 40 * 50);

            // A one-element array lets the listener lambda update the maximum.
            int[] loudest = new int[1];
            ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
                for (int i = 0; i + 1 < bytes.length; i += 2) {
                    // Each pair of bytes is one little-endian 16-bit sample: the low byte is
                    // masked to 0–255 and the high byte shifted up. For example, 0x10 and 0x27
                    // give 0x2710 = 10000. The cast to short restores the sign before Math.abs.
                    loudest[0] = Math.max(loudest[0], Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
                }
            });
            View[] voiceRow = new View[1];
            // The row is assigned inside the await lambda, so the view found is kept for the tap.
            assertTrue("the voice message shows in the chat", Ui.await(() -> (voiceRow[0] = chat.findViewById(ViewIds.message_audio_icon)) != null));
            PublishPostTest.tap(voiceRow[0]);
            // Above 4000 means playback carried audible sound, not silence.
            assertTrue("tapping it plays the recorded tone", Ui.await(() -> loudest[0] > 4000));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    /** The size of the file the server keeps whose name ends with suffix. */
    private static int uploadedBytes(String suffix) throws Exception {
        // The server keeps uploads under "files", keyed by name, with Base64 content in "b64".
        JSONObject files = new JSONObject(read("target/chat-media-data.json")).getJSONObject("files");
        for (java.util.Iterator<String> keys = files.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Returns the decoded byte count of the first name ending with suffix. No match gives
            // 0, which fails the size check.
            if (key.endsWith(suffix)) return java.util.Base64.getDecoder().decode(files.getJSONObject(key).getString("b64")).length;
        }
        return 0;
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
