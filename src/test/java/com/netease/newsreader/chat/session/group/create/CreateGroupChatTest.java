/*
 * Drives group creation end to end against a local server: it signs in, types a name on the
 * createGroupChat page, taps create, then follows the started intent into ChatMsgActivity and
 * sends a message there. The account and profile must be set before the page opens. The nim.server
 * property holds the local server's port for the whole test, and the finally block clears it so it
 * never outlives the server.
 */
package com.netease.newsreader.chat.session.group.create;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user names a new group on the createGroupChat page, creates it, lands in its chat and says hello there. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatTest {

    @Test
    public void createGroupOpensItsChat() throws Exception {
        // With the choreographer paused, frames run only as the main looper's clock is advanced,
        // so layout and animation happen at the test's idle calls rather than on their own.
        ShadowChoreographer.setPaused(true);
        try (LocalServer server = LocalServer.start()) {
            System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
            // Signed in as the login leaves it.
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            me.setUserId("U1");
            ProfileManager.INSTANCE.update(me);

            Activity create = Ui.open("ntescommunity://nc/createGroupChat", SingleFragmentActivity.class);
            ((EditText) create.findViewById(ViewIds.group_name_edit).findViewById(ViewIds.input_edit)).setText("Cat lovers");
            // Lets the typed name reach the page's listeners before the create button's enabled
            // state is read.
            Ui.idle(300);
            assertTrue("a named group can be created", create.findViewById(ViewIds.create_bt).isEnabled());
            create.findViewById(ViewIds.create_bt).performClick();

            Intent chat = null;
            // The create request goes to a server running on another thread, so each round pumps
            // the looper for 200 ms and also sleeps 100 ms of real time, for at most 50 rounds,
            // stopping at the first started activity; getNextStartedActivity removes the intent it
            // returns.
            for (int i = 0; i < 50 && chat == null; i++) {
                Ui.idle(200);
                Thread.sleep(100);
                chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("the new group's chat opens", chat);
            assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
            // Robolectric does not launch started intents itself, so the chat is built from the
            // captured intent and taken through its lifecycle by setup().
            Activity page = Robolectric.buildActivity(ChatMsgActivity.class, chat).setup().get();
            assertNotNull("its title is the group's name", Ui.awaitText(page, "Cat lovers"));
            ((EditText) page.findViewById(ViewIds.edit)).setText("hello cats");
            Ui.idle(300);
            page.findViewById(ViewIds.send).performClick();
            assertNotNull("the sent text shows", Ui.awaitText(page, "hello cats"));
        } finally {
            System.clearProperty("nim.server");
        }
    }
}
