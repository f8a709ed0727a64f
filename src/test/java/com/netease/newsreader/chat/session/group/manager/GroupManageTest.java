/*
 * Runs the group management pages against a local server that keeps its state in a JSON file. Each
 * test seeds the file through start, signs in, opens the group chat and launches a page from it.
 * It then acts on the page and polls the file through read, and through the helpers that parse it,
 * to see what the server kept. Other users are checked by signing in again on the same server. The
 * nim field must be set before start reads it, and stop closes the server and clears nim.server
 * after every test.
 */
package com.netease.newsreader.chat.session.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat.session.group.file.GroupFilePage;
import com.netease.newsreader.chat.session.group.manager.announcement.GroupChatAnnouncementFragment;
import com.netease.newsreader.chat.session.group.manager.jointype.GroupChatManageJoinConditionFragment;
import com.netease.newsreader.chat.session.group.manager.mute.manager.GroupMuteManagerFragment;
import com.netease.newsreader.chat.session.group.manager.welcome.GroupChatWelcomeWordFragment;
import com.netease.newsreader.chat.session.group.member.new_.GroupRemoveMembersPage;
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
    /** The user that bob's account signs in as. */
    private static final String BOB = "U9f9d51bc70ef";
    /**
     * The server's data file: start writes it, the server is started on it, and read() takes it
     * again for each check.
     */
    private static final String DATA = "target/group-manage-data.json";

    /**
     * Set by start for the test's server; stop closes it only if a test got that far.
     */
    private LocalServer server;
    /** The IM messages the data starts with. */
    private JSONArray nim = new JSONArray();

    /**
     * Runs after each test, failed ones too, so the next test starts with no server and no
     * nim.server property.
     */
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
        // Clearing the field after typing checks that the save button turns off again, not only
        // that it starts off.
        type(edit, "");
        assertFalse("an empty announcement is refused", save.isEnabled());
        type(edit, "Feed the cats at six");
        assertTrue(save.isEnabled());
        Ui.tap(save);
        // Polls the data file until the server has written the text into it.
        assertTrue("the server keeps it", Ui.await(() -> read().contains("Feed the cats at six")));

        // bob, a member, opens the chat and reads it.
        Activity bobs = openChatAs("bob");
        // bob's chat opens on the same server after the owner's save, so what he reads comes from
        // the server.
        GroupChatAnnouncementFragment.Companion.launch(bobs, "100001", false);
        assertNotNull("bob reads it", Ui.awaitText(next(), "Feed the cats at six"));
    }


    @Test
    public void ownerSavesAWelcomeWord() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        GroupChatWelcomeWordFragment.Launcher.launch(chat, "100001");
        Activity page = next();
        // The custom option must be chosen first so that its input appears; Ui.find then takes an
        // InputEditView from the whole page.
        choose(page.findViewById(ViewIds.item_welcome_custom_title_layout));
        type(Ui.find(page.getWindow().getDecorView(), InputEditView.class), "Welcome, cat friend");
        Ui.tap(page.findViewById(ViewIds.welcome_confirm_btn));
        assertTrue("the server keeps it", Ui.await(() -> read().contains("Welcome, cat friend")));
    }

    @Test
    public void newUserJoinsByAnsweringTheOwnersQuestion() throws Exception {
        // bob, the owner, asks a question on the join condition page.
        Activity chat = openChat(group(BOB).put("members", new JSONArray().put(BOB).put("UC")), "bob");
        // The members are replaced by BOB and UC, so the test account's user ME is outside the
        // group when it later tries to join.
        GroupChatManageJoinConditionFragment.Companion.start(chat, "100001");
        Activity page = next();
        choose(page.findViewById(ViewIds.item_question_join_title_layout));
        View save = page.findViewById(ViewIds.condition_confirm_btn);
        // Only the answer is filled at first, so the check after it shows that a missing question
        // alone keeps saving off.
        typeAt(page, ResourceIds.biz_im_group_chat_manage_join_condition_answer_hint, "Tabby");
        assertFalse("an empty question is refused", save.isEnabled());
        typeAt(page, ResourceIds.biz_im_group_chat_manage_join_condition_question_hint, "Best cat?");
        Ui.tap(save);
        assertTrue("the server keeps it", Ui.await(() -> read().contains("Best cat?")));

        signIn("13800138000");
        Activity info = Ui.open("ntescommunity://nc/groupChatInfo?id=100001", SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(info, "Cat lovers"));
        // members() reads the server's member list from the file, so this shows that opening the
        // info page added no one.
        assertFalse("opening the group's page joins nobody", members().contains(ME));
        join(info);
        Activity form = next();
        assertNotNull("the form asks the question", Ui.findText(form.getWindow().getDecorView(), "Best cat?"));
        InputEditView answer = form.findViewById(ViewIds.answer_input);
        assertTrue("the answer field lies under the question, in the window", answer.getGlobalVisibleRect(new android.graphics.Rect()));
        type(answer, "Siamese");
        // The toast count is taken before sending, so the wait below needs a new toast and not one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();
        Ui.tap(form.findViewById(ViewIds.send_bt));
        assertTrue("the answer is answered", Ui.await(() -> ShadowToast.shownToastCount() > toasts));
        // The answer Siamese differs from the saved answer Tabby, so ME must still be outside.
        assertFalse("a wrong answer is refused", members().contains(ME));
        type(answer, "Tabby");
        Ui.tap(form.findViewById(ViewIds.send_bt));
        assertTrue("the right answer lets the user in", Ui.await(() -> members().contains(ME)));
    }

    @Test
    public void newUserWaitsForTheOwnersApproval() throws Exception {
        Activity chat = openChat(group(BOB).put("members", new JSONArray().put(BOB).put("UC")), "bob");
        GroupChatManageJoinConditionFragment.Companion.start(chat, "100001");
        Activity page = next();
        // This option is found by its localised label rather than by an id.
        choose(Ui.findText(page.getWindow().getDecorView(), page.getString(ResourceIds.biz_im_group_chat_manage_join_condition_apply)));
        Ui.tap(page.findViewById(ViewIds.condition_confirm_btn));
        // Spaces are stripped so the match holds however the server spaces its JSON; the test
        // takes joinType 2 as the approval setting.
        assertTrue("joining asks approval", Ui.await(() -> read().replace(" ", "").contains("\"joinType\":2")));

        signIn("13800138000");
        Activity info = Ui.open("ntescommunity://nc/groupChatInfo?id=100001", SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(info, "Cat lovers"));
        join(info);
        Activity form = next();
        type(form.findViewById(ViewIds.answer_input), "I love cats");
        Ui.tap(form.findViewById(ViewIds.send_bt));
        // The request text in the file shows the request was stored, while the next check shows
        // that no member was added yet.
        assertTrue("the request waits on the apply list", Ui.await(() -> read().contains("I love cats")));
        assertFalse("and the user is not in yet", members().contains(ME));

        // bob owns this group, so the approval is made signed in as him on the same server.
        signIn("bob");
        Activity list = Ui.open("ntescommunity://nc/groupChatApplyList?groupId=100001&groupName=Cat%20lovers", SingleFragmentActivity.class);
        assertNotNull(Ui.awaitText(list, "I love cats"));
        Ui.tap(list.findViewById(ViewIds.tvAccept));
        assertTrue("the owner's approval lets the user in", Ui.await(() -> members().contains(ME)));
    }

    @Test
    public void ownerMutesAMemberForAnHourAndUnmutes() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        GroupMuteManagerFragment.Companion.start(chat, "100001", null);
        Activity manager = next();
        View row = manager.findViewById(ViewIds.muteMemberLayout);
        int[] rowAt = new int[2], emptyAt = new int[2];
        row.getLocationInWindow(rowAt);
        manager.findViewById(ViewIds.common_state_view).getLocationInWindow(emptyAt);
        // Compares window positions: the empty state's top must be at or below the mute row's
        // bottom; for example, a row at y 200 with height 150 needs the empty state at y 350 or
        // lower.
        assertTrue("the empty state lies below the header's rows", emptyAt[1] >= rowAt[1] + row.getHeight());
        Ui.tap(row);
        Activity pick = next();
        Ui.tap(Ui.listRow(Ui.awaitText(pick, "bob")));
        // The duration option is found by its label; the saved length must come out as 3600000 ms,
        // which is 60 × 60 × 1000.
        Ui.tap(Ui.awaitText(pick, "1小时"));
        Ui.tap(pick.findViewById(ViewIds.doneBtn));
        // muted() gives expireTime minus startTime, so only the length is checked, not when it
        // began.
        assertTrue("bob is muted for an hour", Ui.await(() -> muted("UB") == 3600000L));
        View bob = Ui.listRow(Ui.awaitText(manager, "bob"));
        // The empty-state title must be gone once bob's row is listed.
        assertNull("the list is no longer empty", Ui.findText(manager.getWindow().getDecorView(), manager.getString(ResourceIds.biz_square_empty_title)));
        Ui.tap(bob);
        // muted() gives 0 both when the server has no mute entry for UB and when the file can't be
        // parsed, so either case passes this check.
        assertTrue("a tap on his row lifts it", Ui.await(() -> muted("UB") == 0));
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        GroupRemoveMembersPage.Companion.start(chat, "100001");
        Activity page = next();
        Ui.tap(Ui.listRow(Ui.awaitText(page, "bob")));
        // The remove label carries the number of picked members, here one; the dialog then offers
        // a button with the same word, which Ui.named finds.
        Ui.tap(Ui.findText(page.getWindow().getDecorView(), "移除(1)"));
        Ui.tap(Ui.named(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除", 1));
        assertTrue("bob is no longer a member", Ui.await(() -> !members().contains("UB")));
        // The settings page is opened after the removal, so it loads the member list as the server
        // now keeps it.
        View settings = settings(chat).getWindow().getDecorView();
        assertTrue("nor listed on the group's settings", Ui.await(() -> Ui.findText(settings, "bob") == null));
    }

    @Test
    public void groupFilesListAFileSentInTheChat() throws Exception {
        // The file's name, size and url go into content as a JSON string, which nimMessage then
        // nests inside the IM record as a second serialised string.
        JSONObject file = new JSONObject().put("senderId", "bob").put("chatId", "100001").put("chatType", 2).put("clientMsgId", "f1")
                .put("msgType", 22).put("msgStatus", 1).put("sendTime", 1000L).put("content", new JSONObject().put("name", "cats.pdf")
                        .put("size", 2048).put("type", 0).put("url", "http://127.0.0.1/f/cats.pdf").toString());
        // Must be set before openChat, because start copies this field into the data file.
        nim = new JSONArray().put(nimMessage(file, "f1", 6));
        Activity chat = openChat(group(ME), "13800138000");
        // 2048 bytes are expected to show as 2.0KB, and the size's top must not lie above the
        // name's bottom.
        assertTrue("the chat's card shows the size under the name",
                Ui.awaitText(chat, "2.0KB").getTop() >= Ui.findText(chat.getWindow().getDecorView(), "cats.pdf").getBottom());
        GroupFilePage.INSTANCE.start(chat, "100001", null);
        assertNotNull("the file sent in the chat is listed", Ui.awaitText(next(), "cats.pdf"));
    }

    @Test
    public void ownerRenamesTheGroup() throws Exception {
        Activity chat = openChat(group(ME), "13800138000");
        // The edit page takes the group id from its arguments under the key arg_group_id.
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
        // bob's text is seeded as IM history so that the chat shows it before the clear.
        nim = new JSONArray().put(nimMessage(said, "c1", 6));
        Activity chat = openChat(group(ME), "13800138000");
        assertNotNull(Ui.awaitText(chat, "hi cats from bob"));
        // Clearing is one of the rows at the end of the settings list, and it asks for
        // confirmation in a dialog.
        Activity config = tapSettingsEndRow(chat, ResourceIds.biz_im_chat_config_clear_record);
        Ui.tap(Ui.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), config.getString(ResourceIds.biz_im_chat_clear_history)));
        assertTrue("the chat shows no earlier message", Ui.await(() -> Ui.findText(chat.getWindow().getDecorView(), "hi cats from bob") == null));
        Activity again = openChatAs("13800138000");
        // The condition never holds and the result is ignored, so the call serves only as a wait:
        // the reopened chat gets time to load before the message's absence is checked, which a
        // presence check would not need.
        Ui.await(() -> false);
        assertNull("nor after reopening", Ui.findText(again.getWindow().getDecorView(), "hi cats from bob"));
        // The server's file still holds the message, so the clear only hid it for this user.
        assertTrue("the other members keep it", read().contains("hi cats from bob"));
    }

    @Test
    public void ownerMakesAMemberAdminWithinTheLimitAndTakesItBack() throws Exception {
        // adminLimit 1 allows a single admin, so adding bob reaches the limit.
        Activity chat = openChat(group(ME).put("adminLimit", 1), "13800138000");
        Activity manage = settingsRow(chat, ResourceIds.biz_im_chat_group_manage);
        // The row counts admins against the limit: 0/1 before bob is added and 1/1 after.
        assertNotNull("the admin row counts the admins against the limit", Ui.awaitText(manage, "0/1"));
        Ui.tap(Ui.findText(manage.getWindow().getDecorView(), manage.getString(ResourceIds.biz_im_chat_group_manage_set_admin)));
        Activity admins = next();
        Ui.tap(admins.findViewById(ViewIds.bottom_btn));
        Activity add = next();
        Ui.tap(Ui.listRow(Ui.awaitText(add, "bob")));
        Ui.tap(add.findViewById(ViewIds.finishBtn));
        assertTrue("the server keeps bob as admin", Ui.await(() -> admins().contains("UB")));
        assertNotNull("the admins page lists him", Ui.awaitText(admins, "bob"));
        // isShown is false when the add button or any of its parents is hidden.
        assertFalse("and offers no more at the limit", admins.findViewById(ViewIds.bottom_btn).isShown());
        assertNotNull(Ui.awaitText(manage, "1/1"));
        Ui.tap(Ui.listRow(Ui.findText(admins.getWindow().getDecorView(), "bob")));
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.positive_button));
        // admins() renders the array with String.valueOf, so an emptied list reads [], a missing
        // key reads null and an unreadable file an empty string; only the first passes.
        assertTrue("a tap on his row takes it back", Ui.await(() -> admins().equals("[]")));
        assertTrue(Ui.await(() -> admins.findViewById(ViewIds.bottom_btn).isShown()));
    }

    @Test
    public void ownerDissolvesTheGroupAndItLeavesTheMembersLists() throws Exception {
        // Two groups are seeded: ME owns 100001, which is dissolved, and bob also belongs to
        // 100002, so bob's list still has one group to show.
        start(group(ME), group(ME).put("groupId", "100002").put("teamId", "100002").put("name", "Dog lovers")
                .put("members", new JSONArray().put(ME).put(BOB)));
        Activity chat = openChatAs("13800138000");
        tapSettingsEndRow(chat, ResourceIds.biz_im_chat_config_dissolve_group);
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.positive_button));
        // The name Cat lovers appears only in group 100001, so its absence from the file means the
        // server dropped that group.
        assertTrue("the server drops the group", Ui.await(() -> !read().contains("Cat lovers")));
        signIn("bob");
        // The joined-groups page is built straight from the app's router intent, while signed in
        // as bob.
        Activity joined = Robolectric.buildActivity(SingleFragmentActivity.class,
                AppRouter.createChatJoinedIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        assertNotNull("bob's joined groups list his other group", Ui.awaitText(joined, "Dog lovers"));
        assertNull("but not the dissolved one", Ui.findText(joined.getWindow().getDecorView(), "Cat lovers"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** An IM message of bob's in the group, as the IM link keeps it. */
    private static JSONObject nimMessage(JSONObject said, String clientId, int seq) throws Exception {
        // Wraps said in the IM record. The attachment is the serialised message, clientId and seq
        // come from the caller, and serverId is seq as text, so seq 6 gives "6". The sender N2 is
        // bob's account id in start's accounts.
        return new JSONObject().put("conversationId", "N2|2|100001").put("sender", "N2").put("to", "100001").put("kind", "2")
                .put("clientId", clientId).put("serverId", String.valueOf(seq)).put("seq", seq).put("time", 1000L)
                .put("type", "V2NIM_MESSAGE_TYPE_CUSTOM").put("subType", "1").put("attachment", said.toString());
    }

    /** Picks the option row that shows view, and lets its unfolding panel open frame by frame. */
    private static void choose(View view) {
        ((View) view.getParent()).performClick();
        // The click goes to the parent of the given view, the whole option row. Then 25 steps of
        // 20 ms, 500 ms in all, run the unfolding panel's frames while the choreographer is
        // paused.
        for (int i = 0; i < 25; i++) Ui.idle(20);
    }

    /** Types into the page's field that shows the hint. */
    private static void typeAt(Activity page, int hint, String text) {
        ((EditText) Ui.named(page.getWindow().getDecorView(), page.getString(hint), 1)).setText(text);
        // Lets the text reach the page's listeners before the caller checks the save button.
        Ui.idle(300);
    }

    /** The chat's settings page, opened from its top bar. */
    private static Activity settings(Activity chat) {
        // The settings entry is the top bar's image button cell, found by its class.
        Ui.find(chat.getWindow().getDecorView(), ImageBtnWithDotCellImpl.class).performClick();
        return next();
    }

    /** On the chat's settings, scrolled to their end (the red rows), taps the row that shows the text res; the settings page. */
    private static Activity tapSettingsEndRow(Activity chat, int res) {
        Activity config = settings(chat);
        RecyclerView rows = config.findViewById(ViewIds.recycler_view);
        // RecyclerView holds views only for rows in reach, so the list is scrolled to its last
        // item and given time to lay out before the text is searched.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Ui.idle(500);
        Ui.tap(Ui.findText(rows, config.getString(res)));
        return config;
    }

    /** Opens the chat's settings and there the row that shows the text res, its page opened. */
    private static Activity settingsRow(Activity chat, int res) {
        Activity settings = settings(chat);
        Ui.tap(Ui.findText(settings.getWindow().getDecorView(), settings.getString(res)));
        return next();
    }

    /** The group's admins as the server keeps them. */
    private static String admins() {
        try {
            // optJSONArray yields null when the group has no admins key, and String.valueOf turns
            // that into the text null.
            return String.valueOf(new JSONObject(read()).getJSONObject("groups").getJSONObject("100001").optJSONArray("admins"));
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** How long the server keeps the member muted, 0 when not. */
    private static long muted(String uid) {
        try {
            // A missing groups, group, mutes or uid entry throws JSONException, which counts as
            // not muted.
            JSONObject mute = new JSONObject(read()).getJSONObject("groups").getJSONObject("100001").getJSONObject("mutes").getJSONObject(uid);
            return mute.getLong("expireTime") - mute.getLong("startTime");
        } catch (org.json.JSONException e) {
            return 0;
        }
    }

    /** The group 100001, owned by owner, with bob and carol as members. */
    private static JSONObject group(String owner) throws Exception {
        // The owner is listed as a member along with UB and UC; tests that need other members
        // replace the members array.
        return new JSONObject().put("groupId", "100001").put("teamId", "100001").put("name", "Cat lovers").put("owner", owner)
                .put("members", new JSONArray().put(owner).put("UB").put("UC")).put("seq", 5);
    }

    /** Starts the server with the group and opens its chat signed in as account. */
    private Activity openChat(JSONObject group, String account) throws Exception {
        // The server must be running before the chat opens, so start comes first.
        start(group);
        return openChatAs(account);
    }

    /** Starts the server with the groups, signed in as the test's account. */
    private void start(JSONObject... groups) throws Exception {
        // Paused as the first step of each test, so frames wait for the test's idle calls.
        ShadowChoreographer.setPaused(true);
        // Users UB and UC give the nicks bob and carol; accounts map the passports 13800138000 and
        // bob to N1 and N2, matching what signIn sets for each.
        JSONObject data = new JSONObject().put("seq", 20)
                .put("users", new JSONObject()
                        .put("UB", new JSONObject().put("userId", "UB").put("nick", "bob").put("account", "bob").put("seq", 2))
                        .put("UC", new JSONObject().put("userId", "UC").put("nick", "carol").put("account", "carol").put("seq", 3)))
                .put("accounts", new JSONObject()
                        .put("13800138000", new JSONObject().put("passport", "13800138000").put("accountId", "N1"))
                        .put("bob", new JSONObject().put("passport", "bob").put("accountId", "N2")))
                .put("groups", new JSONObject()).put("nim", nim);
        // Each group is keyed by its own groupId, so a later group with the same id replaces an
        // earlier one.
        for (JSONObject group : groups) data.getJSONObject("groups").put(group.getString("groupId"), group);
        try (FileWriter out = new FileWriter(DATA)) {
            out.write(data.toString());
        }
        server = LocalServer.start("--data", DATA);
        // The IM address is set after the server starts, since only then is its port known.
        System.setProperty("nim.server", "http://127.0.0.1:" + server.port);
        signIn("13800138000");
    }

    private static void signIn(String account) {
        // Only the account bob maps to N2 and the user UB; any other account maps to N1 and ME.
        AccountManager.INSTANCE.update(new AccountData(account, "token", "", "", "", "", "", "", account.equals("bob") ? "N2" : "N1", account));
        ProfileData me = new ProfileData();
        me.setUserId(account.equals("bob") ? "UB" : ME);
        ProfileManager.INSTANCE.update(me);
        AccountManager.INSTANCE.updateLoginState(true);
    }

    private static Activity openChatAs(String account) {
        signIn(account);
        Activity chat = Ui.open("ntescommunity://nc/groupChat?id=100001", ChatMsgActivity.class);
        // Two seconds of idle give the chat time to load its history before the caller looks for
        // text.
        Ui.idle(2000);
        return chat;
    }

    /** Taps the group page's join button, scrolled into sight as GroupChatInfoTest does. */
    private static void join(Activity info) {
        View button = info.findViewById(ViewIds.group_chat_info_join_btn);
        ((View) button.getParent().getParent()).scrollTo(0, 10000);
        // Lets the scroll to the button lay out before the tap.
        Ui.idle(200);
        Ui.tap(button);
    }

    /** The page the app started last, opened. */
    private static Activity next() {
        // Idles first so that pending navigation has started, then drains every started intent and
        // keeps the last, so an older one left in the queue is not opened instead.
        Ui.idle(300);
        Intent intent = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            intent = i;
        }
        assertNotNull("a page opens", intent);
        // Every page is built as SingleFragmentActivity, whatever component the intent names, so
        // the intent must be one that this activity can show; setup takes it through create to
        // resume.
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
            // Returns the members array as text, or an empty string on any failure, in which case
            // contains(ME) is false.
            return new JSONObject(read()).getJSONObject("groups").getJSONObject("100001").getJSONArray("members").toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    private static String read() {
        try {
            // Gives an empty string when the file can't be read, so polled checks stay false
            // instead of throwing.
            return new String(Files.readAllBytes(Paths.get(DATA)));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
