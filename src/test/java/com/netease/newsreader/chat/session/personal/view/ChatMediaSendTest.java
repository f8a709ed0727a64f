package com.netease.newsreader.chat.session.personal.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.common.album.CameraResultData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In a private chat, a photo taken and a voice record are uploaded and go out to bob as image and voice messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaSendTest {

    @Test
    public void photoAndVoiceAreUploadedAndSent() throws Exception {
        ShadowChoreographer.setPaused(true);
        JSONObject data = new JSONObject().put("accounts", new JSONObject()
                .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")));
        try (FileWriter out = new FileWriter("target/chat-media-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/chat-media-data.json")) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            Activity chat = Robolectric.buildActivity(ChatMsgActivity.class, ChatMsgActivity.createPrivateChatIntent(
                    RuntimeEnvironment.getApplication(), new PrivateChatPageArgs("bob", "", "Bob", false))).setup().get();
            Ui.idle(2000);
            PrivateChatMsgInputView input = find(chat.getWindow().getDecorView());
            assertNotNull(input);

            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
            try (FileOutputStream png = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            input.handleCameraImage((FragmentActivity) chat, new CameraResultData(Uri.fromFile(photo), photo.getPath(), 1));
            assertTrue("an image message with its uploaded url reached the server",
                    Ui.await(() -> read("target/chat-media-data.json").matches("(?s).*msgType\\\\+\":2.*/f/.*")));

            File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
            Files.write(voice.toPath(), new byte[64]);
            input.sendVoiceRecord(Arrays.asList("", voice.getPath()), 3f);
            assertTrue("a voice message reached the server",
                    Ui.await(() -> read("target/chat-media-data.json").matches("(?s).*msgType\\\\+\":3.*")));
        } finally {
            System.clearProperty("nim.server");
        }
    }

    private static PrivateChatMsgInputView find(View v) {
        if (v instanceof PrivateChatMsgInputView) return (PrivateChatMsgInputView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PrivateChatMsgInputView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
