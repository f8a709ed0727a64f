package com.netease.newsreader.chat.session.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat.session.group.manager.announcement.GroupChatAnnouncementFragment;
import com.netease.newsreader.chat.session.group.modify.EditGroupChatFragment;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.res.ResourceIds;
import app.res.ViewIds;
import start.LocalServer;
import start.Ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner of a group manages it from its chat: each management page saves what is typed to the server, and the
 * other members see it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    /** The user that the test's account (13800138000) signs in as on the server. */
    private static final String ME = "U7945bd832373";
    private static final String DATA = "target/group-manage-data.json";

    private LocalServer server;
    /** The IM messages the data starts with. */
    private JSONArray nim = new JSONArray();

    @After
    public void stop() {
        if (server != null) server.close();
        System.clearProperty("nim.server");
    }

    @Test
    public void ownerSavesAnAnnouncementThatAMemberReads() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        GroupChatAnnouncementFragment.Companion.launch(chat, "100001", true);
        Activity editor = next();
        InputEditView edit = editor.findViewById(ViewIds.group_announcement_edit);
        View save = editor.findViewById(ViewIds.edit_done_btn);
        type(edit, "Feed the cats at six");
        type(edit, "");
        assertFalse("an empty announcement is refused", save.isEnabled());
        type(edit, "Feed the cats at six");
        assertTrue(save.isEnabled());
        Ui.tap(save);
        assertTrue("the server keeps it", Ui.await(() -> read().contains("Feed the cats at six")));

        // bob, a member, opens the chat and reads it.
        Activity bobs = openChatAs("bob");
        GroupChatAnnouncementFragment.Companion.launch(bobs, "100001", false);
        assertNotNull("bob reads it", Ui.awaitText(next(), "Feed the cats at six"));
    }


    @Test
    public void newUserJoinsByAnsweringTheQuestion() throws Exception {
        JSONObject quiz = group("UB").put("joinType", 3).put("joinQuestion", "Best cat?").put("answer", "Tabby")
                .put("members", new JSONArray().put("UB"));
        start(quiz);
        Activity info = Ui.open("ntescommunity://nc/groupChatInfo?id=100001", SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(info, "Cat lovers"));
        assertFalse("opening the group's page joins nobody", members().contains(ME));
        join(info);
        Activity form = next();
        assertNotNull("the form asks the question", Ui.findText(form.getWindow().getDecorView(), "Best cat?"));
        InputEditView answer = form.findViewById(ViewIds.answer_input);
        type(answer, "Siamese");
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(form.findViewById(ViewIds.send_bt));
        assertTrue("the answer is answered", Ui.await(() -> ShadowToast.shownToastCount() > toasts));
        assertFalse("a wrong answer is refused", members().contains(ME));
        type(answer, "Tabby");
        Ui.tap(form.findViewById(ViewIds.send_bt));
        assertTrue("the right answer lets the user in", Ui.await(() -> members().contains(ME)));
    }

    @Test
    public void newUserWaitsForTheOwnersApproval() throws Exception {
        start(group("UB").put("joinType", 2).put("members", new JSONArray().put("UB")));
        Activity info = Ui.open("ntescommunity://nc/groupChatInfo?id=100001", SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(info, "Cat lovers"));
        join(info);
        Activity form = next();
        type(form.findViewById(ViewIds.answer_input), "I love cats");
        Ui.tap(form.findViewById(ViewIds.send_bt));
        assertTrue("the request waits on the apply list", Ui.await(() -> read().contains("I love cats")));
        assertFalse("and the user is not in yet", members().contains(ME));
    }

    @Test
    public void ownerRenamesTheGroup() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        Bundle args = new Bundle();
        args.putString("arg_group_id", "100001");
        EditGroupChatFragment.Companion.launch(chat, args);
        Activity page = next();
        type(page.findViewById(ViewIds.group_name_edit), "Cat and dog lovers");
        Ui.tap(page.findViewById(ViewIds.edit_done_btn));
        assertTrue("the server keeps the new name", Ui.await(() -> read().contains("Cat and dog lovers")));
    }

    @Test
    public void clearedChatShowsNoEarlierMessageAndOthersKeepTheirs() throws Exception {
        JSONObject said = new JSONObject().put("senderId", "bob").put("chatId", "100001").put("chatType", 2).put("clientMsgId", "b1")
                .put("msgType", 1).put("msgStatus", 1).put("sendTime", 1000L).put("content", new JSONObject().put("text", "hi cats from bob").toString());
        nim = new JSONArray().put(new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2").put("to", "100001").put("kind", "2")
                .put("clientId", "c1").put("serverId", "6").put("seq", 6).put("time", 1000L).put("type", "V2NIM_MESSAGE_TYPE_CUSTOM")
                .put("subType", "1").put("attachment", said.toString()));
        Activity chat = openChat(group(ME), "13800138000");
        assertNotNull(Ui.awaitText(chat, "hi cats from bob"));
        Ui.find(chat.getWindow().getDecorView(), ImageBtnWithDotCellImpl.class).performClick();
        Activity config = next();
        RecyclerView rows = config.findViewById(ViewIds.recycler_view);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Ui.idle(500);
        Ui.tap(Ui.findText(rows, config.getString(ResourceIds.biz_im_chat_config_clear_record)));
        Ui.tap(Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), config.getString(ResourceIds.biz_im_chat_clear_history)));
        assertTrue("the chat shows no earlier message", Ui.await(() -> Ui.findText(chat.getWindow().getDecorView(), "hi cats from bob") == null));
        Activity again = openChatAs("13800138000");
        Ui.await(() -> false);
        assertNull("nor after reopening", Ui.findText(again.getWindow().getDecorView(), "hi cats from bob"));
        assertTrue("the other members keep it", read().contains("hi cats from bob"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The group 100001, owned by owner, with bob and carol as members. */
    private static JSONObject group(String owner) throws Exception {
        return new JSONObject().put("groupId", "100001").put("teamId", "100001").put("name", "Cat lovers").put("owner", owner)
                .put("members", new JSONArray().put(owner).put("UB").put("UC")).put("seq", 5);
    }

    /** Starts the server with the group and opens its chat signed in as account. */
    private Activity openChat(JSONObject group, String account) throws Exception {
        start(group);
        return openChatAs(account);
    }

    /** Starts the server with the group, signed in as the test's account. */
    private void start(JSONObject group) throws Exception {
        ShadowChoreographer.setPaused(true);
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject()
                        .put("UB", new JSONObject().put("userId", "UB").put("nick", "bob").put("account", "bob").put("seq", 2))
                        .put("UC", new JSONObject().put("userId", "UC").put("nick", "carol").put("account", "carol").put("seq", 3)))
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject().put("100001", group)).put("nim", nim);
        try (FileWriter out = new FileWriter(DATA)) {
            out.write(data.toString());
        }
        server = LocalServer.start("--data", DATA);
        System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
        signIn("13800138000");
    }

    private static void signIn(String account) {
        AccountManager.INSTANCE.update(new AccountData(account, "token", "", "", "", "", "", "", account.equals("bob") ? "N2" : "N1", account));
        ProfileData me = new ProfileData();
        me.setUserId(account.equals("bob") ? "UB" : ME);
        ProfileManager.INSTANCE.update(me);
        AccountManager.INSTANCE.updateLoginState(true);
    }

    private static Activity openChatAs(String account) {
        signIn(account);
        Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100001", ChatMsgActivity.class);
        Ui.idle(2000);
        return chat;
    }

    /** Taps the group page's join button, scrolled into sight as GroupChatInfoTest does. */
    private static void join(Activity info) {
        View button = info.findViewById(ViewIds.group_chat_info_join_btn);
        ((View) button.getParent().getParent()).scrollTo(0, 10000);
        Ui.idle(200);
        Ui.tap(button);
    }

    /** The page the app started last, opened. */
    private static Activity next() {
        Ui.idle(300);
        Intent intent = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            intent = i;
        }
        assertNotNull("a page opens", intent);
        Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        Ui.idle(1000);
        return page;
    }

    private static void type(InputEditView field, String text) {
        ((EditText) field.getEditTextView()).setText(text);
        Ui.idle(300);
    }

    /** The group's members as the server keeps them. */
    private static String members() {
        try {
            return new JSONObject(read()).getJSONObject("groups").getJSONObject("100001").getJSONArray("members").toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    private static String read() {
        try {
            return new String(Files.readAllBytes(Paths.get(DATA)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
