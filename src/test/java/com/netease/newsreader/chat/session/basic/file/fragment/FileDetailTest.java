/*
 * Checks that starting the file detail page from a file message yields an intent whose
 * SingleFragmentActivity shows the file's name. A local server started without a data file gives
 * the message's URL a live port.
 */
package com.netease.newsreader.chat.session.basic.file.fragment;

import android.app.Activity;
import android.content.Intent;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A file message opens its detail page, which shows the file's name. */
@RunWith(RobolectricTestRunner.class)
public class FileDetailTest {

    @Test
    public void fileMessageOpensItsDetail() throws Exception {
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            // A private FILE message from bob, 2048 bytes in size, whose URL points at this test's
            // server port.
            InstantMessageBean message = InstantMessageBean.newBuilder().msgType(InstantMessageType.FILE)
                    .content(new InstantMessageContentBean.File.FileBuilder().name("notes.pdf").size(2048)
                            .url("http://127.0.0.1:" + server.port + "/f/notes.pdf").build())
                    .senderId("bob").chatId("bob").chatType(InstantChatType.PRIVATE).sendTime(1000L).build();
            // A bare Activity serves only as the context that starts the detail page.
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            FileDetailFragment.Companion.startFromMessage(chat, message, "");
            // startFromMessage only starts an intent, so the test takes it from the application
            // shadow and sets the page up as its own activity.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, detail).setup().get();
            // The page must show the name given to the file builder.
            assertNotNull("the file's name shows", Ui.awaitText(page, "notes.pdf"));
        }
    }
}
