/*
 * Checks the group cream list under Robolectric: once opened by its link as the group's owner, and
 * once reached by a plain member through the group chat's settings page. Each test writes a JSON
 * data file with users, IM accounts, group 100001 and two stored IM messages from bob, starts a
 * local server on it, and signs in through the account and profile singletons. The cream records
 * point at those messages by nimMsgId, which equals each stored message's serverId, so the two
 * must be changed together.
 */
package com.netease.newsreader.chat.session.group.chat.cream;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileWriter;

import adapter.ListAdapter2;

import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The groupCream link lists the group's cream messages: bob's marked messages show with his name, and stay
 * (once each) after the list has asked for its next pages; a member opens the list from the group's settings page,
 * where a marked markdown code block shows its lines as written.
 */
@RunWith(RobolectricTestRunner.class)
public class CreamListTest {

    @Test
    public void creamListShowsMarkedMessages() throws Exception {
        ShadowChoreographer.setPaused(true);
        // bob's text sits in a content JSON string inside this attachment, which is itself stored
        // as a string in the IM message, so two toString layers wrap it.
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "100001").put("chatType", 2)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "cats sleep 16 hours a day").toString());
        // Copied through toString so the puts below change only the copy, giving a second message
        // b2 sent later, at 1500.
        JSONObject bobSaidAgain = new JSONObject(bobSaid.toString()).put("clientMsgId", "b2").put("sendTime", 1500L)
                .put("content", new JSONObject().put("text", "and purr at 25 hertz").toString());
        // Two cream records marked by owner UA: nimMsgId 6 and 8 match the serverIds of the two
        // stored messages, and seq 7 and 9 with times 2000 and 2500 order the second after the
        // first.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("owner", "UA")
                .put("members", new JSONArray().put("UA")).put("seq", 5)
                .put("creams", new JSONArray().put(new JSONObject().put("nimMsgId", "6").put("msgId", 0).put("seq", 7)
                        .put("operator", "UA").put("operTime", 2000L))
                        .put(new JSONObject().put("nimMsgId", "8").put("msgId", 0).put("seq", 9)
                        .put("operator", "UA").put("operTime", 2500L)));
        // The conversationId N2|2|100001 joins the same parts as the sender, kind and to fields:
        // N2, 2 and the group id.
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject().put("UA", new JSONObject().put("userId", "UA").put("nick", "alice").put("seq", 1)))
                .put("accounts", new JSONObject().put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject().put("100001", group))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2")
                        .put("to", "100001").put("kind", "2").put("clientId", "c1").put("serverId", "6").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString()))
                        .put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2")
                        .put("to", "100001").put("kind", "2").put("clientId", "c2").put("serverId", "8").put("time", 1500L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaidAgain.toString())));
        try (FileWriter out = new FileWriter("target/cream-data.json")) {
            out.write(data.toString());
        }
        // The server stays up only inside this block and is closed even if an assertion fails.
        try (LocalServer server = LocalServer.start("--data", "target/cream-data.json")) {
            AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "", "", "", "", "", "", "N1", "13800138000"));
            ProfileData me = new ProfileData();
            // Signed in as profile UA, the group's owner.
            me.setUserId("UA");
            ProfileManager.INSTANCE.update(me);

            Activity list = Ui.open("ntescommunity://nc/groupCream?groupId=100001", SingleFragmentActivity.class);
            assertNotNull("the cream message shows", Ui.awaitText(list, "cats sleep 16 hours a day"));
            assertNotNull("with its sender", Ui.findText(list.getWindow().getDecorView(), "bob"));
            // Twenty rounds of 200 ms of looper time plus 100 ms of real sleep give the list time
            // to ask for further pages, and the server's replies time to reach the main thread.
            for (int i = 0; i < 20; i++) {
                Ui.idle(200);
                Thread.sleep(100);
            }
            RecyclerView rows = Ui.find(list.getWindow().getDecorView(), RecyclerView.class);
            // The adapter's data is counted rather than visible text, so a page that appended the
            // same two records again would push the count past 2.
            assertEquals("both stay, once each, after the next pages", 2, ((ListAdapter2<?, ?>) rows.getAdapter()).getDataCount());
            assertNotNull(Ui.findText(list.getWindow().getDecorView(), "cats sleep 16 hours a day"));
            assertNotNull(Ui.findText(list.getWindow().getDecorView(), "and purr at 25 hertz"));
        }
    }

    /**
     * A member who is not the owner opens the list from the group's settings page (the owner: GroupChatMsgTest); a code
     * block there keeps its lines.
     */
    @Test
    public void memberOpensCreamListFromSettings() throws Exception {
        ShadowChoreographer.setPaused(true);
        JSONObject bobSaid = new JSONObject().put("senderId", "bob").put("chatId", "100001").put("chatType", 2)
                .put("clientMsgId", "b1").put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L)
                .put("content", new JSONObject().put("text", "cats sleep 16 hours a day").toString());
        // The second message now holds a fenced markdown code block flagged with isMarkDown.
        JSONObject bobCode = new JSONObject(bobSaid.toString()).put("clientMsgId", "b2").put("sendTime", 1500L)
                .put("content", new JSONObject().put("text", "```\nfeed the cat\n2. brush the cat\n```").put("isMarkDown", true).toString());
        // This group also carries a teamId and has UB as a second member; UA stays owner, so the
        // signed-in UB is only a member.
        JSONObject group = new JSONObject().put("groupId", "100001").put("name", "Cat lovers").put("owner", "UA").put("teamId", "100001")
                .put("members", new JSONArray().put("UA").put("UB")).put("seq", 5)
                .put("creams", new JSONArray().put(new JSONObject().put("nimMsgId", "6").put("msgId", 0).put("seq", 7)
                        .put("operator", "UA").put("operTime", 2000L))
                        .put(new JSONObject().put("nimMsgId", "8").put("msgId", 0).put("seq", 9)
                        .put("operator", "UA").put("operTime", 2500L)));
        // Each user carries an account, which ties UB to bob's IM passport and its N2 id.
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject()
                        .put("UA", new JSONObject().put("userId", "UA").put("nick", "alice").put("account", "13800138000").put("seq", 1))
                        .put("UB", new JSONObject().put("userId", "UB").put("nick", "bob").put("account", "bob").put("seq", 2)))
                .put("accounts", new JSONObject().put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject().put("100001", group))
                .put("nim", new JSONArray().put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2")
                        .put("to", "100001").put("kind", "2").put("clientId", "c1").put("serverId", "6").put("time", 1000L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobSaid.toString()))
                        .put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2")
                        .put("to", "100001").put("kind", "2").put("clientId", "c2").put("serverId", "8").put("time", 1500L)
                        .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", bobCode.toString())));
        // This file is separate from the other test's, so the two servers never share data.
        try (FileWriter out = new FileWriter("target/cream-member-data.json")) {
            out.write(data.toString());
        }
        try (LocalServer server = LocalServer.start("--data", "target/cream-member-data.json")) {
            // Signed in as bob with IM id N2 and profile UB, and marked logged in before the chat
            // opens.
            AccountManager.INSTANCE.update(new AccountData("bob", "token", "", "", "", "", "", "", "N2", "bob"));
            ProfileData me = new ProfileData();
            me.setUserId("UB");
            ProfileManager.INSTANCE.update(me);
            AccountManager.INSTANCE.updateLoginState(true);

            Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100001", ChatMsgActivity.class);
            // The group's name shows once the chat has loaded group 100001.
            assertNotNull(Ui.awaitText(chat, "Cat lovers"));
            // Cleared so that the next started intent read below is the one the tap starts, not
            // one left from opening the chat.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Taps the ImageBtnWithDotCellImpl view found in the chat window; the intent it starts
            // is taken as the settings page.
            Ui.tap(Ui.find(chat.getWindow().getDecorView(), ImageBtnWithDotCellImpl.class));
            // The controller is kept so the settings page can be paused, stopped and destroyed at
            // the end.
            ActivityController<SingleFragmentActivity> settings = Robolectric.buildActivity(SingleFragmentActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            Activity config = settings.get();
            assertNotNull(Ui.awaitText(config, "群精华"));
            // The entry is found by its text, 群精华, and its started intent is read right after the
            // tap.
            Ui.tap(Ui.findText(config.getWindow().getDecorView(), "群精华"));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("群精华 opens the cream list for a member", next);
            // The intent's fragment_name extra must name CreamListFragment.
            assertEquals(CreamListFragment.class.getName(), next.getStringExtra("fragment_name"));
            Activity list = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
            assertNotNull(Ui.awaitText(list, "cats sleep 16 hours a day"));
            // The fences are gone, and the two lines keep their break and the 2. prefix exactly as
            // written.
            assertNotNull("the code block shows its lines as written", Ui.awaitText(list, "feed the cat\n2. brush the cat"));
            // Closed, so that it no longer follows the group's state, which the other test's list updates.
            settings.pause().stop().destroy();
        }
    }
}
