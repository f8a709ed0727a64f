/*
 * Reuses CommentPublishTest's post data, splices a chatInfo.privateChat object into the post whose
 * cursor is 3, and serves the result from a local server. The test opens that post, waits for the
 * chat card and taps its text. It checks that the started intent targets ChatMsgActivity. It then
 * builds that activity from the intent and waits for its input view to report the chat id taken
 * from the card's passport.
 */
package com.netease.community.biz.reader.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.community.modules.comment.publish.CommentPublishTest;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Ui.await;

/** A post's chat card (its chatInfo's privateChat) opens a private chat with the person it names. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatCardTest {

    @Test
    public void chatCardOpensAPrivateChatWithThePerson() throws Exception {
        ShadowChoreographer.setPaused(true);
        File data = new File("target/chat-card-test.json");
        // The card's passport comes encrypted, as the server sends it ("bob").
        Files.write(data.toPath(), CommentPublishTest.DATA.replace("\"cursor\": \"3\"}",
                "\"cursor\": \"3\", \"chatInfo\": {\"privateChat\": {\"userId\": \"U1\", \"passport\": \"FSTyFZdd7CG4B20T6AZSig==\","
                        + " \"text\": \"Ask catlover\"}}}").getBytes(StandardCharsets.UTF_8));
        try (LocalServer server = LocalServer.start("--data", data.getPath())) {
            Activity page = CommentPublishTest.openPost();
            View card = page.findViewById(ViewIds.detailPrivateCat);
            assertTrue("the post shows its chat card", await(card::isShown));
            // Half a second of idle lets the card finish laying out before it is tapped.
            Ui.idle(500);
            Ui.tap(Ui.findText(card, "Ask catlover"));
            Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
            // Robolectric does not launch started activities, so the chat page is built by hand
            // from the captured intent and run through setup.
            Activity opened = Robolectric.buildActivity(ChatMsgActivity.class, chat).setup().get();
            PrivateChatMsgInputView input = Ui.find(opened.getWindow().getDecorView(), PrivateChatMsgInputView.class);
            // The input view's chat id comes from the served passport, so matching it shows that
            // the app turned the card's value into the expected person.
            assertTrue("the chat is with bob", await(() -> "bob".equals(input.getChatId())));
        }
    }
}
